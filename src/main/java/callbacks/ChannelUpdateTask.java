/*
 * Builds the tab bar on the UI thread, where views must be made. Tabs are appended in the array's
 * order, so the first channel the server lists becomes the first tab and the one loaded at start.
 * Each tab's listener is bound to its channel id and to the tab itself, which lets it recolour the
 * chosen tab.
 */
package callbacks;

import android.widget.TextView;

import app.movie.ChannelTabClickListener;

import com.wxdsamt.FileHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the tab bar with one tab a channel, then clicks the first so that its movies load and it is
 * highlighted. Posted to the UI thread by DataLoadTask mode 1, with mode 9.
 */
public final class ChannelUpdateTask implements Runnable {
    public final int mode;
    public final FileHandler handler;
    public final JSONArray channels;

    public ChannelUpdateTask(FileHandler handler, int mode, JSONArray channels) {
        this.mode = mode;
        this.handler = handler;
        this.channels = channels;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < this.channels.length(); i++) {
                JSONObject channel = this.channels.getJSONObject(i);
                TextView tab = new TextView(this.handler);
                tab.setText(channel.getString("name"));
                // -1 is opaque white; ChannelTabClickListener recolours the selected tab.
                tab.setTextColor(-1);
                // 16 is Gravity.CENTER_VERTICAL; -2, -1 below are WRAP_CONTENT wide, MATCH_PARENT high.
                tab.setGravity(16);
                tab.setPadding(32, 0, 32, 0);
                // getInt throws on a missing or non-integer id, which ends the loop at this
                // channel before its tab is added.
                tab.setOnClickListener(new ChannelTabClickListener(this.handler, channel.getInt("id"), tab));
                this.handler.tabBar.addView(tab, -2, -1);
            }
        } catch (Exception e) {
            // A malformed channel keeps the tabs made before it.
            e.printStackTrace();
        }
        // Nothing is clicked when no tab was added, as with an empty array or a first channel that
        // fails; getChildAt(0) would then be null.
        if (this.handler.tabBar.getChildCount() > 0) {
            this.handler.tabBar.getChildAt(0).performClick();
        }
    }
}
