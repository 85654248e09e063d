package app.iptv;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Every constant passes 1 to the superclass and differs only in kind, which picks the branch taken
 * in b.
 */
public final class StreamFilter extends R0.h_2 implements Q0.l_2 {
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
    public final Object b(Object obj) {
        boolean z2 = false;
        // Kind 6 (TRIM_PUNCT) and any unlisted kind fall to the default branch.
        switch (this.kind) {
            case 0: {
                W0.g_2 match = (W0.g_2) obj;
                String lowerCase = ((String) ((W0.e_2) match.a()).get(1)).toLowerCase(Locale.ROOT);
                // Locale.ROOT keeps the label independent of the device language. Only "geo" or
                // "not247" is ever returned.
                return !W0.v_2.W(lowerCase, "geo", false) ? "not247" : "geo";
            }
            case 1: {
                String str = (String) obj;
                return !W0.v_2.W(str, "g:", false);
            }
            case 2: {
                String str = (String) obj;
                // Only the exact string "country:es" is rejected.
                return !str.equals("country:es");
            }
            case 3: {
                String str = (String) obj;
                return str.equals("country:");
            }
            case 4: {
                W0.g_2 match = (W0.g_2) obj;
                Object first = match.a().get(1);
                Object second = match.a().get(2);
                return new F0.c_2(first, second);
            }
            case 5: {
                F0.c_2 pair = (F0.c_2) obj;
                String source = (String) pair.i;
                String title = (String) pair.j;
                // Compiled on every call. find matches anywhere in source, so any source
                // containing "web" is never plain.
                Pattern pattern = Pattern.compile("(?i)youtube|twitch|web");
                if (!pattern.matcher(source).find()) {
                    // titles carrying bracketed markers are not plain
                    if (W0.n_2.a0(title, '[', false, 2) < 0 && W0.n_2.a0(title, ']', false, 2) < 0) {
                        z2 = true;
                    }
                }
                return z2;
            }
            default: {
                W0.g_2 match = (W0.g_2) obj;
                String group = match.a.group();
                return W0.n_2.n0(group, ')', '.', ',', ';');
            }
        }
    }
}
