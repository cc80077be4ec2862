/*
 * Drives the chest screen from the table under Robolectric and checks what each result code does
 * to magic power, chips, gold bars, the shoe and the saved preferences. use and tableWith follow
 * the player's path: the chest button, Tables.follow to the started ChestActivity, two taps, then
 * Tables.back to give the result to the table. Item statuses written to the preferences before the
 * table opens turn courage, chicken and glasses on for the round tests below.
 */
package hr.brivinex;

import static hr.brivinex.Tables.back;
import static hr.brivinex.Tables.deal;
import static hr.brivinex.Tables.follow;
import static hr.brivinex.Tables.idle;
import static hr.brivinex.Tables.prefs;
import static hr.brivinex.Tables.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChestTest {

    /** Opens the chest from the table, taps a button twice (select, then use) and goes back. */
    private static ChestActivity use(BlackJackActivity table, int buttonId) {
        table.findViewById(R.id.btn_chest).performClick();
        ChestActivity chest = follow(table, ChestActivity.class);
        chest.findViewById(buttonId).performClick();
        chest.findViewById(buttonId).performClick();
        back(table, chest);
        return chest;
    }

    private static BlackJackActivity tableWith(long magic, long goldBars) {
        // commit writes synchronously, so onCreate reads these values when the table opens.
        prefs().edit().putLong("magic_power", magic).putLong("gold_bars", goldBars).commit();
        return Tables.open().get();
    }

    @Test
    public void peekShowsTheNextCard() {
        BlackJackActivity table = tableWith(3, 0);
        table.findViewById(R.id.btn_chest).performClick();
        Intent toChest = shadowOf(table).peekNextStartedActivity();
        assertEquals(3, toChest.getLongExtra("PowerCount", -1));
        assertEquals(1500, toChest.getLongExtra("MoneyCount", -1));
        assertFalse(toChest.getBooleanExtra("AdsReady", true));
        // peekNextStartedActivity leaves the intent queued; this removes it so the chest opened
        // inside use is the next one found.
        shadowOf(table).getNextStartedActivity();

        ChestActivity chest = use(table, R.id.imgPowerPeek);
        assertEquals(2000001, shadowOf(chest).getResultCode());
        // A peek costs one of the three magic points.
        assertEquals(2, table.magicPower);
        assertTrue(table.cardRevealed);
        int face = table.getResources().getIdentifier(table.shoe.peekCard().getResourceName(),
                "drawable", table.getPackageName());
        assertEquals(face, shadowOf(table.nextCardView.getDrawable()).getCreatedFromResId());
        assertEquals(1, GameStore.totalMagicPeeked);
        // The table saved the lower count as soon as the result arrived.
        assertEquals(2, prefs().getLong("magic_power", 0));

        while (table.shoe.getRemaining() > 0) table.shoe.draw(); // the shoe runs out
        use(table, R.id.imgPowerPeek);
        Card next = table.shoe.peekCard();
        assertEquals(table.getResources().getIdentifier(next.getResourceName(), "drawable",
                table.getPackageName()), shadowOf(table.nextCardView.getDrawable()).getCreatedFromResId());
        assertSame(next, table.shoe.draw());
    }

    @Test
    public void shuffleAndAlchemySpendMagic() {
        BlackJackActivity table = tableWith(10, 0);
        table.shoe.draw();
        use(table, R.id.imgPowerShuffle);
        assertEquals(5, table.magicPower);
        // After one draw the shuffle leaves 312 cards, the full 6 × 52 of the shoe.
        assertEquals(312, table.shoe.getRemaining());
        assertEquals(table.cardBackRes, shadowOf(table.nextCardView.getDrawable()).getCreatedFromResId());

        use(table, R.id.imgPowerAlchemy);
        // Shuffle and alchemy each cost 5, taking 10 magic down to 0.
        assertEquals(0, table.magicPower);
        // The first bar, at a lifetime count of 0, costs 1010 chips.
        assertEquals(1500 - 1010, table.getChips(0));
        assertEquals(1, table.goldBars);
        assertEquals(1, table.goldBarLifetime);
        assertEquals(1, prefs().getLong("gold_bar_lifetime", 0));
    }

    @Test
    public void itemIsBoughtWithGoldBarsAndToggled() {
        BlackJackActivity table = tableWith(0, 45);
        use(table, R.id.imgItemChicken);
        // Chicken is ITEM_COSTS[1], so 40 of the 45 bars are spent.
        assertEquals(5, table.goldBars);
        assertEquals(2, GameStore.chickenStatus);

        use(table, R.id.imgItemChicken); // owned: turned off, and saved when the chest closes
        // The owned item turned off is saved with status 1, and no bars are spent.
        assertEquals(1, prefs().getInt("item_status_chicken", 0));
        assertEquals(5, table.goldBars);
    }

    @Test
    public void courageAndChickenKeepPartOfTheBet() {
        prefs().edit().putInt("item_status_courage", 2).putInt("item_status_chicken", 2).commit();
        BlackJackActivity table = Tables.open().get();
        // Center seat bet of 20; the cards below go seat, dealer hole, seat, dealer up, then any
        // draws.
        GameStore.lastBets[2] = 20;
        deal(table, 10, 10, 6, 7, 10); // 16 against 17, and a hit busts
        table.btnHit.performClick();
        idle(10);
        assertEquals(10, table.centerSeat.bet); // courage: half of the bust's bet stays

        tap(table.ringCenter); // takes the 10 back
        // Seat 10 and 5 against the dealer's 10 and 6.
        deal(table, 10, 10, 5, 6); // bets 20 again
        table.btnSurrender.performClick();
        idle(10);
        assertEquals(15, table.centerSeat.bet); // chicken: 3/4 of the bet stays
    }

    @Test
    public void glassesShowTheHoleCardAndWithholdAdvice() {
        prefs().edit().putInt("item_status_glasses", 2).commit();
        BlackJackActivity table = Tables.open().get();
        deal(table, 10, 9, 6, 7);
        // With glasses on, the hole card is already face up after the deal.
        assertTrue(table.dealer.holeRevealed);
        table.btnHint.performClick();
        assertEquals(table.getString(R.string.no_recommendation), ShadowToast.getTextOfLatestToast());
    }
}
