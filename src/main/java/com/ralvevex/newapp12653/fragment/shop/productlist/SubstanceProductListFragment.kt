/*
 * Single-column product list with a custom substance toolbar layout, built on the shared
 * product-list base. It turns on the options menu, titles the toolbar from the category, and
 * reports the last fully visible row through the linear layout manager.
 */
package com.ralvevex.newapp12653.fragment.shop.productlist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

class SubstanceProductListFragment : BaseProductListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * Lazy so that context is read only once the fragment is attached.
     */
    private val layoutManager by lazy { LinearLayoutManager(context) }

    override fun getChildLayoutManager(): RecyclerView.LayoutManager = layoutManager


    override fun findLastCompletelyVisibleItemPosition() = layoutManager.findLastCompletelyVisibleItemPosition()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this flag the fragment's options menu callbacks are not invoked.
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        // The title comes from the category and goes to the substance toolbar, not to the plain
        // toolbar.
        setTitle(shopCategory.name)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    public override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutResId() = R.layout.fragment_product_list_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_product_list

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = SubstanceProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }
}
