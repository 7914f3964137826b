/*
 * Cart screen variant with a plain toolbar and a status bar view, both styled through the menu
 * controller. Titles go straight to the toolbar, and the empty state comes from toggling the
 * visibility of separate views. The list uses its own bottom spacing resource.
 */
package com.ralvevex.newapp12653.fragment.shop.mycart

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.requireView
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.extension.android.setVisible

class VioletCartFragment : BaseCartFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_cart_violet

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    /**
     * Uses only visibility toggles, unlike a flipper, so calling this more than once leaves the
     * same screen.
     */
    override fun showEmptyView() {
        checkout.setVisible(false)
        requireView().findViewById<LinearLayout>(R.id.emptyContainer).setVisible(true)
        requireView().findViewById<TextView>(R.id.total_price).setVisible(false)
    }

    /**
     * Dimension resource for the space below cart items, replacing the base value for this layout.
     */
    override val bottomPaddingRes: Int
        get() = R.dimen.cart_recycler_item_bottom_space_violet
}
