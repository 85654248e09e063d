/*
 * Function object that takes one argument, casts it to String, rejects null through the Kotlin
 * parameter check, and returns MainActivity.displayName applied to it. The index picks a switch
 * branch, but case 0 and the default run the same steps, so every index gives the same result.
 */
package app.iptv;

import org.zendeto.tv.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityStringFunction extends Lambda implements Function1 {
    public final int index;
    public final MainActivity activity;

    public ActivityStringFunction(MainActivity mainActivity, int index) {
        super(1);
        this.index = index;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        int index = this.index;
        String it = (String) obj;
        switch (index) {
            case 0: {
                Intrinsics.checkNotNullParameter(it, "it");
                int none = MainActivity.NONE;
                // getClass is called only for its effect: it throws NullPointerException when the
                // activity given to the constructor is null, even though displayName is reached
                // statically.
                mainActivity.getClass();
                return MainActivity.displayName(it);
            }
            default: {
                Intrinsics.checkNotNullParameter(it, "it");
                int none = MainActivity.NONE;
                mainActivity.getClass();
                return MainActivity.displayName(it);
            }
        }
    }
}
