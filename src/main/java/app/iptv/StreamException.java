/*
 * IOException subtype carrying only a message; the Kotlin check throws on a null message, after
 * the superclass constructor has already run.
 */
package app.iptv;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class StreamException extends IOException {
    public StreamException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "msg");
    }
}
