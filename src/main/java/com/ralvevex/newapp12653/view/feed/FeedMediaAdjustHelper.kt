/*
 * Sizes a feed item's media container to the full display width and a height that keeps the first
 * media's aspect ratio. When either dimension is zero, it uses a fixed 400dp height. The
 * container's layout params must be LinearLayout.LayoutParams, or the cast fails.
 */
package com.ralvevex.newapp12653.view.feed

import android.view.View
import android.widget.LinearLayout
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.dp2px
import com.ralvevex.newapp12653.util.extension.model.feed.firstMediaSize

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    mediaContainer.resources.apply {
        val displayWidth = displayMetrics.widthPixels
        var containerHeight = dp2px(DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)

        // Keeps the media's aspect ratio at full display width
        feedModel.firstMediaSize()!!.apply {
            val w = width
            val h = height
            // Example: at a display width of 1080px, 1600x900 media gives 1080 * 0.5625 = 607px.
            // The toFloat call avoids integer division, which would give 0 for any landscape
            // media.
            if (w != 0 && h != 0) {
                containerHeight = (displayWidth * (h / w.toFloat())).toInt()
            }
        }

        val params: LinearLayout.LayoutParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
        params.width = LinearLayout.LayoutParams.MATCH_PARENT
        params.height = containerHeight
        // Setting the params back is what makes the view lay itself out again with the new height.
        mediaContainer.layoutParams = params
    }
}
