/*
 * Base screen that lists gallery albums with pull-to-refresh and paging on scroll, while
 * subclasses supply the layout and toolbar setup. onViewCreated creates the presenter, sets up the
 * toolbar, recycler and refresh layout, then requests the first page. Every request goes through
 * getAlbumPaginationInfo, which sets isLoading. The presenter callbacks clear isLoading and, on
 * success, record isLast, and onScrolled checks both flags before asking for more. The host
 * activity, cast to MenuController, supplies the brand colour and the presenter's dependency.
 */
package com.ralvevex.newapp12653.fragment.gallery.albums

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.PlaceholderView
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    val toolbar by view<Toolbar>(R.id.toolbar)
    val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler)
    val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    /**
     * Created in onViewCreated, so onResume and getPresenter depend on that having run first.
     */
    private lateinit var presenter: GalleryAlbumsContract.Presenter
    private lateinit var adapter: GalleryAlbumAdapter

    protected lateinit var menuController: MenuController

    /**
     * True from a request until its success or error callback, so scroll events in between send no
     * extra request.
     */
    private var isLoading = false
    /**
     * Copied from each successful response; a refresh does not clear it, but its response
     * overwrites it.
     */
    private var isLast = false

    @LayoutRes
    abstract fun getLayoutId(): Int

    internal abstract fun initToolbar()

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // menuController must already have been set by onAttach.
        presenter = GalleryAlbumsPresenter(this, menuController)
        initToolbar()
        initRecycler()
        initRefreshLayout()
        // false marks a first load; the presenter hands the flag back to the success callback,
        // which passes it to the adapter.
        getAlbumPaginationInfo(isPagination = false)
    }

    private fun initRecycler(): RecyclerViewWithEmptyPlaceholder {
        placeholder.apply {
            setColor(menuController.brandColor)
        }
        recycler.apply {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = GalleryAlbumAdapter(menuController).also {
                this@BaseGalleryAlbumsFragment.adapter = it
            }
            // The fragment is handed to the listener as its callback target, which onScrolled
            // implements.
            addOnScrollListener(RecyclerBottomScrolledListener(layoutManager as LinearLayoutManager, this@BaseGalleryAlbumsFragment))
        }
        return recycler
    }

    /**
     * Example: while a page is in flight, isLoading is true, so repeated scroll events request
     * nothing; after a response with isLast true, no more pages are requested.
     */
    override fun onScrolled() {
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(isPagination = true)
        }
    }

    private fun getAlbumPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestAlbumPaginationInfo(null, isPagination)
        // The spinner is shown for both refresh and paging requests.
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseGalleryAlbumsFragment)
        }
        return refreshLayout
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Uses the server title unless it is null or empty, otherwise the local gallery string;
        // this runs on every resume.
        toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty()
                ?: getString(R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Only the spinner is stopped here; isLoading is left as is, so a pending response still
        // clears it.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        getAlbumPaginationInfo(isPagination = false)
    }

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast

        // Null or empty data shows the placeholder text and leaves the adapter untouched, so an
        // empty later page keeps the items already shown.
        if (response.data.isNullOrEmpty()) {
            placeholder.showText()
        } else {
            // The !! holds because the null case was handled just above.
            adapter.updateList(response.data!!, isPagination)
        }
    }

    /**
     * isLast is not changed on error, so reaching the bottom again retries the request.
     */
    override fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        // The placeholder is shown only when nothing is listed, so items from earlier pages stay
        // after a failed refresh or page.
        if (adapter.isEmpty()) {
            placeholder.showText()
        }
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isDrawerEnabled(): Boolean = true

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    companion object {
        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }
}
