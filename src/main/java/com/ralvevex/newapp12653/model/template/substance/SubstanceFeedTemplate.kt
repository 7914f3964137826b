package com.ralvevex.newapp12653.model.template.substance

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryFeedTemplate

/**
 * Feed template of the Substance look: its own feed, the Blueberry post and comment screens.
 */
class SubstanceFeedTemplate : BlueberryFeedTemplate() {

    override fun createFeedFragment(): Fragment = SubstanceNewsFeedFragment.newInstance()
}
