package W0;

import kotlin.text.StringsKt;

/** Packed name of kotlin's toIntOrNull and toLongOrNull. */
public final class u_2 {
    public static Integer R(String text) { return StringsKt.toIntOrNull(text); }

    public static Long S(String text) { return StringsKt.toLongOrNull(text); }
}
