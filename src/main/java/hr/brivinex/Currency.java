/*
 * Two-value enum of currency kinds, Chips and Magic.
 */
package hr.brivinex;

enum Currency {
    Chips,
    Magic
}
