package y0;

import androidx.recyclerview.widget.RecyclerView;

/** Packed name of RecyclerView.LayoutParams. */
public final class G extends RecyclerView.LayoutParams {
    public G(int width, int height) {
        super(width, height);
    }
}
