package d.a.a.a.a.g;

/**
 * Stand-in for a settings holder of the crash-reporting SDK, under its shipped short name; s
 * creates one with no settings yet.
 */
class t {

    t(w settings) {
    }
}
