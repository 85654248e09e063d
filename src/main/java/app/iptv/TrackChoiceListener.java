/*
 * Saves a choice from the audio-language dialog (mode 0) or the subtitle-mode dialog (any other
 * mode) built by TrackDialogListener. The clicked position indexes the same Pair list whose second
 * values were shown as labels, and the pair's first value is written to settings under audioLang
 * or subsMode; after saving, MainActivity.showSettings is called.
 */
package app.iptv;

import android.content.DialogInterface;

import java.util.List;

import data.SettingsStore;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.zendeto.tv.MainActivity;

public final class TrackChoiceListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final SettingsStore state;
    public final List tracks;
    public final int mode;

    public TrackChoiceListener(SettingsStore settingsStore, List list, MainActivity mainActivity, int i) {
        this.mode = i;
        this.state = settingsStore;
        this.tracks = list;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any throwable, checked or not, leaves onClick unchanged through rethrow.
        try {
            MainActivity mainActivity = this.activity;
            List list = this.tracks;
            SettingsStore settingsStore = this.state;
            switch (this.mode) {
                case 0:
                    int i2 = MainActivity.classInit;
                    Intrinsics.checkNotNullParameter(settingsStore, "$st");
                    Intrinsics.checkNotNullParameter(list, "$audio");
                    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                    // Index i is the dialog position; checkNotNullParameter throws if the pair's
                    // first value is null, before anything is stored.
                    String str = (String) ((Pair) list.get(i)).getFirst();
                    Intrinsics.checkNotNullParameter(str, "v");
                    settingsStore.settings().put("audioLang", str);
                    settingsStore.save();
                    mainActivity.showSettings();
                    return;
                default:
                    int i3 = MainActivity.classInit;
                    Intrinsics.checkNotNullParameter(settingsStore, "$st");
                    Intrinsics.checkNotNullParameter(list, "$subs");
                    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                    String str2 = (String) ((Pair) list.get(i)).getFirst();
                    Intrinsics.checkNotNullParameter(str2, "v");
                    settingsStore.settings().put("subsMode", str2);
                    settingsStore.save();
                    mainActivity.showSettings();
                    return;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Relanza también las excepciones comprobadas sin declararlas.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
