/*
 * Maps each feed screen to its Blueberry fragment through that fragment's newInstance factory.
 */
package com.ralvevex.newapp12653.model.template.blueberry

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.newapp12653.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.newapp12653.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractFeedTemplate

/**
 * Feed template of the Essential (Blueberry) look.
 */
open class BlueberryFeedTemplate : AbstractFeedTemplate() {

    override fun createFeedFragment(): Fragment = BlueberryNewsFeedFragment.newInstance()

    override fun createNewPostFragment(): Fragment = BlueberryNewPostFragment.newInstance()

    /**
     * Editing reuses the new post fragment, and only the FeedModel argument separates the two
     * paths, so a change to that fragment affects both creating and editing.
     */
    override fun createEditPostFragment(feed: FeedModel): Fragment = BlueberryNewPostFragment.newInstance(feed)

    override fun createCommentsFragment(feedModel: FeedModel): Fragment = BlueberryCommentsFragment.newInstance(feedModel)
}
