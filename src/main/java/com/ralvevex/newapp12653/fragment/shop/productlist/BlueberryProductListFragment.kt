/*
 * Concrete grid product list that only supplies its layout; the base class provides the grid,
 * toolbar and menu.
 */
package com.ralvevex.newapp12653.fragment.shop.productlist

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    override fun getLayoutResId() = R.layout.fragment_product_list_blueberry

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = BlueberryProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }
}
