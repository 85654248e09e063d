/*
 * An immutable playback snapshot; each with-method returns a copy, except withEstimatedPosition,
 * which returns this.
 */
package playback;

import q.N_2;
import source.ShuffleOrder;

/** Stand-in for the media engine's playback state snapshot (media3 is not served). */
public final class PlaybackInfo {
    public static final class PeriodId {
        public final Object periodUid;

        public PeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }
    }

    public final PlaylistTimeline timeline;
    public final PeriodId periodId;
    public final int state;
    public final N_2 error;
    public final boolean sleeping = false;
    public final long positionUs;
    public long bufferedPositionUs;
    public long totalBufferedUs;

    public PlaybackInfo(PlaylistTimeline timeline, PeriodId periodId, int state, N_2 error, long positionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.state = state;
        this.error = error;
        this.positionUs = positionUs;
    }

    /** Idle, with an empty playlist. */
    static PlaybackInfo idle() {
        return new PlaybackInfo(new PlaylistTimeline(new java.util.ArrayList<>(), new ShuffleOrder(new int[0], new java.util.Random())),
                new PeriodId(null), 1, null, 0);
    }

    public PlaybackInfo withState(int newState) { return new PlaybackInfo(timeline, periodId, newState, error, positionUs); }

    public PlaybackInfo withError(N_2 newError) { return new PlaybackInfo(timeline, periodId, state, newError, positionUs); }

    public PlaybackInfo withEstimatedPosition() { return this; }

    /**
     * This stub ignores the loading period id and copies the other fields. Media3 records that id
     * in its own snapshot.
     */
    public PlaybackInfo withLoadingPeriod(PeriodId loadingPeriodId) { return new PlaybackInfo(timeline, periodId, state, error, positionUs); }
}
