/*
 * Wins a round, destroys the table and opens a new one to check that chips, the ring's winnings,
 * the last bets and GameStore's counts come back from the preferences. Zeroing GameStore's static
 * counters between the two tables makes the second one prove that it reloaded them rather than
 * reusing memory.
 */
package hr.brivinex;

import static hr.brivinex.Tables.deal;
import static hr.brivinex.Tables.drag;
import static hr.brivinex.Tables.idle;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {

    @Test
    public void moneyBetsAndCountsSurviveARestart() {
        ActivityController<BlackJackActivity> first = Tables.open();
        BlackJackActivity table = first.get();
        drag(table.findViewById(R.id.img_chip25), table.ringCenter);
        deal(table, 10, 10, 9, 7);
        table.btnStand.performClick();
        idle(10);
        assertEquals(50, table.centerSeat.bet); // won, and left lying on the ring
        // onPause runs save and stamps left_at before the table goes.
        first.pause().stop().destroy();
        int ninesDealt = GameStore.playerCardCounts[9];
        GameStore.lastBets[2] = 0;
        // The statics live on between the tables, so only a reload can restore them.
        GameStore.playerCardCounts[9] = 0;

        BlackJackActivity again = Tables.open().get();
        // The 1475 in the purse plus the 50 on the ring, saved as chips during Betting.
        assertEquals(1525, again.getChips(0));
        assertEquals("$1,525", ((TextView) again.findViewById(R.id.txt_money)).getText().toString());
        assertEquals(25, GameStore.lastBets[2]);
        assertEquals(ninesDealt, GameStore.playerCardCounts[9]);
        assertEquals(1, GameStore.totalGamesPlayed);
    }
}
