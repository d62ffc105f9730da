/*
 * Applies downloaded movies to the adapter on the UI thread. Mode 0 appends one page, but only if
 * it still matches the handler's channel and page, and then clears the loading flag. Any other
 * mode replaces the whole list and hides the loading view.
 */
package app.movie;

import com.wxdsamt.FileHandler;

import java.util.ArrayList;
import java.util.List;

public final class ListUpdateTask implements Runnable {
    public final int mode;
    public final FileHandler handler;
    public final List items;
    /** The channel and page that items came from. */
    public final int channelId;
    public final int page;

    public ListUpdateTask(FileHandler handler, ArrayList items, int mode, int channelId, int page) {
        this.mode = mode;
        this.handler = handler;
        this.items = items;
        this.channelId = channelId;
        this.page = page;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // A page asked for before a tab tap restarted paging belongs to no list shown now.
                if (this.handler.channelId != this.channelId || this.handler.page != this.page) {
                    // The flag is cleared even for a dropped page, so scrolling can still start a
                    // load for the list shown now.
                    this.handler.loading = false;
                    return;
                }
                MovieAdapter adapter = this.handler.adapter;
                // The old size is the first new position: with 50 movies shown and 50 new items,
                // positions 50 to 99 are announced.
                int size = adapter.movies.size();
                adapter.movies.addAll(this.items);
                adapter.notifyItemRangeInserted(size, this.items.size());
                this.handler.loading = false;
                return;
            default:
                MovieAdapter adapter2 = this.handler.adapter;
                // The adapter takes this list object itself, so later mode 0 pages are appended to
                // it.
                adapter2.movies = this.items;
                adapter2.notifyDataSetChanged();
                this.handler.loadingView.setVisibility(8);
                return;
        }
    }
}
