/*
 * Carries out feed actions through the repositories from BaseContract, each tied to the
 * presenter's job, and routes results to the view. Like toggles go through one shared
 * ToggleLikeSubscriber. Sharing builds a link from the share config and starts a ShareHelper right
 * away.
 */
package com.ralvevex.newapp12653.fragment.feed.newsfeed

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.ShareHelper
import com.ralvevex.newapp12653.util.extension.model.feed.descriptionByType
import com.ralvevex.newapp12653.util.extension.model.feed.firstAttachment
import timber.log.Timber

class NewsFeedPresenter(private val view: NewsFeedContract.View,
                        private val baseContract: BaseContract) : NewsFeedContract.Presenter() {

    private val feedRepository = baseContract.feedRepository
    /**
     * A single instance for the presenter's lifetime, reused for every like toggle.
     */
    private val toggleLikeSubscriber = ToggleLikeSubscriber(feedRepository)

    override fun requestFeedPaginationInfo(lastFeedId: Int?, isPagination: Boolean) {
        Timber.v("requestFeedPaginationInfo $lastFeedId")
        // The success lambda captures isPagination, so the view gets back the flag it sent.
        feedRepository.requestFeedPaginationInfo(lastFeedId, job,
                { view.onFeedPaginationInfoRequestSuccess(it, isPagination) },
                view::onFeedPaginationInfoRequestError)
    }

    override fun canUserPostFeed(): Boolean = baseContract.appConfigStorage.appSettings.canUserPostFeed

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        toggleLikeSubscriber.request(job, feed, adapter, onErrorListener = view::showErrorMessage)
    }

    override fun requestFeedDelete(feed: FeedModel) {
        // On success, the same post object goes back to the view, which removes it from its
        // adapter.
        feedRepository.deleteFeed(feed.id, job, { view.onFeedDeleted(feed) }, view::showErrorMessage)
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel): ShareHelper {
        val link = ShareHelper.getFeedShareLink(baseContract.appConfigStorage.appSettings.shareConfig, feed.id.toString())
        // The share text is the post's description by type, a newline, and the link. The first
        // attachment goes along, and share() runs before the helper is returned.
        return ShareHelper(fragment, "${feed.descriptionByType()}\n$link", feed.firstAttachment,
                baseContract.fileRepository, baseContract.appConfigStorage.appBrand).apply { share() }
    }
}
