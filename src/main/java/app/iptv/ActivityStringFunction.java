package app.iptv;

import org.zendeto.tv.MainActivity;

/**
 * Wraps MainActivity.displayName as a one-argument function over strings. The input must be a
 * non-null String; the cast fails on any other type.
 */
public final class ActivityStringFunction extends R0.h_2 implements Q0.l_2 {
    public final int index;
    public final MainActivity activity;

    public ActivityStringFunction(MainActivity mainActivity, int index) {
        super(1);
        this.index = index;
        this.activity = mainActivity;
    }

    @Override // Q0.l_2
    public final Object b(Object obj) {
        MainActivity mainActivity = this.activity;
        int index = this.index;
        String it = (String) obj;
        // Both branches run the same code, so index does not change the result.
        switch (index) {
            case 0: {
                R0.g_2.e(it, "it");
                int none = MainActivity.NONE;
                mainActivity.getClass();
                return MainActivity.displayName(it);
            }
            default: {
                R0.g_2.e(it, "it");
                int none = MainActivity.NONE;
                mainActivity.getClass();
                return MainActivity.displayName(it);
            }
        }
    }
}
