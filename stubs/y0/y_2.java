package y0;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Packed name of RecyclerView.Adapter: `a` getItemCount, `c` onCreateViewHolder, `b` onBindViewHolder. */
public abstract class y_2 extends RecyclerView.Adapter<T_2> {
    public abstract int a();

    public abstract T_2 c(ViewGroup parent);

    public abstract void b(T_2 holder, int position);

    @Override
    public final int getItemCount() { return a(); }

    @Override
    public final T_2 onCreateViewHolder(ViewGroup parent, int viewType) { return c(parent); }

    @Override
    public final void onBindViewHolder(T_2 holder, int position) { b(holder, position); }
}
