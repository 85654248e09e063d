package app.iptv;

import java.util.Comparator;

/**
 * One comparator class holding several sort orders, chosen by index at construction. Each case
 * assumes a specific element type and throws ClassCastException on any other.
 */
public final class ChannelComparator implements Comparator {
    public final int index;

    public ChannelComparator(int index) {
        this.index = index;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int intValue;
        int intValue2;
        // intValue3 starts at 0 and is the shared fallback. Several cases leave it untouched when
        // a value is missing or cannot be read.
        int intValue3 = 0;
        switch (this.index) {
            case 0: {
                // The second item's year is passed first, so this order is the reverse of case
                // 2's. A missing year counts as 0.
                StreamItem second = (StreamItem) obj2;
                Integer num = second.year;
                if (num == null) {
                    num = 0;
                }
                StreamItem first = (StreamItem) obj;
                Integer num2 = first.year;
                if (num2 != null) {
                    intValue3 = num2.intValue();
                }
                return android.support.v4.media.session.b_2.l(num, Integer.valueOf(intValue3));
            }
            case 1: {
                // Elements here are G0.v_2 wrappers; the StreamItem is held in their b field. A
                // missing added value is replaced by 0, and the second item is again passed first.
                StreamItem second = (StreamItem) ((G0.v_2) obj2).b;
                Comparable comparable = second.added;
                if (comparable == null) {
                    comparable = 0L;
                }
                StreamItem first = (StreamItem) ((G0.v_2) obj).b;
                Comparable comparable2 = first.added;
                if (comparable2 == null) {
                    comparable2 = 0L;
                }
                return android.support.v4.media.session.b_2.l(comparable, comparable2);
            }
            case 2: {
                // A missing year becomes 9999, which is larger than any four-digit year. Items
                // without a year therefore land on the same side as the latest years.
                StreamItem first = (StreamItem) obj;
                Integer num3 = first.year;
                if (num3 != null) {
                    intValue = num3.intValue();
                } else {
                    intValue = 9999;
                }
                StreamItem second = (StreamItem) obj2;
                Integer num4 = second.year;
                if (num4 != null) {
                    intValue3 = num4.intValue();
                } else {
                    intValue3 = 9999;
                }
                return android.support.v4.media.session.b_2.l(Integer.valueOf(intValue), Integer.valueOf(intValue3));
            }
            case 3: {
                StreamItem first = (StreamItem) obj;
                W0.j_2 yearPattern = ChannelMetadata.yearInBracketsPattern;
                String str = first.name;
                R0.g_2.e(str, "s");
                // Names are compared after every countryPrefixPattern match is removed and the
                // result is passed through W0.k_2.A. Two names that differ only in that prefix
                // compare equal.
                String firstKey = W0.k_2.A(ChannelMetadata.countryPrefixPattern.c(str, ""));
                StreamItem second = (StreamItem) obj2;
                String str2 = second.name;
                R0.g_2.e(str2, "s");
                return android.support.v4.media.session.b_2.l(firstKey, W0.k_2.A(ChannelMetadata.countryPrefixPattern.c(str2, "")));
            }
            case 4: {
                // A missing rating becomes -1.0, which is below any non-negative rating. The
                // second item is passed first.
                StreamItem second = (StreamItem) obj2;
                Double d = second.rating;
                double secondRating;
                if (d != null) {
                    secondRating = d.doubleValue();
                } else {
                    secondRating = -1.0;
                }
                StreamItem first = (StreamItem) obj;
                Double d2 = first.rating;
                double firstRating;
                if (d2 != null) {
                    firstRating = d2.doubleValue();
                } else {
                    firstRating = -1.0;
                }
                return android.support.v4.media.session.b_2.l(Double.valueOf(secondRating), Double.valueOf(firstRating));
            }
            case 5: {
                // The quality text goes through W0.n_2.g0 with "p" and then W0.u_2.R. A null
                // quality or a null result gives 0.
                StreamItem second = (StreamItem) obj2;
                String str3 = second.quality;
                Integer secondHeight;
                if (str3 != null && (secondHeight = W0.u_2.R(W0.n_2.g0(str3, "p"))) != null) {
                    intValue = secondHeight.intValue();
                } else {
                    intValue = 0;
                }
                StreamItem first = (StreamItem) obj;
                String str4 = first.quality;
                if (str4 != null) {
                    Integer firstHeight = W0.u_2.R(W0.n_2.g0(str4, "p"));
                    if (firstHeight != null) {
                        intValue3 = firstHeight.intValue();
                    }
                }
                return android.support.v4.media.session.b_2.l(Integer.valueOf(intValue), Integer.valueOf(intValue3));
            }
            case 6: {
                // GEOCAT ranks above GEO, everything else last
                String firstTag = (String) ((F0.c_2) obj).i;
                // The GEOCAT check comes before the GEO check, and the first match sets the rank.
                // Tags that match neither get rank 0.
                if (W0.n_2.X(firstTag, "GEOCAT", false)) {
                    intValue2 = 2;
                } else if (W0.n_2.X(firstTag, "GEO", false)) {
                    intValue2 = 1;
                } else {
                    intValue2 = 0;
                }
                String secondTag = (String) ((F0.c_2) obj2).i;
                if (W0.n_2.X(secondTag, "GEOCAT", false)) {
                    intValue3 = 2;
                } else if (W0.n_2.X(secondTag, "GEO", false)) {
                    intValue3 = 1;
                }
                return android.support.v4.media.session.b_2.l(Integer.valueOf(intValue2), Integer.valueOf(intValue3));
            }
            default: {
                // Elements are strings. Any that W0.u_2.R cannot resolve count as 0, so they tie
                // with each other and with "0".
                String first = (String) obj;
                R0.g_2.b(first);
                Integer firstNumber = W0.u_2.R(first);
                if (firstNumber != null) {
                    intValue3 = firstNumber.intValue();
                }
                String second = (String) obj2;
                R0.g_2.b(second);
                Integer secondNumber = W0.u_2.R(second);
                int intValue4 = 0;
                if (secondNumber != null) {
                    intValue4 = secondNumber.intValue();
                }
                return android.support.v4.media.session.b_2.l(Integer.valueOf(intValue3), Integer.valueOf(intValue4));
            }
        }
    }
}
