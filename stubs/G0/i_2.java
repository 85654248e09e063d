package G0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Packed name of kotlin's collection functions. */
public final class i_2 {
    /** first() */
    public static Object X(List list) { return CollectionsKt.first(list); }

    /** firstOrNull() */
    public static Object Y(List list) { return CollectionsKt.firstOrNull(list); }

    /** joinToString(separator, prefix, postfix, transform), the last int its default-argument mask. */
    public static String Z(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(items, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", null);
    }

    /** plus(element) */
    public static List a0(Collection items, Object element) { return CollectionsKt.plus(items, element); }

    /** plus(iterable) */
    public static ArrayList b0(Collection items, Iterable more) {
        ArrayList result = new ArrayList(items);
        CollectionsKt.addAll(result, more);
        return result;
    }

    /** toList() */
    public static List e0(Iterable items) { return CollectionsKt.toList(items); }
}
