package q;

import media.TrackGroup;

/** Stand-in for one group of the media engine's current tracks (media3 is not served): `b` its track group and which tracks play. */
public final class f0_2 {
    public final TrackGroup b;
    public final int length;
    public final boolean[] selected;

    public f0_2(TrackGroup group, boolean[] selected) {
        this.b = group;
        this.length = group.getLength();
        this.selected = selected;
    }

    public TrackGroup getGroup() { return b; }
}
