/*
 * Activity that shows the YouTube fragment declared in its layout and gives it the fixed VIDEO_ID
 * to play. It also reads the music stream's current and maximum volume and finds the progress bar.
 */
package com.melbedex.shalomtidigs.custom_views;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melbedex.shalomtidigs.R;

public class Youtube_custom extends AppCompatActivity {

    public static final String VIDEO_ID = "iRfnJAKXY7g";
    AudioManager audioManager;
    int currentVolume, maxVolume;

    ViewGroup tmpVg;

    Handler mainHandler;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_fragment);

        getSupportFragmentManager().findFragmentById(R.id.fragment_youtube);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        // If the fragment is missing or is not a YouTubeFragment, the exception is printed and the
        // activity opens with no video set.
        try {
            ((YouTubeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_youtube)).setVideoId(VIDEO_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
