/*
 * Holds the bound LikableAndSharableViewModel and acts on it directly. A like tap flips
 * entity.liked, plays the heart animation only when the result is liked, then redraws. A share tap
 * calls entity.share(). sync is the only place that draws the row, reading the count and the liked
 * state from the entity. Taps before bindEntity are ignored.
 */
package com.ralvevex.newapp12653.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.comments.LikableAndSharableViewModel
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.listener.SimpleAnimationListener

/**
 * Like and share row of the comments screen, acting on the commented post or gallery file.
 */
class CommentSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val likeButton: View
    private val likeIcon: ImageView
    private val likeTitle: TextView
    private val shareButton: View
    private var animatedLikeView: ImageView? = null
    private var entity: LikableAndSharableViewModel? = null

    init {
        inflate(context, R.layout.view_comment_social_options, this)
        likeButton = findViewById(R.id.like_button)
        likeIcon = findViewById(R.id.like_button_icon)
        likeTitle = findViewById(R.id.like_button_title)
        shareButton = findViewById(R.id.share_button)
        likeButton.setOnClickListener { onLikeClicked() }
        shareButton.setOnClickListener { entity?.share() }
    }

    /**
     * The heart can be any ImageView, including one outside this row. Without it, liking still
     * works but plays no animation.
     */
    fun setAnimatedLikeView(view: ImageView) {
        animatedLikeView = view
    }

    fun bindEntity(entity: LikableAndSharableViewModel) {
        this.entity = entity
        sync()
    }

    private fun onLikeClicked() {
        val entity = entity ?: return
        entity.liked = !entity.liked
        if (entity.liked) startLikeAnimation()
        sync()
    }

    private fun startLikeAnimation() {
        val view = animatedLikeView ?: return
        // The listener shows the heart while the animation runs and hides it at the end, so it
        // stays hidden between likes.
        val animation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
        animation.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationStart(animation: Animation?) = view.setVisible(true)
            override fun onAnimationEnd(animation: Animation?) = view.setVisible(false)
        })
        view.startAnimation(animation)
    }

    private fun sync() {
        val entity = entity ?: return
        // likesCount chooses the plural form and is also formatted into the text, so 1 like and 5
        // likes get different wording.
        likeTitle.text = resources.getQuantityString(R.plurals.LIKE, entity.likesCount, entity.likesCount)
        likeIcon.setImageResource(if (entity.liked) R.drawable.ic_feed_like_pressed else R.drawable.ic_feed_like_normal)
    }
}
