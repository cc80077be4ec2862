/*
 * One receiver in the deal: BlackJackActivity.deal posts performAction once for each card it hands
 * out, seats first, then the dealer.
 */
package hr.brivinex;

/**
 * a seat or the dealer that the deal hands one card at a time; PlayerSeat runs it as a hit
 */
public interface DealTarget {

    void performAction();
}
