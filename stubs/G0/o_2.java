package G0;

import java.util.Collection;

/** Packed name of kotlin's addAll(collection, iterable). */
public final class o_2 {
    public static boolean W(Collection target, Iterable items) { return kotlin.collections.CollectionsKt.addAll(target, items); }
}
