package G0;

import java.util.Map;

/** Packed name of kotlin's empty map. */
public final class t_2 {
    public static final Map i = kotlin.collections.MapsKt.emptyMap();
}
