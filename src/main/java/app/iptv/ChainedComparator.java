package app.iptv;

import java.util.Comparator;

/**
 * Uses the wrapped comparator first and only breaks ties with a second key.
 */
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
                // When fallback reports a tie, StreamItems are ordered by added, second item
                // first, with a missing value treated as 0.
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
                    compare = android.support.v4.media.session.b_2.l(comparable, comparable2);
                }
                return compare;
            default:
                int compare2 = this.fallback.compare(obj, obj2);
                // When fallback reports a tie, G0.v_2 elements are ordered by their a field,
                // second element first.
                if (compare2 == 0) {
                    return android.support.v4.media.session.b_2.l(Integer.valueOf(((G0.v_2) obj2).a), Integer.valueOf(((G0.v_2) obj).a));
                }
                return compare2;
        }
    }
}
