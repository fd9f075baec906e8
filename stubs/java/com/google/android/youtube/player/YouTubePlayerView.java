// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
// served by any package registry. Written from this app's callers only.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The view a YouTube video plays in. The stand-in shows the id of the loaded video.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final YouTubePlayer mPlayer;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextView videoView = new TextView(context);
        videoView.setTextColor(Color.WHITE);
        videoView.setGravity(Gravity.CENTER);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayer = new YouTubePlayer(videoView);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, mPlayer, false);
    }
}
