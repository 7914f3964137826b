package com.ralvevex.newapp12653.fragment.history.myfeedlist

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.newapp12653.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.startShareTextIntent
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * The signed-in user's posts (GET v2/Feed/Profile), paged by the last post id; delete, like and
 * share of a post.
 */
class MyFeedListPresenter(private val view: MyFeedListContract.View,
                          private val menuController: MenuController) : MyFeedListContract.Presenter() {

    private var lastId: Int? = null
    private val toggleLikeSubscriber = ToggleLikeSubscriber(menuController.feedRepository)

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        if (!isPagination) lastId = null
        menuController.myAccountRepository.getMyFeedPaginationInfo(lastId, null, job, { response ->
            if (response.data.isNotEmpty()) lastId = response.data.last().id
            view.onFeedPaginationInfoResponseSuccess(response, isPagination)
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.showErrorMessage(errorId, errorMsg)
            view.hideLoading()
        })
    }

    override fun requestFeedDelete(feed: FeedModel) {
        menuController.feedRepository.deleteFeed(feed.id, job, {
            EventBus.getDefault().post(FeedDeletedEvent())
            view.onFeedDeleted(feed)
        }, view::showErrorMessage)
    }

    /** The post's like row has already toggled it; a failure toggles it back. */
    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        toggleLikeSubscriber.request(job, feed, adapter, onErrorListener = view::showErrorMessage)
    }

    override fun onPause() {
        Timber.d("onPause")
    }

    /** Shares the post's link: the configured feed link followed by the post id. */
    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        val baseLink = menuController.appConfigStorage.appSettings.shareConfig.feed ?: return
        startShareTextIntent(fragment.context!!, baseLink + feed.id)
    }
}
