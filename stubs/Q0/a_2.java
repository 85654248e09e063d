package Q0;

import kotlin.jvm.functions.Function0;

/** Packed name of kotlin's Function0: `a()` is invoke(). */
public interface a_2 extends Function0 {
    Object a();

    @Override
    default Object invoke() { return a(); }
}
