/*
 * Blueberry-styled cart screen. After the base setup, it styles the layout's toolbar and status
 * bar and sets the title on that toolbar. For an empty cart it hides checkout and shows the
 * emptyContainer.
 */
package com.ralvevex.newapp12653.fragment.shop.mycart

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.requireView
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

class BlueberryCartFragment : BaseCartFragment() {

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun showEmptyView() {
        checkout.setVisible(false)
        requireView().findViewById<ConstraintLayout>(R.id.emptyContainer).setVisible(true)
    }

    /**
     * The inflated layout must contain toolbar, statusBar and emptyContainer, because the methods
     * above look them up by id.
     */
    override val layoutId = R.layout.fragment_cart_blueberry
}
