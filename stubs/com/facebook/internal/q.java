package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.facebook.n;
import com.facebook.share.d_2;
import com.facebook.t;
import com.facebook.w;

/**
 * Stand-in for the share SDK's callback manager under its shipped short name: a(requestCode,
 * resultCode, data) hands an activity result to the callback registered for that request code.
 */
public class q implements n {

    private final SparseArray<t> callbacks = new SparseArray<>();

    public void register(int requestCode, t callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        t callback = callbacks.get(requestCode);
        if (callback == null)
            return false;
        // The outcome rests on the result code alone and data is ignored, whereas the SDK reads
        // the share result from that intent.
        if (resultCode == Activity.RESULT_OK)
            callback.a(new d_2());
        else if (resultCode == Activity.RESULT_CANCELED)
            callback.onCancel();
        else
            callback.a(new w("Share failed with result " + resultCode));
        return true;
    }
}
