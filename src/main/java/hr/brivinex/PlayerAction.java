/*
 * Choices a player can make for a hand.
 */
package hr.brivinex;

enum PlayerAction {
    Hit,
    Stand,
    DoubleDown,
    Surrender,
    Split
}
