package app.movie;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

/** A grid cell's views, looked up once by MovieAdapter.createHolder. */
public final class MovieViewHolder extends ItemHolder {
    public ImageView thumbView;
    public TextView titleView;
    public TextView metaView;

    public MovieViewHolder(View view) {
        super(view);
    }
}
