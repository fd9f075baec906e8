/*
 * Runs one MediaPlayer for a bound screen. onStartCommand takes the URL, initMediaPlayer prepares
 * it asynchronously, and onPrepared starts playback; playMedia and pauseMedia change between
 * PLAYING and PAUSED only from the opposite state. Completion, an error or a failed setup all go
 * through close, which notifies the screen and stops the service, and onDestroy releases the
 * player. The screen reaches the service through LocalBinder and must call setCallbacks to receive
 * events.
 */
package com.melbedex.shalomtidigs.utils;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.melbedex.shalomtidigs.enums.PlaybackStatus;

import java.io.IOException;

/**
 * Plays the audio URL passed as the "media" extra and reports to the bound screen through
 * ServiceCallBacks: start when playback begins, pause and play as it is toggled, close when the
 * audio ends or cannot be played.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final IBinder iBinder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private ServiceCallBacks serviceCallbacks;
    private PlaybackStatus playbackStatus;
    private String mediaFile;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the extra keeps the URL from an earlier start.
        if (intent != null && intent.hasExtra("media")) {
            mediaFile = intent.getStringExtra("media");
        }
        // Without a URL the service stops; with one, a player that already exists is left alone,
        // so a new URL does not replace the audio already loaded.
        if (mediaFile == null || mediaFile.equals("")) {
            stopSelf();
        } else if (mediaPlayer == null) {
            initMediaPlayer();
        }
        // START_NOT_STICKY: the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    public void setCallbacks(ServiceCallBacks callbacks) {
        serviceCallbacks = callbacks;
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        try {
            mediaPlayer.setDataSource(mediaFile);
            // prepareAsync returns at once and playback begins in onPrepared; until then the
            // status is null, so play and pause calls do nothing.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            close();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        playbackStatus = PlaybackStatus.PLAYING;
        if (serviceCallbacks != null) serviceCallbacks.start();
    }

    public void playMedia() {
        if (mediaPlayer != null && playbackStatus == PlaybackStatus.PAUSED) {
            mediaPlayer.start();
            playbackStatus = PlaybackStatus.PLAYING;
            if (serviceCallbacks != null) serviceCallbacks.play();
        }
    }

    public void pauseMedia() {
        if (mediaPlayer != null && playbackStatus == PlaybackStatus.PLAYING) {
            mediaPlayer.pause();
            playbackStatus = PlaybackStatus.PAUSED;
            if (serviceCallbacks != null) serviceCallbacks.pause();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        close();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        close();
        // Returning true marks the error as handled, so onCompletion is not also called.
        return true;
    }

    private void close() {
        if (serviceCallbacks != null) serviceCallbacks.close();
        // stopSelf ends the started state; a screen still bound keeps the service alive until it
        // unbinds, and onDestroy then releases the player.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        serviceCallbacks = null;
    }
}
