/*
 * Shows booking categories in a swipe-to-refresh list and loads them through a presenter. The host
 * activity supplies a MenuController in onAttach. onViewCreated then builds the presenter, wires
 * the adapter, placeholder and refresh colours, and starts the first request. Results come back
 * through the contract's success and error callbacks, which stop the spinner and switch the
 * flipper to child 1 in both cases. Subclasses supply the layout and decide where the toolbar
 * title is shown.
 */
package com.ralvevex.newapp12653.fragment.booking.category

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.booking.BookingCategory
import com.ralvevex.newapp12653.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.PlaceholderView
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {

    companion object {
        @JvmStatic
        val TAG = "BaseBookingCategoryFragment"
    }

    /**
     * Set only in onViewCreated, so onResume and onRefresh depend on that having run first;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: BookingCategoryContract.Presenter

    override fun getPresenter(): BasePresenter? = presenter
    protected lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: BookingCategoryAdapter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.category_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler_view)
    protected val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    abstract fun getLayoutRes(): Int
    abstract fun setToolbarTitle(title: String)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // Stored before onViewCreated, which reads it for the presenter, the adapter and the brand
        // colour.
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built each time the view is recreated, always bound to this fragment
        // and the current menuController.
        presenter = BookingCategoryPresenter(this, menuController)
        placeholder.setColor(menuController.getBrandColor())
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.adapter = recyclerAdapter
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
        // Initial load; onRefresh repeats this same call, so pull-to-refresh and first load share
        // one path.
        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val serverTitle = presenter.serverTitle()
        val defaultTitle = getString(R.string.CATEGORIES)
        // The server title wins unless it is null or empty; for example, "" falls back to the
        // CATEGORIES string.
        val title = serverTitle.takeIfNotNullNorEmpty() ?: defaultTitle
        setToolbarTitle(title)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the spinner when leaving the foreground so a refresh still in flight does not
        // leave it spinning.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        refreshLayout.isRefreshing = false
        // Both success and error switch to child 1, so the list or its placeholder replaces the
        // previously shown child.
        viewFlipper.displayedChild = 1
        placeholder.showText()
        // Only categories with isVisible reach the adapter; if every one is hidden, the list is
        // empty and the placeholder set as the empty view applies.
        recyclerAdapter.bookingCategories = bookingCategories.filter { it.isVisible }
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = 1
        placeholder.showText()
        // context!! throws if the error arrives after the fragment is detached.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isDrawerEnabled() = true
}
