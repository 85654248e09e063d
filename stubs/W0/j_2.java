package W0;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;

/** Packed name of kotlin.text.Regex: `i` its Pattern; (0, pattern) ignores case. */
public final class j_2 {
    public final Pattern i;

    public j_2(String pattern) {
        this.i = Pattern.compile(pattern);
    }

    public j_2(int option, String pattern) {
        this.i = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /** containsMatchIn */
    public boolean a(CharSequence input) { return i.matcher(input).find(); }

    /** findAll: the matches from the start of input, as a sequence of W0.g_2. */
    public static V0.f_2 b(j_2 regex, CharSequence input) {
        return new V0.f_2(new V0.g_2(SequencesKt.generateSequence((Function0<g_2>) () -> k_2.a(regex.i.matcher(input), 0, input), (Function1<g_2, g_2>) g_2::next)),
                (Q0.l_2) match -> match, 2);
    }

    /** replace */
    public String c(CharSequence input, String replacement) { return i.matcher(input).replaceAll(replacement); }
}
