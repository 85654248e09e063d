/*
 * Handles clicks chosen by mode: 0 opens MainActivity's sort dialog, 1 runs a stored callback, 2
 * through 5 act on the player's track and settings pickers, and any other mode drives card
 * animations. owner is untyped and cast per mode, so the creator must pass the type that mode
 * expects.
 */
package app.iptv;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.zendeto.tv.MainActivity;
import org.zendeto.tv.SourcesActivity;

import playback.PlayerController;
import selection.ParametersBuilder;
import selection.TrackParameters;

/**
 * Clics del criterio de orden, de la pantalla de fuentes y de los controles del reproductor.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public MenuClickListener(int i, Object obj) {
        this.mode = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.owner;
        switch (this.mode) {
            case 0:
                int i = MainActivity.classInit;
                MainActivity mainActivity = (MainActivity) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Labels are each option's second value, in list order; ChoiceDialogListener mode
                // 0 maps the chosen position back to the same sortOptions entry.
                AlertDialog.Builder title = new AlertDialog.Builder(mainActivity).setTitle("Ordenar por");
                Iterable<Pair> iterable = (Iterable) mainActivity.sortOptions;
                // collectionSizeOrDefault presizes the list to the option count, or to 10 if the
                // iterable has no known size.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Pair option : iterable) {
                    arrayList.add((String) option.getSecond());
                }
                title.setItems((CharSequence[]) arrayList.toArray(new String[0]),
                        new ChoiceDialogListener(0,
                                mainActivity)).show();
                return;
            case 1:
                int i2 = SourcesActivity.STABILITY;
                Function0 onClick = (Function0) obj;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                onClick.invoke();
                return;
            case 2:
                w0.t_2.a((w0.t_2) obj);
                return;
            case 3:
                w0.t_2 pickerPanel = ((w0.g_2) obj).f;
                q.U_2 playerHost = pickerPanel.h0;
                // Nothing happens unless h0 is set and b(29) returns true on it; otherwise the
                // click is ignored.
                if (playerHost != null && ((T.d_2) playerHost).b(29)) {
                    TrackParameters parameters = ((PlayerController) pickerPanel.h0).getTrackParameters();
                    q.U_2 playerHost1 = pickerPanel.h0;
                    // getClass() here only forces a NullPointerException if the current parameters
                    // are null before they are copied.
                    parameters.getClass();
                    // The current parameters are copied into a builder, overrides of type 1 are
                    // cleared and type 1 is re-enabled, and the rebuilt TrackParameters replace
                    // the old ones on the controller.
                    ParametersBuilder parametersBuilder = new ParametersBuilder(parameters);
                    parametersBuilder.clearOverridesOfType(1);
                    parametersBuilder.setTrackTypeDisabled(1, false);
                    TrackParameters parameters2 = new TrackParameters(parametersBuilder);
                    PlayerController playerController = (PlayerController) playerHost1;
                    playerController.setTrackParameters(parameters2);
                    String string = pickerPanel.getResources().getString(2131427372);
                    pickerPanel.f_3.d[1] = string;
                    pickerPanel.k.dismiss();
                    return;
                }
                return;
            case 4:
                w0.m_2 pickerRow = (w0.m_2) obj;
                // i3 stays -1 unless s and r are set, r has an adapter, F finds this row, and s is
                // that same adapter; only then does it take the row's position.
                int i3 = -1;
                if (pickerRow.s != null && pickerRow.r != null) {
                    RecyclerView.Adapter adapter = pickerRow.r.getAdapter();
                    if (adapter != null) {
                        int position = pickerRow.r.F(pickerRow);
                        if (position != -1 && pickerRow.s == adapter) {
                            i3 = position;
                        }
                    }
                }
                w0.t_2 pickerPanel2 = pickerRow.x;
                View settingsButton = pickerPanel2.z;
                // Position 0 calls e with g and position 1 calls e with i, both with z; any other
                // position, including -1, goes to k.dismiss().
                if (i3 == 0) {
                    settingsButton.getClass();
                    pickerPanel2.e(pickerPanel2.g, settingsButton);
                    return;
                } else if (i3 != 1) {
                    pickerPanel2.k.dismiss();
                    return;
                } else {
                    settingsButton.getClass();
                    pickerPanel2.e(pickerPanel2.i, settingsButton);
                    return;
                }
            case 5:
                w0.t_2 pickerPanel3 = ((w0.g_2) obj).f;
                q.U_2 playerHost2 = pickerPanel3.h0;
                if (playerHost2 != null && ((T.d_2) playerHost2).b(29)) {
                    TrackParameters parameters3 = ((PlayerController) pickerPanel3.h0).getTrackParameters();
                    q.U_2 playerHost3 = pickerPanel3.h0;
                    parameters3.getClass();
                    // Same flow as mode 3 but for type 3: its overrides are cleared and v is set
                    // to -3 before the parameters are rebuilt and applied.
                    ParametersBuilder parametersBuilder2 = new ParametersBuilder(parameters3);
                    parametersBuilder2.clearOverridesOfType(3);
                    parametersBuilder2.v = -3;
                    TrackParameters parameters4 = new TrackParameters(parametersBuilder2);
                    PlayerController playerController2 = (PlayerController) playerHost3;
                    playerController2.setTrackParameters(parameters4);
                    pickerPanel3.k.dismiss();
                    return;
                }
                return;
            default:
                w0.y_2 cardAnimator = (w0.y_2) obj;
                // g() runs on every click before the view id decides whether q, r or neither is
                // started; unknown ids only get g().
                cardAnimator.g();
                if (view.getId() == 2131165258) {
                    cardAnimator.q.start();
                    return;
                } else if (view.getId() == 2131165257) {
                    cardAnimator.r.start();
                    return;
                } else {
                    return;
                }
        }
    }
}
