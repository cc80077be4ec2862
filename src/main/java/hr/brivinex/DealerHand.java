/*
 * Plays the dealer's hand. Each card is drawn from game.shoe, scored into a running total, and
 * animated from the next-card view to a place beside the dealer slot. total is 0 before any card,
 * -1 after a bust and 99 for blackjack. The first card is held face down as the hole card unless
 * GameStore.glassesStatus is 2, and flipCardThen later shows it. The second card's rank becomes
 * upCardValue, which recommendAction uses. performAction deals one card. dealDealerHand keeps
 * drawing until the stand rule holds and then runs its callback. reset clears the table for the
 * next round.
 */
package hr.brivinex;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.crashlytics.android.Crashlytics;

import java.util.LinkedList;

class DealerHand implements DealTarget {
    private TextView totalLabel;
    private BlackJackActivity game;
    private ConstraintLayout container;
    private Handler handler;
    private LinkedList<ImageView> dealtCards;
    /**
     * View that dealt cards line up from, each cardSpacing further along than the last.
     */
    View dealerSlot;
    boolean holeRevealed;
    /**
     * Hole card and its view, kept face down until flipCardThen shows them.
     */
    private Card reservedCard;
    private ImageView reservedView;
    private int total;
    /**
     * Rank of the dealer's second card (1 to 13), or 0 before it lands.
     */
    int upCardValue;
    /**
     * softHand means an ace is counted as 11 and can still drop to 1. nonAceSeen is set only by
     * ranks 2 to 9, so a total of 10 or 11 with it unset means one ten-valued card or one ace.
     */
    private boolean softHand, nonAceSeen;

    DealerHand(BlackJackActivity g) {
        holeRevealed = false;
        handler = new Handler();
        dealtCards = new LinkedList<>();
        reservedCard = null;
        reservedView = null;
        total = 0;
        softHand = false;
        upCardValue = 0;
        nonAceSeen = false;
        totalLabel = g.dealerText;
        game = g;
        container = g.tableLayout;
        dealerSlot = g.findViewById(R.id.slot_reference_dealer);
    }

    /**
     * Plays the sound for total and shows it in text. A 99 under nobjStatus 2 becomes a bust (-1).
     * Otherwise a 99 costs 3 rating points and rolls the dealer-blackjack magic bonus.
     */
    private void updateDisplay() {
        if (total == 99) { //BJ
            if (GameStore.nobjStatus == 2) { //apply "no BJ" curse
                total = -1;
                game.sound.playDealerBlust();
                totalLabel.setText("Dealer Bla..BUST!");
            } else {
                game.ratingCount -= 3;
                game.sound.playDealerBlackjack();
                totalLabel.setText("Dealer BlackJack");
                game.rollMagicBonus(100, "dealer_bj");
            }
        } else if (total == -1) {
            game.sound.playDealerBust();
            totalLabel.setText("Dealer Bust");
        } else {
            game.sound.playValueSound(total, false);
            totalLabel.setText("Dealer: " + total);
        }
    }

    /**
     * Deals one dealer card. Example: K scores 10, and then an A makes 99 because no card from 2
     * to 9 was seen. If a 5 and a 5 make the 10 instead, the ace gives a soft 21. When total is
     * -1, later cards are still drawn and shown but not scored.
     */
    @Override
    public void performAction() {
        Card c = game.shoe.draw();
        GameStore.dealerCardCounts[c.getRank()]++;
        int rnk = c.getRank();
        scoring:
        if (total != -1) {
            if (rnk == 1) {
                if (total == 10 && !nonAceSeen) { //dealer BJ
                    total = 99;
                    GameStore.dealerCardCounts[0]++;
                    break scoring;
                } else if (total+11 <= 21) {
                    total+=11;
                    softHand = true;
                } else
                    total++;
            } else {
                if (rnk >= 10) {
                    if (total == 11 && !nonAceSeen) { //dealer BJ
                        total = 99;
                        GameStore.dealerCardCounts[0]++;
                        break scoring;
                    } else
                        rnk = 10;
                } else {
                    nonAceSeen = true;
                }
                total += rnk;
            }
            // Over 21, a soft hand gives back the ace's extra 10 once. Example: A and 6 make a
            // soft 17, and a 9 gives 26, which drops to a hard 16. A hard hand over 21 becomes -1.
            if (total > 21) {
                if (softHand) {
                    total -= 10;
                    softHand = false;
                } else {
                    total = -1; //bust
                }
            }
        }

        // The next-card view goes back to the card back, and cardRevealed is cleared because the
        // card it may have shown is now used.
        game.nextCardView.setImageResource(game.cardBackRes);
        game.cardRevealed = false;

        ImageView ic = new ImageView(game.getApplicationContext());
        ic.setImageResource(game.cardBackRes);
        ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(game.nextCardView.getWidth(), game.nextCardView.getHeight());
        dealtCards.add(ic);
        container.addView(ic, clp);
        game.shoeView.bringToFront();

        float fromX, toX, fromY, toY;

        fromX = game.nextCardView.getX();
        fromY = game.nextCardView.getY();
        toX = dealerSlot.getX() + game.cardSpacing * (dealtCards.size()-1);
        toY = dealerSlot.getY();

        ic.setX(fromX);
        ic.setY(fromY);
        ic.setRotation(-75f);
        ic.animate().translationX(toX).translationY(toY).rotation(0f).setDuration(game.dealDelay)
                .withStartAction(game.sound::playCardDeal)
                .withEndAction(() -> {
                    // dealtCards.size() is read when the animation ends. The first card stays face
                    // down unless the glasses status is 2. The second only sets upCardValue. Only
                    // the third and later cards update the display here.
                    if (dealtCards.size() == 1 && GameStore.glassesStatus != 2) { // hole card
                        reservedCard = c;
                        reservedView = ic;
                    } else {
                        ic.setImageResource(game.getResources().getIdentifier(c.getResourceName(),
                                "drawable", game.getPackageName()));
                        if (dealtCards.size() == 2) {
                            upCardValue = c.getRank();
                        } else if (dealtCards.size() == 1) { //hole revealed
                            holeRevealed = true;
                        } else
                            updateDisplay();
                    }
                }).start();
    }

