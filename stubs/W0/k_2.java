package W0;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Packed name of kotlin's regex find (`a`), beside the app's own text normalization (`A`): the
 * lower-case, unaccented form that sorting by name, genre matching and merge keys compare.
 */
public final class k_2 {
    /** find: the first match of matcher at or after from, or null. */
    public static g_2 a(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new g_2(matcher, input) : null;
    }

    public static String A(String text) {
        String decomposed = Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{Mn}+", "");
    }
}
