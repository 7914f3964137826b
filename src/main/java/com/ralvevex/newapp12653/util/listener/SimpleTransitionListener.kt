/*
 * Lets a subclass passed to Transition.addListener override only the callbacks it uses, such as
 * onTransitionEnd, because all five Transition.TransitionListener callbacks here do nothing.
 */
package com.ralvevex.newapp12653.util.listener

import android.transition.Transition

/**
 * Transition.TransitionListener with empty callbacks: override only the ones needed.
 */
open class SimpleTransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
