/*
 * Kotlin Function0 that, when invoked, adds an initials badge built from the item's name to the
 * given FrameLayout, filling it with MATCH_PARENT (-1) in both directions. Mode 0 passes 34.0f and
 * any other mode 14.0f as the badge's size argument; invoke returns Unit, and each further call
 * adds another badge view.
 */
package app.iptv;

import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.zendeto.tv.MainActivity;

/**
 * Insignia de iniciales del ítem, en tamaño grande o compacto.
 */
public final class LabelBuilder extends Lambda implements Function0 {
    public final FrameLayout layout;
    public final int mode;
    public final MainActivity activity;
    public final StreamItem item;

    public LabelBuilder(FrameLayout frameLayout, MainActivity mainActivity, StreamItem streamItem, int i) {
        // super(0) gives the Lambda an arity of zero, matching Function0.
        super(0);
        this.mode = i;
        this.layout = frameLayout;
        this.activity = mainActivity;
        this.item = streamItem;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                TextView createInitialsBadge = ViewFactory.createInitialsBadge(this.activity, this.item.name, 34.0f);
                this.layout.addView(createInitialsBadge, new FrameLayout.LayoutParams(-1, -1));
                return Unit.INSTANCE;
            default:
                TextView createInitialsBadge2 = ViewFactory.createInitialsBadge(this.activity, this.item.name, 14.0f);
                this.layout.addView(createInitialsBadge2, new FrameLayout.LayoutParams(-1, -1));
                return Unit.INSTANCE;
        }
    }
}
