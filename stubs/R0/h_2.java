package R0;

/** Packed name of kotlin.jvm.internal.Lambda, the base of compiled lambdas, with its arity. */
public abstract class h_2 extends kotlin.jvm.internal.Lambda {
    public h_2(int arity) {
        super(arity);
    }
}
