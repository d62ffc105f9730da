/*
 * Stand-in for the RecyclerView scroll listener, written for this project.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollListener {
    /** Called after the RecyclerView stand-in scrolled by dx, dy. */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
