/*
 * Kinds of power-up, with no behavior attached here.
 */
package hr.brivinex;

enum PowerUp {
    Peek,
    Shuffle,
    Alchemy,
    Ads,
    PocketWatch,
    Chicken,
    Courage,
    NoBJ,
    Glasses
}
