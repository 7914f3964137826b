/*
 * Like, comments and share bar shown under a feed item. The subclass provides the layout, which
 * the init block inflates before wiring the clicks. Like flips the model's liked state, adjusts
 * its count and posts a FeedLikeEvent. Share posts a FeedShareEvent, the likes title opens the
 * likes list, and comments open the comments screen. setMenuController and bindModel must be
 * called before any click, since the handlers read both lateinit fields. The setters return this,
 * so calls can be chained.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedShareEvent
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.preventMultipleClick
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.listener.SimpleAnimationListener
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

abstract class BaseFeedSocialOptionsView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    
    lateinit private var menuController: MenuController
    lateinit private var feedModel: FeedModel
    private val likeBnt: LinearLayout
    private val likeIconIv: ImageView
    private val likeTitleIv: TextView
    private val commentsBtn: LinearLayout
    private val commentsTv: TextView
    private val shareBtn: View
    private var animatedLikeIv: ImageView? = null
    private var likeAnimation: Animation? = null
    private val bounceAnimation: Animation
    
    @get:LayoutRes
    abstract protected val layoutId: Int
    abstract val likedDrawable: Int
    abstract val unlikedDrawable: Int
    
    init {
        // The subclass layout must contain all six ids that are looked up below.
        inflate(context, layoutId, this)
        likeBnt = findViewById(R.id.like_button)
        likeIconIv = findViewById(R.id.like_button_icon)
        likeTitleIv = findViewById(R.id.like_button_title)
        commentsBtn = findViewById(R.id.comments_button)
        commentsTv = findViewById(R.id.comments_count)
        shareBtn = findViewById(R.id.share_button)
        likeTitleIv.setOnClickListener { _ -> menuController.navigationController.goFeedLikes(feedModel.id) }
        likeBnt.setOnClickListener { _ -> onLikeClicked() }
        shareBtn.setOnClickListener { _ -> onShareClicked() }
        // While the model's isLikeBlocked is set, the comments button does nothing.
        commentsBtn.setOnClickListener { _ -> if (!feedModel.isLikeBlocked) { menuController.navigationController.goComments(feedModel) } }
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    }
    
    /**
     * Optional overlay image that is visible only while likeAnimation plays.
     */
    fun setAnimatedLikeView(animatedLikeView: ImageView): BaseFeedSocialOptionsView {
        animatedLikeIv = animatedLikeView
        return this
    }
    
    fun setLikeAnimation(likeAnimation: Animation?): BaseFeedSocialOptionsView {
        this.likeAnimation = likeAnimation
        return this
    }
    
    fun setMenuController(menuController: MenuController): BaseFeedSocialOptionsView {
        this.menuController = menuController
        return this
    }
    
    fun setCommentsAndLikeVisibility(isVisible: Boolean): BaseFeedSocialOptionsView {
        likeBnt.setVisible(isVisible)
        commentsBtn.setVisible(isVisible)
        return this
    }
    
    /**
     * Swaps in the model, refreshes the texts and the icon, and stops any overlay animation left
     * over from the previously bound item.
     */
    fun bindModel(model: FeedModel) {
        this.feedModel = model
        syncUiWithModel()
        cancelLikeAnimation()
    }
    
    /**
     * The model is changed in place. isLiked flips before the event is posted, but likesCount
     * changes only after the post. For example, liking a post with 4 likes posts it with isLiked
     * true and 4 likes, and the bar then shows 5.
     */
    private fun onLikeClicked() {
        likeBnt.preventMultipleClick()
        likeIconIv.startAnimation(bounceAnimation)
        feedModel.isLiked = !feedModel.isLiked
        EventBus.getDefault().post(FeedLikeEvent(feedModel))
        if (feedModel.isLiked) {
            feedModel.likesCount++
            startLikeAnimation()
        } else {
            feedModel.likesCount--
        }
        syncUiWithModel()
    }
    
    private fun onShareClicked() {
        shareBtn.preventMultipleClick()
        EventBus.getDefault().post(FeedShareEvent(feedModel))
    }
    
    private fun startLikeAnimation() {
        // If either optional piece is missing, a like skips the overlay animation.
        if (likeAnimation == null || animatedLikeIv == null) {
            return
        }
        // The listener keeps the overlay visible only between the animation's start and end.
        likeAnimation?.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationStart(animation: Animation?) {
                animatedLikeIv?.setVisible(true)
            }
            override fun onAnimationEnd(animation: Animation?) {
                animatedLikeIv?.setVisible(false)
            }
        })
        animatedLikeIv?.startAnimation(likeAnimation)
    }
    
    private fun cancelLikeAnimation() {
        if (likeAnimation == null || animatedLikeIv == null) {
            return
        }
        likeAnimation?.cancel()
        animatedLikeIv?.let {
            it.clearAnimation()
            it.setVisible(false)
        }
    }
    
    private fun syncUiWithModel() {
        val r = commentsTv.resources
        // Each count is passed twice: once to choose the plural form for the locale, and once as
        // the format argument.
        commentsTv.text = r.getQuantityString(R.plurals.COMMENT, feedModel.commentsCount, feedModel.commentsCount)
        likeTitleIv.text = r.getQuantityString(R.plurals.LIKE, feedModel.likesCount, feedModel.likesCount)
        likeIconIv.setImageResource(if (feedModel.isLiked) likedDrawable else unlikedDrawable)
        Timber.d("likes text: ${likeTitleIv.text}, comments text: ${commentsTv.text}")
    }
}
