package s;

/** Stand-in for the media engine's cue group (media3 is not served): no text is rendered. */
public final class c_2 {
}
