/*
 * Nothing is reported; both calls only write the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-reporting service: logs and caught exceptions go to the
 * Android log under the tag "Crashlytics".
 */
public final class Crashlytics {

    public static void log(String message) {
        Log.i("Crashlytics", message);
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal", throwable);
    }
}
