/*
 * Wraps MediaRecorder with builder-style setters. These must be called before startRecording,
 * because the path and limit are read only there. startRecording first stops any running
 * recording, so at most one recorder is held. A failed setup is logged and released, and recorder
 * stays null.
 */
package com.ralvevex.newapp12653.util

import android.media.MediaRecorder
import timber.log.Timber

/** Records the microphone to a file (AAC in MPEG-4), up to maxDuration milliseconds. */
class AudioRecorderHelper {

    private var outputFilePath: String? = null
    private var maxDuration = 0
    private var recorder: MediaRecorder? = null

    fun setOutputFilePath(path: String): AudioRecorderHelper {
        outputFilePath = path
        return this
    }

    fun setMaxDuration(durationMs: Int): AudioRecorderHelper {
        maxDuration = durationMs
        return this
    }

    fun startRecording() {
        stopRecording()
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(outputFilePath)
            // The default 0 is passed unchanged; MediaRecorder treats zero or a negative value as
            // no limit.
            mediaRecorder.setMaxDuration(maxDuration)
            mediaRecorder.prepare()
            mediaRecorder.start()
            // Stored only after start succeeded, so stopRecording never stops a recorder that was
            // not started.
            recorder = mediaRecorder
        } catch (e: Exception) {
            Timber.e(e, "startRecording")
            mediaRecorder.release()
        }
    }

    /** Stops a running recording; does nothing when none runs. */
    fun stopRecording() {
        val mediaRecorder = recorder ?: return
        // Cleared before stop, so a throwing stop still leaves no stale recorder behind.
        recorder = null
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stop() right after start() throws: nothing was recorded
            Timber.w(e, "stopRecording")
        }
        // Released in every case, including when stop threw.
        mediaRecorder.release()
    }
}
