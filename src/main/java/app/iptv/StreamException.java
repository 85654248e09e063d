package app.iptv;

import java.io.IOException;

/**
 * A subclass of IOException, so code that catches IOException also catches this.
 */
public final class StreamException extends IOException {
    public StreamException(String message) {
        super(message);
        R0.g_2.e(message, "msg");
    }
}
