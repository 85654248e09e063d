package q;

import java.util.List;

import media.TrackGroup;

/** Stand-in for the media engine's track override (media3 is not served): a group and the tracks chosen in it. */
public final class b0_2 {
    public final TrackGroup group;
    public final List<Integer> tracks;

    public b0_2(TrackGroup group, List<Integer> tracks) {
        this.group = group;
        this.tracks = tracks;
    }
}
