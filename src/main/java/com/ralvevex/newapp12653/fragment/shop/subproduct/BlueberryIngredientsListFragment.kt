/*
 * Blueberry-styled ingredients screen: the picking and cart logic of the base fragment, with its
 * own layout, menu, toolbar and status bar.
 */
package com.ralvevex.newapp12653.fragment.shop.subproduct

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar: View by view(R.id.statusBar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Super runs first so the product, the list and the add button are set up before styling.
        super.onViewCreated(view, savedInstanceState)
        // menuController is set in onCreate, before this runs.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Tints the add button with the brand color.
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_blueberry

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    companion object {
        val TAG: String = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel): BlueberryIngredientsListFragment {
            return BlueberryIngredientsListFragment().apply {
                arguments = getArgumentsBundle(product)
            }
        }
    }
}
