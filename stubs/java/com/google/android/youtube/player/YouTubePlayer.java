// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
// served by any package registry. Written from this app's callers only.
package com.google.android.youtube.player;

import android.widget.TextView;

/**
 * A player bound to the view that shows it. It plays nothing: loading a video shows the video's
 * id in the view and reports the loading and playback steps to the listeners.
 */
public class YouTubePlayer {

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public enum PlayerStyle {
        DEFAULT
    }

    public enum ErrorReason {
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason errorReason);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    private final TextView mVideoView;
    private String mVideoId;
    private boolean mPlaying;
    private PlayerStateChangeListener mPlayerStateChangeListener;
    private PlaybackEventListener mPlaybackEventListener;

    YouTubePlayer(TextView videoView) {
        mVideoView = videoView;
    }

    public void loadVideo(String videoId) {
        mVideoId = videoId;
        mVideoView.setText(videoId);
        if (mPlayerStateChangeListener != null) {
            mPlayerStateChangeListener.onLoading();
            mPlayerStateChangeListener.onLoaded(videoId);
            mPlayerStateChangeListener.onVideoStarted();
        }
        mPlaying = false;
        play();
    }

    public void play() {
        if (mVideoId != null && !mPlaying) {
            mPlaying = true;
            if (mPlaybackEventListener != null) {
                mPlaybackEventListener.onPlaying();
            }
        }
    }

    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            if (mPlaybackEventListener != null) {
                mPlaybackEventListener.onPaused();
            }
        }
    }

    /**
     * The stand-in has one look only, without controls or a fullscreen mode, so the next three
     * change nothing.
     */
    public void setPlayerStyle(PlayerStyle style) {
    }

    public void setShowFullscreenButton(boolean show) {
    }

    public void setFullscreen(boolean fullscreen) {
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        mPlayerStateChangeListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        mPlaybackEventListener = listener;
    }
}
