/*
 * Connects one grid cell's tap to the screen: onClick reads the adapter's callback field and
 * passes it the movie this listener was built with.
 */
package app.movie;

import android.view.View;

/**
 * A grid cell's tap: hands the cell's movie to the adapter's callback. MovieAdapter gives mode 2,
 * the only mode there is.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final MovieAdapter adapter;
    public final int mode;
    public final MovieItem item;

    public ItemClickListener(MovieAdapter adapter, int mode, MovieItem item) {
        this.adapter = adapter;
        this.mode = mode;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The callback is read at tap time, so whatever FileHandler.onCreate stored in it is what
        // gets the call.
        this.adapter.callback.onItemClick(this.item);
    }
}
