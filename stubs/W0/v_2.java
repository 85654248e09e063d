package W0;

import kotlin.text.StringsKt;

/** Packed name of kotlin's isBlank, replace and startsWith. */
public final class v_2 {
    public static boolean T(CharSequence text) { return StringsKt.isBlank(text); }

    public static String V(String text, String oldValue, String newValue) { return StringsKt.replace(text, oldValue, newValue, false); }

    public static boolean W(String text, String prefix, boolean ignoreCase) { return StringsKt.startsWith(text, prefix, ignoreCase); }
}
