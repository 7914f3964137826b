/*
 * Sends a like toggle for one feed post to the repository. On failure it reports the error and
 * inverts the post's like state. request wraps the post id in a toggle model and passes the
 * caller's success callback through unchanged. Only the error path touches this object's state.
 */
package com.ralvevex.newapp12653.fragment.feed.newsfeed

import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import com.ralvevex.newapp12653.component.network.repository.FeedRepository
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.feed.ToggleFeedLikeModel
import kotlinx.coroutines.experimental.Job
import timber.log.Timber

class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {

    /**
     * Each error sets these to the feed, adapter and listener of its own request, and acts on those.
     * These fields are lateinit, so onError before any failed request throws.
     */
    private lateinit var feed: FeedModel
    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var onErrorListener: (errorId: Int?, errorMessage: String?) -> Unit

    fun request(job: Job,
                feed: FeedModel,
                adapter: RecyclerView.Adapter<*>,
                success: () -> Unit = {},
                onErrorListener: (errorId: Int?, errorMessage: String?) -> Unit) {
        val feedLikeModel = ToggleFeedLikeModel(feed.id)
        feedRepository.toggleFeedLike(feedLikeModel, job, success, { errorId, errorMsg ->
            this.feed = feed
            this.adapter = adapter
            this.onErrorListener = onErrorListener
            onError(errorId, errorMsg)
        })
    }

    fun onError(@StringRes errorId: Int?, errorMessage: String?) {
        Timber.tag(TAG).v("onError")
        // The listener runs before the post is changed and the adapter is refreshed.
        onErrorListener.invoke(errorId, errorMessage)
        // isLiked is inverted and the count moves one step the same way. A liked post with 5 likes
        // becomes not liked with 4, and an unliked post with 5 becomes liked with 6.
        feed.isLiked = !feed.isLiked
        feed.likesCount = if (feed.isLiked) feed.likesCount + 1 else feed.likesCount - 1
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "ToggleLikeSubscriber"
    }
}
