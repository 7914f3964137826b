/*
 * Violet-styled variant of the ingredients list screen, with its own layout and menu resources. It
 * sets the title directly on a plain Toolbar. After the view is created, it colors the toolbar,
 * status bar and add-to-cart button from menuController. It also swaps in HTML-formatted
 * free-counter text and drops the item decoration for ingredient rows.
 */
package com.ralvevex.newapp12653.fragment.shop.subproduct

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.extension.android.view

class VioletIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar: View by view(R.id.v_status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getFreeCounterText(count: Int): CharSequence {
        // The string resource is first formatted with count, so for count 3 its format argument
        // becomes 3. Html.fromHtml then turns markup in that text into styled spans.
        return Html.fromHtml(getString(R.string.SUB_PRODUCT_FREE_COUNTER_VIOLET, count))
    }

    /**
     * Null means this variant supplies no item decoration for the ingredient list.
     */
    override fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_violet

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel): VioletIngredientsListFragment {
            return VioletIngredientsListFragment().apply {
                arguments = getArgumentsBundle(product)
            }
        }
    }
}
