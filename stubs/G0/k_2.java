package G0;

/** Packed name of kotlin's collectionSizeOrDefault. */
public final class k_2 {
    public static int V(Iterable items) { return kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10); }
}
