/*
 * Supplies the Substance look's shop screens, list rows and product adapter by overriding hooks of
 * BlueberryShopTemplate; everything not overridden comes from the parent. Category rows come in
 * two kinds chosen by isInternalCategory, and the dimension picker has separate text and color
 * holders. The confirm-pick and checkout buttons get a background made from MenuController's brand
 * gradient. The confirm-pick button runs the parent setup first, while the checkout button gets
 * only the background.
 */
package com.ralvevex.newapp12653.model.template.substance

import android.app.Activity
import android.content.res.Resources
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.newapp12653.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.newapp12653.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.newapp12653.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.newapp12653.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.newapp12653.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.newapp12653.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.newapp12653.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.newapp12653.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.newapp12653.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.newapp12653.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg

/**
 * Shop template of the Substance look: its own screens and rows where they exist, the Blueberry
 * ones elsewhere, buttons in the brand gradient.
 */
class SubstanceShopTemplate : BlueberryShopTemplate() {

    /**
     * isInternalCategory true inflates a name-only layout into the base holder, and false inflates
     * the category layout into SubstanceShopImageCategoryViewHolder. Both holders receive
     * menuController.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder =
            if (isInternalCategory) BaseShopCategoryViewHolder(parent.inflate(R.layout.item_substance_category_name), menuController)
            else SubstanceShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_substance), menuController)

    /**
     * Text options and color options of a dimension each have their own holder and layout; these
     * two methods choose the Substance variant of each.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            SubstanceDimensionTextViewHolder(parent.inflate(R.layout.item_substance_dimension_text))

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            SubstanceDimensionColorViewHolder(parent.inflate(R.layout.item_substance_dimension_color))

    override fun initConfirmPickButton(button: Button, menuController: MenuController, resources: Resources) {
        // super runs first, so whatever it sets up is kept.
        super.initConfirmPickButton(button, menuController, resources)
        // This runs after super, so this background replaces any background that super gave the
        // button.
        button.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    /**
     * No parent setup is run here; only the background is set, built with the activity's
     * resources.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutButton: Button, menuController: MenuController) {
        checkoutButton.background = substanceButtonBg(activity.resources, menuController.brandGradient)
    }

    /**
     * The category model is passed whole to the product list.
     */
    override fun createProductListFragment(category: ShopCategoryModel): Fragment =
            SubstanceProductListFragment.newInstance(category)

    override fun createProductDetailsFragment(productId: Int): Fragment = SubstanceProductDetailsFragment.newInstance(productId)

    /**
     * The whole product model is handed to the ingredients screen, not just its id.
     */
    override fun createIngredientsListFragment(productModel: ProductModel): Fragment =
            SubstanceIngredientsListFragment.newInstance(productModel)

    /**
     * The description list is forwarded unchanged; an empty list reaches the screen as empty.
     */
    override fun createAboutProductFragment(aboutProductModels: List<Description>): Fragment =
            SubstanceAboutProductFragment.newInstance(aboutProductModels)

    /**
     * This fragment is built with its constructor rather than newInstance, so it gets no
     * arguments.
     */
    override fun createCartFragment(): Fragment = SubstanceCartFragment()

    /**
     * cart is forwarded as given to the finalize screen.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): Fragment = SubstanceFinalizePurchaseFragment.newInstance(cart)

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment = SubstanceShoppingDialogFragment.newInstance()

    /**
     * This is the same dialog class that SubstanceMainTemplate returns for its login popup, so the
     * shop and the main screens show one kind of login dialog.
     */
    override fun createLoginDialogFragment(): BaseLoginDialogFragment = SubstanceLoginDialogFragment.newInstance()

    /**
     * The adapter is returned as a star-projected FilterableProductsListAdapter, so callers can
     * use its filtering but not rely on its item type.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> =
            SubstanceProductAdapter(menuController)
}
