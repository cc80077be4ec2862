/*
 * Turn states and outcomes that PlayerSeat switches on for play and payouts.
 */
package hr.brivinex;

enum HandState {
    REQUIRE_USER_INPUT,
    AUTO_STAND_21,
    DOUBLE_DOWN,
    STAND,
    WINNER,
    LOST,
    PUSH,
    BLACKJACK,
    BUST,
    CHARLIE_5,
    CHARLIE_7,
    SURRENDER
}
