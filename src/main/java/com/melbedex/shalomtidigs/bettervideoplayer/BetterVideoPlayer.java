/*
 * Two flags drive playback. mPrepared guards every MediaPlayer call that needs a prepared player.
 * mPlayWhenPrepared records the last start, pause or stop, so onPrepared knows whether to play.
 * The Surface comes from the TextureView listener and the player from setSource, in either order,
 * and whichever arrives second connects them. setSource calls release first, so each source gets a
 * new MediaPlayer.
 */
package com.melbedex.shalomtidigs.bettervideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melbedex.shalomtidigs.R;

/**
 * Plays a video stream with MediaPlayer on a TextureView, with a play/pause bar that a tap on the
 * video shows and hides. setSource prepares the stream in the background; once prepared it plays
 * unless pause() was called since the last start(). Each step is reported to the callback.
 */
public class BetterVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private BetterVideoCallback mCallback;
    private MediaPlayer mPlayer;
    /**
     * Null until the texture is available and again after it is destroyed.
     */
    private Surface mSurface;
    /**
     * True only from onPrepared until stop or release. The MediaPlayer isPlaying, start, pause and
     * stop calls here are reached only while it is set.
     */
    private boolean mPrepared;
    /**
     * Starts true, so a new source plays as soon as it is prepared. start sets it, pause and stop
     * clear it.
     */
    private boolean mPlayWhenPrepared = true;
    private View mProgressBar;
    private View mControls;
    private Button mPlayPauseButton;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LayoutInflater.from(context).inflate(R.layout.view_better_video_player, this, true);
        ((TextureView) findViewById(R.id.better_video_player_texture)).setSurfaceTextureListener(this);
        mProgressBar = findViewById(R.id.better_video_player_progress);
        mControls = findViewById(R.id.better_video_player_controls);
        mPlayPauseButton = findViewById(R.id.better_video_player_play_pause);
        // If the player is still preparing, the tap calls start, which only sets the flag, and the
        // video then plays on onPrepared.
        mPlayPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        // The play/pause button handles its own clicks, so only taps elsewhere on the view toggle
        // the bar.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControls.getVisibility() == VISIBLE) {
                    hideControls();
                } else {
                    showControls();
                }
            }
        });
    }

    public void setCallback(BetterVideoCallback callback) {
        mCallback = callback;
    }

    public void setSource(Uri source) {
        // Frees any earlier player and resets mPrepared before the new one is created.
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        try {
            // If the source cannot be set, the new player is released and the error is reported.
            // prepareAsync is never reached, so no onPrepared follows.
            mPlayer.setDataSource(source.toString());
        } catch (Exception e) {
            release();
            if (mCallback != null) {
                mCallback.onError(this, e);
            }
            return;
        }
        mProgressBar.setVisibility(VISIBLE);
        if (mCallback != null) {
            mCallback.onPreparing(this);
        }
        // Returns at once; onPrepared or onError arrives later through the listeners set above.
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayWhenPrepared = true;
        // Before preparation only the flag changes, and onPrepared calls start again. The
        // isPlaying check stops onStarted from firing twice.
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            mPlayPauseButton.setText(R.string.better_video_player_pause);
            if (mCallback != null) {
                mCallback.onStarted(this);
            }
        }
    }

    public void pause() {
        // The flag is cleared even when nothing is playing, so a pause during preparation stops
        // the video from starting on its own.
        mPlayWhenPrepared = false;
        if (isPlaying()) {
            mPlayer.pause();
            mPlayPauseButton.setText(R.string.better_video_player_play);
            if (mCallback != null) {
                mCallback.onPaused(this);
            }
        }
    }

    public void stop() {
        // Calling start after stop only sets the flag; the video plays once a later setSource has
        // prepared it.
        mPlayWhenPrepared = false;
        if (mPlayer != null && mPrepared) {
            mPlayer.stop();
            // A stopped MediaPlayer has to be prepared again before it can play.
            mPrepared = false;
            mPlayPauseButton.setText(R.string.better_video_player_play);
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        // Also hides a spinner left up by preparation or buffering.
        mProgressBar.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public void hideControls() {
        mControls.setVisibility(GONE);
        if (mCallback != null) {
            mCallback.onToggleControls(this, false);
        }
    }

    private void showControls() {
        mControls.setVisibility(VISIBLE);
        if (mCallback != null) {
            mCallback.onToggleControls(this, true);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before the callback and before start(), because start() checks it.
        mPrepared = true;
        mProgressBar.setVisibility(GONE);
        if (mCallback != null) {
            mCallback.onPrepared(this);
        }
        if (mPlayWhenPrepared) {
            start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mCallback != null) {
            mCallback.onBuffering(percent);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The spinner follows the stall markers. Returning false reports the info as not handled.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mProgressBar.setVisibility(VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mProgressBar.setVisibility(GONE);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only the button label resets here; mPlayWhenPrepared is left as it was.
        mPlayPauseButton.setText(R.string.better_video_player_play);
        if (mCallback != null) {
            mCallback.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mProgressBar.setVisibility(GONE);
        if (mCallback != null) {
            mCallback.onError(this, new Exception("MediaPlayer error " + what + " (" + extra + ")"));
        }
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // after it.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the new texture and hands it to a player that was created before the view was laid
        // out.
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        if (mPlayer != null) {
            // Detaches the player first so it stops drawing into the surface before that surface
            // is released.
            mPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
