package G0;

/** Packed name of kotlin.collections.IndexedValue: `a` the index, `b` the value. */
public final class v_2 {
    public final int a;
    public final Object b;

    public v_2(int index, Object value) {
        this.a = index;
        this.b = value;
    }
}
