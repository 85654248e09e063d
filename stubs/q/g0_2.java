package q;

import java.util.List;

/** Stand-in for the media engine's current tracks (media3 is not served). */
public final class g0_2 {
    public final List<f0_2> groups;

    public g0_2(List<f0_2> groups) {
        this.groups = groups;
    }
}
