/*
 * Shared base for two-column grid product lists that sets up the toolbar together with the status
 * bar through one helper and supplies the menu, so subclasses add only a layout.
 */
package com.ralvevex.newapp12653.fragment.shop.productlist

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.status_bar)

    /**
     * Lazy so that context is read only after the fragment is attached; the grid has two columns.
     */
    private val layoutManager by lazy { GridLayoutManager(context, 2) }

    override fun getChildLayoutManager() = layoutManager

    override fun findLastCompletelyVisibleItemPosition() = layoutManager.findLastVisibleItemPosition()

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun getMenuLayoutId() = R.menu.menu_blueberry_product_list
}
