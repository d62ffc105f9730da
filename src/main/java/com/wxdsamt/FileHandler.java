/*
 * Builds the grid screen and holds its shared state. onCreate wires a three-column grid to a
 * MovieAdapter whose list starts empty, hangs the load-more listener on it and starts the first
 * background load. Loads post their results back to this activity, and the tab and scroll
 * listeners move page, channelId and loading as pages are asked for. A tapped cell comes back
 * through onItemClick, which opens the play page.
 */
package com.wxdsamt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movie.DataLoadTask;
import app.movie.LoadMoreScrollListener;
import app.movie.MovieAdapter;
import app.movie.MovieItem;

import java.util.ArrayList;

import listener.ItemCallback;

/**
 * The launcher: channel tabs over a grid of the selected channel's movies. The list and paging
 * state lives in public fields, which the tasks of app.movie read and write on the UI thread.
 */
public class FileHandler extends Activity implements ItemCallback {
    /**
     * The last page shown for channelId; the tests see it become 2 once the second page is
     * appended and stay at 1 when that page fails.
     */
    public int page = 1;
    /**
     * 0 until a tab is clicked; after that, the channel whose pages are shown and asked for.
     */
    public int channelId;
    public boolean loading;
    public View loadingView;
    public LinearLayout tabBar;
    public MovieAdapter adapter;
    /** The catalog server's address, from the "api_base" preference so that it can be pointed elsewhere. */
    public String apiBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved value the default address is used; Screens.launchGrid writes this
        // preference before launch to aim the screen at a local server.
        this.apiBase = getPreferences(MODE_PRIVATE).getString("api_base", "https://api.catalog.example");
        setContentView(R.layout.activity_grid);
        this.tabBar = findViewById(R.id.tabBar);
        this.loadingView = findViewById(R.id.loadingView);
        this.adapter = new MovieAdapter();
        // Set before the adapter is attached and before any task can add to the list.
        this.adapter.movies = new ArrayList();
        this.adapter.callback = this;
        RecyclerView recyclerView = findViewById(R.id.movieGrid);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));
        // The channel list comes first; its first tab then loads that channel's movies.
        new Thread(new DataLoadTask(this, 1)).start();
    }

    @Override
    public void onItemClick(MovieItem item) {
        Intent intent = new Intent(this, LogBuildFactory.class);
        // Built from apiBase, so the play page comes from the same server as the catalog: for item
        // id 101 this gives <apiBase>/play/101.
        intent.putExtra("url", this.apiBase + "/play/" + item.id);
        startActivity(intent);
    }
}
