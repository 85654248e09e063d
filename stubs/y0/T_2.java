package y0;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Packed name of RecyclerView.ViewHolder: `a` its itemView. */
public abstract class T_2 extends RecyclerView.ViewHolder {
    public final View a;

    public T_2(View itemView) {
        super(itemView);
        this.a = itemView;
    }
}
