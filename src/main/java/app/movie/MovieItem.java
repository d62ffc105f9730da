/*
 * Unchanging holder of a movie's id, title and picture URL; FetchTask fills it from JSON, and
 * FileHandler builds the play link from id.
 */
package app.movie;

/** One movie of a catalog page. thumbUrl is empty when the movie has no picture. */
public final class MovieItem {
    public final String id;
    public final String title;
    public final String thumbUrl;

    public MovieItem(String id, String title, String thumbUrl) {
        this.id = id;
        this.title = title;
        this.thumbUrl = thumbUrl;
    }
}
