/*
 * Product details screen variant. Once the base fragment has a product, it shows or hides the
 * photo pager, the ingredients row and the description row from that product's data. Taps on those
 * rows open the description or ingredients screens. The add-to-cart button and the pressed
 * wishlist icon are tinted with the menu controller's brand color, and newInstance stores the
 * product id in the arguments.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.requireView
import com.ralvevex.newapp12653.adapter.PhotosAdapter
import com.ralvevex.newapp12653.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.preventMultipleClick
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.duolingo.open.rtlviewpager.RtlViewPager

import me.relex.circleindicator.CircleIndicator

import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {

    /**
     * Loaded once, on first access; context!! throws if the fragment is not attached at that
     * moment.
     */
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }

    override val isPickerVisible = true

    override fun setCurrentItem(position: Int) {
        requireView().findViewById<RtlViewPager>(R.id.productsViewPager).currentItem = position
    }

    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    /**
     * A getter, so each read loads the drawable again and tints it with the current brand color.
     */
    override val wishPressedIcon: Drawable?
        get() {
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_pressed)
            drawable?.colorizeDrawable(menuController.getBrandColor())
            return drawable
        }

    /**
     * Base handling runs first, then each section is set from productModel. The description row
     * shows only for non-null, non-empty descriptions; a null list gives false through the elvis
     * default.
     */
    override fun onProductReceived() {
        super.onProductReceived()
        initIngredients()
        initProductPhotosViewPager()
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer)
                .setVisible(productModel.descriptions?.isNotEmpty() ?: false)
    }

    override val layoutId: Int
        get() = R.layout.fragment_product_details_blueberry

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        itemPickerView.setTitle(R.string.CHOOSE_CHARACTERISTIC)
        itemPickerView.setTitleVisibility(true)
        addToCartBtn.background.colorizeDrawable(menuController.getBrandColor())
        // descriptions is read with !! at click time, and the row is visible only when the list
        // was non-empty at the last onProductReceived.
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer).setOnClickListener({
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        })

        addToCartBtn.background.colorizeDrawable(menuController.getBrandColor())
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer).setOnClickListener({ onGoToIngredientsClicked() })
    }

    /**
     * Null files skip everything. An empty list returns before the flipper moves, so its first
     * child stays shown. Otherwise the flipper advances and the pager is filled.
     */
    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        val files = productModel.files
        files?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<ViewFlipper>(R.id.photoViewFlipper).showNext()
            } else {
                return
            }

            val productsPager = requireView().findViewById<RtlViewPager>(R.id.productsViewPager)
            val photoAdapter = PhotosAdapter(productsPager, it, this, menuController)
            productsPager.currentItem = 0
            productsPager.adapter = photoAdapter
            // Dots appear only for two or more photos; with one photo the pager still works but
            // shows no indicator.
            requireView().findViewById<CircleIndicator>(R.id.indicatorProduct).setVisible(it.size > 1)
            requireView().findViewById<CircleIndicator>(R.id.indicatorProduct).setViewPager(requireView().findViewById<RtlViewPager>(R.id.productsViewPager))
            photoAdapter.showPlayButtonAnimation()
            // Registering the indicator's observer lets the dots follow later changes to the
            // adapter's data.
            photoAdapter.registerDataSetObserver(requireView().findViewById<CircleIndicator>(R.id.indicatorProduct).getDataSetObserver())
        }
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")
        // Guards the row against rapid repeated taps before navigating.
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer).preventMultipleClick()
        goToIngredients()
    }

    /**
     * Shown only when the product has components and isOutOfStock returns false.
     */
    private fun initIngredients() {
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer)
                .setVisible(productModel.components.isNotEmpty() && !isOutOfStock())
    }

    companion object {
        val TAG = BlueberryProductDetailsFragment::class.java.simpleName!!

        @JvmStatic
        fun newInstance(productId: Int) = BlueberryProductDetailsFragment().apply {
            arguments = getArgumentsBundle(productId)
        }
    }
}
