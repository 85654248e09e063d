/*
 * Comparator whose index picks one of eight orderings: StreamItem fields (year, added, name,
 * rating, quality), IndexedValue-wrapped StreamItems, Pairs with a String tag first, or plain
 * numeric strings. Each branch maps both elements to a comparable key, substitutes a fixed default
 * for a missing or unparsable value, and hands the keys to compareValues. Several branches pass
 * the second element's key first, which reverses the order so that larger values sort earlier.
 */
package app.iptv;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.collections.IndexedValue;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChannelComparator implements Comparator {
    public final int index;

    public ChannelComparator(int index) {
        this.index = index;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int intValue;
        int intValue2;
        // intValue3 starts at 0 and stays 0 when a key is missing or unparsable; cases 0, 5, 6 and
        // the default rely on that as their fallback.
        int intValue3 = 0;
        switch (this.index) {
            case 0: {
                // Year, newest first: keys go in second then first, so years 2015 (second) and
                // 2020 (first) give compareValues(2015, 2020) < 0 and the 2020 item leads; a null
                // year counts as 0 and sorts after every positive year.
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
                return ComparisonsKt.compareValues(num, Integer.valueOf(intValue3));
            }
            case 1: {
                // Elements here are IndexedValue wrappers; the StreamItem is held in their value. A
                // missing added value is replaced by 0, and the second item is again passed first.
                StreamItem second = (StreamItem) ((IndexedValue) obj2).getValue();
                Comparable comparable = second.added;
                if (comparable == null) {
                    comparable = 0L;
                }
                StreamItem first = (StreamItem) ((IndexedValue) obj).getValue();
                Comparable comparable2 = first.added;
                if (comparable2 == null) {
                    comparable2 = 0L;
                }
                // With the arguments swapped the larger added value sorts first, the same ordering
                // ChainedComparator uses as its index 0 tie-break.
                return ComparisonsKt.compareValues(comparable, comparable2);
            }
            case 2: {
                // Year, oldest first: the first element's key goes first, and a null year counts
                // as 9999, so undated items sort after every year below 9999, e.g. 2001 against
                // null gives compareValues(2001, 9999) < 0.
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
                return ComparisonsKt.compareValues(Integer.valueOf(intValue), Integer.valueOf(intValue3));
            }
            case 3: {
                StreamItem first = (StreamItem) obj;
                String str = first.name;
                // checkNotNullParameter throws if either name is null, so this ordering cannot
                // handle an item without a name.
                Intrinsics.checkNotNullParameter(str, "s");
                // Names are compared after every countryPrefixPattern match is removed and the
                // result is passed through ChannelMetadata.normalize. Two names that differ only in that prefix
                // compare equal.
                String firstKey = ChannelMetadata.normalize(ChannelMetadata.countryPrefixPattern.replace(str, ""));
                StreamItem second = (StreamItem) obj2;
                String str2 = second.name;
                Intrinsics.checkNotNullParameter(str2, "s");
                return ComparisonsKt.compareValues(firstKey, ChannelMetadata.normalize(ChannelMetadata.countryPrefixPattern.replace(str2, "")));
            }
            case 4: {
                // Rating, highest first through the swapped arguments; a null rating counts as
                // -1.0, so unrated items sort after any rating above -1.0, e.g. 7.5 against null
                // gives compareValues(-1.0, 7.5) < 0.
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
                return ComparisonsKt.compareValues(Double.valueOf(secondRating), Double.valueOf(firstRating));
            }
            case 5: {
                // The quality text goes through removeSuffix with "p" and then toIntOrNull. A null
                // quality or a null result gives 0.
                StreamItem second = (StreamItem) obj2;
                String str3 = second.quality;
                Integer secondHeight;
                if (str3 != null && (secondHeight = StringsKt.toIntOrNull(StringsKt.removeSuffix(str3, "p"))) != null) {
                    intValue = secondHeight.intValue();
                } else {
                    intValue = 0;
                }
                StreamItem first = (StreamItem) obj;
                String str4 = first.quality;
                if (str4 != null) {
                    Integer firstHeight = StringsKt.toIntOrNull(StringsKt.removeSuffix(str4, "p"));
                    if (firstHeight != null) {
                        intValue3 = firstHeight.intValue();
                    }
                }
                // Arguments are second then first, so higher numbers sort first: "1080p" (first)
                // against "720p" (second) gives compareValues(720, 1080) < 0 and the 1080 item
                // leads; a text such as "HD" parses to null and ranks as 0.
                return ComparisonsKt.compareValues(Integer.valueOf(intValue), Integer.valueOf(intValue3));
            }
            case 6: {
                // GEOCAT ranks above GEO, everything else last
                String firstTag = (String) ((Pair) obj).getFirst();
                // GEOCAT is tested before GEO because any tag containing GEOCAT also contains GEO
                // and would otherwise score 1; the false argument makes both tests case-sensitive,
                // so "geo" scores 0.
                if (StringsKt.contains(firstTag, "GEOCAT", false)) {
                    intValue2 = 2;
                } else if (StringsKt.contains(firstTag, "GEO", false)) {
                    intValue2 = 1;
                } else {
                    intValue2 = 0;
                }
                String secondTag = (String) ((Pair) obj2).getFirst();
                if (StringsKt.contains(secondTag, "GEOCAT", false)) {
                    intValue3 = 2;
                } else if (StringsKt.contains(secondTag, "GEO", false)) {
                    intValue3 = 1;
                }
                // Scores go in first then second, so an ascending sort places score 0 first, then
                // GEO (1), then GEOCAT (2); only the first component of each Pair is read.
                return ComparisonsKt.compareValues(Integer.valueOf(intValue2), Integer.valueOf(intValue3));
            }
            default: {
                // Elements are strings. Any that toIntOrNull cannot resolve count as 0, so they tie
                // with each other and with "0".
                String first = (String) obj;
                // checkNotNull throws on a null element; "12" against "9" gives compareValues(12,
                // 9) > 0, so these strings sort numerically rather than alphabetically.
                Intrinsics.checkNotNull(first);
                Integer firstNumber = StringsKt.toIntOrNull(first);
                if (firstNumber != null) {
                    intValue3 = firstNumber.intValue();
                }
                String second = (String) obj2;
                Intrinsics.checkNotNull(second);
                Integer secondNumber = StringsKt.toIntOrNull(second);
                int intValue4 = 0;
                if (secondNumber != null) {
                    intValue4 = secondNumber.intValue();
                }
                return ComparisonsKt.compareValues(Integer.valueOf(intValue3), Integer.valueOf(intValue4));
            }
        }
    }
}
