/*
 * Plays the live stream at LiveFragment.VIDEO_URL full screen, with an overlay view that closes
 * the screen when tapped. Playback is set up in onCreate, and once the player reports that it has
 * started, its controls are hidden after one second. The player is stopped and released in
 * onDestroy; every other player callback is left empty.
 */
package com.melbedex.shalomtidigs.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.bettervideoplayer.BetterVideoCallback;
import com.melbedex.shalomtidigs.bettervideoplayer.BetterVideoPlayer;
import com.melbedex.shalomtidigs.fragments.LiveFragment;

public class LiveFullScreenActivity extends AppCompatActivity implements BetterVideoCallback {

    public ImageView mFullScreenView;
    public BetterVideoPlayer playerFullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_full_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mFullScreenView = findViewById(R.id.fullScreenView);
        playerFullScreen = findViewById(R.id.playerFullScreen);

        // Raised above the player so taps reach the close view rather than the video surface.
        mFullScreenView.bringToFront();

        // Registered before startVideoStream sets the source.
        playerFullScreen.setCallback(this);

        startVideoStream();

        mFullScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void startVideoStream() {
        playerFullScreen.setSource(Uri.parse(LiveFragment.VIDEO_URL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerFullScreen.stop();
        playerFullScreen.release();
    }

    @Override
    public void onStarted(BetterVideoPlayer player) {

        // Posted to the calling thread's looper and run 1000 ms later, so the controls show
        // briefly before hiding.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerFullScreen.hideControls();
            }
        }, 1000);
    }

    @Override
    public void onPaused(BetterVideoPlayer player) {

    }

    @Override
    public void onPreparing(BetterVideoPlayer player) {

    }

    @Override
    public void onPrepared(BetterVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(BetterVideoPlayer player) {

    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {

    }
}
