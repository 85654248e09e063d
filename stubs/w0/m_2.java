package w0;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the media engine's control-view settings row (media3 is not served): `r` the list
 * that shows it, `s` the adapter that bound it, `x` the control view.
 */
public final class m_2 extends RecyclerView.ViewHolder {
    public static final class Rows extends RecyclerView {
        public Rows(Context context) {
            super(context);
        }

        /** The row's adapter position. */
        public int F(RecyclerView.ViewHolder holder) { return getChildAdapterPosition(holder.itemView); }
    }

    public RecyclerView.Adapter s;
    public Rows r;
    public final t_2 x;

    public m_2(View itemView, t_2 controlView) {
        super(itemView);
        this.x = controlView;
    }
}
