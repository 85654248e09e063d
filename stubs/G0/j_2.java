package G0;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Packed name of kotlin's listOf(array) and lastIndex. */
public final class j_2 {
    public static List U(Object[] elements) { return CollectionsKt.listOf(elements); }

    public static int T(List list) { return CollectionsKt.getLastIndex(list); }
}
