/*
 * Plays whole rounds through the table's own views under Robolectric: chips dragged onto rings,
 * the deal, the play buttons, splits and doubles, and ring taps that repeat or take back bets.
 * Tables.deal places the listed cards so a round's outcome is fixed, and idle lets the posted deal
 * and dealer steps run before the chips and bets are checked.
 */
package hr.brivinex;

import static hr.brivinex.Tables.deal;
import static hr.brivinex.Tables.drag;
import static hr.brivinex.Tables.idle;
import static hr.brivinex.Tables.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {

    @Test
    public void roundThroughChipsAndButtonsPaysTheWinner() {
        BlackJackActivity table = Tables.open().get();
        drag(table.findViewById(R.id.img_chip25), table.ringCenter);
        assertEquals(25, table.centerSeat.bet);
        // The 25 leaves the purse of 1500 as soon as it lands on the ring.
        assertEquals(1475, table.getChips(0));

        deal(table, 10, 10, 9, 7); // center seat 10, 9; dealer hole 10, up card 7
        assertEquals(GamePhase.PlayerCenter, table.phase);
        assertEquals(View.VISIBLE, table.btnStand.getVisibility());
        table.btnStand.performClick();
        idle(10);

        assertEquals(GamePhase.Betting, table.phase);
        // The center seat's 19 beats 17 and pays even money, so 25 becomes 50.
        assertEquals(50, table.centerSeat.bet); // the payout lies on the ring
        tap(table.ringCenter);
        // 1475 plus the 50 taken from the ring.
        assertEquals(1525, table.getChips(0));
        assertEquals(25, GameStore.lastBets[2]);
    }

    @Test
    public void dragBelowAStatusBarBetsOnTheRingItIsDroppedOn() {
        BlackJackActivity table = Tables.open().get();
        View content = (View) table.tableLayout.getParent();
        // Shifts the whole table down by one ring's height, so a drop must be placed by its
        // position on the table, not on the screen.
        content.setPadding(0, table.ringLeft.getHeight(), 0, 0); // the room of a status bar
        idle(1);
        drag(table.findViewById(R.id.img_chip5), table.ringLeft);
        assertEquals(5, table.leftSeat.bet);
        assertEquals(0, table.centerSeat.bet);
    }

    @Test
    public void roundGoesOnWhenTheDealSoundCannotBeHad() {
        BlackJackActivity table = Tables.open().get();
        // Every later attempt to load the deal sound fails with an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://"
                + table.getPackageName() + "/" + R.raw.z03_deal_card), new IOException("busy"));
        deal(table, 10, 10, 9, 7);
        // The deal still reaches the center seat's turn without its sound.
        assertEquals(GamePhase.PlayerCenter, table.phase);
    }

    @Test
    public void splitThenDoubleSettlesEachHand() {
        BlackJackActivity table = Tables.open().get();
        // the last bet, 10 at first; seat 8, 8; dealer 10, 7; then 3 and 2 to the split hands
        // and 10 to the doubled one
        deal(table, 8, 10, 8, 7, 3, 2, 10);
        assertEquals(View.VISIBLE, table.btnSplit.getVisibility());
        table.btnSplit.performClick();
        idle(3);
        table.btnDouble.performClick(); // 8, 3 doubles to 21
        idle(3);
        table.btnStand.performClick(); // 8, 2 stands on 10 and loses to 17
        idle(15);

        assertEquals(GamePhase.Betting, table.phase);
        // Three stakes of 10 came from 1500: the bet, the split and the double.
        assertEquals(1470, table.getChips(0)); // bet, split and double each took 10
        // The doubled 21 wins 2 × 20, while the 8 and 2 that stood lost its 10.
        assertEquals(40, table.centerSeat.bet); // the doubled hand won 2 x 20
    }

    @Test
    public void ringTapRepeatsTheLastBetAndTakesItBack() {
        BlackJackActivity table = Tables.open().get();
        GameStore.lastBets[1] = 30;
        // A tap on an empty ring places the last bet of 30 from the purse; a second tap returns
        // it.
        tap(table.ringLeft);
        assertEquals(30, table.leftSeat.bet);
        assertEquals(1470, table.getChips(0));
        tap(table.ringLeft);
        assertEquals(0, table.leftSeat.bet);
        assertEquals(1500, table.getChips(0));
    }
}
