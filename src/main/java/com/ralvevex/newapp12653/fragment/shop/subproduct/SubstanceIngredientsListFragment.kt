/*
 * Substance-styled variant of the ingredients list screen. It picks its own layout and menu
 * resources and sends the title to a SubstanceToolbarLayout. Once the view exists, it styles the
 * toolbar and the add-to-cart button from menuController's brand gradient. Instances come from
 * newInstance, so the product travels in the arguments bundle.
 */
package com.ralvevex.newapp12653.fragment.shop.subproduct

import android.os.Bundle
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout
import android.support.v7.widget.Toolbar

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call Android does not invoke this fragment's options-menu callbacks, so the
        // fragment would add no menu items.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The button background is built in code from resources and menuController.brandGradient,
        // replacing whatever the layout set.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel): SubstanceIngredientsListFragment {
            // apply stores the bundle on the new instance before it is returned, and Android keeps
            // arguments across fragment recreation.
            return SubstanceIngredientsListFragment().apply {
                arguments = getArgumentsBundle(product)
            }
        }
    }
}
