package G0;

import java.util.List;

/** Packed name of kotlin's empty list. */
public final class s_2 {
    public static final List i = kotlin.collections.CollectionsKt.emptyList();
}
