package T;

/** Stand-in for the media engine's command check (media3 is not served): `b(n)` tells whether command n is available. */
public interface d_2 {
    boolean b(int command);
}
