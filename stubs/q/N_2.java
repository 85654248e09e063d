package q;

/** Stand-in for the media engine's player error (media3 is not served): `i` its error code. */
public final class N_2 extends Exception {
    public final int i;

    public N_2(int errorCode, Throwable cause) {
        super("Playback error " + errorCode, cause);
        this.i = errorCode;
    }
}
