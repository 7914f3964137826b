package com.ralvevex.newapp12653.util.listener

import android.view.animation.Animation

/**
 * Animation.AnimationListener with empty callbacks: override only the ones needed.
 */
open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
