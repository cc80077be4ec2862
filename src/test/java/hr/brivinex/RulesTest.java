/*
 * Checks the table's rules with fixed cards: the hint's basic strategy advice, standing or hitting
 * on the dealer's soft 17 as dealerHitStand chooses, and the Charlie payout. Cards go seat, dealer
 * hole, seat, dealer up, then draws, and idle lets each round settle before the next deal.
 */
package hr.brivinex;

import static hr.brivinex.Tables.deal;
import static hr.brivinex.Tables.idle;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void hintGivesBasicStrategyAdvice() {
        BlackJackActivity table = Tables.open().get();
        deal(table, 10, 5, 6, 10, 10); // hard 16 against a ten; a hit busts
        table.btnHint.performClick();
        assertEquals("I recommend to surrender.", ShadowToast.getTextOfLatestToast());
        table.btnHit.performClick();
        idle(10);

        // Seat ace and 7 against the dealer's up 4, with 5 in the hole.
        deal(table, 1, 5, 7, 4); // soft 18 against a four
        table.btnHint.performClick();
        assertEquals("I recommend to double.", ShadowToast.getTextOfLatestToast());
        table.btnStand.performClick();
        idle(10);

        // Seat ace and 2 against the up 4; the hit brings a 5 for a three-card soft 18.
        deal(table, 1, 5, 2, 4, 5); // soft 13, then a third card to soft 18 against a four
        table.btnHit.performClick();
        idle(1);
        table.btnHint.performClick(); // double-or-stand without a double is stand
        assertEquals("I recommend you stand.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dealerHitsSoft17OnlyWhenSetTo() {
        BlackJackActivity table = Tables.open().get();
        deal(table, 10, 1, 8, 6, 4); // 18 against soft 17; a 4 waits
        table.btnStand.performClick();
        idle(10);
        // The seat's 18 beat the dealer's soft 17, so the bet of 10 doubled to 20.
        assertEquals(20, table.centerSeat.bet); // the dealer stood on soft 17

        // Setting the field directly changes the rule for the next deal without going through the
        // settings.
        table.dealerHitStand = 1;
        deal(table, 10, 1, 8, 6, 4);
        table.btnStand.performClick();
        idle(10);
        // With the 4 drawn, the dealer's 21 beat the 18.
        assertEquals(0, table.centerSeat.bet); // the dealer drew to 21
    }

    @Test
    public void fiveCardCharliePaysFourTimes() {
        BlackJackActivity table = Tables.open().get();
        // Seat 2 and 3 against the dealer's 17; three hits of 2, 2 and 3 make 12 in five cards.
        deal(table, 2, 10, 3, 7, 2, 2, 3);
        for (int hit = 0; hit < 3; hit++) {
            table.btnHit.performClick();
            idle(1);
        }
        idle(10);
        // A 10 bet ends at 40 on the ring, though 12 is below the dealer's 17.
        assertEquals(40, table.centerSeat.bet);
    }
}
