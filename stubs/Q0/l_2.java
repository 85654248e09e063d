package Q0;

import kotlin.jvm.functions.Function1;

/** Packed name of kotlin's Function1: `b(x)` is invoke(x). */
public interface l_2 extends Function1 {
    Object b(Object value);

    @Override
    default Object invoke(Object value) { return b(value); }
}
