/*
 * Handles a tap on a channel tab: it restarts paging at page 1 for the tab's channel, shows the
 * loading view, starts a background FetchTask for that channel and recolors every tab in the tab
 * bar.
 */
package app.movie;

import android.view.View;
import android.widget.TextView;

import background.FetchTask;

import com.wxdsamt.FileHandler;

public final class ChannelTabClickListener implements View.OnClickListener {
    public final FileHandler handler;
    public final int index;
    public final TextView tabView;

    public ChannelTabClickListener(FileHandler handler, int index, TextView tabView) {
        this.handler = handler;
        this.index = index;
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        FileHandler fileHandler = this.handler;
        // Pending page loads for another channel or a later page no longer match the handler's
        // channel and page, so their results are dropped.
        fileHandler.page = 1;
        fileHandler.channelId = this.index;
        fileHandler.loadingView.setVisibility(0);
        new Thread(new FetchTask(fileHandler.channelId, 2, fileHandler)).start();
        // Highlight the selected tab, reset the others
        for (int i = 0; i < this.handler.tabBar.getChildCount(); i++) {
            TextView tab = (TextView) this.handler.tabBar.getChildAt(i);
            // Tabs are compared by reference, so only the tapped view gets the highlight color.
            tab.setTextColor(tab == this.tabView ? -10060054 : -1);
        }
    }
}
