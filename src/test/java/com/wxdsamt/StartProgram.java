/*
 * Starts a CatalogServer on its data file, launches the grid screen against it and prints the tab
 * names and up to twelve movie titles of the first channel, so that the program's first screen can
 * be read as text.
 */
package com.wxdsamt;

import android.view.ViewGroup;
import android.widget.TextView;

import app.movie.MovieItem;

import catalog.CatalogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start here: the launcher FileHandler under Robolectric, its Android host, with the
 * catalog stand-in running and api_base pointing at it. Prints what the screen shows.
 * Run by `mvn -B test -Dtest=StartProgram`; the test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() {
        CatalogServer server = CatalogServer.start();
        try {
            FileHandler screen = Screens.launchGrid(server.base);
            ViewGroup tabs = screen.tabBar;
            StringBuilder shown = new StringBuilder("Tabs:");
            for (int i = 0; i < tabs.getChildCount(); i++) {
                shown.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
            }
            shown.append("\nMovies of the first channel (").append(screen.adapter.movies.size()).append(" in the grid), the first cells:");
            // Math.min keeps a channel with fewer than twelve movies from running past the end of
            // the list.
            for (int i = 0; i < Math.min(12, screen.adapter.movies.size()); i++) {
                shown.append("\n  ").append(((MovieItem) screen.adapter.movies.get(i)).title);
            }
            System.out.println(shown);
        } finally {
            // The server is stopped even when the launch or a read fails.
            server.stop();
        }
    }
}
