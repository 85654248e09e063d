/*
 * A bare RecyclerView holder that only wraps the given card view.
 */
package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public CardViewHolder(View view) {
        super(view);
    }
}
