package Q0;

/** Packed name of kotlin's Function2: `d(x, y)` is invoke(x, y). */
public interface p_2 {
    Object d(Object first, Object second);
}
