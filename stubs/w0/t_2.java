package w0;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the media engine's own control view (media3 is not served). The app turns that
 * view off (PlayerView.setUseController(false)), so nothing here is shown: `h0` its player, `k`
 * its settings popup, `z` its settings button, `g` and `i` its two track adapters, `f_3` the
 * settings rows' texts.
 */
public final class t_2 extends FrameLayout {
    public static final class SettingsTexts {
        public final String[] d = new String[2];
    }

    public q.U_2 h0;
    public final SettingsTexts f_3 = new SettingsTexts();
    public final PopupWindow k;
    public final View z;
    public RecyclerView.Adapter g;
    public RecyclerView.Adapter i;

    public t_2(Context context) {
        super(context);
        this.k = new PopupWindow(context);
        this.z = new View(context);
    }

    /** The settings button's click: opens the settings popup. */
    public static void a(t_2 view) {
        view.k.showAsDropDown(view.z);
    }

    /** Shows an adapter's rows in the popup under the anchor. */
    public void e(RecyclerView.Adapter adapter, View anchor) {
        k.showAsDropDown(anchor);
    }
}
