/*
 * Each test starts a fresh CatalogServer on its data file and a grid screen that already shows the
 * first channel's first page, then drives taps and scrolls and checks fields and views. The counts
 * checked, such as three tabs, 50 and 56 movies and id 101, come from that data and from the limit
 * of 50 per page.
 */
package com.wxdsamt;

import static com.wxdsamt.Screens.await;
import static com.wxdsamt.Screens.cell;
import static com.wxdsamt.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.movie.MovieItem;

import catalog.CatalogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grid screen's jobs, against the catalog stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class FileHandlerTest {
    private CatalogServer server;
    private FileHandler screen;

    @Before
    public void launch() {
        this.server = CatalogServer.start();
        // launchGrid returns only once the loading view is hidden, so every test begins with page
        // 1 shown.
        this.screen = Screens.launchGrid(this.server.base);
    }

    @After
    public void stop() {
        this.server.stop();
    }

    @Test
    public void browseShowsTabsAndFirstChannelsMovies() {
        assertEquals(3, this.screen.tabBar.getChildCount());
        assertEquals("电影", text(this.screen.tabBar.getChildAt(0)));
        assertEquals("动漫", text(this.screen.tabBar.getChildAt(2)));
        // 50 is the page limit used in the request, so the first channel fills a whole page.
        assertEquals(50, this.screen.adapter.movies.size());
        assertEquals("101", ((MovieItem) this.screen.adapter.movies.get(0)).id);
        ImageView thumb = cell(this.screen, "星海").findViewById(R.id.videoThumb);
        // Pictures load in the background, so the test waits for the drawable instead of checking
        // it at once.
        await(() -> thumb.getDrawable() != null);
        // 长河, in the third row, has no picture: a grey cell and no load.
        this.screen.findViewById(R.id.movieGrid).scrollBy(0, 200);
        ImageView grey = cell(this.screen, "长河").findViewById(R.id.videoThumb);
        assertEquals(-13421773, ((ColorDrawable) grey.getBackground()).getColor());
        // Only the background colour is set; no image was loaded into the view.
        assertNull(grey.getDrawable());
    }

    @Test
    public void tappedTabLoadsItsChannelAndIsHighlighted() {
        View tab = this.screen.tabBar.getChildAt(1);
        tab.performClick();
        // Checked straight after the click, with no idle in between, so the loading view is shown
        // within the click itself.
        assertEquals(View.VISIBLE, this.screen.loadingView.getVisibility());
        await(() -> this.screen.loadingView.getVisibility() == View.GONE);
        // The second channel has five movies in the data, fewer than one page, and they replace
        // the first channel's 50.
        assertEquals(5, this.screen.adapter.movies.size());
        assertNotNull(cell(this.screen, "半山茶馆"));
        assertEquals(2, this.screen.channelId);
        // The tapped tab takes the highlight colour and the first tab is back to white (-1), so
        // only one tab stays highlighted.
        assertEquals(-10060054, ((TextView) tab).getCurrentTextColor());
        assertEquals(-1, ((TextView) this.screen.tabBar.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void scrollNearTheEndAppendsTheNextPage() {
        View grid = this.screen.findViewById(R.id.movieGrid);
        // Scrolling far past the end lands on the last row, which makes the scroll listener ask
        // for page 2.
        grid.scrollBy(0, 100000);
        // 50 from page 1 plus the 6 of page 2 in the data.
        await(() -> this.screen.adapter.movies.size() == 56);
        assertEquals(2, this.screen.page);
        // loading is cleared again, so a further scroll could ask for page 3.
        assertFalse(this.screen.loading);
        // The appended cells show on the next scroll.
        grid.scrollBy(0, 100000);
        // Index 55 is the last of the 56 items.
        assertNotNull(cell(this.screen, ((MovieItem) this.screen.adapter.movies.get(55)).title));
    }

    @Test
    public void failedPageIsRolledBackAndAskedForAgain() {
        View grid = this.screen.findViewById(R.id.movieGrid);
        // The stand-in answers 404 for a channel it does not have.
        this.screen.channelId = 99;
        grid.scrollBy(0, 100000);
        // Waits for the failed request to end, not for a size change, since none comes.
        await(() -> !this.screen.loading);
        // page is back at 1 after the failure, so the same page 2 can be asked for again.
        assertEquals(1, this.screen.page);
        assertEquals(50, this.screen.adapter.movies.size());
        this.screen.channelId = 1;
        // A small upward scroll still fires the scroll listener while the last rows stay in view,
        // which repeats the request, now for channel 1.
        grid.scrollBy(0, -10);
        await(() -> this.screen.adapter.movies.size() == 56);
        assertEquals(2, this.screen.page);
    }

    @Test
    public void tappedCellOpensThePlayPage() {
        cell(this.screen, "星海").performClick();
        Intent intent = shadowOf(this.screen).getNextStartedActivity();
        assertEquals(LogBuildFactory.class.getName(), intent.getComponent().getClassName());
        // The play URL joins the server's base and the tapped movie's id.
        assertEquals(this.server.base + "/play/101", intent.getStringExtra("url"));
    }
}
