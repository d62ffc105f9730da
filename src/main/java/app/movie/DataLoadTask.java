/*
 * A Runnable whose mode picks its job: mode 0 downloads one page of movies, mode 1 downloads the
 * channel list, mode 2 undoes a failed page load, and any other mode hides the loading view. Modes
 * 0 and 1 do network I/O and so must run off the main thread. Their results reach the UI thread
 * through runOnUiThread: a ListUpdateTask or, on failure, a mode 2 DataLoadTask for page loads,
 * and a ChannelUpdateTask for the channel list. The handler's page and loading fields are
 * therefore changed only on the UI thread.
 */
package app.movie;

import callbacks.ChannelUpdateTask;

import com.wxdsamt.FileHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataLoadTask implements Runnable {
    public final int mode;
    public final FileHandler handler;
    /**
     * The channel and page that mode 0 asks for and mode 2 rolls back, as they stood when the task
     * was made.
     */
    public final int channelId;
    public final int page;

    /**
     * Reads the handler's channel and page now, so a task built right after page++ keeps the page
     * it is meant to fetch even if a tab tap changes the handler before the task runs.
     */
    public DataLoadTask(FileHandler handler, int mode) {
        this(handler, mode, handler.channelId, handler.page);
    }

    public DataLoadTask(FileHandler handler, int mode, int channelId, int page) {
        this.mode = mode;
        this.handler = handler;
        this.channelId = channelId;
        this.page = page;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                try {
                    // The scroll listener makes this task after page++, so page holds the
                    // incremented value. Each page holds 50 items.
                    String urlString = handler.apiBase + "/api/movlst?pid=" + channelId + "&page=" + page + "&limit=50";
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    try {
                        // Lines are joined without separators, which the JSON parser does not
                        // need.
                        while ((line = reader.readLine()) != null)
                            sb.append(line);
                    } finally {
                        reader.close();
                    }
                    JSONObject json = new JSONObject(sb.toString());
                    // A response without a result object holding a movslst array throws, and the
                    // catch below rolls the page back.
                    JSONArray jsonArray = json.getJSONObject("result").getJSONArray("movslst");
                    ArrayList<MovieItem> items = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject o = jsonArray.getJSONObject(j);
                        // Each entry must have an integer id; a missing title falls back to a
                        // fixed placeholder.
                        items.add(new MovieItem(String.valueOf(o.getInt("id")), o.optString("title", "未命名"), o.optString("litpic")));
                    }
                    handler.runOnUiThread(new ListUpdateTask(handler, items, 0, channelId, page));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any network or parse failure posts the rollback with this task's own channel
                    // and page, so the next scroll asks for the same page again.
                    handler.runOnUiThread(new DataLoadTask(handler, 2, channelId, page));
                }
                break;
            case 1:
                try {
                    URL url = new URL(handler.apiBase + "/api/channellst");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    try {
                        while ((line = reader.readLine()) != null)
                            sb.append(line);
                    } finally {
                        reader.close();
                    }
                    JSONObject json = new JSONObject(sb.toString());
                    JSONArray result = json.getJSONArray("result");
                    // A failed channel-list load is only logged, and no loading flag is touched.
                    handler.runOnUiThread(new ChannelUpdateTask(handler, 9, result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // For example, if page 3 of channel 5 fails and the handler still shows channel 5 page
            // 3, page goes back to 2; after a tab tap has reset it to page 1, it stays at 1.
            case 2:
                // Roll back the page counter after a failed load, unless a tab tap has since
                // restarted paging on another channel or page
                if (handler.channelId == channelId && handler.page == page)
                    handler.page--;
                // Cleared whether or not the page was rolled back, so the scroll listener can
                // start another load.
                handler.loading = false;
                break;
            default:
                handler.loadingView.setVisibility(8);
                break;
        }
    }
}
