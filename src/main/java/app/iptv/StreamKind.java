package app.iptv;

/** Tipo de contenido de un elemento. */
public enum StreamKind {
    LIVE,
    MOVIE,
    SERIES,
    RADIO;
}
