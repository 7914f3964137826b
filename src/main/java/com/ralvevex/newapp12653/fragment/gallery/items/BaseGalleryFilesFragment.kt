/*
 * Shows a paged list of gallery files, either for the one album passed in the arguments or for all
 * items when no album is given. On view creation it reads the album, builds a
 * GalleryFilesPresenter, sets up the toolbar, the recycler and pull-to-refresh, then asks for the
 * first page. The presenter answers through the success or error callback. A first load or refresh
 * replaces the list, while a page reached by scrolling is appended, and the stored pagination
 * response plus the isLoading flag decide whether scrolling may request another page.
 */
package com.ralvevex.newapp12653.fragment.gallery.items

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.annotation.UiThread
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.recycler.RecyclerOverScrollListener
import com.ralvevex.newapp12653.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.PlaceholderView
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName!!

        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }

    protected val statusBar: View by view(R.id.statusBar)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    /**
     * Resolved on first use. It throws ClassCastException if the host activity does not implement
     * MenuController.
     */
    protected val menuController: MenuController by lazy {
        activity as MenuController
    }
    protected lateinit var presenter: GalleryFilesContract.Presenter

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.gallery_album_recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    /**
     * Null selects all-items mode, which also enables the drawer and the server or default toolbar
     * title.
     */
    internal var album: Album? = null
    private var itemSizes: List<ViewGroup.LayoutParams>? = null
    protected val albumFiles = mutableListOf<AlbumFile>()
    /**
     * Latest page received. Its isLast flag and last item id drive the next request, and it is
     * reset to null on error.
     */
    internal var paginationResponse: PaginationResponse<AlbumFile>? = null
    /**
     * Set just before a scroll-triggered request and cleared by both callbacks, so only one page
     * request runs at a time.
     */
    internal var isLoading = false
    /**
     * Lazy so it is first built inside intiRecycler, after the host activity is available as
     * menuController.
     */
    private val adapter: GalleryPhotoAdapter by lazy {
        val photoAdapter = GalleryPhotoAdapter(
            menuController,
            {
                // Looks up the clicked row's ImageView by adapter position and hands it to
                // navigation, together with the whole list and the position.
                val imageView = recycler.layoutManager?.findViewByPosition(it)
                    ?.findViewById<ImageView>(R.id.imageView)
                menuController.navigationController.goGalleryItem(
                    imageView!!,
                    albumFiles,
                    it
                )
            })
        photoAdapter.setHasStableIds(true)
        photoAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Delayed until the success or error callback runs, so the enter transition waits for the
        // first result.
        postponeEnterTransition()
        return inflater.inflate(getLayoutIdRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        album = arguments?.getParcelable(ALBUM_EXTRA)
        presenter = GalleryFilesPresenter(this, menuController)
        initToolbar()
        intiRecycler()
        initRefreshLayout()
        // First request: no cursor, and not pagination, so the result replaces the list.
        album?.run { presenter.requestAlbumItems(id, null, null, false) }
            ?: presenter.requestAlbumAllItems(null, null, false)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean {
        return album == null
    }

    @CallSuper
    protected fun intiRecycler() {
        placeholder.setColor(menuController.getBrandColor())
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = recycler.createLayoutManager()
        val layoutManager = recycler.layoutManager!!
        // Requests the next page once the list is scrolled past its end
        recycler.addOnScrollListener(RecyclerOverScrollListener(layoutManager, {
            if (!isLoading) {
                // No response yet, before the first load or after an error, means no paging.
                val paginationResponse = paginationResponse ?: return@RecyclerOverScrollListener
                if (!paginationResponse.isLast) {
                    isLoading = true
                    refreshLayout.isRefreshing = true
                    album?.run {
                        presenter.requestAlbumItems(
                            id,
                            paginationResponse.data.last().id,
                            null,
                            true
                        )
                    } ?: run {
                        presenter.requestAlbumAllItems(paginationResponse.data.last().id, null, true)
                    }
                }
            }
        }))
        val alphaAdapter = AlphaInAnimationAdapter(adapter)
        // Animates items each time they bind, not only on their first appearance.
        alphaAdapter.setFirstOnly(false)
        recycler.adapter = alphaAdapter
        recycler.setHasFixedSize(true)
        styleRecyclerView(recycler)
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        album?.run { toolbar.title = name } ?: run {
            // Fallback order: server title if it is not null or empty, otherwise the PHOTO_GALLERY
            // string.
            toolbar.title = presenter.serverTitle()?.takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it does not stay visible after leaving the screen.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        // Ignores isLoading and passes false, so the reply replaces the list from the first page.
        album?.run { presenter.requestAlbumItems(id, null, null, false) }
            ?: run {
                presenter.requestAlbumAllItems(null, null, false)
            }
    }

    @UiThread
    override final fun onAlbumFilesPaginationInfoRequestSuccess(
        response: PaginationResponse<AlbumFile>,
        isPagination: Boolean
    ) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        this.paginationResponse = response
        // With 20 files on the first page and 20 more from scrolling, the list holds 40; a refresh
        // clears it and leaves the new 20.
        if (!isPagination) albumFiles.clear()
        albumFiles.addAll(response.data)
        // Recomputed after every response and passed to the adapter with the files. The base
        // version returns null.
        itemSizes = getItemSizes()
        adapter.setItems(albumFiles, itemSizes)
        // Switches the placeholder to its text state. The recycler shows it only when the list is
        // empty.
        placeholder.showText()
        startPostponedEnterTransition()
    }

    override fun onRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()
        startPostponedEnterTransition()
        showErrorToast(context!!, errorId, errorMsg)
        // With no response stored, scroll paging stays off until a refresh or first-load request
        // succeeds.
        paginationResponse = null
    }

    /**
     * Subclasses override this to give per-item layout params for the current albumFiles.
     */
    open fun getItemSizes(): List<ViewGroup.LayoutParams>? = null

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {}

    /**
     * Stored under the key that onViewCreated reads back, so subclasses build their arguments
     * through this method.
     */
    protected fun getArgumentsBundle(album: Album?): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(ALBUM_EXTRA, album)
        return bundle
    }

    abstract fun initToolbar()

    @LayoutRes
    protected abstract fun getLayoutIdRes(): Int

    /**
     * Called once in intiRecycler, with the recycler as receiver, to create its layout manager.
     */
    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager
}
