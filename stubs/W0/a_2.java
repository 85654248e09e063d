package W0;

import java.nio.charset.Charset;

/** Packed name of kotlin.text.Charsets: `a` is UTF-8. */
public final class a_2 {
    public static final Charset a = kotlin.text.Charsets.UTF_8;
}
