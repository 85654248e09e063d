/*
 * Builds new track parameters from the player's current ones, drops any overrides for track type 3
 * and marks that type disabled, then hands them back to the player. It returns Unit so Kotlin code
 * can call it as a no-argument function.
 */
package collections;

import org.zendeto.tv.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import selection.ParametersBuilder;
import selection.TrackParameters;

/** The subtitle picker's "Sin subtítulos": turns the stream's text tracks off. */
public final class SeasonClickListener extends kotlin.jvm.internal.Lambda implements Function0 {
    public final int mode;
    public final PlayerActivity activity;

    public SeasonClickListener(int mode, PlayerActivity activity) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        ParametersBuilder builder = new ParametersBuilder(activity.player.getTrackParameters());
        builder.clearOverridesOfType(3);
        builder.setTrackTypeDisabled(3, true);
        activity.player.setTrackParameters(new TrackParameters(builder));
        return Unit.INSTANCE;
    }
}