    int getTotal() { return total; }

    /**
     * Runs code without drawing when every seat can skip the dealer. Otherwise each card is dealt
     * after a delay of dealDelay + 300 ms, which is longer than the deal animation. Each card's
     * end action therefore sees the card count before the next card is added. The method then
     * calls itself and checks again, and code runs once the dealer stands.
     */
    void dealDealerHand(Runnable code) {
        if (game.rightSeat.canSkipDealer() && game.centerSeat.canSkipDealer() && game.leftSeat.canSkipDealer()) {
            code.run();
            return;
        }
        // Draws on totals from 1 to 16, and on a soft 17 when dealerHitStand is 1. Totals of 0, -1
        // and 99 never draw. Example: a hard 12 draws a 9 to make 21 and then stands.
        if (total > 0 && total < 17 || (game.dealerHitStand == 1 && total == 17 && softHand)) {
            handler.postDelayed(() -> {
                Card c = game.shoe.draw();
                GameStore.dealerCardCounts[c.getRank()]++;
                int rnk = c.getRank();
                // Scores the card by the same rules as performAction.
                scoring:
                if (total != -1) {
                    if (rnk == 1) {
                        if (total == 10 && !nonAceSeen) { //dealer BJ
                            total = 99;
                            GameStore.dealerCardCounts[0]++;
                            break scoring;
                        } else if (total+11 <= 21) {
                            total+=11;
                            softHand = true;
                        } else
                            total++;
                    } else {
                        if (rnk >= 10) {
                            if (total == 11 && !nonAceSeen) { //dealer BJ
                                total = 99;
                                GameStore.dealerCardCounts[0]++;
                                break scoring;
                            } else
                                rnk = 10;
                        } else {
                            nonAceSeen = true;
                        }
                        total += rnk;
                    }
                    if (total > 21) {
                        if (softHand) {
                            total -= 10;
                            softHand = false;
                        } else {
                            total = -1; //bust
                        }
                    }
                }

                game.nextCardView.setImageResource(game.cardBackRes);
                game.cardRevealed = false;

                ImageView ic = new ImageView(game.getApplicationContext());
                ic.setImageResource(game.cardBackRes);
                ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(game.nextCardView.getWidth(), game.nextCardView.getHeight());
                dealtCards.add(ic);
                container.addView(ic, clp);
                game.shoeView.bringToFront();

                float fromX, toX, fromY, toY;

                fromX = game.nextCardView.getX();
                fromY = game.nextCardView.getY();
                toX = dealerSlot.getX() + game.cardSpacing * (dealtCards.size()-1);
                toY = dealerSlot.getY();

                ic.setX(fromX);
                ic.setY(fromY);
                ic.setRotation(-75f);
                ic.animate().translationX(toX).translationY(toY).rotation(0f).setDuration(game.dealDelay)
                        .withStartAction(game.sound::playCardDeal)
                        .withEndAction(() -> {
                            if (dealtCards.size() == 1 && GameStore.glassesStatus != 2) { // hole card
                                reservedCard = c;
                                reservedView = ic;
                            } else {
                                ic.setImageResource(game.getResources().getIdentifier(c.getResourceName(),
                                        "drawable", game.getPackageName()));
                                if (dealtCards.size() == 2) { //Up card
                                    upCardValue = c.getRank();
                                } else if (dealtCards.size() == 1) { //hole revealed
                                    holeRevealed = true;
                                } else
                                    updateDisplay();
                            }
                        }).start();

                dealDealerHand(code);
            }, (game.dealDelay+300));
        } else {
            code.run();
        }
    }

