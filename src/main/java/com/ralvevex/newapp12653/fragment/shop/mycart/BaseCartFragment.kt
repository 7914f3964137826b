/*
 * Shows the shopping cart held by the menu controller's cart manager as a list with a total price
 * line. Subclasses supply the layout, the title and the empty-state display. On view creation it
 * builds a CartPresenter, takes the cart list from productCartManager, wires the checkout and
 * continue-shopping buttons, and then sets up the adapter and the total. The adapter callback and
 * the component-removal event both go through update, which re-checks emptiness, recomputes the
 * total and redraws the list. EventBus registration runs from onStart to onStop, so wish and
 * removal events reach the fragment only while it is started.
 */
package com.ralvevex.newapp12653.fragment.shop.mycart

import android.os.Bundle
import android.support.annotation.DimenRes
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.newapp12653.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.newapp12653.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseCartFragment() : BaseFragment(), CartContract.View {

    private val recycler: RecyclerView by view(R.id.my_cart_recycler)

    private val totalPriceView: TextView by view(R.id.total_amount)

    protected val checkout: Button by view(R.id.checkout)

    private val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)

    protected lateinit var menuController: MenuController

    private lateinit var presenter: CartContract.Presenter

    /**
     * Set in onViewCreated from productCartManager.cart() and passed to the adapter. The wish
     * handlers below change its items in place.
     */
    private lateinit var cart: ArrayList<ProductModel>

    private lateinit var recyclerAdapter: CartProductAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast throws ClassCastException if the host activity is not a MenuActivity. It has to
        // happen here because onViewCreated already uses menuController.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // Order matters: presenter and cart must be assigned before initRecycler and setTotalPrice
        // read them.
        presenter = CartPresenter(this, menuController)
        cart = menuController.productCartManager.cart()
        Timber.d("onViewCreated, cart %s", cart)
        // With no item animator, the full notifyDataSetChanged redraws rows without change
        // animations.
        recycler.itemAnimator = null

        val shopTemplate = menuController.shopTemplate
        shopTemplate.initCartCheckoutButton(activity!!, checkout, menuController)
        shopTemplate.initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)

        checkout.setOnClickListener { _ -> menuController.navigationController.goFinalize() }
        continueShoppingBtn.setOnClickListener { _ -> menuController.navigationController.goShopCategory() }

        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        // The lambda lets the adapter call update after it changes the cart, so the total and the
        // empty state follow.
        recyclerAdapter = CartProductAdapter(cart, menuController) {update()}
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The dimension resource is read in pixels as a float and truncated by toInt.
        recycler.addItemDecoration(SpaceAfterItemsDecoration(recycler.resources.getDimension(bottomPaddingRes).toInt()))
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // This only ever shows the empty view; nothing here hides it again once the cart refills.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    override fun getPresenter(): BasePresenter? = presenter

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    /**
     * The annotation is placed on the getter, because subclasses override this as a property.
     */
    @get:LayoutRes
    protected abstract val layoutId: Int
    protected abstract fun showEmptyView()
    protected abstract fun setTitle(title: String)

    override fun onPrepareOptionsMenu(menu: Menu?) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group while the cart is shown; the !! throws if the menu
        // is null.
        menu!!.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Public so callers outside the class can refresh all three parts together after changing the
     * cart.
     */
    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    private fun setTotalPrice() {
        val count = cart.size
        // The quantity string picks the plural form for count. In English, count 1 gives the
        // singular form and 3 gives the plural.
        val itemWordResId = resources.getQuantityString(R.plurals.ITEM, count)
        totalPriceView.text = getString(R.string.TOTAL_PRODUCT_PRICE, count.toString(),
                itemWordResId, formatPrice(menuController.currency, calcTotalPrice()))
    }

    /**
     * Adds each product's totalPrice in the current currency id; an empty cart yields 0.0.
     */
    private fun calcTotalPrice(): Double {
        var result = 0.0
        cart.forEach { product ->
            result += product.totalPrice(menuController.currency.id)
        }
        return result
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun toggleWishListButton(productId: Int) {
        // Flips the flag on every cart entry whose id matches, since the same product may appear
        // more than once, and then redraws.
        cart.filter { it.id == productId }.forEach { it.isWished = !it.isWished }
        recyclerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        val wished = product.isWished
        // The old flag is captured first, so the rows flip before the request and the request
        // follows the previous state. A product that was wished is removed, and any other is
        // added.
        cart.filter { it.id == product.id }.forEach { it.isWished = !wished }
        recyclerAdapter.notifyDataSetChanged()
        if (wished) {
            presenter.requestRemoveFromWishList(productId = product.id)
        } else {
            presenter.requestAddToWishList(productId = product.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        // Both event fields are forced non-null, so a missing product or component throws
        // NullPointerException before update runs.
        menuController.productCartManager.removeComponent(event.product!!, event.component!!)
        update()
    }

    override fun isDrawerEnabled() = false

    /**
     * Subclasses can override this to change the spacing passed to SpaceAfterItemsDecoration.
     */
    @DimenRes
    protected open val bottomPaddingRes: Int = R.dimen.cart_recycler_item_bottom_space

    companion object {
        val TAG = BaseCartFragment::class.java.simpleName!!
    }
}
