package X0;

/** Packed name of kotlinx.coroutines' CoroutineScope, seen only as a cast. */
public interface m_2 {
}
