/*
 * Builds its screen in code: one VideoView fills the content view, a MediaController anchored to
 * it supplies the playback controls, and the URI from the intent is set and started at once.
 */
package com.wxdsamt;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** The player: plays the "url" extra with the system's controls and shows the "title" extra. */
public class FileSourceController extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // Before the video is prepared, start only records that playback is wanted; VideoView
        // begins once preparation ends.
        videoView.start();
    }
}
