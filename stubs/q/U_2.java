package q;

/** Stand-in for the media engine's player interface (media3 is not served), as its control view holds it. */
public interface U_2 {
}
