package B0;

import java.util.Collections;
import java.util.List;

/** Stand-in for the media engine's immutable list (media3 is not served): `n` holds one element. */
public final class I_2 {
    public static List<Integer> n(int element) { return Collections.singletonList(element); }
}
