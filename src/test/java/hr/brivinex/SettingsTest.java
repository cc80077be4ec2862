/*
 * Opens SettingsActivity from the table and checks its effects: rule changes read back by
 * readSettings, the result codes that open the chest or tutorial, repeat bets or revive the purse,
 * the statistics screen fed from stored counts, the tutorial's pages, and the share chooser's
 * result handling. click calls a preference's click listener directly, and Tables.back hands the
 * settings screen's result to the table.
 */
package hr.brivinex;

import static hr.brivinex.Tables.back;
import static hr.brivinex.Tables.follow;
import static hr.brivinex.Tables.idle;
import static hr.brivinex.Tables.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity openSettings(BlackJackActivity table) {
        table.findViewById(R.id.btn_settings).performClick();
        return follow(table, SettingsActivity.class);
    }

    @SuppressWarnings("deprecation")
    private static void click(SettingsActivity settings, String key) {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @SuppressWarnings("deprecation")
    @Test
    public void changedSettingsChangeTheTablesRules() {
        BlackJackActivity table = Tables.open().get();
        assertEquals(5, table.charlieMode);
        assertEquals(0, table.dealerHitStand);
        SettingsActivity settings = openSettings(table);
        ((ListPreference) settings.findPreference("charlie_mode")).setValue("7");
        ((ListPreference) settings.findPreference("chip_value")).setValue("10");
        ((ListPreference) settings.findPreference("game_mode")).setValue("1");
        back(table, settings);

        assertEquals(7, table.charlieMode);
        assertEquals(10, table.chipMultiplier);
        // A chip value of 10 makes the 100 chip read "1k".
        assertEquals("1k", ((TextView) table.findViewById(R.id.txt_chip100)).getText().toString());
        assertTrue(!table.isFunMode());
    }

    @Test
    public void resultCodesActOnTheTable() {
        BlackJackActivity table = Tables.open().get();
        SettingsActivity settings = openSettings(table);
        click(settings, "button_magic");
        back(table, settings);
        // The table's handling of 1000012 opens the chest, which follow expects to find started.
        follow(table, ChestActivity.class);

        settings = openSettings(table);
        click(settings, "button_repeat");
        back(table, settings);
        // The repeat puts the last bet of 10 on each empty ring.
        assertEquals(10, table.leftSeat.bet);
        assertEquals(10, table.rightSeat.bet);

        settings = openSettings(table);
        click(settings, "button_tutorial");
        back(table, settings);
        follow(table, TutorialActivity.class);

        table.setMoney(200, 0, false);
        settings = openSettings(table);
        click(settings, "button_revive");
        back(table, settings);
        assertEquals(GameStore.defaultChips, table.getChips(0));
        // 200 is below the default, so revive raises the purse to it, and save adds the 30 lying
        // on the three rings.
        assertEquals(GameStore.defaultChips + 30, prefs().getLong("chips", 0)); // and the bets
    }

    @Test
    public void statisticsShowTheStoredCounts() {
        prefs().edit().putLong("analytics_total_games_played", 7)
                .putString("statistics_cards", "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,"
                        + "21,22,23,24,25,26,27,28,").commit();
        BlackJackActivity table = Tables.open().get();
        SettingsActivity settings = openSettings(table);
        click(settings, "button_statistics");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        String text = ((TextView) statistics.findViewById(R.id.txtStatistics)).getText().toString();
        assertTrue(text.startsWith("Cards Distribution of 7 Games:"));
        assertTrue(text.contains("Ace:          3         4"));
        assertTrue(text.endsWith("BlackJack:    1         2"));
    }

    @Test
    public void tutorialStepsItsPagesToTheEnd() {
        TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);
        View image = tutorial.findViewById(R.id.tutorialImage);
        View hint = tutorial.findViewById(R.id.tutorialText);
        // The hint appears only after the table idles for a while.
        idle(8);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The loop relies on tut2 to tut4 having consecutive resource ids.
        for (int page = R.drawable.tut2; page <= R.drawable.tut4; page++) {
            image.performClick();
            assertEquals(page, shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.INVISIBLE, hint.getVisibility());
        // A tap past the last page finishes the tutorial.
        image.performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void shareReportsSuccessAndCancel() {
        BlackJackActivity table = Tables.open().get();
        SettingsActivity settings = openSettings(table);
        click(settings, "button_share_fb");
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=hr.brivinex"));

        // A cancelled share only shows a toast; an OK result sets result code 1000016 and finishes
        // the screen.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(settings.getString(R.string.toast_sharing_fb_canceled), ShadowToast.getTextOfLatestToast());
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(1000016, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }
}
