package app.iptv;

/**
 * Declaration order matters because SourceLoader dispatches on the ordinal.
 */
public enum SourceType {
    M3U,
    XTREAM,
    STREAM,
    PUBLIC_ES
}
