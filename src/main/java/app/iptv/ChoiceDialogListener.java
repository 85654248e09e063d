/*
 * Applies the position picked in a simple list dialog: mode 0 sets MainActivity's sort key, mode 1
 * stores and applies a PlayerActivity picture format, and any other mode runs the action at that
 * position. payload is cast per mode, and in every mode the position indexes a list, so the dialog
 * must show its items in the same order as that list.
 */
package app.iptv;

import android.content.DialogInterface;

import java.util.ArrayList;

import data.SettingsStore;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.zendeto.tv.MainActivity;
import org.zendeto.tv.PlayerActivity;

/**
 * Opción elegida en un diálogo simple: criterio de orden, formato de imagen
 * o una acción de una lista.
 */
public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object payload;

    public ChoiceDialogListener(int i, Object obj) {
        this.mode = i;
        this.payload = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            Object obj = this.payload;
            switch (this.mode) {
                case 0:
                    int i2 = MainActivity.classInit;
                    MainActivity mainActivity = (MainActivity) obj;
                    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                    // The sort dialog shows each option's second value, so position i maps back to
                    // the same Pair, whose first value is the key.
                    mainActivity.sortKey = (String) ((Pair) mainActivity.sortOptions.get(i)).getFirst();
                    mainActivity.refreshList();
                    return;
                case 1:
                    int resizeModeFit = PlayerActivity.resizeModeFit;
                    PlayerActivity playerActivity = (PlayerActivity) obj;
                    Intrinsics.checkNotNullParameter(playerActivity, "this$0");
                    SettingsStore settingsStore = SourceManager.getStore();
                    // The position itself is stored as the format, saved, applied and used to pick
                    // the on-screen label, so aspectLabels must follow the same order as the
                    // dialog items.
                    settingsStore.settings().put("format", i);
                    settingsStore.save();
                    playerActivity.applyAspectRatio(i);
                    playerActivity.showOsd("Formato: " + playerActivity.aspectLabels[i]);
                    return;
                default:
                    int resizeModeFit2 = PlayerActivity.resizeModeFit;
                    ArrayList list = (ArrayList) obj;
                    Intrinsics.checkNotNullParameter(list, "$actions");
                    ((Function0) list.get(i)).invoke();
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
