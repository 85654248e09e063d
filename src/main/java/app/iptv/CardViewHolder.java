package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds nothing to RecyclerView.ViewHolder. It only wraps the card view.
 */
public final class CardViewHolder extends y0.T_2 {
    public CardViewHolder(View view) {
        super(view);
    }
}
