package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.q;
import com.facebook.n;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.t;

/**
 * Stand-in for the share SDK's share dialog under its shipped short name: it starts the system
 * share of a link and its quote for a result, which the registered callback then receives.
 */
public final class y {

    private static final int REQUEST_CODE = 1001;

    private final Activity activity;

    public y(Activity activity) {
        this.activity = activity;
    }

    public void a(n callbackManager, t callback) {
        ((q) callbackManager).register(REQUEST_CODE, callback);
    }

    /**
     * True for any link content type whatever the device has, while the SDK also checks that some
     * way to show the dialog exists.
     */
    public static boolean c(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void a(ShareLinkContent content) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.quote + " " + content.link);
        activity.startActivityForResult(Intent.createChooser(send, null), REQUEST_CODE);
    }
}
