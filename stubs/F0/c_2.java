package F0;

/** Packed name of kotlin.Pair: `i` is first, `j` second; Kotlin reads them as first/second and by destructuring. */
public final class c_2<A, B> {
    public final A i;
    public final B j;

    public c_2(A first, B second) {
        this.i = first;
        this.j = second;
    }

    public A getFirst() { return i; }

    public B getSecond() { return j; }

    public A component1() { return i; }

    public B component2() { return j; }
}
