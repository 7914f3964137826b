/*
 * Cart screen variant built on a collapsing substance toolbar. After the base setup it connects
 * that toolbar to the menu controller and sends titles into it. It shows the empty state by hiding
 * checkout and advancing a view flipper.
 */
package com.ralvevex.newapp12653.fragment.shop.mycart

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ViewFlipper

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.requireView
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

class SubstanceCartFragment : BaseCartFragment() {
    override val layoutId = R.layout.fragment_cart_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Both lookups run after super.onViewCreated has finished the base setup.
        val substanceToolbar = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun showEmptyView() {
        checkout.setVisible(false)
        // showNext moves the flipper to its next child, so the empty layout must follow the list
        // in the flipper; a second call would advance again.
        requireView().findViewById<ViewFlipper>(R.id.cartViewFlipper).showNext()
    }
}
