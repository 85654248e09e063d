package F0;

/** Packed name of kotlin.NoWhenBranchMatchedException. */
public final class b_2 extends kotlin.NoWhenBranchMatchedException {
}
