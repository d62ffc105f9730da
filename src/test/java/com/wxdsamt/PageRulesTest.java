/*
 * Every test here runs on a catalog built in setup rather than on the data file: channel 甲 with 56
 * bare movies, and channel 乙, whose second movie has the id "x2". Tapping 乙 therefore always
 * fails, which lets the tests check what a failed or late page leaves behind.
 */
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

/**
 * How a catalog page is read and kept: a movie with no title, a page with an id that is no integer,
 * and a page that was asked for before another tab was tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
    private CatalogServer server;
    private FileHandler screen;

    @Before
    public void launch() {
        // 甲 holds 56 untitled movies with no picture: a first page of 50 and a second of 6.
        StringBuilder movies = new StringBuilder("{\"id\":1}");
        for (int id = 2; id <= 56; id++) {
            movies.append(",{\"id\":").append(id).append('}');
        }
        // 乙's second movie has a string id, which getInt cannot read.
        this.server = CatalogServer.start("{\"channels\":["
                + "{\"id\":1,\"name\":\"甲\",\"movies\":[" + movies + "]},"
                + "{\"id\":2,\"name\":\"乙\",\"movies\":[{\"id\":2,\"title\":\"好\"},{\"id\":\"x2\",\"title\":\"坏\"}]}]}");
        this.screen = Screens.launchGrid(this.server.base);
    }

    @After
    public void stop() {
        this.server.stop();
    }

    @Test
    public void movieWithNoTitleShowsUntitled() {
        // optString gives 未命名 when a movie has no title, and the cell's title view shows it.
        assertEquals("未命名", text(cell(this.screen, "未命名").findViewById(R.id.videoTitle)));
    }

    @Test
    public void pageWithNonIntegerIdIsDroppedWholeAndHidesLoading() {
        // 乙's page fails on "x2", so the screen keeps 甲's first page, whose ids start at 1.
        this.screen.tabBar.getChildAt(1).performClick();
        await(() -> this.screen.loadingView.getVisibility() == View.GONE);
        assertEquals(50, this.screen.adapter.movies.size());
        assertEquals("1", ((MovieItem) this.screen.adapter.movies.get(0)).id);
    }

    @Test
    public void pageAskedForBeforeATabTapIsDropped() {
        View grid = this.screen.findViewById(R.id.movieGrid);
        // 甲's second page arrives after 乙 is tapped, and 乙's failed first page keeps 甲's grid.
        grid.scrollBy(0, 100000);
        // The tap comes before the page-2 reply is handled, since nothing is idled between the two
        // calls.
        this.screen.tabBar.getChildAt(1).performClick();
        // Waits for both the late page-2 reply and 乙's failed load to settle.
        await(() -> !this.screen.loading && this.screen.loadingView.getVisibility() == View.GONE);
        assertEquals(50, this.screen.adapter.movies.size());
        // page stays at 1, because 甲's page 2 was not kept.
        assertEquals(1, this.screen.page);
        // A page that fails after a tap leaves paging at the new channel's first page.
        this.server.stop();
        // With the server down, the request made by this scroll fails.
        grid.scrollBy(0, -10);
        // The tab's load fails too, and neither failure moves page off 1.
        this.screen.tabBar.getChildAt(0).performClick();
        await(() -> !this.screen.loading && this.screen.loadingView.getVisibility() == View.GONE);
        assertEquals(1, this.screen.page);
    }
}
