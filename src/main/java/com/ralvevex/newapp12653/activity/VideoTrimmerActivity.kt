/*
 * Trims a picked video to its first MAX_DURATION_SEC seconds by copying its compressed samples
 * into a new MP4 file. startForResult opens this screen from a fragment with the source Uri. Save
 * runs trim on that Uri's path and writes the output to the external cache, or to the internal
 * cache when there is none. On success it returns the new file's Uri with RESULT_OK and closes.
 * Cancel returns RESULT_CANCELED. Any exception during the trim leaves the screen open and shows
 * an error toast.
 */
package com.ralvevex.newapp12653.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.toast.showErrorToast
import java.io.File
import java.nio.ByteBuffer

/**
 * Cuts a picked video down to its first MAX_DURATION_SEC seconds (no re-encoding) and returns the
 * new file's Uri as the result data.
 */
class VideoTrimmerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)
        val videoUri = intent.getParcelableExtra<Uri>(VIDEO_URI_EXTRA)
        // The message is filled with the 15-second limit, the same value used for the cut.
        findViewById<TextView>(R.id.trimmer_message).text = getString(R.string.VIDEO_TRIM_MESSAGE, MAX_DURATION_SEC)
        findViewById<TextView>(R.id.trimmer_cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<TextView>(R.id.trimmer_save).setOnClickListener {
            try {
                // The millisecond timestamp gives each trim its own file name.
                val output = File(externalCacheDir ?: cacheDir, "trimmed_${System.currentTimeMillis()}.mp4")
                // The Uri's path is handed to MediaExtractor as a file path. 15 seconds become 15
                // * 1 000 000 = 15 000 000 microseconds.
                trim(videoUri.path!!, output.path, MAX_DURATION_SEC * 1_000_000L)
                setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(output)))
                finish()
            } catch (e: Exception) {
                showErrorToast(this, R.string.SELECTED_TYPE_OF_FILE_IS_NOT_ALLOWED)
            }
        }
    }

    /** Copies every track's samples up to endUs into a new MP4 file. */
    private fun trim(source: String, target: String, endUs: Long) {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(source)
            muxer = MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val trackMap = HashMap<Int, Int>()
            // Every source track is selected and added to the muxer. The map records which muxer
            // index belongs to each extractor index, because the two numberings need not match.
            for (i in 0 until extractor.trackCount) {
                extractor.selectTrack(i)
                trackMap[i] = muxer.addTrack(extractor.getTrackFormat(i))
            }
            // Tracks must all be added before start; writing samples is allowed only after it.
            muxer.start()
            // One buffer of 1 shl 20 = 1 048 576 bytes is reused for every sample.
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            while (true) {
                info.size = extractor.readSampleData(buffer, 0)
                // The loop stops at the end of the stream, where readSampleData returns a negative
                // size. It also stops at the first sample, in read order, whose time is past
                // endUs. A sample at exactly 15 000 000 µs is still kept.
                if (info.size < 0 || extractor.sampleTime > endUs) break
                info.offset = 0
                info.presentationTimeUs = extractor.sampleTime
                info.flags = extractor.sampleFlags
                // Each sample goes to the muxer track mapped from the extractor track it came
                // from.
                muxer.writeSampleData(trackMap[extractor.sampleTrackIndex]!!, buffer, info)
                extractor.advance()
            }
            // stop finishes the MP4 file. It is reached only when every write has succeeded.
            muxer.stop()
        } finally {
            // The finally block frees both objects even when a step throws, before the exception
            // reaches the toast in onCreate.
            muxer?.release()
            extractor.release()
        }
    }

    companion object {
        private const val VIDEO_URI_EXTRA = "VIDEO_URI_EXTRA"
        private const val MAX_DURATION_SEC = 15

        @JvmStatic
        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val intent = Intent(fragment.context, VideoTrimmerActivity::class.java).putExtra(VIDEO_URI_EXTRA, videoUri)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
