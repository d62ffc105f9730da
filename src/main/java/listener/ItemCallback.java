/*
 * The single-method contract that FileHandler implements and that ItemClickListener calls, through
 * the adapter's callback field.
 */
package listener;

import app.movie.MovieItem;

/** Told of the movie whose grid cell was tapped. */
public interface ItemCallback {
    void onItemClick(MovieItem item);
}
