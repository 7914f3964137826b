/*
 * Sends a likes request for one post to the feed repository, tied to the presenter's job, and
 * routes success and failure straight to the view's two callbacks.
 */
package com.ralvevex.newapp12653.fragment.feed.likes

import com.ralvevex.newapp12653.activity.base.BaseContract

class FeedLikesPresenter(private val view: FeedLikesContract.View, baseContract: BaseContract) : FeedLikesContract.Presenter() {

    private val feedRepository = baseContract.feedRepository

    override fun requestLikes(feedId: Int) {
        feedRepository.getFeedLikes(feedId, job, view::onLikesReceived, view::onRequestError)
    }
}
