package com.ralvevex.newapp12653.model.template.violet

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryFeedTemplate

/**
 * Feed template of the Violet Dreams look: its own feed, the Blueberry post and comment screens.
 */
class VioletFeedTemplate : BlueberryFeedTemplate() {

    override fun createFeedFragment(): Fragment = VioletNewsFeedFragment.newInstance()
}
