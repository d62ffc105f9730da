/*
 * Stand-in for androidx's RecyclerView, written for this project: androidx is served by no registry
 * these machines reach. A vertically scrolling grid with one cell per adapter item, in rows of the
 * layout manager's span count. It keeps every cell and recycles none.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import recycler.ItemAdapter;
import recycler.ItemHolder;
import recycler.ScrollListener;

public class RecyclerView extends ScrollView {
    /** The rows of cells; a ScrollView holds one child. */
    final LinearLayout rows;
    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private ItemAdapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rows = new LinearLayout(context);
        this.rows.setOrientation(LinearLayout.VERTICAL);
        addView(this.rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
    }

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        adapter.observable.recyclerView = this;
        showFrom(0);
    }

    public void addOnScrollListener(ScrollListener listener) {
        this.scrollListeners.add(listener);
    }

    /**
     * Makes the cells from position start on anew from the adapter. The row that holds start is
     * rebuilt whole, so the cells before start keep their places.
     */
    public void showFrom(int start) {
        int span = this.layoutManager.spanCount;
        int firstRow = start / span;
        this.rows.removeViews(firstRow, this.rows.getChildCount() - firstRow);
        for (int position = firstRow * span; position < this.adapter.getItemCount(); position++) {
            if (position % span == 0) {
                LinearLayout row = new LinearLayout(getContext());
                // A short last row keeps the cell width of the full rows.
                row.setWeightSum(span);
                this.rows.addView(row);
            }
            ItemHolder holder = this.adapter.createHolder(this);
            this.adapter.bindHolder(holder, position);
            ((ViewGroup) this.rows.getChildAt(position / span)).addView(holder.itemView,
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        for (ScrollListener listener : this.scrollListeners) {
            listener.onScrolled(this, x - oldX, y - oldY);
        }
    }
}
