package com.ralvevex.newapp12653.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.BasePaginationListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.TryAgainEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedShareEvent
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.showSnackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Profile tab with the user's own posts. A post opens its comments; delete, like and share arrive
 * as feed events.
 */
class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    companion object {
        fun newInstance() = MyFeedListFragment()
    }

    private val root: LinearLayout by view(R.id.root_scroll_content)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyFeedListContract.Presenter
    private val adapter = MyFeedAdapter()
    private var isLast = false
    private var isLoading = false

    override fun getLayoutResId() = R.layout.fragment_my_purchase_list

    override fun getPresenter(): MyFeedListContract.Presenter = presenter

    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = requestFeeds(true)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { requestFeeds(false) }
        val manager = LinearLayoutManager(activity)
        recycler.layoutManager = manager
        recycler.adapter = adapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
        presenter = MyFeedListPresenter(this, menuController)
        requestFeeds(false)
    }

    private fun requestFeeds(isPagination: Boolean) {
        isLoading = true
        refreshLayout.isRefreshing = true
        presenter.requestUserFeedList(isPagination)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
        refreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = modelList.isLast
        adapter.update(modelList.data, isPagination)
        card.setVisible(adapter.itemCount != 0)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        adapter.remove(feed)
        card.setVisible(adapter.itemCount != 0)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        isLoading = false
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) = presenter.requestFeedDelete(event.feed)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) = presenter.requestToggleLike(event.feed, adapter)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) = presenter.shareFeed(this, event.feed)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) = requestFeeds(false)

    private inner class MyFeedAdapter : RecyclerView.Adapter<MyFeedViewHolder>() {

        private val feeds = ArrayList<FeedModel>()

        fun update(newFeeds: List<FeedModel>, isPagination: Boolean) {
            if (!isPagination) feeds.clear()
            feeds.addAll(newFeeds)
            notifyDataSetChanged()
        }

        fun remove(feed: FeedModel) {
            feeds.removeAll { it.id == feed.id }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyFeedViewHolder(parent.inflate(R.layout.item_my_feed))

        override fun onBindViewHolder(holder: MyFeedViewHolder, position: Int) = holder.bind(feeds[position])

        override fun getItemCount() = feeds.size
    }

    private inner class MyFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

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
