package hr.brivinex;

/**
 * one-method action hook; PlayerSeat runs it as a hit
 */
public interface PlayerAction2 {

    void performAction();
}
