package G0;

import java.util.List;

/** Packed name of kotlin's array-as-list. */
public final class h_2 {
    public static List U(Object[] array) { return kotlin.collections.ArraysKt.asList(array); }
}