    /**
     * Each card flies up by the table height and fades over 200 ms, and it is removed from the
     * layout when its animation ends. The score, flags and label are reset at once.
     */
    void reset() {
        for (ImageView v : dealtCards) {
            v.animate().translationYBy(-game.tableHeight).alpha(0f).setDuration(200)
                    .withEndAction(() -> {
                                container.removeView(v);
                                dealtCards.clear();
                    })
                    .start();
        }
        total = 0;
        softHand = false;
        upCardValue = 0;
        nonAceSeen = false;
        holeRevealed = false;
        totalLabel.setText("");
    }

    /**
     * Swings the hole card half a table width to the left and back, then runs code. reservedView
     * must already be set.
     */
    void shakeReservedCard(Runnable code) {
        reservedView.animate().rotationBy(-30f).translationXBy(-game.tableWidth/2f).setDuration(game.dealDelay)
        .withEndAction(() -> reservedView.animate().rotationBy(30f).translationXBy(game.tableWidth/2f)
                .setDuration(game.dealDelay)
                .withEndAction(code)
        ).start();
    }

    /**
     * Moves the hole card a full table width to the left, turns it face up, updates the total,
     * moves it back and then runs code. If the card is already shown or there is no reserved view,
     * the total is updated and code runs at once. A missing view is also reported to Crashlytics,
     * so the round still goes on.
     */
    void flipCardThen(Runnable code) {
        if (!holeRevealed && reservedView != null) {
            reservedView.animate().translationXBy(-game.tableWidth).setDuration(game.dealDelay)
                .withEndAction(() -> {
                    reservedView.setImageResource(game.getResources().getIdentifier(
                            reservedCard.getResourceName(), "drawable", game.getPackageName()));
                    updateDisplay();
                    reservedView.animate().translationXBy(game.tableWidth).setDuration(game.dealDelay)
                        .withEndAction(code)
                        .start();
                }).start();
        } else {
            if (reservedView == null) {
                Crashlytics.log("reservedCard is null.");
                Crashlytics.logException(new Exception("Recovered crash in flipCardThen()."));
            }
            updateDisplay();
            code.run();
        }
    }

    /**
     * Up ranks 11 to 13 count as 10 and an ace as 11. A failed lookup falls back to 0, stand. The
     * split check passes half of myTotal, e.g. 16 becomes 8. Codes 4 and 5 mean double, and 8 and
     * 9 mean surrender. Any other code shows no advice.
     */
    void recommendAction(int myTotal, boolean softStatus, boolean recommend, boolean isSplit) {
        int dealerCard,action;

        if (upCardValue > 10)
            dealerCard = 10;
        else dealerCard = upCardValue;
        if (dealerCard == 1)
            dealerCard = 11; //ace up card counts as 11
        try {
            action = BasicStrategy.lookup(dealerCard, myTotal, softStatus);
        } catch (Exception ex) {
            action = 0;
            Crashlytics.log("Suggestion Failed. Mine=" + dealerCard);
            Crashlytics.logException(ex);
        }

        if (isSplit && (softStatus || BasicStrategy.isDoubleAllowed(dealerCard, myTotal/2)))
            action = 2; //always recommend split if can double

        if (recommend) { //advanced help
            switch (action) {
                case 0: game.showToast("I recommend you stand."); game.sound.playDealerAdvice(0); break;
                case 1: game.showToast("I recommend you hit."); game.sound.playDealerAdvice(1); break;
                case 2: game.showToast("I recommend you to split."); game.sound.playDealerAdvice(3); break;
                case 4: case 5: game.showToast("I recommend to double."); game.sound.playDealerAdvice(2); break;
                case 8: case 9: game.showToast("I recommend to surrender."); game.sound.playDealerAdvice(4); break;
            }
        } else { //simple. Ignore double/sur.
            // Removes the double and surrender options. Example: 9 and 5 both become 1 (hit), 8 and
            // 4 both become 0 (stand).
            if (action>=8) action-=8;
            if (action>=4) action-=4;
            switch (action) {
                case 0: game.showToast("I recommend you stand."); game.sound.playDealerAdvice(0); break;
                case 1: game.showToast("I recommend you hit."); game.sound.playDealerAdvice(1); break;
                case 2: game.showToast("I recommend you to split."); game.sound.playDealerAdvice(3); break;
            }
        }
    }
}
