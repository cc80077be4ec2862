/*
 * Phases of a round; chip drops are accepted only during Betting.
 */
package hr.brivinex;

enum GamePhase {
    Betting,
    Dealing,
    PlayerRight,
    PlayerCenter,
    PlayerLeft,
    Dealer,
    Closing
}
