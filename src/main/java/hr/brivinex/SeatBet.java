package hr.brivinex;

/**
 * One bet on a seat's hand. doubled marks a doubled-down bet.
 */
class SeatBet {
    Hand seat;
    int amount;
    boolean doubled;

    SeatBet(Hand hand, int bet, boolean isDoubled) {
        seat = hand;
        amount = bet;
        doubled = isDoubled;
    }
}
