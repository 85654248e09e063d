package E;

import java.util.Map;

/** Packed map helper: the value for a key, 0 when the key is absent. */
public final class d_2 {
    public static Object g(Map map, Object key) {
        Object value = map.get(key);
        return value != null ? value : 0;
    }
}
