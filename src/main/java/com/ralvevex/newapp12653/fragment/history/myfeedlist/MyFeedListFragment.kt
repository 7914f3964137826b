/*
 * Lists the signed-in user's posts on top of the paged list base, reusing the news feed's view
 * holders and row types. Pages arrive from the presenter through
 * onFeedPaginationInfoResponseSuccess or showErrorMessage. Feed events arrive on the main thread:
 * edit goes to navigation, while delete, like and share go to the presenter. A confirmed delete
 * removes every row with that post id.
 */
package com.ralvevex.newapp12653.fragment.history.myfeedlist

import android.view.ViewGroup
import com.ralvevex.newapp12653.fragment.history.BaseMyHistoryListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedEditEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedShareEvent
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.recycler.adapter.feed.NewsFeedAdapter
import com.ralvevex.newapp12653.util.extension.model.feed.type
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Profile tab with the user's own posts, each in the news feed's post view. A post opens its
 * comments; edit, delete, like and share arrive as feed events from its menu and like and share row.
 */
class MyFeedListFragment : BaseMyHistoryListFragment<FeedModel, NewsFeedAdapter.FeedViewHolder>(), MyFeedListContract.View {

    companion object {
        fun newInstance() = MyFeedListFragment()
    }

    private lateinit var presenter: MyFeedListContract.Presenter

    override fun getPresenter(): MyFeedListContract.Presenter = presenter

    override fun initPresenter() {
        presenter = MyFeedListPresenter(this, menuController)
    }

    override fun requestPage(isPagination: Boolean) = presenter.requestUserFeedList(isPagination)

    override fun itemId(item: FeedModel): Any = item.id

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the presenter after the base has stopped the spinner.
        presenter.onPause()
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        onPageReceived(modelList, isPagination)
    }

    override fun onFeedDeleted(feed: FeedModel) = onItemRemoved(feed)

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) = onRequestError(errorId, errorMsg)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) = menuController.navigationController.goEditPost(event.feed)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) = presenter.requestFeedDelete(event.feed)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) = presenter.requestToggleLike(event.feed, adapter)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) = presenter.shareFeed(this, event.feed)

    /**
     * The row type depends on the post and on whether an account exists, and createViewHolder
     * builds the matching news feed holder for that type.
     */
    override fun itemViewType(item: FeedModel) = item.type(menuController.accountManager.isAccountExist())

    override fun createViewHolder(parent: ViewGroup, viewType: Int) = NewsFeedAdapter.FeedViewHolder.create(parent, menuController, viewType)

    override fun bindViewHolder(holder: NewsFeedAdapter.FeedViewHolder, item: FeedModel) {
        holder.feedView.bindModel(item)
        // Binding only fills the shared post view and makes a tap open the comments; the post's
        // other actions come back as events.
        holder.itemView.setOnClickListener { menuController.navigationController.goComments(item) }
    }
}
