/*
 * Supplies the violet look for the shop screens that AbstractShopTemplate asks for. It builds view
 * holders from violet item layouts, plus blueberry ones for dimension pickers, about-product,
 * login and shopping dialogs, and returns fragments from their factory methods along with a
 * gallery intent. Colors, button styling and fixed font paths, margins and layout ids come from
 * here too, with some buttons tinted by the menu controller's brand color. Each override builds a
 * new object from its arguments and the class keeps no state, so calls can come in any order. Some
 * pairs of overrides, such as the get/create versions of the category, propose-product and
 * delivery-provider holders, produce the same holder from the same layout.
 */
package com.ralvevex.newapp12653.model.template.violet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.newapp12653.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.newapp12653.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.newapp12653.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.newapp12653.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.newapp12653.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.newapp12653.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.newapp12653.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.newapp12653.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.newapp12653.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.newapp12653.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * Has no fields, so one instance can serve any number of screens; every method only reads its
 * arguments and resources.
 */
class VioletShopTemplate : AbstractShopTemplate() {

    override fun getShopCategoriesViewHolder(
        from: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        internalCategory: Boolean
    ): BaseShopCategoryViewHolder {
        // An internal category gets the plain base holder on the name-only layout; any other
        // category gets the image holder on the full category layout.
        return if (internalCategory) BaseShopCategoryViewHolder(parent.inflate(
                R.layout.item_violet_category_name), menuController)
        else VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet),
                menuController)
    }

    override fun getProposeProductViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController
    ): BaseProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet),
                menuController)
    }

    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Horizontal and not reversed, so dimension choices sit in one row running left to right.
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getDimensionTextViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // Dimension pickers use the blueberry holders and layouts, not violet ones.
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getDimensionColorViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    override fun getDeliveryProviderViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseDeliveryProviderViewHolder {
        // Passing parent with attachToRoot false gives the view the parent's layout params while
        // leaving the attach to the RecyclerView; attaching here would make the RecyclerView fail
        // when it adds the child itself.
        val v = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(v)
    }

    override fun initConfirmPickButton(
        button: Button,
        menuController: MenuController,
        resources: Resources
    ) {
        // getDrawable can return null; the also block then does not run, so colorizeDrawable with
        // the brand color only touches a drawable that was found.
        val drawable = ContextCompat.getDrawable(
                button.context, R.drawable.background_violet_add_to_cart)?.also {
            it.colorizeDrawable(menuController.brandColor)
        }
        // Assigned even when null, in which case the button is left with no background.
        button.background = drawable
        button.setTextColor(Color.WHITE)
        // The label is always the APPLY string, whatever text the layout gave the button, and
        // isAllCaps false keeps its casing as written.
        button.text = button.context.getString(R.string.APPLY)
        button.isAllCaps = false
    }

    override fun createProductOptionBackgroundColors(
        context: Context,
        menuController: MenuController
    ): ColorStateList {
        // ColorStateList takes the first state set that matches, and a negated attribute means
        // that state is absent. For example, a checked option gets black and an unchecked one gets
        // the border color. The menu controller plays no part in these colors.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(
                ContextCompat.getColor(context, android.R.color.black),
                ContextCompat.getColor(context, R.color.border_details_product))
        return ColorStateList(states, colors)
    }

    override fun createProductOptionTextColors(
        context: Context,
        menuController: MenuController
    ): ColorStateList {
        // Enabled options get the primary violet text color and disabled ones the secondary.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.text_color_primary_violet),
                ContextCompat.getColor(context, R.color.text_color_secondary_violet))
        return ColorStateList(states, colors)
    }

    override fun createCartViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        onUpdateListener: () -> Unit): BaseCartViewHolder {
        // The update callback goes straight into the holder, which decides when to call it.
        return VioletCartViewHolder(
                parent.inflate(R.layout.item_cart_violet), menuController, onUpdateListener)
    }

    override fun createShopCategoriesViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        isInternalCategory: Boolean
    ): BaseShopCategoryViewHolder {
        // Same choice as getShopCategoriesViewHolder: internal categories get the name-only layout
        // and the rest get the image layout.
        return if (isInternalCategory) {
            BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name),
                    menuController)
        } else {
            VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet),
                    menuController)
        }
    }

    override fun createProposeProductViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController
    ): VioletProposeProductViewHolder {
        // The return type is narrowed to the violet holder, so callers of this template get the
        // concrete type without a cast.
        return VioletProposeProductViewHolder(
            parent.inflate(R.layout.item_product_propose_violet), menuController
        )
    }

    /**
     * The no-argument overload gives the categories list; the overload taking a category gives the
     * full-screen fragment for that one category.
     */
    override fun createCategoriesFragment(): VioletShopCategoriesFragment {
        return VioletShopCategoriesFragment.newInstance()
    }

    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment {
        return VioletFullScreenShopCategoryFragment.newInstance(category)
    }

    /**
     * Each factory below passes its argument straight to the fragment's newInstance, so the
     * fragment receives the category, product id, product, descriptions or cart exactly as given.
     */
    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment {
        return VioletProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment {
        return VioletProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment {
        return VioletIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    override fun createCartFragment(): VioletCartFragment {
        // Built with the plain constructor instead of a newInstance factory, so it takes no
        // arguments.
        return VioletCartFragment()
    }

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
        return VioletFinalizePurchaseFragment.newInstance(cart)
    }

    /**
     * Both dialogs come from the blueberry set.
     */
    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        // The star projection lets this return the violet adapter without revealing its item type.
        return VioletProductAdapter(menuController)
    }

    /**
     * The body is empty, so the continue-shopping button keeps whatever the layout defines.
     */
    override fun initCartEmptyLayout(
        activity: Activity,
        continueShopping: Button,
        menuController: MenuController
    ) {
    }

    override fun initCartCheckoutButton(
        activity: Activity,
        checkoutButton: Button,
        menuController: MenuController
    ) {
        // A single empty state set matches every state. With the brand color as its only entry,
        // the checkout button gets that tint whether pressed, disabled or idle.
        val scColors = ColorStateList(arrayOf(IntArray(0)),
                intArrayOf(menuController.brandColor))
        // ViewCompat applies the background tint on older API levels as well, where setting it on
        // the view directly is not available.
        ViewCompat.setBackgroundTintList(checkoutButton, scColors)
    }

    override fun createPaymentTypeViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController
    ): VioletPaymentTypeViewHolder {
        // Same inflate pattern as the delivery provider holders: the parent supplies layout
        // params, and the RecyclerView attaches the view.
        val v = inflater.inflate(R.layout.item_payment_type_violet, parent, false)
        return VioletPaymentTypeViewHolder(v, menuController)
    }

    override fun createFullscreenImageGalleryIntent(
        context: Context,
        files: List<GeekFile>,
        position: Int
    ): Intent {
        // The file list and the starting position are handed to the gallery activity's
        // createIntent unchanged.
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    override fun createDeliveryProviderViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseDeliveryProviderViewHolder {
        // Builds the same holder from the same layout as getDeliveryProviderViewHolder.
        val v = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(v)
    }

    override fun getOptionTitleFont(): String {
        // Option titles use the Heavy face, and option text below uses the Medium face of the same
        // family; both are fixed path strings, not resource ids.
        return "fonts/avenir/Avenir-Heavy.ttf"
    }

    override fun getTextOptionFont(): String {
        return "fonts/avenir/Avenir-Medium.ttf"
    }

    override fun getOptionTitleMarginTopDp(): Int {
        // The unit is dp, as the name says, not pixels; at a density of 2.0, 24 dp works out to 48
        // px.
        return 24
    }

    override fun getProductIngredientsItemLayoutId(): Int {
        // These return layout resource ids, so callers inflate them themselves instead of
        // receiving a built holder.
        return R.layout.item_ingredient_violet
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_discounted_product_violet
    }

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_violet_about_product_details
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_violet
    }
}
