/*
 * Shows a product's visible components in a list with a count picker on each row, then puts the
 * product with the picked components into the cart. The product comes in the arguments bundle
 * built by getArgumentsBundle. onViewCreated copies its visible components into the components
 * list, with counts reset to zero, and the adapter shows that list. A picker change adds to the
 * free or paid count of the bound component in place and posts UpdateFreeCounterEvent; the
 * fragment receives this between onStart and onStop and refreshes the free counter text.
 * Subclasses supply the layout, the menu and the toolbar title.
 */
package com.ralvevex.newapp12653.fragment.shop.subproduct

import android.os.Bundle
import android.support.v4.app.Fragment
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
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.newapp12653.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.newapp12653.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.newapp12653.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.newapp12653.model.shop.GoToCartEvent
import com.ralvevex.newapp12653.model.shop.productdetails.component.Component
import com.ralvevex.newapp12653.model.shop.productdetails.component.isFree
import com.ralvevex.newapp12653.model.shop.productdetails.component.productPicture
import com.ralvevex.newapp12653.model.shop.productdetails.component.totalQuantity
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.optionalView
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.PositiveNumberPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The components (sub-products) of a product: the user sets how many of each to take (at most its
 * componentQuantity), then puts the product with the picked components into the cart. Components
 * with a zero price are free; the free counter shows how many free units were picked.
 */
abstract class BaseIngredientsListFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        /**
         * Key under which getArgumentsBundle stores the product and onViewCreated reads it back.
         */
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }

    /**
     * Set in onCreate by casting the host activity, so the fragment must sit in a MenuActivity or
     * the cast throws.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var product: ProductModel

    protected val addToCartBtn: Button by view(R.id.addToCartBtn)
    private val recycler: RecyclerView by view(R.id.ingredients_recycler)
    /**
     * Optional view: when the layout has no free counter, updateFreeCounter does nothing.
     */
    private val freeCounterTv: TextView? by optionalView(R.id.free_counter_tv)

    /**
     * Working copies of the product's visible components; the view holders change their counts in
     * place, and the add button reads them.
     */
    private val components = mutableListOf<Component>()

    abstract fun setToolbarTitle(title: String)

    abstract fun getLayoutId(): Int

    abstract fun getMenuLayoutId(): Int

    open fun getFreeCounterText(count: Int): CharSequence = getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)

    open fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? = null

    protected fun getArgumentsBundle(product: ProductModel) = Bundle().apply { putParcelable(PRODUCT_EXTRA, product) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when the fragment was made without the bundle from getArgumentsBundle.
        product = arguments!!.getParcelable(PRODUCT_EXTRA)!!
        // Cleared first so a recreated view does not append a second copy of each component.
        components.clear()
        // Only an explicit false hides a component; null counts as visible. Each copy starts at
        // zero picks, so the product's own components keep their counts.
        product.components.filter { it.isVisible != false }.forEach {
            components.add(it.copy(selectedFreeCount = 0, selectedNotFreeCount = 0))
        }
        recycler.layoutManager = LinearLayoutManager(context)
        createIngredientItemDecoration()?.let { recycler.addItemDecoration(it) }
        recycler.adapter = IngredientsAdapter()
        addToCartBtn.setOnClickListener { onAddToCartClicked() }
        updateFreeCounter()
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(product.name.orEmpty())
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so events posted while stopped are missed.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun isDrawerEnabled() = false

    private fun updateFreeCounter() {
        // Sums the free picks of all components; e.g. components with 2 and 1 free picks show 3.
        freeCounterTv?.text = getFreeCounterText(components.sumBy { it.selectedFreeCount })
    }

    private fun onAddToCartClicked() {
        // An empty selection only shows an error toast and adds nothing.
        val picked = components.filter { it.totalQuantity() > 0 }
        if (picked.isEmpty()) {
            showErrorToast(context!!, R.string.CHOOSE_SUB_PRODUCTS)
            return
        }
        // Each picked component is copied, so picks changed afterwards on this screen do not reach
        // the cart entry; the product goes in with count 1.
        menuController.productCartManager.add(product.copy(components = picked.map { it.copy() }, count = 1))
        // Re-runs onPrepareOptionsMenu so the cart counter includes the new item.
        activity?.invalidateOptionsMenu()
        EventBus.getDefault().post(FinishAddProductEvent())
        menuController.shopTemplate.createShoppingDialogFragment().show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateFreeCounter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        menuController.navigationController.goMyCart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        menuController.navigationController.goShopCategory()
    }

    private inner class IngredientsAdapter : RecyclerView.Adapter<IngredientViewHolder>() {
        override fun getItemCount() = components.size

        /**
         * The item layout comes from the shop template and must hold the four ids the view holder
         * looks up.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                IngredientViewHolder(parent.inflate(menuController.shopTemplate.productIngredientsItemLayoutId))

        override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) = holder.bind(components[position])
    }

    private inner class IngredientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val photoIv: ImageView = itemView.findViewById(R.id.subproduct_photo)
        private val titleTv: TextView = itemView.findViewById(R.id.subproduct_title)
        private val priceTv: TextView = itemView.findViewById(R.id.subproduct_price)
        private val countPicker: PositiveNumberPicker = itemView.findViewById(R.id.subproduct_count)

        fun bind(component: Component) {
            val currencyId = menuController.currency.id
            titleTv.text = component.productName
            menuController.imageDownloader.downloadArtyGeekImage(photoIv, component.productPicture(), R.drawable.product_default)
            priceTv.text = if (component.isFree(currencyId)) getString(R.string.FREE) else formatPrice(menuController.currency, component)
            // A null componentQuantity means no limit; e.g. 3 stops the picker at 3, and its
            // overflow message names 3.
            val maxCount = component.componentQuantity ?: Int.MAX_VALUE
            countPicker.maxNumber = maxCount
            countPicker.overflowMessage = getString(R.string.SUB_PRODUCT_MAX_COUNT, maxCount)
            // Restores the stored count, so a row scrolled back into view keeps its picks.
            countPicker.counter = component.totalQuantity()
            // Replacing the listener on each bind makes a recycled row change only the component
            // now bound to it.
            countPicker.onCounterChange = { change(component, it) }
        }

        private fun change(component: Component, delta: Int) {
            // Free or paid is judged in the current currency; e.g. a free component with a change
            // of 1 goes from 0 to 1 selectedFreeCount.
            val isFree = component.isFree(menuController.currency.id)
            if (isFree) {
                component.selectedFreeCount += delta
            } else {
                component.selectedNotFreeCount += delta
            }
            // The free counter is refreshed through this event, which onUpdateFreeCounterEvent
            // handles on the main thread.
            EventBus.getDefault().post(UpdateFreeCounterEvent())
        }
    }
}
