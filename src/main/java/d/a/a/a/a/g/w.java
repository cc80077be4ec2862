/*
 * Immutable holder that groups the long g with six component references, a through f. The
 * constructor assigns each of them once, and each is exposed as a public final field.
 */
package d.a.a.a.a.g;

public class w {

    public final long g;
    public final e a;
    public final q b;
    public final p c;
    public final n d;
    public final b_2 e;
    public final g f;

    public w(
            long g,
            e a,
            q b,
            p c,
            n d,
            b_2 e,
            g f,
            int i,
            int j) {
        this.g = g;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

}
