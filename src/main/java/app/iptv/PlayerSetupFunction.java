package app.iptv;

import org.zendeto.tv.PlayerActivity;

import playback.PlayerController;
import q.b0_2;
import q.f0_2;
import selection.ParametersBuilder;
import selection.TrackParameters;

/**
 * Applies new track parameters to the activity's player for the given index, source and
 * startPosition.
 */
public final class PlayerSetupFunction extends R0.h_2 implements Q0.a_2 {
    public final PlayerActivity activity;
    public final int index;
    public final f0_2 source;
    public final int startPosition;

    public PlayerSetupFunction(PlayerActivity playerActivity, int index, f0_2 source, int startPosition) {
        super(0);
        this.activity = playerActivity;
        this.index = index;
        this.source = source;
        this.startPosition = startPosition;
    }

    @Override // Q0.a_2
    public final Object a() {
        PlayerActivity playerActivity = this.activity;
        PlayerController player = playerActivity.player;
        if (player == null) {
            R0.g_2.g("player");
            throw null;
        }
        TrackParameters trackParameters = player.getTrackParameters();
        trackParameters.getClass();
        // The builder starts from the player's current parameters, not from fresh ones.
        ParametersBuilder parametersBuilder = new ParametersBuilder(trackParameters);
        parametersBuilder.setTrackTypeDisabled(this.index, false);
        // source.b and startPosition, the latter after B0.I_2.n, go into a b0_2 handed to the
        // builder.
        parametersBuilder.addOverride(new b0_2(this.source.b, B0.I_2.n(this.startPosition)));
        // The player receives a newly built parameters object; the old one is not changed in
        // place.
        player.setTrackParameters(new TrackParameters(parametersBuilder));
        return F0.g_2.c;
    }
}
