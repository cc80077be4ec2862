/*
 * Plays rounds and restarts under Robolectric to check the table's rewards: the reward bar's
 * dialog, its absence in serious mode, the sign-on bonus after an absence, and the magic bonus on
 * a dealer blackjack. Outcomes are read from the chips, the magic count, the saved preferences and
 * the analytics events that ShadowLog records under the FirebaseAnalytics tag.
 */
package hr.brivinex;

import static hr.brivinex.Tables.deal;
import static hr.brivinex.Tables.idle;
import static hr.brivinex.Tables.prefs;
import static hr.brivinex.Tables.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /** Bets 1100 chips on the center seat and plays a round that pushes: 19 against 19. */
    private static void bigRound(BlackJackActivity table) {
        // At chip value 1 the stake of 1100 goes straight into the reward bar at Closing.
        GameStore.lastBets[2] = 1100;
        deal(table, 10, 10, 9, 9);
        table.btnStand.performClick();
        idle(10);
        // Taking the pushed 1100 back restores the purse to 1500 before the dialog is answered.
        tap(table.ringCenter); // the pushed bet back into chips
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets the work posted by the button's handler run.
        idle(1);
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void fullRewardBarPaysThroughTheDialogInFunMode() {
        BlackJackActivity table = Tables.open().get();
        bigRound(table);
        long before = table.getChips(0);
        assertEquals(1500, before);
        answer(DialogInterface.BUTTON_POSITIVE);
        long reward = table.getChips(0) - before;
        assertEquals(20, reward); // 2 to 4 % of the 400 chips in hand, raised to the floor of 20
        assertTrue(logged("FirebaseAnalytics", "chips_claimed"));

        bigRound(table); // the bar holds 100 from the first round, so it is full again
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1500 + reward, table.getChips(0));
        assertTrue(logged("FirebaseAnalytics", "chips_discarded"));
    }

    @Test
    public void rewardBarStaysEmptyInSeriousMode() {
        prefs().edit().putString("game_mode", "1").commit();
        BlackJackActivity table = Tables.open().get();
        bigRound(table);
        // No dialog at all, although the same 1100 stake was played.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("FirebaseAnalytics", "game_mode=serious - noGold"));
    }

    @Test
    public void longAbsencePaysTheSignOnBonus() {
        prefs().edit().putLong("chips", 500)
                .putLong("left_at", System.currentTimeMillis() - 60 * 60 * 1000).commit();
        BlackJackActivity table = Tables.open().get();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(500 + 120, table.getChips(0)); // two chips a minute away
    }

    @Test
    public void dealerBlackjackRollsACertainMagicBonus() {
        BlackJackActivity table = Tables.open().get();
        deal(table, 10, 1, 9, 13); // dealer: ace in the hole, king up
        table.btnStand.performClick();
        idle(1);
        // The dealer's blackjack is announced after one idle step, before the settlement.
        assertEquals("Dealer BlackJack", table.dealerText.getText().toString());
        idle(10);
        assertEquals(1, table.magicPower);
        // The seat's 19 loses its bet to the blackjack.
        assertEquals(0, table.centerSeat.bet);
        assertTrue(logged("FirebaseAnalytics", "event reward_magic"));
        // rollMagicBonus saves the new count immediately.
        assertEquals(1, prefs().getLong("magic_power", 0));
    }
}
