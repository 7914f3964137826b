/*
 * The root category list in the violet look. The base builds the list from a null parent category,
 * and this class styles the toolbar and status bar and sets the title on each resume.
 */
package com.ralvevex.newapp12653.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/**
 * Violet root list of shop categories (image rows).
 */
class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): VioletShopCategoriesFragment = VioletShopCategoriesFragment().apply {
            // No parent category: the root list.
            arguments = getArgumentsBundle(null)
        }
    }

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun getLayoutId() = R.layout.fragment_shop_categories_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, view.findViewById(R.id.toolbar), view.findViewById(R.id.statusBar))
    }

    override fun onResume() {
        super.onResume()
        // Set again on resume, so the title shown follows toolbarTitle after returning to this
        // screen.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle()
    }
}
