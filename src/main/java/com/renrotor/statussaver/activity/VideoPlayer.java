/*
 * Plays a local video file. The path is read from the "Vplay" string extra, a MediaController
 * anchored to the VideoView supplies the playback controls, and playback starts at once in
 * onCreate.
 */
package com.renrotor.statussaver.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renrotor.statussaver.R;

/**
 * Plays the video whose path comes as the extra "Vplay".
 */
public class VideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("Vplay"));
        videoView.start();
    }
}
