/*
 * Adds the description, media area and preview thumbnail to the base post binding. The player,
 * preview, play and full-screen views are public so code outside the class can control playback.
 * animatedLikeView fulfils AnimatedLikeViewProvider and is also handed to the social row on every
 * bind.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.AnimatedLikeViewProvider
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.model.feed.firstThumbnail
import com.ralvevex.newapp12653.view.ExpandableTextView

/**
 * Feed post with one video: description, a preview image with a play button over the player
 * view, and a full-screen button. A VideoViewController drives the playback.
 */
abstract class BaseFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val commentView by view<ExpandableTextView>(R.id.comment)
    val mediaContainer by view<View>(R.id.media_container)
    val playerView by view<PlayerView>(R.id.player_view)
    val previewView by view<ImageView>(R.id.photo)
    val playButton by view<View>(R.id.play_button)
    val fullScreenButton by view<View>(R.id.full_screen_button)
    override val animatedLikeView by view<ImageView>(R.id.animated_like)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // super.bindModel has already bound the social row; this only adds the like view to it.
        // When the layout has no social row, socialOptionsView is null and nothing happens.
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)
        commentView.text = model.description
        adjustMediaContainerHeight(mediaContainer, model)
        menuController.imageDownloader.downloadArtyGeekImage(previewView, model.firstThumbnail(), R.drawable.image_placeholder)
        // Runs after the new description is set, so the restored expand state applies to this
        // post's text.
        commentView.restoreExpand()
    }
}
