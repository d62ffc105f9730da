/*
 * Helpers shared by the screen tests. launchGrid aims the launcher at a given server through its
 * preference and waits for the first page, await pumps the paused main looper while background
 * threads work, and cell and text read what the grid shows.
 */
package com.wxdsamt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the grid screen as the launcher does, pointed at a catalog stand-in, and waits on it. */
final class Screens {
    private Screens() {
    }

    /** FileHandler launched with api_base set to base, once its first channel's page is shown. */
    static FileHandler launchGrid(String base) {
        // getPreferences reads a file named after the activity's local class name, so the base is
        // written under FileHandler, and commit finishes the write before the activity is built
        // and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("FileHandler", Context.MODE_PRIVATE)
                .edit().putString("api_base", base).commit();
        FileHandler screen = Robolectric.buildActivity(FileHandler.class).setup().get();
        await(() -> screen.loadingView.getVisibility() == View.GONE);
        return screen;
    }

    /** Runs the UI thread's tasks until done holds, while the background threads work. */
    static void await(BooleanSupplier done) {
        // At most 1000 rounds of 10 ms, about 10 s: each sleep gives the background threads time,
        // and idle then runs what they posted to the UI thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        // Checked once more, so a condition that became true in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The grid cell that shows this title. */
    static View cell(FileHandler screen, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Only laid-out cells are searched, so a title off screen is not found until the grid is
        // scrolled; the match is the title TextView, whose parent is the cell, and with no match
        // get(0) throws.
        screen.findViewById(R.id.movieGrid).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
