/*
 * Holds one static t instance, built with a null argument when the class loads.
 */
package d.a.a.a.a.g;

class s {

    static final t a = new t(null);

}
