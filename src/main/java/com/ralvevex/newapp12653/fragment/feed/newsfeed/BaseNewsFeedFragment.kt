/*
 * Drives the paged feed list. requestFeed sets isLoading and the refresh spinner and asks the
 * presenter for a page. The success callback stores isLast, hands the page and its pagination flag
 * to the adapter, and toggles the empty text. Reaching the bottom calls onScrolled, which asks for
 * the page after the last shown id unless a load is running or the end was reached. Post actions
 * arrive as EventBus events, received only between onStart and onStop, and go to the presenter or
 * to navigation.
 */
package com.ralvevex.newapp12653.fragment.feed.newsfeed

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedEditEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedReportEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedShareEvent
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.recycler.adapter.feed.NewsFeedAdapter
import com.ralvevex.newapp12653.util.ShareHelper
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * The news feed: a paged list of posts (newest first) with pull-to-refresh. The post views send
 * their actions as events (like, share, edit, delete, report), handled here while the screen is
 * visible. Subclasses give the layout (toolbar, swipe_refresh, recycler, empty_text), the menu, the
 * toolbar title and the row decoration.
 */
abstract class BaseNewsFeedFragment : BaseFragment(), NewsFeedContract.View,
        RecyclerBottomScrolledListener.BottomScrolledListener {

    /**
     * Set in onAttach from the host activity and given to the presenter and the adapter.
     */
    protected lateinit var menuController: MenuController
    /**
     * Anyone can read it, but only subclasses can replace it after onAttach.
     */
    lateinit var presenter: NewsFeedContract.Presenter
        protected set

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recycler: RecyclerView by view(R.id.recycler)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val emptyText: View by view(R.id.empty_text)

    @get:LayoutRes abstract val layoutResId: Int
    @get:MenuRes abstract val menuResource: Int

    private lateinit var adapter: NewsFeedAdapter
    /**
     * True from a request until its success or error, so scroll events cannot start overlapping
     * page requests.
     */
    private var isLoading = false
    /**
     * Taken from the latest response. While true, scrolling asks for nothing more, until a refresh
     * brings a response that clears it.
     */
    private var isLast = false
    /**
     * The helper from the latest share, kept so onPause can cancel it and permission results can
     * reach it.
     */
    private var shareHelper: ShareHelper? = null

    override fun isDrawerEnabled(): Boolean = true

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        menuController = activity!!.castActivity(MenuController::class.java)
        presenter = NewsFeedPresenter(this, menuController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called and inflate the subclass menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutResId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Each view gets a new adapter, which onDestroyView releases.
        adapter = NewsFeedAdapter(menuController)
        val layoutManager = LinearLayoutManager(context)
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(itemDecoration())
        recycler.adapter = adapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        // Loads the first page every time the view is created, including when it is recreated.
        requestFeed(false)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        val title = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.FEED)
        // Uses the title configured for the feed menu entry when it is non-empty, and the default
        // string otherwise.
        setToolbarTitle(title.takeIfNotNullNorEmpty() ?: getString(R.string.NEWS_FEED))
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so events posted while stopped are not handled here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Hides the spinner only. A request still running keeps isLoading true until it answers.
        refreshLayout.isRefreshing = false
        shareHelper?.attemptCancelTask()
    }

    override fun onDestroyView() {
        adapter.release()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestFeed(isPagination: Boolean) {
        isLoading = true
        refreshLayout.isRefreshing = true
        // Paging uses the id of the last shown post as its cursor, while a refresh sends null.
        // Example: if the last row has id 41, the next page request sends 41.
        presenter.requestFeedPaginationInfo(if (isPagination) adapter.items.lastOrNull()?.id else null, isPagination)
    }

    override fun onRefresh() = requestFeed(false)

    override fun onScrolled() {
        // An empty list never pages on scroll; its first page comes from onViewCreated or a
        // refresh.
        if (!isLoading && !isLast && adapter.itemCount > 0) requestFeed(true)
    }

    override fun onFeedPaginationInfoRequestSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        isLoading = false
        // A refresh response also resets isLast, so paging resumes after the end was reached.
        isLast = response.isLast
        refreshLayout.isRefreshing = false
        adapter.setItems(response.data, isPagination)
        emptyText.setVisible(adapter.itemCount == 0)
    }

    override fun onFeedPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        isLoading = false
        refreshLayout.isRefreshing = false
        // Rows already shown stay on error; the empty text shows only if there are none.
        emptyText.setVisible(adapter.itemCount == 0)
        showErrorMessage(errorId, errorMsg)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        showToast(context!!, R.string.POST_WAS_DELETED, ToastType.SUCCESS)
        adapter.remove(feed)
        emptyText.setVisible(adapter.itemCount == 0)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLike(event: FeedLikeEvent) {
        // Passes the adapter along with the post to the presenter's like toggle.
        presenter.requestToggleLike(event.feed, adapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShare(event: FeedShareEvent) {
        // Replaces any earlier helper, so onPause cancels only the latest share.
        shareHelper = presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEdit(event: FeedEditEvent) {
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReport(event: FeedReportEvent) {
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    /** Asks for confirmation, then deletes the post on the server and from the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDelete(event: FeedDeleteEvent) {
        AlertDialog.Builder(context!!)
                .setMessage(R.string.DELETE_POST_QUESTION)
                .setPositiveButton(R.string.DELETE) { _, _ -> presenter.requestFeedDelete(event.feed) }
                .setNegativeButton(R.string.CANCEL, null)
                .show()
    }

    /**
     * Called from onResume with the configured or default title.
     */
    abstract fun setToolbarTitle(title: String)

    /**
     * Called once per view in onViewCreated, and the result is added to the recycler.
     */
    abstract fun itemDecoration(): RecyclerView.ItemDecoration

    companion object {
        val TAG: String = BaseNewsFeedFragment::class.java.simpleName
    }
}
