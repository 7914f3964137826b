package com.ralvevex.newapp12653.fragment.history

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.BasePaginationListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.TryAgainEvent
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.showSnackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A profile tab listing the user's own items page by page (posts, wishes, appointments): pull to
 * refresh, the next page when scrolled to the bottom, and an error snackbar whose retry posts
 * TryAgainEvent, which reloads the list. Subclasses make the presenter, ask it for a page, and
 * make and bind the rows.
 */
abstract class BaseMyHistoryListFragment<T, VH : RecyclerView.ViewHolder> : BasePaginationListFragment() {

    private val root: LinearLayout by view(R.id.root_scroll_content)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    protected lateinit var menuController: MenuController
    protected val adapter = ItemAdapter()
    private var isLast = false
    private var isLoading = false

    /** Called once per view, before the first page is asked for. */
    protected abstract fun initPresenter()

    /** Asks the presenter for the first page (false) or the one after the loaded ones (true). */
    protected abstract fun requestPage(isPagination: Boolean)

    /** The row type of an item, given to createViewHolder; all rows are of one type unless overridden. */
    protected open fun itemViewType(item: T): Int = 0

    protected abstract fun createViewHolder(parent: ViewGroup, viewType: Int): VH

    protected abstract fun bindViewHolder(holder: VH, item: T)

    /** What tells two items apart when one is removed. */
    protected abstract fun itemId(item: T): Any

    override fun getLayoutResId() = R.layout.fragment_my_purchase_list

    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = request(true)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { request(false) }
        val manager = LinearLayoutManager(activity)
        recycler.layoutManager = manager
        recycler.adapter = adapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
        initPresenter()
        request(false)
    }

    private fun request(isPagination: Boolean) {
        isLoading = true
        refreshLayout.isRefreshing = true
        requestPage(isPagination)
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    protected fun onPageReceived(response: PaginationResponse<T>, isPagination: Boolean) {
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        adapter.update(response.data, isPagination)
        card.setVisible(adapter.itemCount != 0)
    }

    protected fun onItemRemoved(item: T) {
        adapter.remove(item)
        card.setVisible(adapter.itemCount != 0)
    }

    protected fun onRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        isLoading = false
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) = request(false)

    inner class ItemAdapter : RecyclerView.Adapter<VH>() {

        private val items = ArrayList<T>()

        fun update(newItems: List<T>, isPagination: Boolean) {
            if (!isPagination) items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        fun remove(item: T) {
            items.removeAll { itemId(it) == itemId(item) }
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int = itemViewType(items[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = this@BaseMyHistoryListFragment.createViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: VH, position: Int) = bindViewHolder(holder, items[position])

        override fun getItemCount() = items.size
    }
}
