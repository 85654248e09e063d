package F0;

/** Packed name of kotlin.Unit. */
public final class g_2 {
    public static final kotlin.Unit c = kotlin.Unit.INSTANCE;
}
