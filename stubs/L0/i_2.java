package L0;

/**
 * Packed name of kotlin's suspend lambda: `j` is its body (invokeSuspend), `h` makes a copy for a
 * continuation (create). The Kotlin callers run the body with j(Unit) inside withContext.
 */
public abstract class i_2 extends R0.h_2 implements J0.d_2 {
    public i_2(J0.d_2 completion) {
        super(2);
    }

    public abstract Object j(Object result);

    public abstract J0.d_2 h(Object value, J0.d_2 completion);
}
