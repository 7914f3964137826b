/*
 * Owns at most one MediaPlayer at a time, created when play finds none and prepared
 * asynchronously. Once prepared, the player calls play again, which then starts playback. While
 * playing, progressUpdater reposts itself every PROGRESS_UPDATE_MS to move the seek bar and the
 * time. pause and stop remove it, and stop also releases the player, so the next play prepares a
 * new one from the source.
 */
package com.ralvevex.newapp12653.view.audioplayer

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.ralvevex.newapp12653.R
import java.io.IOException
import java.util.Locale

/**
 * Play/pause button, progress and time of one audio file (a URL or a local path). The click is
 * reported first, so the list can stop the audio that was playing.
 */
class AudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    interface OnPlayPauseClickListener {
        fun onPlayPauseClicked(audioView: AudioView)
    }

    companion object {
        private const val PROGRESS_UPDATE_MS = 200L
    }

    private val playPauseButton: ImageView
    private val seekBar: SeekBar
    private val timeView: TextView

    private var source: String? = null
    private var player: MediaPlayer? = null
    /**
     * True from prepareAsync until the prepared callback. play returns early meanwhile, so
     * repeated taps do not start a second preparation.
     */
    private var preparing = false
    private var listener: OnPlayPauseClickListener? = null

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_audio, this)
        playPauseButton = findViewById(R.id.audio_play_pause)
        seekBar = findViewById(R.id.audio_progress)
        timeView = findViewById(R.id.audio_time)
        playPauseButton.setOnClickListener {
            // The listener runs before the toggle, and the toggle then reads the player state
            // afresh.
            listener?.onPlayPauseClicked(this)
            if (player?.isPlaying == true) pause() else play()
        }
    }

    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            // Stops on its own once player is null, so it does not repost after the player is
            // gone.
            player?.let {
                seekBar.progress = it.currentPosition
                timeView.text = formatTime(it.currentPosition)
                postDelayed(this, PROGRESS_UPDATE_MS)
            }
        }
    }

    /** Shows the file (stopping any playback of the former one). */
    fun setAudio(source: String?, listener: OnPlayPauseClickListener) {
        this.listener = listener
        // Rebinding the same source keeps playback going; a different source stops and releases
        // the old player first.
        if (this.source != source) {
            stop()
            this.source = source
        }
    }

    fun setColor(color: Int) {
        playPauseButton.setColorFilter(color)
    }

    private fun play() {
        val source = source ?: return
        if (preparing) return
        val player = player ?: run {
            val mediaPlayer = MediaPlayer()
            try {
                mediaPlayer.setDataSource(source)
            } catch (e: IOException) {
                mediaPlayer.release()
                return
            }
            // Completion and error both end in stop, so the view returns to 0:00 and the next play
            // starts over. Returning true marks the error as handled.
            mediaPlayer.setOnCompletionListener { stop() }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                stop()
                true
            }
            mediaPlayer.setOnPreparedListener {
                preparing = false
                // The seek bar's range is the duration in milliseconds, matching the
                // currentPosition that progressUpdater writes.
                seekBar.max = mediaPlayer.duration
                play()
            }
            this.player = mediaPlayer
            preparing = true
            mediaPlayer.prepareAsync()
            return
        }
        player.start()
        playPauseButton.setImageResource(R.drawable.ic_audio_pause)
        post(progressUpdater)
    }

    private fun pause() {
        player?.pause()
        playPauseButton.setImageResource(R.drawable.ic_audio_play)
        removeCallbacks(progressUpdater)
    }

    /** Stops and releases the player; the view shows the start again. */
    fun stop() {
        removeCallbacks(progressUpdater)
        player?.release()
        player = null
        preparing = false
        seekBar.progress = 0
        timeView.text = formatTime(0)
        playPauseButton.setImageResource(R.drawable.ic_audio_play)
    }

    private fun formatTime(millis: Int): String {
        // Whole seconds, truncated: 75900 ms gives 75 s, shown as 1:15.
        val seconds = millis / 1000
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }
}
