/*
 * Models one player hand for the table, keeping the drawn cards, the ImageViews that show them,
 * and a running total with soft, blackjack and bust encoded in it. Each deal draws from the
 * activity's shoe and updates the total at once. It then animates a new card view from the
 * next-card preview to a spot fanned out from slotView, and runs the caller's callback when the
 * animation ends. Callers chain these callbacks to walk through a turn: deal, read getHandState,
 * ask for input or resolve. split moves the second card into a new Hand that shares the same
 * slotView. transferTo swaps two hands' on-screen positions, so queued split hands can take turns
 * in the slot.
 */
package hr.brivinex;

import android.util.Log;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class Hand {

    /**
     * Kept parallel with cardViews: entry i of each list is the same card, and getAvailableActions
     * throws AssertionError if the two lengths ever differ.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    private ArrayList<ImageView> cardViews = new ArrayList<>();
    // 99 marks a blackjack, -1 a bust
    private int total = 0;
    /**
     * True while one ace is being counted as 11; addCard clears it when dropping that ace to 1 is
     * what keeps the total at 21 or under.
     */
    private boolean soft = false;
    /**
     * Set by any card ranked 2 to 9, which rules out a natural: only a ten-valued card plus an ace
     * with no low card between them reaches the 99 marker.
     */
    private boolean hasLowCard = false;
    /**
     * Set only by a double-down deal; after that getHandState reports DOUBLE_DOWN unless a
     * terminal state comes first.
     */
    private boolean doubled = false;

    /**
     * Anchor position for this hand's first card; later cards are placed relative to its X and Y.
     */
    ImageView slotView;
    BlackJackActivity activity;

    Hand(BlackJackActivity activity, ImageView slotView) {
        this.activity = activity;
        this.slotView = slotView;
    }

    /**
     * Deals one card turned sideways, shifted one spacing right and two spacings up, and flags the
     * hand as doubled.
     */
    void doubleDown(Runnable doOnEnd) {
        dealCard(true, true, 0, 0, doOnEnd);
    }

    void hit(Runnable doOnEnd) {
        dealCard(false, true, 0, 0, doOnEnd);
    }

    /**
     * Shows the raw total with a prefix when an ace counts as 11, e.g. ace then 6 gives "Soft 17".
     */
    String getTotalText() {
        return (soft ? "Soft " : "") + String.valueOf(total);
    }

    /**
     * Order matters: blackjack and bust win over the Charlie checks, and each terminal result
     * resets total to 0. A second call on the same cards therefore no longer sees it, and isEmpty
     * turns true. A Charlie needs the card count to equal activity.charlieMode exactly, so five
     * cards pay CHARLIE_5 only when that mode is 5.
     */
    HandState getHandState() {
        Log.i("Hand.java", "getHandState: count_total = " + total);
        if (total == 99) {
            total = 0;
            return HandState.BLACKJACK;
        }
        if (total == -1) {
            total = 0;
            return HandState.BUST;
        }
        if (cardViews.size() == 5 && activity.charlieMode == 5) {
            total = 0;
            return HandState.CHARLIE_5;
        }
        if (cardViews.size() == 7 && activity.charlieMode == 7) {
            total = 0;
            return HandState.CHARLIE_7;
        }
        // A doubled hand ends the turn even on 21, before the auto-stand check.
        if (doubled) return HandState.DOUBLE_DOWN;
        // Hard 21 stands automatically; soft 21 still goes to the player, since the ace could
        // count as 1.
        if (total == 21 && !soft) return HandState.AUTO_STAND_21;
        return HandState.REQUIRE_USER_INPUT;
    }

    /**
     * Zero means either no card dealt yet or a terminal state already read by getHandState.
     */
    boolean isEmpty() {
        return total == 0;
    }

    void reportTotal() {
        activity.sound.playValueSound(total, soft);
    }

    /**
     * The scalar state resets at once, but the card lists are emptied only in a view's fade-out
     * end action. For about 200 ms the old cards and views are therefore still listed.
     */
    void clear() {
        for (final ImageView cardView : cardViews) {
            cardView.animate()
                    .translationYBy(-2 * activity.cardSpacing)
                    .alpha(0)
                    .setDuration(200)
                    .withEndAction(() -> {
                        activity.tableLayout.removeView(cardView);
                        cardViews.clear();
                        cards.clear();
                    })
                    .start();
        }
        total = 0;
        soft = false;
        hasLowCard = false;
        doubled = false;
    }

    /**
     * Rank 1 is the ace and ranks of 10 and up count as 10. Trace: 7 sets hasLowCard; ace gives 18
     * soft; 9 makes 27, so the soft ace drops to give 17 hard; a 10 then makes 27 with no soft
     * ace, so total becomes -1. Ten then ace, or ace then king, with no low card gives 99.
     */
    private void addCard(int value){
        // A bust is final; later cards leave -1 in place.
        if (total == -1) return;

        if (value == 1) {
            if (total == 10 && !hasLowCard){
                total = 99;
                // Index 0 counts naturals, while dealCard counts each drawn rank at its own index.
                GameStore.playerCardCounts[0]++;
                return;
            }
            // The ace counts as 11 only if that keeps the hand at 21 or less; a second ace on soft
            // 11 becomes 1, giving soft 12.
            if(total + 11 <= 21) {
                total += 11;
                soft = true;
            }
            else {
                total++;
            }
        } else {
            if (value >= 10) {
                if (total == 11 && !hasLowCard) {
                    total = 99;
                    GameStore.playerCardCounts[0]++;
                    return;
                } else {
                    // The natural check above must see the ten-valued card before its rank is
                    // clamped to 10.
                    value = 10;
                }
            } else {
                hasLowCard = true;
            }
            total += value;
        }

        // Only one soft ace can be demoted, since soft is a single flag and at most one ace is
        // ever counted as 11.
        if (total > 21){
            if (soft){
                total -= 10;
                soft = false;
            } else {
                total = -1;
            }
        }
    }

    /**
     * Moves the second card and its view into a new Hand, then recomputes this hand from its first
     * card alone. Clearing hasLowCard lets the re-dealt pair form a natural again. The moved view
     * slides right by tableWidth minus one spacing and up by half of tableWidth. When that ends,
     * this hand is hit, then the new hand is dealt with the same offsets so its card lands next to
     * the moved one, and only then does doOnEnd run. The new hand is returned before any of this
     * animation finishes.
     */
    Hand split(Runnable doOnEnd){
        final float offsetX = activity.tableWidth;
        final float offsetY = -offsetX / 2;
        ImageView movedCard = cardViews.remove(1);
        Card card = cards.remove(1);
        final Hand splitOffHand = new Hand(activity, slotView);

        splitOffHand.cardViews.add(movedCard);
        splitOffHand.cards.add(card);
        splitOffHand.addCard(card.getRank());
        // soft is not reset here; with a pair of aces it was already true, and re-adding the ace
        // gives soft 11 again.
        total = 0;
        hasLowCard = false;
        addCard(cards.get(0).getRank());
        movedCard.bringToFront();
        movedCard.animate()
                .translationXBy(offsetX - activity.cardSpacing)
                .translationYBy(offsetY)
                .setDuration(activity.dealDelay)
                .withEndAction(() -> {
                    hit(() -> splitOffHand.dealCard(false, true, offsetX, offsetY, doOnEnd));
                })
                .start();
        return splitOffHand;
    }

    /**
     * The model (cards, total, counters) is updated before any animation, so total is already
     * final when doOnEnd runs. down marks a double-down card, faceUp decides whether the face is
     * shown at the end, and the offsets shift the target for a split-off hand.
     */
    private void dealCard(final boolean down, boolean faceUp, float offsetX, float offsetY, Runnable doOnEnd) {
        if (down) {
            doubled = true;
        }
        final Card card = activity.shoe.draw();
        GameStore.playerCardCounts[card.getRank()]++;
        cards.add(card);
        addCard(card.getRank());

        // The shoe preview goes back to the card back, and cardRevealed is cleared for the next
        // draw.
        activity.nextCardView.setImageResource(activity.cardBackRes);
        activity.cardRevealed = false;

        ImageView handCardView = new ImageView(activity.getApplicationContext());
        handCardView.setImageResource(activity.cardBackRes);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                activity.nextCardView.getWidth(), activity.nextCardView.getHeight());

        cardViews.add(handCardView);
        activity.tableLayout.addView(handCardView, params);
        // Brings the shoe view back over the new card so the card seems to slide out from under
        // it.
        activity.shoeView.bringToFront();

        float startX = activity.nextCardView.getX();
        float slotX = slotView.getX();
        // Each card sits one spacing right of the previous one: with spacing 40 the third card
        // targets slotX + 80, and a doubled third card slotX + 120.
        float targetX = slotX + activity.cardSpacing * (cardViews.size() - 1)
                + (down ? activity.cardSpacing : 0) + offsetX;

        float startY = activity.nextCardView.getY();
        float targetY = slotView.getY() - (down ? activity.cardSpacing * 2 : 0) + offsetY;
        handCardView.setX(startX);
        handCardView.setY(startY);
        // Cards start tilted at -75 degrees and turn to 0, or to 90 for a double-down card.
        handCardView.setRotation(-75);
        handCardView.animate()
                .translationX(targetX)
                .translationY(targetY)
                .rotation(down ? 90 : 0)
                .setDuration(activity.dealDelay)
                .withStartAction(activity.sound::playCardDeal)
                .withEndAction(() -> {
                    if (faceUp) {
                        // The face drawable is looked up by the card's resource name at runtime,
                        // after the card has landed.
                        handCardView.setImageResource(activity.getResources().getIdentifier(
                                card.getResourceName(), "drawable", activity.getPackageName()));
                        handCardView.invalidate();
                    }
                    doOnEnd.run();
                })
                .start();
    }

    /**
     * Hit and Stand are offered unless the hand is hard 21. The two-card options are DoubleDown
     * and Surrender, plus Split when both ranks are equal or both cards report isFace, e.g. jack
     * and king.
     */
    List<PlayerAction> getAvailableActions() {
        List<PlayerAction> list = new ArrayList<>();
        if (total != 21 || soft) {
            list.add(PlayerAction.Hit);
            list.add(PlayerAction.Stand);
        }
        if (cards.size() != cardViews.size()) {
            throw new AssertionError();
        }
        if (cards.size() == 2) {
            list.add(PlayerAction.DoubleDown);
            list.add(PlayerAction.Surrender);
            if (cards.get(0).getRank() == cards.get(1).getRank()
                    || cards.get(0).isFace() && cards.get(1).isFace()) {
                list.add(PlayerAction.Split);
            }
        }
        return list;
    }

    /**
     * A plain comparison of totals: 20 against a dealer 19 is WINNER, and 19 against 19 is PUSH.
     */
    HandState resultAgainst(int dealerTotal) {
        if (total > dealerTotal) return HandState.WINNER;
        else if (total == dealerTotal) return HandState.PUSH;
        else return HandState.LOST;
    }

    /**
     * Shifts every view one spacing right and one up, or left and down when right is false;
     * PlayerSeat uses it to make room before a split.
     */
    void slideCards(boolean right) {
        float x = activity.cardSpacing;
        float y = -x;
        if (!right) {
            x *= -1;
            y *= -1;
        }
        for (ImageView card : cardViews) {
            card.animate()
                    .translationXBy(x)
                    .translationYBy(y)
                    .setDuration(activity.dealDelay)
                    .start();
        }
    }

    /**
     * Swaps positions. This hand's views move by the gap between its first view and the
     * destination's first view, or destinationSlotView when the destination is empty; the
     * destination's views move by the opposite gap. Relative offsets stay the same, so each fan
     * keeps its shape. This hand needs at least one view. doOnEnd is posted after dealDelay rather
     * than tied to an animation end.
     */
    void transferTo(final Hand destinationHand, ImageView destinationSlotView, Runnable doOnEnd) {
        float handX = cardViews.get(0).getX();
        float handY = cardViews.get(0).getY();
        float destinationX = destinationHand.cardViews.size() > 0 ?
                destinationHand.cardViews.get(0).getX() : destinationSlotView.getX();
        float destinationY = destinationHand.cardViews.size() > 0 ?
                destinationHand.cardViews.get(0).getY() : destinationSlotView.getY();

        for (ImageView card : cardViews) {
            card.animate()
                    .translationXBy(destinationX - handX)
                    .translationYBy(destinationY - handY)
                    .setDuration(activity.dealDelay)
                    .start();
        }
        for (ImageView card : destinationHand.cardViews) {
            card.animate()
                    .translationXBy(handX - destinationX)
                    .translationYBy(handY - destinationY)
                    .setDuration(activity.dealDelay)
                    .start();
        }
        activity.handler.postDelayed(doOnEnd, activity.dealDelay);
    }

    /**
     * pair means exactly two cards, and split uses the same rank-or-both-face rule as
     * getAvailableActions; the dealer object gets the current total and soft flag with them.
     */
    void reportOptions() {
        boolean pair = cards.size() == 2;
        boolean split = pair && (cards.get(0).getRank()
                == cards.get(1).getRank()
                || cards.get(0).isFace()
                && cards.get(1).isFace());
        activity.dealer.recommendAction(total, soft, pair, split);
    }
}
