/*
 * Stand-in for androidx's GridLayoutManager, written for this project: the span count of a
 * RecyclerView stand-in's rows, and where its visible cells end.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

public class GridLayoutManager {
    final int spanCount;
    RecyclerView recyclerView;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    /** The adapter position of the last cell that is at least partly visible, -1 when none is. */
    public int J0() {
        if (this.recyclerView == null) {
            return -1;
        }
        int visibleBottom = this.recyclerView.getScrollY() + this.recyclerView.getHeight();
        ViewGroup rows = this.recyclerView.rows;
        for (int row = rows.getChildCount() - 1; row >= 0; row--) {
            if (rows.getChildAt(row).getTop() < visibleBottom) {
                return row * this.spanCount + ((ViewGroup) rows.getChildAt(row)).getChildCount() - 1;
            }
        }
        return -1;
    }
}
