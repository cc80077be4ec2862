package hr.brivinex;

/**
 * One bet on a seat's hand. played marks a hand whose turn is over and that waits to be settled.
 */
class SeatBet {
    Hand hand;
    int amount;
    boolean played;

    SeatBet(Hand hand, int bet, boolean isPlayed) {
        this.hand = hand;
        amount = bet;
        played = isPlayed;
    }
}
