/*
 * Function object that reconfigures the activity's player track selection when invoked: it reads
 * the current TrackParameters, enables the track type given by index, adds an override built from
 * source and startPosition, and sets the rebuilt parameters back on the player. Nothing is applied
 * until that last step, so a failure earlier leaves the player's parameters as they were.
 */
package app.iptv;

import com.google.common.collect.ImmutableList;

import org.zendeto.tv.PlayerActivity;

import playback.PlayerController;
import q.b0_2;
import q.f0_2;
import selection.ParametersBuilder;
import selection.TrackParameters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlayerSetupFunction extends Lambda implements Function0 {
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

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        PlayerActivity playerActivity = this.activity;
        PlayerController player = playerActivity.player;
        // player is late-initialized; invoking this before the activity has created it throws
        // UninitializedPropertyAccessException instead of returning.
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
        TrackParameters trackParameters = player.getTrackParameters();
        trackParameters.getClass();
        // The builder is created from the parameters just read rather than from scratch, and the
        // two changes below are applied on top of them.
        ParametersBuilder parametersBuilder = new ParametersBuilder(trackParameters);
        parametersBuilder.setTrackTypeDisabled(this.index, false);
        // source.b and startPosition, the latter in an ImmutableList, go into a b0_2 handed to the
        // builder.
        parametersBuilder.addOverride(new b0_2(this.source.b, ImmutableList.of(this.startPosition)));
        player.setTrackParameters(new TrackParameters(parametersBuilder));
        // Returns Unit, the Function0 result for a call made only for its effect.
        return Unit.INSTANCE;
    }
}
