package app.iptv;

import android.view.View;

import org.zendeto.tv.MainActivity;

/**
 * Amplía ligeramente la vista al recibir el foco y la devuelve a su tamaño al perderlo.
 */
public final class FocusScaleListener implements View.OnFocusChangeListener {
    /**
     * Mode 0 grows the view by 3% over 100 ms. Any other mode grows it by 4% over 120 ms. Losing
     * focus always animates back to 1.0.
     */
    public final int mode;

    public FocusScaleListener(int i) {
        this.mode = i;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        float f = 1.0f;
        switch (this.mode) {
            case 0:
                int i = MainActivity.classInit;
                view.animate().scaleX(z ? 1.03f : 1.0f).scaleY(z ? 1.03f : f).setDuration(100L).start();
                return;
            default:
                view.animate().scaleX(z ? 1.04f : 1.0f).scaleY(z ? 1.04f : f).setDuration(120L).start();
                return;
        }
    }
}
