/*
 * One of three seats at the table, tying a Hand to its ring, slot, count and bet views. While
 * betting, touching the ring re-places the last saved stake or refunds the current one. During
 * play each deal ends in onHandState, which either enables the action buttons or resolves the
 * hand. handleAction turns button presses into Hand calls whose animations call back into
 * onHandState. Split hands wait in splitHands and are swapped into the slot by switchToNextHand.
 * Settled payouts add up in totalBets, and settleAgainst works through any hands still open
 * against the dealer before writing that sum back into bet.
 */
package hr.brivinex;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class PlayerSeat implements DealTarget {

    /**
     * Ids 1, 2 and 3 pick the left, center and right view sets; any other id throws. The Hand is
     * built last, once slotView is known.
     */
    @SuppressLint("ClickableViewAccessibility")
    PlayerSeat(int playerId, final BlackJackActivity activity) {

        this.playerId = playerId;
        bet = 0;
        this.activity = activity;
        switch (playerId) {
            case 1:
                ringView = activity.findViewById(R.id.table_ring_left);
                slotView = activity.findViewById(R.id.slot_reference_left);
                countView = activity.findViewById(R.id.txt_count_left);
                betsView = activity.findViewById(R.id.txt_bets_left);
                break;
            case 2:
                ringView = activity.findViewById(R.id.table_ring_center);
                slotView = activity.findViewById(R.id.slot_reference_center);
                countView = activity.findViewById(R.id.txt_count_center);
                betsView = activity.findViewById(R.id.txt_bets_center);
                break;
            case 3:
                ringView = activity.findViewById(R.id.table_ring_right);
                slotView = activity.findViewById(R.id.slot_reference_right);
                countView = activity.findViewById(R.id.txt_count_right);
                betsView = activity.findViewById(R.id.txt_bets_right);
                break;
            default:
                throw new RuntimeException("Invalid Player ID.");
        }
        // Consumes only ACTION_DOWN during the Betting phase: an empty seat re-places the last
        // saved bet, and a seat with a bet gets it refunded.
        ringView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && activity.phase == GamePhase.Betting) {
                if (bet == 0) {
                    rebet();
                } else {
                    removeBet();
                }
                return true;
            }
            return false;
        });

        updateBetText();
        hand = new Hand(activity, slotView);
    }

    /**
     * Also indexes GameStore.lastBets and the activity's per-player chips.
     */
    final int playerId;
    /**
     * Stake of the active hand; settle replaces it with that hand's payout (a win doubles it), and
     * settleAgainst finally sets it to the round's totalBets.
     */
    int bet;
    private Hand hand;
    boolean isActive;
    /**
     * Runs the delayed steps between hands on the thread that created the seat.
     */
    private final Handler handler = new Handler();
    /**
     * queued split hands; entries whose played flag is false are still to be played
     */
    private List<SeatBet> splitHands = new ArrayList<>();
    /**
     * Snapshot taken at the last REQUIRE_USER_INPUT; it is emptied as each action starts, so taps
     * made during the animation are rejected.
     */
    private List<PlayerAction> availableActions = new ArrayList<>();

    private final BlackJackActivity activity;
    private final ImageView ringView;
    private final ImageView slotView;
    private final TextView countView;
    private final TextView betsView;
    /**
     * Sum of payouts settled for this seat's hands in the current round, moved into bet once every
     * hand is done.
     */
    private int totalBets;

    /**
     * True only when every hand, queued and active, has already hit a terminal state, whose total
     * getHandState reset to 0, e.g. all busts or naturals.
     */
    boolean canSkipDealer() {
        for (SeatBet splitHand : splitHands) {
            if (!splitHand.hand.isEmpty()) {
                return false;
            }
        }
        Log.i("ContentValues", "canSkipDealer: " + hand.isEmpty());
        return hand.isEmpty();
    }

    /**
     * While GameStore.glassesStatus is 2 only a toast is shown; otherwise the hand passes its
     * total and pair info to the dealer for advice.
     */
    void hint() {
        if (GameStore.glassesStatus == 2) {
            activity.showToast(activity.getString(R.string.no_recommendation));
        } else {
            hand.reportOptions();
        }
    }

    boolean hasBet() {
        return bet != 0;
    }

    /**
     * Runs after each dealt card, and must run only once per card, since getHandState resets
     * terminal totals. Input states light the ring, show and announce the total, and set button
     * alphas (half for unavailable) and split visibility. Auto-stand and double-down wait
     * dealerDelay, then move on while keeping the hand for dealer comparison. Terminal states
     * settle at once and drop the hand; other states are ignored.
     */
    public void onHandState() {
        final HandState state = hand.getHandState();
        switch (state) {
            case REQUIRE_USER_INPUT:
                ringView.setImageResource(R.drawable.table_ring_glow);
                countView.setText(hand.getTotalText());
                hand.reportTotal();
                availableActions = hand.getAvailableActions();
                activity.btnStand.setAlpha(availableActions.contains(PlayerAction.Stand) ? 1.0f : 0.5f);
                activity.btnHit.setAlpha(availableActions.contains(PlayerAction.Hit) ? 1.0f : 0.5f);
                activity.btnDouble.setAlpha(availableActions.contains(PlayerAction.DoubleDown) ? 1.0f : 0.5f);
                activity.btnSurrender.setAlpha(availableActions.contains(PlayerAction.Surrender) ? 1.0f : 0.5f);
                activity.btnSplit.setVisibility(availableActions.contains(PlayerAction.Split) ? View.VISIBLE : View.GONE);
                break;
            case AUTO_STAND_21:
            case DOUBLE_DOWN:
                countView.setText(hand.getTotalText());
                hand.reportTotal();
                handler.postDelayed(() -> {
                    ringView.setImageResource(R.drawable.table_ring);
                    switchToNextHand(false);
                }, activity.dealerDelay);
                break;
            case BLACKJACK:
            case BUST:
            case CHARLIE_5:
            case CHARLIE_7:
                settle(state, () -> switchToNextHand(true));
                break;
            default:
                break;
        }
    }

    void updateBetText() {
        if (bet < 0) {
            // A negative bet, such as int overflow from the payout multipliers would give, is
            // stored and shown as Integer.MAX_VALUE.
            bet = Integer.MAX_VALUE;
        }
        betsView.setText(GameStore.formatLabeledNumber(activity.currencySymbol, bet));
    }

    void rebet() {
        // Only a positive saved stake is re-placed, and addBet still checks chips.
        if (GameStore.lastBets[playerId] > 0) {
            ringView.setImageResource(R.drawable.table_ring);
            addBet(GameStore.lastBets[playerId], false);
        }
    }

    /**
     * Gives the whole stake back to this player's chips and zeroes the bet.
     */
    void removeBet() {
        if (bet == 0) return;
        if (bet < 0) bet = Integer.MAX_VALUE;
        activity.setMoney(activity.getChips(playerId) + bet, playerId, true);
        bet = 0;
        activity.sound.playBetsTakeout();
        updateBetText();
    }

    void saveBet() {
        GameStore.lastBets[playerId] = bet;
    }

    /**
     * Deals one face-up card with no callback, so the hand state is not evaluated here.
     */
    @Override
    public void performAction() {
        hand.hit(NoOpRunnable.instance);
    }

    /**
     * Makes a queued split hand the active one, restores its stake and clears the count label.
     */
    private void loadSeat(SeatBet splitSeat, int ringResource) {
        hand = splitSeat.hand;
        bet = splitSeat.amount;
        countView.setText("");
        updateBetText();
        ringView.setImageResource(ringResource);
    }

    /**
     * The stake is taken from chips only if they cover the amount; otherwise a toast is shown and
     * nothing changes.
     */
    boolean addBet(long amount, boolean isHandInProgress) {
        if (activity.getChips(playerId) >= amount) {
            bet += amount;
            updateBetText();
            activity.sound.playBetsPutin();
            activity.setMoney(activity.getChips(playerId) - amount, playerId, true);
            return true;
        } else {
            activity.showToast(activity.getString(R.string.insufficient_funds));
            return false;
        }
    }

    void handleAction(PlayerAction action) {
        // An action that is not offered is dropped, silently for Stand and Hit and with a toast
        // for the others.
        if (!availableActions.contains(action)) {
            switch (action) {
                case Stand:
                case Hit:
                    break;
                case DoubleDown:
                    activity.showToast(activity.getString(R.string.no_doubledown));
                    break;
                case Surrender:
                    activity.showToast(activity.getString(R.string.no_surrender));
                    break;
                case Split:
                    activity.showToast(activity.getString(R.string.no_split));
                    break;
            }
            return;
        }
        final Runnable doOnEnd = this::onHandState;
        if (action == PlayerAction.DoubleDown || action == PlayerAction.Split) {
            // Doubling and splitting first charge an extra stake equal to the current bet; if
            // chips fall short, the action stops here and the buttons stay as they were.
            if (!addBet(bet, true)) return;
        }
        // Emptying the list and dimming every button blocks further actions until onHandState
        // refreshes them.
        availableActions.clear();
        activity.btnStand.setAlpha(availableActions.contains(PlayerAction.Stand) ? 1.0f : 0.5f);
        activity.btnHit.setAlpha(availableActions.contains(PlayerAction.Hit) ? 1.0f : 0.5f);
        activity.btnDouble.setAlpha(availableActions.contains(PlayerAction.DoubleDown) ? 1.0f : 0.5f);
        activity.btnSurrender.setAlpha(availableActions.contains(PlayerAction.Surrender) ? 1.0f : 0.5f);
        activity.btnSplit.setVisibility(availableActions.contains(PlayerAction.Split) ? View.VISIBLE : View.GONE);
        switch(action) {
            case Stand:
                ringView.setImageResource(R.drawable.table_ring);
                switchToNextHand(false);
                break;
            case Hit:
                hand.hit(doOnEnd);
                break;
            case DoubleDown:
                hand.doubleDown(doOnEnd);
                break;
            case Surrender:
                settle(HandState.SURRENDER, () -> switchToNextHand(true));
                break;
            case Split:
                // addBet above doubled the stake, so halving gives each hand the original amount:
                // 50 becomes 100 and then 50 per hand.
                bet = bet / 2;
                updateBetText();
                countView.setText("");
                // Hands already queued slide right to make room for the new split-off hand.
                for (SeatBet sh : splitHands) {
                    sh.hand.slideCards(true);
                }
                Hand newHand = hand.split(doOnEnd);
                splitHands.add(new SeatBet(newHand, bet, false));
                break;
        }
    }

    /**
     * Shows the result and converts bet into this hand's payout, stake included. A win doubles it,
     * a natural is 2.5 times, and Charlie hands are 4 or 8 times. A loss gives 0. A bust keeps
     * half when GameStore.courageStatus is 2, and a surrender keeps half, or three quarters when
     * GameStore.chickenStatus is 2. After dealerDelay the payout is added to totalBets, the hand's
     * views are cleared and doOnEnd runs.
     */
    private void settle(HandState handState, Runnable doOnEnd) {
        switch(handState) {
            case WINNER:
                countView.setText("Winner");
                activity.sound.playPairSound(playerId, 2);
                bet *= 2;
                updateBetText();
                ringView.setImageResource(R.drawable.table_ring_orange);
                activity.ratingCount++;
                activity.haptic.vibrate(15);
                break;
            case LOST:
                countView.setText("Lost");
                activity.sound.playPairSound(playerId, 0);
                bet = 0;
                updateBetText();
                ringView.setImageResource(R.drawable.table_ring_grey);
                break;
            case PUSH:
                countView.setText("Push");
                activity.sound.playPairSound(playerId, 1);
                updateBetText();
                ringView.setImageResource(R.drawable.table_ring_yellow);
                activity.haptic.vibrate(8);
                break;
            case BLACKJACK:
                countView.setText("BlackJack!");
                activity.sound.playBlackjack();
                // Compound assignment truncates the result back to int: 15 becomes 37.
                bet *= 2.5;
                updateBetText();
                ringView.setImageResource(R.drawable.table_ring_cyan);
                activity.haptic.vibrate(50);
                activity.rollMagicBonus(15, "player_bj");
                activity.ratingCount += 2;
                break;
            case BUST:
                countView.setText("Bust");
                activity.sound.playBust();
                if (GameStore.courageStatus == 2) {
                    bet = bet / 2;
                }
                else {
                    bet = 0;
                }
                updateBetText();
                ringView.setImageResource(R.drawable.table_ring_grey);
                activity.rollMagicBonus(5, "player_bust");
                break;
            case CHARLIE_5:
                countView.setText("Charlie!");
                activity.sound.playFiveCard();
                bet *= 4;
                updateBetText();
                ringView.setImageResource(R.drawable.table_ring_cyan);
                activity.haptic.vibrate(100);
                activity.rollMagicBonus(20, "player_5cc");
                activity.ratingCount += 3;
                break;
            case CHARLIE_7:
                countView.setText("Charlie!");
                activity.sound.playSevenCard();
                bet *= 8;
                updateBetText();
                ringView.setImageResource(R.drawable.table_ring_cyan);
                activity.haptic.vibrate(200);
                activity.rollMagicBonus(40, "player_7cc");
                activity.ratingCount += 5;
                break;
            case SURRENDER:
                countView.setText("Surrendered");
                if (GameStore.chickenStatus == 2) {
                    // Multiplying first keeps precision: 10 gives 30 / 4 = 7.
                    bet = bet * 3 / 4;
                }
                else {
                    bet = bet / 2;
                }
                updateBetText();
                ringView.setImageResource(R.drawable.table_ring_grey);
                break;
            default:
                throw new RuntimeException("Invalid result: " + handState);
        }
        handler.postDelayed(() -> {
            Log.i("ContentValues", "addToBetsTotal: adding " + bet);
            totalBets += bet;
            Log.i("ContentValues", "addToBetsTotal: total = " + totalBets);
            hand.clear();
            countView.setText("");
            ringView.setImageResource(R.drawable.table_ring);
            doOnEnd.run();
        }, activity.dealerDelay);
    }

    /**
     * clean_up true means the current hand has been settled and cleared. false means it finished
     * but still needs the dealer, so it is queued again marked played. The first unplayed split
     * hand, if any, is swapped into the slot and started. With none left, a cleared seat pulls in
     * a waiting played hand so settleAgainst finds one active. Otherwise the game phase moves on.
     */
    private void switchToNextHand(boolean clean_up) {
        Log.i("blackjack", "switchToNextHand: clean_up = " + clean_up);
        Log.i("blackjack", "switchToNextHand: offhand.size = " + splitHands.size());
        if (splitHands.size() > 0) {
            SeatBet acceptedSplitHand = null;
            for (SeatBet split : splitHands) {
                if (!split.played) {
                    acceptedSplitHand = split;
                    break;
                }
            }
            if (acceptedSplitHand != null) {
                if (!clean_up) {
                    splitHands.add(new SeatBet(hand, bet, true));
                }
                // loadSeat below runs straight away, while onHandState is posted after dealDelay,
                // so the callback already sees the new hand as active.
                acceptedSplitHand.hand
                        .transferTo(hand, slotView, this::onHandState);
                loadSeat(acceptedSplitHand, R.drawable.table_ring);
                splitHands.remove(acceptedSplitHand);
            }
            else if (clean_up) {
                final SeatBet sh = splitHands.get(0);
                sh.hand
                        .transferTo(hand, slotView, activity::advancePhase);
                loadSeat(sh, R.drawable.table_ring);
                splitHands.remove(sh);
            }
            else {
                activity.advancePhase();
            }
        }
        else {
            activity.advancePhase();
        }
    }

    /**
     * Compares the active hand, settles it, then swaps the next queued hand into the slot and
     * repeats after dealerDelay. When the queue is empty, the total of all payouts becomes bet and
     * totalBets is reset. If every hand was already settled, the totals are published at once with
     * no dealer comparison.
     */
    void settleAgainst(final int dealerTotal, final Runnable doOnEnd) {
        if (!canSkipDealer()) {
            HandState hs = hand.resultAgainst(dealerTotal);
            settle(hs, () -> {
                if (splitHands.size() > 0) {
                    final SeatBet sh = splitHands.get(0);
                    sh.hand.transferTo(hand, slotView, () -> {
                        loadSeat(sh, R.drawable.table_ring);
                        countView.setText(hand.getTotalText());
                        splitHands.remove(sh);
                        handler.postDelayed(() -> settleAgainst(dealerTotal, doOnEnd), activity.dealerDelay);
                    });
                }
                else {
                    bet = totalBets;
                    totalBets = 0;
                    updateBetText();
                    handler.postDelayed(doOnEnd, activity.dealerDelay);
                }
            });
        }
        else {
            bet = totalBets;
            totalBets = 0;
            updateBetText();
            doOnEnd.run();
        }
    }
}
