package J0;

/** Packed name of kotlin's Continuation; the loaders only hand it on, nothing here resumes one. */
public interface d_2 {
}
