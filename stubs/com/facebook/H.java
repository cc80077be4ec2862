package com.facebook;

/**
 * Stand-in for the share SDK's set-up entry under its shipped short name: a(appId) keeps the app
 * id that the share service would be started with.
 */
public final class H {

    static String applicationId;

    public static void a(String appId) {
        applicationId = appId;
    }
}
