/*
 * Runs on a background thread. It asks the movlst endpoint for one channel's page 1 at a limit of
 * 50, parses the whole reply, turns each entry of result.movslst into a MovieItem and posts a
 * ListUpdateTask with them to the UI thread. Any exception on the way, from the connection, the
 * parse or a single entry, skips that update and posts a DataLoadTask instead, so views are
 * touched only on the UI thread either way.
 */
package background;

import app.movie.DataLoadTask;
import app.movie.ListUpdateTask;
import app.movie.MovieItem;

import com.wxdsamt.FileHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches page 1 of a channel off the UI thread, for ChannelTabClickListener (mode 2), and
 * replaces the grid with it. A failure only hides the loading view, leaving the grid as it was.
 */
public final class FetchTask implements Runnable {
    public final int channelId;
    public final int mode;
    public final FileHandler handler;

    public FetchTask(int channelId, int mode, FileHandler handler) {
        this.channelId = channelId;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public void run() {
        // An HTTP error status such as 404 makes openStream throw, so an unknown channel also ends
        // in the catch; the try closes the stream on both paths.
        try (InputStream in = new URL(this.handler.apiBase + "/api/movlst?pid=" + this.channelId + "&page=1&limit=50").openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body throws and takes the catch.
            JSONArray movies = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("result").getJSONArray("movslst");
            ArrayList<MovieItem> items = new ArrayList<>();
            for (int i = 0; i < movies.length(); i++) {
                JSONObject o = movies.getJSONObject(i);
                // Read as DataLoadTask mode 0 reads a page: a bad id drops the whole page.
                items.add(new MovieItem(String.valueOf(o.getInt("id")), o.optString("title", "未命名"), o.optString("litpic")));
            }
            // The list is complete before it is posted, and this thread does not touch it
            // afterwards.
            this.handler.runOnUiThread(new ListUpdateTask(this.handler, items, 1, this.channelId, 1));
        } catch (Exception e) {
            e.printStackTrace();
            // Mode 3 takes DataLoadTask's default branch, which hides the loading view.
            this.handler.runOnUiThread(new DataLoadTask(this.handler, 3));
        }
    }
}
