/*
 * Packs seven one-argument functions into one class, with invoke choosing the body by kind; each
 * public constant is a single shared instance built with arity 1 for Lambda. Kinds 0, 4 and 6 take
 * regex matches, 1 to 3 take strings, and 5 takes a Pair; the predicates return boxed Booleans.
 */
package app.iptv;

import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

public final class StreamFilter extends Lambda implements Function1 {
    public final int kind;
    public static final StreamFilter GEO_LABEL = new StreamFilter(1, 0);
    public static final StreamFilter NOT_GROUP_PREFIX = new StreamFilter(1, 1);
    public static final StreamFilter NOT_SPAIN = new StreamFilter(1, 2);
    public static final StreamFilter IS_EMPTY_COUNTRY = new StreamFilter(1, 3);
    public static final StreamFilter GROUP_PAIR = new StreamFilter(1, 4);
    public static final StreamFilter IS_PLAIN_TITLE = new StreamFilter(1, 5);
    public static final StreamFilter TRIM_PUNCT = new StreamFilter(1, 6);

    public StreamFilter(int i2, int i3) {
        super(i2);
        this.kind = i3;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z2 = false;
        switch (this.kind) {
            case 0: {
                MatchResult match = (MatchResult) obj;
                String lowerCase = match.getGroupValues().get(1).toLowerCase(Locale.ROOT);
                // Group 1 is the bracket text from GEO_BLOCK_TAG, so "Geo-blocked" gives "geo" and
                // "Not 24/7" gives "not247".
                return !StringsKt.startsWith(lowerCase, "geo", false) ? "not247" : "geo";
            }
            case 1: {
                String str = (String) obj;
                // Case-sensitive: "G:x" still counts as not starting with the prefix.
                return !StringsKt.startsWith(str, "g:", false);
            }
            case 2: {
                String str = (String) obj;
                return !str.equals("country:es");
            }
            case 3: {
                String str = (String) obj;
                // Exact match only, meaning "country:" with nothing after it.
                return str.equals("country:");
            }
            case 4: {
                MatchResult match = (MatchResult) obj;
                Object first = match.getGroupValues().get(1);
                Object second = match.getGroupValues().get(2);
                // Needs a regex with at least two groups; the result is the pair (group 1, group
                // 2).
                return new Pair(first, second);
            }
            case 5: {
                Pair pair = (Pair) obj;
                String source = (String) pair.getFirst();
                String title = (String) pair.getSecond();
                // A source containing youtube, twitch or web anywhere, in any case, makes the
                // result false whatever the title is.
                Pattern pattern = Pattern.compile("(?i)youtube|twitch|web");
                if (!pattern.matcher(source).find()) {
                    // titles carrying bracketed markers are not plain
                    if (StringsKt.indexOf(title, '[', 0, false) < 0 && StringsKt.indexOf(title, ']', 0, false) < 0) {
                        z2 = true;
                    }
                }
                return z2;
            }
            default: {
                MatchResult match = (MatchResult) obj;
                String group = match.getValue();
                return StringsKt.trimEnd(group, ')', '.', ',', ';');
            }
        }
    }
}
