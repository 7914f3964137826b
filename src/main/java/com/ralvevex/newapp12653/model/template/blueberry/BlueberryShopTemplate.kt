/*
 * Builds the Blueberry shop: category rows, dimension pickers and all shop screens come from
 * Blueberry classes, while the proposed product, delivery provider, payment type and cart holders
 * and the ingredient, discount and about-product layouts are Violet ones. Each get holder method
 * forwards to its create twin with the same arguments, so changing a row means overriding the
 * create form. Colors are read from menuController.brandColor each time a hook runs, so they
 * follow the current brand without caching.
 */
package com.ralvevex.newapp12653.model.template.blueberry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.newapp12653.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.newapp12653.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.newapp12653.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.newapp12653.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.newapp12653.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.newapp12653.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.newapp12653.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.newapp12653.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.newapp12653.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.newapp12653.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.newapp12653.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * Shop template of the Essential (Blueberry) look. Rows that exist only in the Violet look (cart,
 * proposed product, delivery provider, payment type) are shared with it.
 */
open class BlueberryShopTemplate : AbstractShopTemplate() {

    /**
     * Forwards all four arguments to createShopCategoriesViewHolder, so a subclass that overrides
     * only the create form changes both paths.
     */
    override fun getShopCategoriesViewHolder(from: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                             internalCategory: Boolean): BaseShopCategoryViewHolder =
            createShopCategoriesViewHolder(from, parent, menuController, internalCategory)

    /**
     * For true the base holder is built on item_blueberry_category_name, and for false
     * BlueberryShopImageCategoryViewHolder on item_category_blueberry; both rows are inflated
     * through parent.inflate.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder =
            if (isInternalCategory) BaseShopCategoryViewHolder(parent.inflate(R.layout.item_blueberry_category_name), menuController)
            else BlueberryShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_blueberry), menuController)

    /**
     * Same forwarding as the category holder.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder =
            createProposeProductViewHolder(layoutInflater, parent, menuController)

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController): BaseProposeProductViewHolder =
            VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)

    /**
     * LinearLayoutManager is vertical by default, so dimension choices are stacked one per row.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * Text and color dimensions have separate holders and layouts.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))

    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder =
            createDeliveryProviderViewHolder(inflater, parent)

    /**
     * Inflating with attachToRoot false gives the row the parent's layout params but leaves it
     * detached, as RecyclerView requires; an item view that is already attached makes RecyclerView
     * throw IllegalStateException.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder =
            VioletDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_violet, parent, false))

    /**
     * Same detached inflation as the delivery row, and the payment holder also needs the
     * MenuController.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): RecyclerView.ViewHolder =
            VioletPaymentTypeViewHolder(inflater.inflate(R.layout.item_payment_type_violet, parent, false), menuController)

    /**
     * The lambda reaches the holder unchanged, and the row uses the Violet layout
     * item_cart_violet.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder =
            VioletCartViewHolder(parent.inflate(R.layout.item_cart_violet), menuController, onUpdateListener)

    /**
     * Same styling as the main template's initButton, plus the APPLY label read from resources, so
     * the text comes from the current locale's strings.
     */
    override fun initConfirmPickButton(button: Button, menuController: MenuController, resources: Resources) {
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(menuController.brandColor))
        button.setTextColor(Color.WHITE)
        button.text = resources.getString(R.string.APPLY)
    }

    /**
     * ColorStateList takes the first state set that matches, and a negative attribute means that
     * state must be absent. A checked option therefore gets the brand color, and an unchecked one
     * gets the border_details_product color read from the context.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList =
            ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                    intArrayOf(menuController.brandColor, ContextCompat.getColor(context, R.color.border_details_product)))

    /**
     * Enabled options show black text and disabled ones gray, whatever the checked state.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList =
            ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                    intArrayOf(Color.BLACK, Color.GRAY))

    /**
     * Only the background tint is set, so the button's text color stays as the layout defines it.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShopping: Button, menuController: MenuController) {
        ViewCompat.setBackgroundTintList(continueShopping, ColorStateList.valueOf(menuController.brandColor))
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutButton: Button, menuController: MenuController) {
        ViewCompat.setBackgroundTintList(checkoutButton, ColorStateList.valueOf(menuController.brandColor))
    }

    override fun createCategoriesFragment(): Fragment = BlueberryShopCategoriesFragment.newInstance()

    /**
     * The overload with a ShopCategoryModel builds the same fragment class and passes the category
     * to newInstance.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): Fragment =
            BlueberryShopCategoriesFragment.newInstance(category)

    override fun createProductListFragment(category: ShopCategoryModel): Fragment =
            BlueberryProductListFragment.newInstance(category)

    override fun createProductDetailsFragment(productId: Int): Fragment = BlueberryProductDetailsFragment.newInstance(productId)

    override fun createIngredientsListFragment(productModel: ProductModel): Fragment =
            BlueberryIngredientsListFragment.newInstance(productModel)

    override fun createAboutProductFragment(aboutProductModels: List<Description>): Fragment =
            BlueberryAboutProductFragment.newInstance(aboutProductModels)

    /**
     * The cart fragment is built with its constructor and no arguments, unlike the other screens,
     * which go through newInstance.
     */
    override fun createCartFragment(): Fragment = BlueberryCartFragment()

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): Fragment =
            BlueberryFinalizePurchaseFragment.newInstance(cart)

    /**
     * The shopping and login dialogs are returned as their base types, and the login dialog is the
     * same class the main template uses.
     */
    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment = BlueberryShoppingDialogFragment.newInstance()

    override fun createLoginDialogFragment(): BaseLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    /**
     * Each call builds a new adapter bound to the given MenuController.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> =
            BlueberryProductAdapter(menuController)

    /**
     * The fullscreen gallery uses the Essential activity's intent factory, with files and position
     * passed through.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent =
            EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)

    /**
     * Font paths are relative to the assets folder: Avenir Heavy for option titles and Avenir
     * Medium for option values.
     */
    override fun getOptionTitleFont() = "fonts/avenir/Avenir-Heavy.ttf"

    override fun getTextOptionFont() = "fonts/avenir/Avenir-Medium.ttf"

    /**
     * The method's name gives this 16 in dp, so at a screen density of 2.0 it is 32 pixels once
     * converted.
     */
    override fun getOptionTitleMarginTopDp() = 16

    /**
     * The ingredient, discounted product, about product and cart ingredient rows all use Violet
     * layouts in this look.
     */
    override fun getProductIngredientsItemLayoutId() = R.layout.item_ingredient_violet

    override fun getDiscountedProductItemLayoutId() = R.layout.item_discounted_product_violet

    override fun getAboutProductItemLayoutId() = R.layout.item_violet_about_product_details

    override fun getIngredientCartItemLayoutId() = R.layout.item_cart_ingredients_violet
}
