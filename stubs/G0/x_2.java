package G0;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

/** Packed name of kotlin's mapCapacity and mapOf(pairs). */
public final class x_2 {
    public static int T(int expectedSize) { return MapsKt.mapCapacity(expectedSize); }

    public static Map U(F0.c_2... pairs) {
        LinkedHashMap map = new LinkedHashMap(T(pairs.length));
        for (F0.c_2 pair : pairs) {
            map.put(pair.i, pair.j);
        }
        return map;
    }
}
