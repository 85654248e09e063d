package w0;

/** Stand-in for the media engine's control-view track adapter (media3 is not served): `f` its control view. */
public final class g_2 {
    public final t_2 f;

    public g_2(t_2 controlView) {
        this.f = controlView;
    }
}
