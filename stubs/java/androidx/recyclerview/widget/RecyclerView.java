/*
 * Stand-in for AndroidX RecyclerView, which is not on Maven Central: a small working list that builds
 * every row from its adapter into a scrolling column, laid out in rows by its GridLayoutManager.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout column;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws NullPointerException here, unlike AndroidX, which accepts null and
        // empties the list.
        adapter.recyclerView = this;
        rebuild();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : scrollListeners) listener.onScrolled(this, l - oldl, t - oldt);
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        column.removeAllViews();
        if (adapter == null || layoutManager == null) return;
        int spanCount = layoutManager.getSpanCount();
        LinearLayout row = null;
        int used = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position gets a new holder and view on each rebuild, unlike AndroidX, which
            // creates views only for visible rows and recycles them.
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            int span = layoutManager.getSpanSize(i);
            if (row == null || used + span > spanCount) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spanCount);
                column.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            ViewGroup.LayoutParams given = holder.itemView.getLayoutParams();
            int height = given == null ? LayoutParams.WRAP_CONTENT : given.height;
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, height, span));
            used += span;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Rebuilds all rows at once, unlike AndroidX, which only requests a new layout pass.
            if (recyclerView != null) recyclerView.rebuild();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        abstract int getSpanCount();

        abstract int getSpanSize(int position);
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
