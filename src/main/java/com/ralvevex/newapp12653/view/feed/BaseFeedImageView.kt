/*
 * Base for image posts. Construction links the ogi view and sets the photo's full-screen tap once.
 * Each bind then sets the animated like view, the caption, the media container height and the
 * photo download, and restores the caption's expand state.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.AnimatedLikeViewProvider
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.model.feed.firstFileName
import com.ralvevex.newapp12653.view.ExpandableTextView

abstract class BaseFeedImageView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val commentView by view<ExpandableTextView>(R.id.comment)
    private val photoView by view<ImageView>(R.id.photo)
    private val mediaContainer by view<View>(R.id.media_container)
    override val animatedLikeView by view<ImageView>(R.id.animated_like)

    init {
        val ogiView = findViewById<BaseOgiView>(R.id.ogi_view)
        setOgiView(ogiView)
        photoView.setOnClickListener {
            // Reads feedModel when tapped, so the tap follows the latest bound model. The !!
            // throws if that model has no file name.
            menuController.navigationController.goImageFullScreen(photoView, feedModel.firstFileName()!!)
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // When socialOptionsView is null the like animation view is not attached.
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)

        commentView.text = model.description

        // The container height is adjusted before the download starts, so the photo loads into its
        // sized container.
        adjustMediaContainerHeight(mediaContainer, model)
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.firstFileName(), R.drawable.image_placeholder)

        commentView.restoreExpand()
    }
}
