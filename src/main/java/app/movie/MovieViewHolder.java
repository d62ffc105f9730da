/*
 * Keeps one cell's picture, title and meta views so that binding needs no lookup; the fields start
 * null and are filled after construction, not by it.
 */
package app.movie;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A grid cell's views, looked up once by MovieAdapter.onCreateViewHolder. */
public final class MovieViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbView;
    public TextView titleView;
    public TextView metaView;

    public MovieViewHolder(View view) {
        super(view);
    }
}
