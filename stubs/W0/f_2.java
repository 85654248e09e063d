package W0;

import java.util.regex.Matcher;

/** Packed name of a match's groups: `b(n)` the group, null when it took no part. */
public final class f_2 {
    public final Matcher matcher;

    public f_2(Matcher matcher) {
        this.matcher = matcher;
    }

    public d_2 b(int index) {
        String value = matcher.group(index);
        return value != null ? new d_2(value) : null;
    }
}
