/*
 * Pages the movie grid. On each scroll it checks whether the last visible cell is within four
 * cells of the end. If no load is running, it marks loading, advances page and fetches that page
 * on a new thread.
 */
package app.movie;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wxdsamt.FileHandler;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final FileHandler handler;
    public final GridLayoutManager layoutManager;

    public LoadMoreScrollListener(FileHandler handler, GridLayoutManager layoutManager) {
        this.handler = handler;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        FileHandler fileHandler = this.handler;
        // Load the next page when close to the end of the list
        if (!fileHandler.loading && this.layoutManager.findLastVisibleItemPosition() >= fileHandler.adapter.movies.size() - 4 && !this.handler.loading) {
            // Set on the UI thread before the thread starts, so later scroll events skip until the
            // result or the rollback clears it.
            this.handler.loading = true;
            this.handler.page++;
            new Thread(new DataLoadTask(this.handler, 0)).start();
        }
    }
}
