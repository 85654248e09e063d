/*
 * Runnable whose index picks one of five UI jobs on a PlayerActivity: opening a pending item,
 * resolving typed channel digits, fading out the info panel, hiding the OSD, or hiding the info
 * panel. Case 2 chains to the default case by passing a new PlayerTask with index 4 as the end
 * action of its fade, so the panel is first faded and then set GONE.
 */
package app.iptv;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.zendeto.tv.PlayerActivity;

public final class PlayerTask implements Runnable {
    public final int index;
    public final PlayerActivity activity;

    public PlayerTask(PlayerActivity playerActivity, int index) {
        this.index = index;
        this.activity = playerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String currentId = null;
        StreamItem streamItem2 = null;
        PlayerActivity activity = this.activity;
        switch (this.index) {
            case 0: {
                int resizeMode = PlayerActivity.resizeModeFit;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // pendingEpisode is cleared before opening, so each value is handled once. It is
                // opened only when its id differs from the current item's id; with no current item
                // currentId stays null, so a pending item whose id is also null is dropped.
                final StreamItem streamItem3 = activity.pendingEpisode;
                if (streamItem3 != null) {
                    activity.pendingEpisode = null;
                    StreamItem streamItem4 = activity.currentEpisode;
                    if (streamItem4 != null) {
                        currentId = streamItem4.id;
                    }
                    if (!Intrinsics.areEqual(streamItem3.id, currentId)) {
                        activity.openEpisode(streamItem3);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                int resizeMode = PlayerActivity.resizeModeFit;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // channelInput is parsed and reset to empty before the lookup, so the typed digits
                // are spent whether or not a channel is found; non-numeric input gives a null
                // number.
                final Integer number = StringsKt.toIntOrNull(activity.channelInput);
                activity.channelInput = "";
                // Match by channel number first, then fall back to the list position
                Iterator it = activity.episodes.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // areEqual also matches null to null, so when number is null the first item
                    // with no number is chosen.
                    if (Intrinsics.areEqual(((StreamItem) next).number, number)) {
                        streamItem2 = (StreamItem) next;
                        break;
                    }
                }
                StreamItem streamItem5 = streamItem2;
                if (streamItem5 == null) {
                    if (number != null) {
                        List episodes = activity.episodes;
                        // The fallback treats the input as a 1-based position: 3 with no item
                        // numbered 3 opens episodes.get(2) if the list has at least three items;
                        // 0, negatives and values past the end find nothing.
                        int position = number.intValue() - 1;
                        if (position >= 0 && position <= CollectionsKt.getLastIndex(episodes)) {
                            streamItem5 = (StreamItem) episodes.get(position);
                        }
                    }
                }
                if (streamItem5 != null) {
                    activity.openEpisode(streamItem5);
                    return;
                } else {
                    // When nothing matches, the input is echoed on the OSD followed by a dash; a
                    // null number prints as "null —".
                    activity.showOsd(number + " —");
                    return;
                }
            }
            case 2: {
                int resizeMode = PlayerActivity.resizeModeFit;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View info = activity.infoLayout;
                if (info == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("info");
                    throw null;
                }
                // The fade takes 300 ms; hiding waits for the end action, so the panel stays
                // visible while it fades.
                ViewPropertyAnimator viewPropertyAnimatorAlpha = info.animate().alpha(0.0f);
                viewPropertyAnimatorAlpha.setDuration(300L);
                viewPropertyAnimatorAlpha.withEndAction(new PlayerTask(activity, 4)).start();
                return;
            }
            case 3: {
                int resizeMode = PlayerActivity.resizeModeFit;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // osdView is late-initialized; running this case before the activity sets it
                // throws instead of hiding.
                View osd = activity.osdView;
                if (osd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("osd");
                    throw null;
                }
                osd.setVisibility(View.GONE);
                return;
            }
            default: {
                int resizeMode = PlayerActivity.resizeModeFit;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View info = activity.infoLayout;
                if (info == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("info");
                    throw null;
                }
                info.setVisibility(View.GONE);
                return;
            }
        }
    }
}
