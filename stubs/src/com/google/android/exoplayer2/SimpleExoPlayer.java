// Stand-in for ExoPlayer's SimpleExoPlayer (not served here): a plain player that keeps the state the
// app reads and plays the prepared source with android.media.MediaPlayer when one can be opened.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    private final Context context;
    private MediaSource source;
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private long position;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        source = mediaSource;
        try {
            // This stub plays through the platform MediaPlayer. A source it cannot open leaves no
            // player and raises no error, whereas ExoPlayer reports a failed load to its listeners
            // as a player error.
            mediaPlayer = MediaPlayer.create(context, mediaSource.getUri());
        } catch (RuntimeException e) {
            mediaPlayer = null;
        }
        apply();
    }

    public MediaSource getSource() { return source; }

    public boolean getPlayWhenReady() { return playWhenReady; }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        apply();
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : position;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        if (mediaPlayer != null) mediaPlayer.seekTo((int) positionMs);
    }

    public void stop() {
        playWhenReady = false;
        apply();
    }

    public void release() {
        playWhenReady = false;
        releasePlayer();
        source = null;
    }

    private void apply() {
        if (mediaPlayer == null) return;
        if (playWhenReady) mediaPlayer.start(); else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
