package com.ralvevex.newapp12653.fragment.history.myfeedlist

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.history.BaseMyHistoryListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedShareEvent
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Profile tab with the user's own posts. A post opens its comments; delete, like and share arrive
 * as feed events.
 */
class MyFeedListFragment : BaseMyHistoryListFragment<FeedModel, MyFeedListFragment.MyFeedViewHolder>(), MyFeedListContract.View {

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
        presenter.onPause()
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        onPageReceived(modelList, isPagination)
    }

    override fun onFeedDeleted(feed: FeedModel) = onItemRemoved(feed)

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) = onRequestError(errorId, errorMsg)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) = presenter.requestFeedDelete(event.feed)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) = presenter.requestToggleLike(event.feed, adapter)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) = presenter.shareFeed(this, event.feed)

    override fun createViewHolder(parent: ViewGroup) = MyFeedViewHolder(parent.inflate(R.layout.item_my_feed))

    override fun bindViewHolder(holder: MyFeedViewHolder, item: FeedModel) = holder.bind(item)

    inner class MyFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTv = itemView.findViewById<TextView>(R.id.feed_title)
        private val descriptionTv = itemView.findViewById<TextView>(R.id.feed_description)
        private val infoTv = itemView.findViewById<TextView>(R.id.feed_info)

        fun bind(feed: FeedModel) {
            titleTv.text = feed.title
            titleTv.setVisible(!feed.title.isNullOrEmpty())
            descriptionTv.text = feed.description
            infoTv.text = getString(R.string.MY_FEED_INFO, feed.createdOn ?: "", feed.likesCount, feed.commentsCount)
            itemView.setOnClickListener { menuController.navigationController.goComments(feed) }
        }
    }
}
