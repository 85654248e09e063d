package v;

import java.io.IOException;

/** Stand-in for the media engine's bad HTTP status error (media3 is not served): `l` the status. */
public final class v_2 extends IOException {
    public final int l;

    public v_2(int responseCode) {
        super("Response code: " + responseCode);
        this.l = responseCode;
    }
}
