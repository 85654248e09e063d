package W0;

import java.util.List;

import kotlin.text.StringsKt;

/** Packed name of kotlin's string functions. */
public final class n_2 {
    /** contains */
    public static boolean X(CharSequence text, CharSequence other, boolean ignoreCase) { return StringsKt.contains(text, other, ignoreCase); }

    /** indexOf(char), the last int its default-argument mask */
    public static int a0(CharSequence text, char ch, boolean ignoreCase, int mask) { return StringsKt.indexOf(text, ch, 0, ignoreCase); }

    /** lineSequence */
    public static V0.f_2 d0(CharSequence text) {
        return new V0.f_2(new V0.g_2(StringsKt.lineSequence(text)), (Q0.l_2) line -> line, 2);
    }

    /** removePrefix */
    public static String f0(String text, CharSequence prefix) { return StringsKt.removePrefix(text, prefix); }

    /** removeSuffix */
    public static String g0(String text, CharSequence suffix) { return StringsKt.removeSuffix(text, suffix); }

    /** the non-negative limit check of split */
    public static void h0(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    /** split(chars) */
    public static List i0(CharSequence text, char[] delimiters) { return StringsKt.split(text, delimiters, false, 0); }

    /** substringAfter(char, missing) */
    public static String j0(String text, char delimiter, String missing) { return StringsKt.substringAfter(text, delimiter, missing); }

    /** substringAfterLast(char) */
    public static String k0(String text, char delimiter) { return StringsKt.substringAfterLast(text, delimiter, text); }

    /** take(n) */
    public static String l0(int count, String text) { return StringsKt.take(text, count); }

    /** trim */
    public static CharSequence m0(CharSequence text) { return StringsKt.trim(text); }

    /** trimEnd(chars) */
    public static String n0(String text, char... chars) { return StringsKt.trimEnd(text, chars); }
}
