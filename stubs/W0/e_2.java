package W0;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** Packed name of a match's group values: "" for a group that took no part. */
public final class e_2 extends AbstractList<String> {
    public final Matcher matcher;

    public e_2(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public String get(int index) {
        String value = matcher.group(index);
        return value != null ? value : "";
    }

    @Override
    public int size() { return matcher.groupCount() + 1; }
}
