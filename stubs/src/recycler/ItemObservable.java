/*
 * Stand-in for the RecyclerView adapter's observable, written for this project: it passes an
 * adapter's changes on to the RecyclerView stand-in that shows it.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemObservable {
    /** The view showing the adapter, null until it is given to one. */
    public RecyclerView recyclerView;

    public void notifyChanged() {
        if (this.recyclerView != null) {
            this.recyclerView.showFrom(0);
        }
    }

    public void notifyItemRangeInserted(int start, int count) {
        // Every cell from start on is made anew, which covers the count inserted there.
        if (this.recyclerView != null) {
            this.recyclerView.showFrom(start);
        }
    }
}
