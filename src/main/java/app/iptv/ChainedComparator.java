/*
 * Comparator that asks a wrapped comparator first and, only when that returns 0, breaks the tie
 * with a second key picked by index. Index 0 expects StreamItem elements and uses their added
 * value; every other index expects IndexedValue elements and uses their position.
 */
package app.iptv;

import java.util.Comparator;

import kotlin.collections.IndexedValue;
import kotlin.comparisons.ComparisonsKt;

public final class ChainedComparator implements Comparator {
    public final int index;
    public final Comparator fallback;

    public ChainedComparator(Comparator comparator, int index) {
        this.index = index;
        this.fallback = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                int compare = this.fallback.compare(obj, obj2);
                // StreamItem tie-break: the second element's added is passed first, so larger
                // added values sort earlier; null counts as 0L, e.g. added 5 against null gives
                // compareValues(0, 5) < 0 and the item with 5 comes first.
                if (compare == 0) {
                    StreamItem second = (StreamItem) obj2;
                    Comparable comparable = second.added;
                    if (comparable == null) {
                        comparable = 0L;
                    }
                    StreamItem first = (StreamItem) obj;
                    Comparable comparable2 = first.added;
                    if (comparable2 == null) {
                        comparable2 = 0L;
                    }
                    compare = ComparisonsKt.compareValues(comparable, comparable2);
                }
                return compare;
            default:
                int compare2 = this.fallback.compare(obj, obj2);
                // When fallback reports a tie, IndexedValue elements are ordered by their index,
                // second element first.
                if (compare2 == 0) {
                    // Example: indices 2 (obj) and 7 (obj2) give compareValues(7, 2) > 0, so the
                    // element at index 7 sorts before the one at index 2.
                    return ComparisonsKt.compareValues(Integer.valueOf(((IndexedValue) obj2).getIndex()), Integer.valueOf(((IndexedValue) obj).getIndex()));
                }
                return compare2;
        }
    }
}
