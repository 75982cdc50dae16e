package com.zalrevio.voice;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.weatherapm.android.ActivityProvider;

import java.io.FileDescriptor;

/**
 * Plays one sound at a time, from an asset's file descriptor or a file path, and tells its listener
 * when it starts, stops and ends. A sound that can't be played counts as ended, so that what waits
 * for it goes on.
 */
public class AudioPlayer {

    public interface PlayerCompletionListener {
        void onCompleted();

        void onStopped();

        void onStarted();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player = new MediaPlayer();
    private PlayerCompletionListener listener;
    private boolean looping;

    public AudioPlayer(PlayerCompletionListener listener) {
        this.listener = listener;
    }

    public void setListener(PlayerCompletionListener listener) {
        this.listener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void play(FileDescriptor fd, long offset, long length) {
        try {
            player.reset();
            player.setDataSource(fd, offset, length);
            start();
        } catch (Exception e) {
            ended();
        }
    }

    /**
     * A file path or a content address, such as the system's alarm sound.
     */
    public void play(String path) {
        try {
            player.reset();
            player.setDataSource(ActivityProvider.getAppContext(), Uri.parse(path));
            start();
        } catch (Exception e) {
            ended();
        }
    }

    private void start() throws java.io.IOException {
        player.setLooping(looping);
        player.setOnCompletionListener(mp -> ended());
        player.prepare();
        player.start();
        if (listener != null) {
            listener.onStarted();
        }
    }

    /**
     * Posted, so that a listener set right after play() hears it.
     */
    private void ended() {
        handler.post(() -> {
            if (listener != null) {
                listener.onCompleted();
            }
        });
    }

    public void reset() {
        player.reset();
    }

    public void stop() {
        if (isPlaying()) {
            player.stop();
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    public void release() {
        player.release();
    }
}
