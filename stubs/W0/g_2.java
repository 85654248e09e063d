package W0;

import java.util.regex.Matcher;

/** Packed name of a regex match: `a` its Matcher, `a()` the group values, `c` the groups. */
public final class g_2 {
    public final Matcher a;
    public final CharSequence input;
    public final f_2 c;

    public g_2(Matcher matcher, CharSequence input) {
        this.a = matcher;
        this.input = input;
        this.c = new f_2(matcher);
    }

    public e_2 a() { return new e_2(a); }

    /** The next match after this one, or null. */
    public g_2 next() {
        int from = a.end() + (a.end() == a.start() ? 1 : 0);
        return from <= input.length() ? k_2.a(a.pattern().matcher(input), from, input) : null;
    }
}
