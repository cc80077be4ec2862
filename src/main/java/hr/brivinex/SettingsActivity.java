/*
 * Settings screen built from an XML preference resource. Several entries close the screen with a
 * 10000xx result code for the caller to act on. Others open statistics, the store page, an email
 * chooser or the privacy page while settings stays open. onCreate also passes the facebook_app_id
 * string to H.a and creates callbackManager and shareDialog, which the share entry uses on each
 * click.
 */
package hr.brivinex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.facebook.H;
import com.facebook.internal.q;
import com.facebook.n;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.y;

public class SettingsActivity extends PreferenceActivity {

    n callbackManager;
    y shareDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is also passed to callbackManager. The
        // lifecycle runs onCreate before any result arrives, so the field is already set.
        super.onActivityResult(requestCode, resultCode, data);
        ((q) callbackManager).a(requestCode, resultCode, data);
    }

    /**
     * addPreferencesFromResource and findPreference on PreferenceActivity are deprecated framework
     * methods, and the suppression covers them.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // The debug entry is removed from its category, so it never shows in the list.
        PreferenceCategory quickAccess = (PreferenceCategory) findPreference("pcQuickAccess");
        quickAccess.removePreference(findPreference("button_debug"));

        // Codes 1000012 to 1000015 tell the caller which action was picked; nothing runs here
        // beyond closing. Returning true marks the click as handled.
        findPreference("button_magic").setOnPreferenceClickListener(preference -> {
            setResult(1000012);
            finish();
            return true;
        });

        findPreference("button_repeat").setOnPreferenceClickListener(preference -> {
            setResult(1000013);
            finish();
            return true;
        });

        // Statistics opens on top of this screen and leaves it open, unlike the result-code
        // entries.
        findPreference("button_statistics").setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(this, StatisticsActivity.class));
            return true;
        });

        findPreference("button_tutorial").setOnPreferenceClickListener(preference -> {
            setResult(1000014);
            finish();
            return true;
        });

        findPreference("button_revive").setOnPreferenceClickListener(preference -> {
            setResult(1000015);
            finish();
            return true;
        });

        findPreference("button_rate_app").setOnPreferenceClickListener(preference -> {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW);
            // The market URI is built from this app's own package name, read at run time.
            rateAppIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateAppIntent);
            return true;
        });

        findPreference("button_contact_me").setOnPreferenceClickListener(preference -> {
            // ACTION_SENDTO with a mailto URI restricts the choice to email apps, and the subject
            // is filled in beforehand.
            Intent contactMeEmailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","feedback@mail.example", null));
            contactMeEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "BlackJack Feedback");
            startActivity(Intent.createChooser(contactMeEmailIntent, "Send email..."));
            return true;
        });

        findPreference("button_privacy").setOnPreferenceClickListener(preference -> {
            // The click is logged before the privacy page is opened.
            Analytics.logEvent("privacy_policy_click");

            Intent visitPrivacyPolicyIntent = new Intent(Intent.ACTION_VIEW);
            visitPrivacyPolicyIntent.setData(Uri.parse("https://docs.example/privacy/blackjack.html"));
            startActivity(visitPrivacyPolicyIntent);
            return true;
        });

        // H.a receives the app id string before q and y are created below.
        H.a(getApplicationContext().getResources().getString(R.string.facebook_app_id));

        callbackManager = new q();
        shareDialog = new y(this);

        // Each click builds link content for the store page with a fixed quote and registers a new
        // ShareCallback on shareDialog through callbackManager. The dialog is shown only when y.c
        // returns true for ShareLinkContent; otherwise the click has no visible effect.
        findPreference("button_share_fb").setOnPreferenceClickListener(preference -> {
            com.facebook.share.model.q shareLinkBuilder = new com.facebook.share.model.q();
            shareLinkBuilder.a(Uri.parse("https://play.google.com/store/apps/details?id=hr.brivinex"));
            shareLinkBuilder.a("Quote");
            ShareLinkContent shareLinkContent = shareLinkBuilder.a();

            shareDialog.a(callbackManager, new ShareCallback(this));

            if (y.c(ShareLinkContent.class)) {
                shareDialog.a(shareLinkContent);
            }

            return true;
        });
    }
}
