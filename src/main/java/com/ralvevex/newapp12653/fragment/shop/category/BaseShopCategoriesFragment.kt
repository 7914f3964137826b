/*
 * Shows the shop categories under an optional parent category, loading them through a presenter
 * into a recycler that has a branded placeholder for when it is empty. Subclasses supply the
 * layout and the options menu resources. The parent category goes into the arguments bundle built
 * by getArgumentsBundle and is read back in onViewCreated, which then creates the presenter and
 * adapter and asks for the categories. The presenter answers through the success and error
 * callbacks, and both of them stop the refresh spinner. Pull-to-refresh sends the same request
 * with the same parent id. menuController comes from the host activity in onCreate and supplies
 * the brand colour, the menu config and the cart manager.
 */
package com.ralvevex.newapp12653.fragment.shop.category

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initLogo
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.BrandPlaceholderView
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    /**
     * Assigned in onViewCreated, so it must not be used before the view exists.
     */
    private lateinit var presenter: ShopCategoriesContract.Presenter
    /**
     * Set in onCreate by casting the host activity, so the fragment throws ClassCastException
     * unless a MenuActivity hosts it.
     */
    protected lateinit var menuController: MenuController
    /**
     * Null means the root level. It is read from the arguments in onViewCreated.
     */
    protected var parentCategory: ShopCategoryModel? = null

    /**
     * These three views are looked up by id through the view delegate, so the layout from
     * getLayoutId is expected to provide these ids.
     */
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: BrandPlaceholderView by view(R.id.empty_placeholder)
    /**
     * A new adapter is built in initRecycler each time the view is created.
     */
    private lateinit var recyclerAdapter: ShopCategoryAdapter

    /**
     * The last fallback for toolbarTitle. It is set to the SHOP_CATEGORIES string in
     * onViewCreated.
     */
    internal var title = ""

    companion object {
        val TAG = BaseShopCategoriesFragment::class.java.simpleName!!
        protected const val ROOT_CATEGORY_ID = -1
        /**
         * The arguments key that getArgumentsBundle writes and onViewCreated reads.
         */
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
    }

    @MenuRes
    abstract fun getMenuLayoutId(): Int

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * A null parent is stored as a null parcelable, and the fragment then shows the root level.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        val args = Bundle()
        args.putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
        return args
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true)
        menuController = this.activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Takes the parent's name after takeIfNotNullNorEmpty, else the non-empty SHOP navigation
     * title, else title. For example, at the root level with an empty SHOP title this gives the
     * SHOP_CATEGORIES string.
     */
    protected fun toolbarTitle(): String {
        return parentCategory?.name.takeIfNotNullNorEmpty()
                ?: menuController.getMenuConfigStorage()
                .findNavigationItemTitleByType(NavigationItem.MenuType.SHOP)
                ?.takeIf { it.isNotEmpty() } ?: title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        title = getString(R.string.SHOP_CATEGORIES)
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)

        presenter = ShopCategoriesPresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)

        placeholder.setText(R.string.SHOP_COMING_SOON)
        initLogo(placeholder, menuController)

        initRecycler()

        if (recyclerAdapter.isEmpty()) {
            // Passes the parent's id, which is null when no parent category was given.
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Refreshes the cart counter each time the menu is prepared. The menu is assumed non-null.
        menuController.getProductCartManager().updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        Timber.d("onCreateOptionsMenu")
        inflater!!.inflate(getMenuLayoutId(), menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")

        placeholder.setColor(menuController.getBrandColor())
        menuController.getShopTemplate()

        // True whenever a parent category is set, meaning this is a subcategory list.
        val isShopCategoryEmpty = parentCategory != null
        recyclerAdapter = ShopCategoryAdapter(menuController, isShopCategoryEmpty)
        recycler.setHasFixedSize(true)
        // Registers the placeholder as the recycler's empty view.
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(LinearLayoutManager(recycler.context))
        recycler.setAdapter(recyclerAdapter)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it is not still showing when the fragment comes back.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter? = presenter

    override fun isDrawerEnabled(): Boolean {
        // The drawer is enabled only at the root level, meaning there is no parent or the parent's
        // id is null.
        return this.parentCategory?.id == null
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestShopCategories(parentCategory?.id)
    }

    override fun onShopCategoriesRequestSuccess(shopCategories: MutableList<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false

        // A non-empty result is appended to the adapter. An empty one shows the brand placeholder.
        if (shopCategories.isNotEmpty()) {
            recyclerAdapter.addAll(shopCategories)
        } else {
            placeholder.showBrand()
        }
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Items already loaded stay visible, and the brand placeholder appears only when there are
        // none. The error toast is shown in every case.
        if (recyclerAdapter.isEmpty()) {
            placeholder.showBrand()
        }
        showErrorToast(context!!, errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }
}
