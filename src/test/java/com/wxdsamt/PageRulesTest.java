package com.wxdsamt;

import static com.wxdsamt.Screens.await;
import static com.wxdsamt.Screens.cell;
import static com.wxdsamt.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import app.movie.MovieItem;

import catalog.CatalogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a catalog page is read: a movie with no title, and a page with an id that is no integer. */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
    private CatalogServer server;
    private FileHandler screen;

    @Before
    public void launch() {
        this.server = CatalogServer.start("{\"channels\":["
                + "{\"id\":1,\"name\":\"甲\",\"movies\":[{\"id\":1}]},"
                + "{\"id\":2,\"name\":\"乙\",\"movies\":[{\"id\":2,\"title\":\"好\"},{\"id\":\"x2\",\"title\":\"坏\"}]}]}");
        this.screen = Screens.launchGrid(this.server.base);
    }

    @After
    public void stop() {
        this.server.stop();
    }

    @Test
    public void movieWithNoTitleShowsUntitled() {
        assertEquals("未命名", text(cell(this.screen, "未命名").findViewById(R.id.videoTitle)));
    }

    @Test
    public void pageWithNonIntegerIdIsDroppedWholeAndHidesLoading() {
        this.screen.tabBar.getChildAt(1).performClick();
        await(() -> this.screen.loadingView.getVisibility() == View.GONE);
        assertEquals(1, this.screen.adapter.movies.size());
        assertEquals("1", ((MovieItem) this.screen.adapter.movies.get(0)).id);
    }
}
