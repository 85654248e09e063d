package W0;

/** Packed name of one matched group: `a` its value. */
public final class d_2 {
    public final String a;

    public d_2(String value) {
        this.a = value;
    }
}
