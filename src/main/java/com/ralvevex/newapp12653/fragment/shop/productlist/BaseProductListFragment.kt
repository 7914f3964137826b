/*
 * Shows one shop category's products as a paged, searchable list. Subclasses supply the menu,
 * title, toolbar, layout manager and last-visible position. onAttach takes the host's
 * MenuController, onCreate builds the adapter from it, and onViewCreated reads the category,
 * creates the presenter and requests the first page. The presenter's callbacks fill or extend the
 * adapter and then call syncUiState. syncUiState chooses between the list, the brand placeholder
 * and the no-results placeholder. Scrolling asks for more pages, and wish toggles arrive as
 * EventBus events.
 */
package com.ralvevex.newapp12653.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.BasePaginationListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.newapp12653.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initLogo
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.AnimatedSearchView
import com.ralvevex.newapp12653.view.BrandPlaceholderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseProductListFragment : BasePaginationListFragment(), ProductListContract.View {

    companion object {
        val TAG: String = BaseProductListFragment::class.java.simpleName
        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"
        const val SPAN_COUNT = 2
    }

    /**
     * Set in onAttach from the host activity; onCreate and onViewCreated both read it, so it must
     * be set before they run.
     */
    protected lateinit var menuController: MenuController

    protected lateinit var shopCategory: ShopCategoryModel

    private lateinit var presenter: ProductListContract.Presenter

    /**
     * Built in onCreate rather than with the view, so it keeps its items when the view is
     * recreated; getCategoryProducts then skips the first-page request.
     */
    private lateinit var adapter: FilterableProductsListAdapter<*>

    val itemCount: Int
        get() = adapter.itemCount

    /**
     * Only loadMoreItems sets this to true, so first-page and refresh requests never block
     * syncUiState.
     */
    private var isLoading = false
    /**
     * Comes from PaginationResponse.isLast() on each response; once false, isNeedToLoadMore stops
     * further page requests.
     */
    private var isMoreDataAvailable = true

    protected val toolbar by view<Toolbar>(R.id.toolbar)

    protected val recyclerView by view<RecyclerView>(R.id.recycler_view)

    private val swipeRefreshView by view<SwipeRefreshLayout>(R.id.swipe_refresh)

    private val brandPlaceholderView by view<BrandPlaceholderView>(R.id.empty_placeholder)

    private val emptyListPlaceholder by view<View>(R.id.no_results_found_stub)

    private val animatedSearchView by view<AnimatedSearchView>(R.id.animated_search_view)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        // The argument must be put there by getCategoryArgumentsBundle; without it the view cannot
        // be built and this throws.
        shopCategory = arguments?.getParcelable(CATEGORY_EXTRA) ?: throw TypeCastException("null cannot be cast to non-null type com.ralvevex.newapp12653.model.shop.ShopCategoryModel")
        presenter = ProductListPresenter(this, menuController)
        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        initLogo(brandPlaceholderView, menuController)
        brandPlaceholderView.showBrand()
        // Kept hidden until syncUiState chooses SHOW_BRAND.
        brandPlaceholderView.setVisible(false)
        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)
        // Must come after shopCategory and presenter are set, since the request uses both.
        getCategoryProducts()
        initToolbar()
        initSearchView()
    }

    private fun initSearchView() {
        animatedSearchView.setOnTextChange {
            adapter.filterList(it)
            syncUiState()
        }
        animatedSearchView.setOnOpenStateChanged {
            // Hides the product-list menu group while the search field is open and shows it again
            // when it closes; menu is the one captured in onPrepareOptionsMenu.
            menu.setGroupVisible(R.id.group_menu_product_list, !it)
        }
    }

    @CallSuper
    protected fun initRecycler() {
        recyclerView.apply {
            adapter = this@BaseProductListFragment.adapter
            // The cast below throws unless the subclass returns a LinearLayoutManager or a
            // subclass of it.
            layoutManager = getChildLayoutManager()
            addOnScrollListener(getRecyclerListener(getChildLayoutManager() as LinearLayoutManager, this@BaseProductListFragment))
        }
    }

    /**
     * With 20 items and last fully visible position 19, 19 + 1 == 20, so a page loads, but only if
     * none is already running and the last response was not the last page.
     */
    override fun isNeedToLoadMore() = findLastCompletelyVisibleItemPosition() + 1 == adapter.itemCount
            && !isLoading
            && isMoreDataAvailable

    override fun loadMoreItems() {
        isLoading = true
        // Passes the adapter's last item id so the presenter can ask for the items after it; true
        // marks a request for a further page.
        presenter.requestProductsListByCategory(shopCategory.id, adapter.getLastItemId(), true)
    }

    private fun getCategoryProducts() {
        initRecycler()
        if (adapter.isEmpty()) requestProducts()
    }

    private fun requestProducts() {
        // A null last id means starting from the beginning; refresh uses this same call, and
        // onProductsReceived replaces the list with the result.
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    override fun onResume() {
        super.onResume()
        setTitle(shopCategory.name)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and loading indicator so they are not still showing when the
        // fragment resumes.
        swipeRefreshView.isRefreshing = false
        swipeRefreshView.destroyDrawingCache()
        swipeRefreshView.clearAnimation()
        hideLoading()
        activity?.hideKeyboard()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Kept for the search open-state listener in initSearchView.
        this.menu = menu
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    private lateinit var menu: Menu

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    protected abstract fun getMenuLayoutId(): Int

    protected abstract fun setTitle(title: String)

    protected abstract fun initToolbar()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_search -> {
                animatedSearchView.open()
                // Returning true marks the item as handled, so super does not see it.
                return true
            } else ->  super.onOptionsItemSelected(item)
        }
    }

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        // Pairs with register in onViewCreated, so events stop reaching a fragment that has no
        // view.
        EventBus.getDefault().unregister(this)
        // Detaches the layout manager before the view is torn down.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast()
        // Replaces the adapter contents, while onGetPaginationProducts below appends.
        adapter.setData(products.data)
        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast()
        adapter.appendData(products.data)
        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        // Clears the flag so a later scroll can retry the page.
        isLoading = false
        showErrorToast(context!!, serverErrorId, serverErrorMsg)
        syncUiState()
    }

    /**
     * Flips isWished on the shared product object, redraws it, and asks the presenter to add or
     * remove it based on the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
        if (product.isWished) presenter.requestAddToWishList(product) else presenter.requestRemoveFromWishList(product)
    }

    /**
     * Sticky, so on register it also receives the last sticky WishButtonClickedEvent and puts that
     * product's state into the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(event.product)
    }

    /**
     * Flips isWished again; after onWishClickedEventReceived has flipped it, this brings back the
     * earlier value.
     */
    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        // Clears any search filter so the full list returns.
        adapter.filterList("")
        syncUiState()
    }

    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel) = Bundle().apply {
        putParcelable(CATEGORY_EXTRA, category)
    }

    private fun syncUiState() {
        // While a page load runs, the spinner and visibilities are left alone; that load's
        // callback calls this again once the flag is cleared.
        if (isLoading) return
        swipeRefreshView.isRefreshing = false
        hideLoading()
        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        val uiState = calculateUiState()
        syncUiWithCurrentState(uiState)
    }

    /**
     * Overrides must call super so the four base views still follow the state.
     */
    @CallSuper
    protected open fun syncUiWithCurrentState(uiState: UiState) {
        recyclerView.setVisible(uiState.let { it == UiState.SHOW_LIST || it == UiState.SHOW_FILTERED_LIST })
        // The refresh layout stays visible for SHOW_BRAND too, so pull-to-refresh still works over
        // the brand placeholder.
        swipeRefreshView.setVisible(uiState != UiState.SHOW_EMPTY)
        emptyListPlaceholder.setVisible(uiState == UiState.SHOW_EMPTY)
        brandPlaceholderView.setVisible(uiState == UiState.SHOW_BRAND)
    }

    /**
     * With items and filter "ab" the state is SHOW_FILTERED_LIST; with items and no filter,
     * SHOW_LIST; with no items and no filter, SHOW_BRAND; with no items and filter "ab",
     * SHOW_EMPTY.
     */
    private fun calculateUiState(): UiState {
        return when {
            !adapter.isEmpty() && adapter.filterQueue.isNotEmpty() -> UiState.SHOW_FILTERED_LIST
            !adapter.isEmpty() -> UiState.SHOW_LIST
            adapter.filterQueue.isEmpty() -> UiState.SHOW_BRAND
            else -> UiState.SHOW_EMPTY
        }
    }

    enum class UiState {
        SHOW_LIST, SHOW_FILTERED_LIST, SHOW_BRAND, SHOW_EMPTY
    }

    /**
     * Used by isNeedToLoadMore to tell when the user has reached the last adapter item.
     */
    protected abstract fun findLastCompletelyVisibleItemPosition(): Int

    protected abstract fun getChildLayoutManager(): RecyclerView.LayoutManager

    /**
     * The navigation drawer is turned off on this screen.
     */
    override fun isDrawerEnabled() = false
}
