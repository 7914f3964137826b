/*
 * Holds the loaded product in productModel and routes every view through it. The presenter loads
 * the product and, when the product has dimensions, their list; onProductReceived fills the views,
 * and the picker's choice comes back through updatePrice. Views looked up with optionalView may be
 * missing from a look's layout and are used only through ?., while the picker and the add-to-cart
 * button are required. Click handlers return early until productModel is set. Cart and
 * shop-categories events are handled only between onStart and onStop.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.base

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.newapp12653.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.newapp12653.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.newapp12653.model.shop.DimensionsModel
import com.ralvevex.newapp12653.model.shop.GoToCartEvent
import com.ralvevex.newapp12653.model.shop.productdetails.dimension.Dimension
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.newapp12653.model.tool.ShopPriceExtractor
import com.ralvevex.newapp12653.recycler.util.getValidCurrency
import com.ralvevex.newapp12653.util.extension.android.optionalView
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.preventMultipleClick
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.ItemPickerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Product details shared by the looks: loads the product (GET v2/Product/App/{id}), shows name,
 * price, discount and stock, lets the user pick a dimension, toggle the wish, ask about the product
 * in the chat and put it into the cart (then the shopping dialog asks: go on shopping or go to the
 * cart). Looks supply the layout, the menu, the icons, the photos and the title.
 */
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    companion object {
        /**
         * Argument key for the product id; getArgumentsBundle writes it and onViewCreated reads
         * it.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    /**
     * Taken from the hosting activity in onCreate; a host that is not a MenuActivity throws
     * ClassCastException there.
     */
    protected lateinit var menuController: MenuController
    /**
     * Set only when the presenter delivers the product. Reading it before that throws, which is
     * why the click handlers check isInitialized.
     */
    protected lateinit var productModel: ProductModel
    private lateinit var presenter: BaseProductDetailsContract.Presenter

    protected val itemPickerView: ItemPickerView by view(R.id.itemPickerView)
    protected val addToCartBtn: Button by view(R.id.addToCartBtn)
    private val productNameTv: TextView? by optionalView(R.id.productNameTv)
    private val productPriceTv: TextView? by optionalView(R.id.productPriceTv)
    private val oldPriceTv: TextView? by optionalView(R.id.oldPriceTv)
    private val discountBadge: TextView? by optionalView(R.id.discountBadgeTv)
    private val outOfStockTv: TextView? by optionalView(R.id.outOfStockTv)
    private val wishIv: ImageView? by optionalView(R.id.wishIv)
    private val askAboutProductBtn: View? by optionalView(R.id.askAboutProductBtn)
    private val proposedProductsRv: RecyclerView? by optionalView(R.id.proposedProductsRv)

    abstract val layoutId: Int
    abstract val menuLayoutId: Int
    /**
     * wishPressedIcon shows for a wished product and wishIcon otherwise; either may be null.
     */
    abstract val wishIcon: Drawable?
    abstract val wishPressedIcon: Drawable?
    abstract val isPickerVisible: Boolean

    abstract fun setCurrentItem(position: Int)

    abstract fun setTitle(title: String)

    fun getArgumentsBundle(productId: Int): Bundle = Bundle().apply { putInt(PRODUCT_ID_EXTRA, productId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not run.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutId, container, false)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        presenter = BaseProductDetailsPresenter(this, menuController)
        // Disabled until the product arrives and its stock is known.
        addToCartBtn.isEnabled = false
        addToCartBtn.setOnClickListener { onAddToCartClicked() }
        wishIv?.setOnClickListener { onWishClicked() }
        askAboutProductBtn?.setOnClickListener { onAskAboutProductClicked() }
        // The id must come from getArgumentsBundle. With no arguments this throws, and a Bundle
        // without the key yields 0.
        presenter.requestProductInfo(arguments!!.getInt(PRODUCT_ID_EXTRA))
    }

    override fun onStart() {
        super.onStart()
        // Subscribers receive events only while registered, so the cart and categories handlers
        // act only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter each time the menu is prepared, including after
        // invalidateOptionsMenu in onAddToCartClicked.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun getPresenter(): BasePresenter? = presenter

    /**
     * False: this screen shows a back arrow instead of the drawer.
     */
    override fun isDrawerEnabled() = false

    override fun onProductInfoReceived(product: ProductModel) {
        Timber.d("onProductInfoReceived ${product.id}")
        // The product is synchronized with the cart before it is stored and shown.
        menuController.productCartManager.synchronizeProductWithCart(product)
        productModel = product
        onProductReceived()
    }

    /**
     * Fills the common views; looks extend it with their photos and extras.
     */
    open fun onProductReceived() {
        setTitle(productModel.name.orEmpty())
        productNameTv?.text = productModel.name
        itemPickerView.init(menuController, productModel, this)
        // All three conditions must hold. A look with the picker and a product with dimensions
        // still hides the picker when the product is out of stock.
        itemPickerView.setVisible(isPickerVisible && productModel.hasAnyDimension && !isOutOfStock())
        // Dimensions are requested only for products that have any; the answer lands in
        // onGetDimensionsSuccess.
        if (productModel.hasAnyDimension) presenter.getDimensions(productModel)
        outOfStockTv?.setVisible(isOutOfStock())
        addToCartBtn.isEnabled = !isOutOfStock()
        // When the product is out of stock, the button is disabled and drawn at half opacity.
        addToCartBtn.alpha = if (isOutOfStock()) 0.5f else 1f
        updateWishIcon()
        initProposedProducts()
        showPrice()
    }

    /**
     * True when the product, or its picked dimension, has no stock left.
     */
    fun isOutOfStock(): Boolean = productModel.isOutOfStock()

    private fun showPrice() {
        val currency = getValidCurrency(menuController)
        // Price source: the picked dimension, else the first dimension, else the product itself.
        // For example, with no pick and dimensions [A, B], A's prices and discount are shown. A
        // dimension whose prices or discount is null also falls back to the product's.
        val dimension = productModel.selectedDimension ?: productModel.dimensions?.firstOrNull()
        val prices = dimension?.prices ?: productModel.prices
        val discount = dimension?.discount ?: productModel.discount
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        productPriceTv?.setVisible(!isPricesHidden)
        // The current price shown is the discounted one.
        productPriceTv?.text = formatPrice(currency, ShopPriceExtractor.extractWithDiscount(prices, currency.id, discount))
        oldPriceTv?.run {
            // The old, struck-through price appears only when prices are not hidden and there is a
            // discount.
            setVisible(!isPricesHidden && discount > 0)
            text = formatPrice(currency, ShopPriceExtractor.extract(prices, currency.id))
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        discountBadge?.run {
            setVisible(discount > 0)
            // toInt() drops any fractional part of the discount.
            text = getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount.toInt())
        }
    }

    private fun initProposedProducts() {
        // Set products win when that list is non-empty; otherwise additional products are used, or
        // none, which hides the row.
        val proposed = productModel.productsForSet.takeIf { !it.isNullOrEmpty() } ?: productModel.additionalProducts.orEmpty()
        proposedProductsRv?.run {
            setVisible(proposed.isNotEmpty())
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A new adapter is built for each received product, and its holders come from the
            // look's shop template.
            adapter = object : RecyclerView.Adapter<com.ralvevex.newapp12653.recycler.holder.shop.productpropose.BaseProposeProductViewHolder>() {
                override fun getItemCount() = proposed.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        menuController.shopTemplate.createProposeProductViewHolder(LayoutInflater.from(parent.context), parent, menuController)
                override fun onBindViewHolder(holder: com.ralvevex.newapp12653.recycler.holder.shop.productpropose.BaseProposeProductViewHolder, position: Int) =
                        holder.bind(proposed[position])
            }
        }
    }

    private fun updateWishIcon() {
        wishIv?.setImageDrawable(if (productModel.isWished) wishPressedIcon else wishIcon)
    }

    private fun onWishClicked() {
        // Ignored until the product has loaded.
        if (!::productModel.isInitialized) return
        // The flag and icon change before the request is sent, and the new state decides between
        // add and remove.
        productModel.isWished = !productModel.isWished
        updateWishIcon()
        if (productModel.isWished) presenter.requestAddToWishList(productModel.id)
        else presenter.requestRemoveFromWishList(productModel.id)
    }

    /**
     * Flips the flag and icon without sending any request.
     */
    override fun toggleWishListButton() {
        productModel.isWished = !productModel.isWished
        updateWishIcon()
    }

    private fun onAskAboutProductClicked() {
        if (!::productModel.isInitialized) return
        // The price text as currently displayed, or empty if the look has no price view.
        val price = productPriceTv?.text?.toString().orEmpty()
        menuController.navigationController.goAdminChatRoom(ProductChatMessageBuilder.build(context!!, productModel, price))
    }

    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess ${dimensionsModels.size}")
        // Only the count is logged; the picker is given the product's current pick.
        itemPickerView.setDimension(productModel.selectedDimension)
    }

    /**
     * The picker's choice: the dimension becomes the product's pick and its price is shown.
     */
    override fun updatePrice(dimension: Dimension?) {
        // The pick is stored first so that showPrice and isOutOfStock see the new dimension.
        productModel.setPickedDimension(dimension)
        itemPickerView.setDimension(dimension)
        showPrice()
        // Re-evaluated because stock may differ by dimension.
        addToCartBtn.isEnabled = !isOutOfStock()
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        // The look's own photo position is updated before the full-screen gallery opens at the
        // same index.
        setCurrentItem(position)
        menuController.navigationController.goFullScreenGallery(sharedImage, productModel.files, position)
    }

    /**
     * Opens the list of the product's components (sub-products) to choose from.
     */
    protected fun goToIngredients() {
        menuController.navigationController.goSubProducts(productModel)
    }

    private fun onAddToCartClicked() {
        // Does nothing until the product has loaded, or when it is out of stock.
        if (!::productModel.isInitialized || isOutOfStock()) return
        addToCartBtn.preventMultipleClick()
        // A product with dimensions needs a pick first: the picker opens and nothing is added yet.
        if (productModel.hasAnyDimension && productModel.selectedDimension == null) {
            itemPickerView.showPicker(childFragmentManager)
            return
        }
        // A copy with components emptied and count 1 is added, not the displayed model itself.
        menuController.productCartManager.add(productModel.copy(components = emptyList(), count = 1))
        // Triggers onPrepareOptionsMenu, which refreshes the cart counter.
        activity?.invalidateOptionsMenu()
        menuController.shopTemplate.createShoppingDialogFragment().show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Requires an attached fragment; context!! throws otherwise.
        showErrorToast(context!!, errorId, errorMsg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        menuController.navigationController.goMyCart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        menuController.navigationController.goShopCategory()
    }
}
