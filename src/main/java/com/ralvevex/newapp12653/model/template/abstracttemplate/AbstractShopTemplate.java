/*
 * Declares, with abstract methods and no state, each shop piece that differs between looks: view
 * holders for the category, proposed product, dimension, delivery provider, payment type and cart
 * lists; styling hooks for buttons and option colors; a factory for each shop screen and dialog;
 * the filterable product adapter; the fullscreen gallery intent; and fonts, a margin and row
 * layout ids. A screen asks the current look's subclass for a piece when it builds a list or
 * navigates, so no call order is required. Most hooks take the MenuController, from which the
 * Blueberry subclass reads the brand color.
 */
package com.ralvevex.newapp12653.model.template.abstracttemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.newapp12653.fragment.shop.shoppingdialog.BaseShoppingDialogFragment;
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile;
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel;
import com.ralvevex.newapp12653.model.shop.productdetails.Description;
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel;
import com.ralvevex.newapp12653.recycler.adapter.shop.FilterableProductsListAdapter;
import com.ralvevex.newapp12653.recycler.holder.shop.cart.BaseCartViewHolder;
import com.ralvevex.newapp12653.recycler.holder.shop.category.BaseShopCategoryViewHolder;
import com.ralvevex.newapp12653.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder;
import com.ralvevex.newapp12653.recycler.holder.shop.productpropose.BaseProposeProductViewHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The shop screens, rows and styling of one look.
 */
public abstract class AbstractShopTemplate {

    /**
     * The get and create forms of the category holder are both abstract, so a subclass must supply
     * each; the Blueberry look makes the get form forward to the create form. In that look the
     * flag selects a name-only row when true and an image row when false.
     */
    public abstract BaseShopCategoryViewHolder getShopCategoriesViewHolder(LayoutInflater from, ViewGroup parent,
                                                                           MenuController menuController,
                                                                           boolean internalCategory);

    public abstract BaseShopCategoryViewHolder createShopCategoriesViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                                              MenuController menuController,
                                                                              boolean isInternalCategory);

    /**
     * Paired with the create form below in the same way as the category holder, and a subclass
     * decides whether the two differ.
     */
    public abstract BaseProposeProductViewHolder getProposeProductViewHolder(LayoutInflater layoutInflater, ViewGroup parent,
                                                                             MenuController menuController);

    public abstract BaseProposeProductViewHolder createProposeProductViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                                                MenuController menuController);

    /**
     * Layout manager for the list of dimension choices, whose rows come from the text and color
     * holders below.
     */
    public abstract RecyclerView.LayoutManager getDimensionsLayoutManager(Context context);

    public abstract RecyclerView.ViewHolder getDimensionTextViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract RecyclerView.ViewHolder getDimensionColorViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Delivery provider rows, with the same get and create pairing as the holders above.
     */
    public abstract BaseDeliveryProviderViewHolder getDeliveryProviderViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract BaseDeliveryProviderViewHolder createDeliveryProviderViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract RecyclerView.ViewHolder createPaymentTypeViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                                        MenuController menuController);

    /**
     * Function0 returning Unit lets a Kotlin subclass declare this parameter as a plain () -> Unit
     * lambda, as the Blueberry look does.
     */
    public abstract BaseCartViewHolder createCartViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                            MenuController menuController, Function0<Unit> onUpdateListener);

    public abstract void initConfirmPickButton(Button button, MenuController menuController, Resources resources);

    /**
     * Both option color lists depend on view state: the Blueberry look keys the background on the
     * checked state and the text on the enabled state.
     */
    public abstract ColorStateList createProductOptionBackgroundColors(Context context, MenuController menuController);

    public abstract ColorStateList createProductOptionTextColors(Context context, MenuController menuController);

    public abstract void initCartEmptyLayout(Activity activity, Button continueShopping, MenuController menuController);

    public abstract void initCartCheckoutButton(Activity activity, Button checkoutButton, MenuController menuController);

    /**
     * Overloaded with no argument and with a ShopCategoryModel, and both return a plain support
     * Fragment, so the caller adds it without knowing the concrete class.
     */
    public abstract Fragment createCategoriesFragment();

    public abstract Fragment createCategoriesFragment(ShopCategoryModel category);

    public abstract Fragment createProductListFragment(ShopCategoryModel category);

    /**
     * Receives only an id, while the ingredients, about and finalize screens below receive ready
     * model objects.
     */
    public abstract Fragment createProductDetailsFragment(int productId);

    public abstract Fragment createIngredientsListFragment(ProductModel productModel);

    public abstract Fragment createAboutProductFragment(List<Description> aboutProductModels);

    public abstract Fragment createCartFragment();

    public abstract Fragment createFinalizePurchaseFragment(List<ProductModel> cart);

    public abstract BaseShoppingDialogFragment createShoppingDialogFragment();

    public abstract BaseLoginDialogFragment createLoginDialogFragment();

    /**
     * The wildcard lets each look return an adapter of its own item type.
     */
    public abstract FilterableProductsListAdapter<?> createProductListAdapter(MenuController menuController);

    public abstract Intent createFullscreenImageGalleryIntent(Context context, List<GeekFile> files, int position);

    /** Asset path of the font of option titles. */
    public abstract String getOptionTitleFont();

    /** Asset path of the font of option values. */
    public abstract String getTextOptionFont();

    public abstract int getOptionTitleMarginTopDp();

    /**
     * The four row layouts are plain ints, so each must name an R.layout resource that the look
     * provides.
     */
    public abstract int getProductIngredientsItemLayoutId();

    public abstract int getDiscountedProductItemLayoutId();

    public abstract int getAboutProductItemLayoutId();

    public abstract int getIngredientCartItemLayoutId();
}
