/*
 * Handles the outcome of a share request. Each outcome logs an analytics event. Success sets
 * result code 1000016 and finishes the settings activity, cancel shows a toast, and an error is
 * only logged.
 */
package hr.brivinex;

import android.widget.Toast;

import com.facebook.t;
import com.facebook.w;

class ShareCallback implements t {

    final SettingsActivity activity;

    ShareCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        Analytics.logEvent("fb_share_success");
        activity.setResult(1000016);
        activity.finish();
    }

    @Override
    public void onCancel() {
        Analytics.logEvent("fb_share_cancel");
        Toast.makeText(activity, activity.getApplicationContext().getResources()
                .getString(R.string.toast_sharing_fb_canceled), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(w error) {
        Analytics.logEvent("fb_share_error");
    }
}
