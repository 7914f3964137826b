package com.ralvevex.newapp12653.video.processing

import android.media.MediaMetadataRetriever

/** Reads facts about a local video file. */
object VideoMetadataHelper {

    /** Duration in milliseconds, 0 when the file has none. */
    @JvmStatic
    fun getDuration(videoPath: String): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } finally {
            retriever.release()
        }
    }
}
