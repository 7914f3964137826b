/*
 * Blueberry-styled version of the product details screen: it supplies its own layout, cart menu
 * and toolbar title. After the base class has set the title and filled the list, it styles the
 * toolbar and status bar.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmStatic

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>) =
            BlueberryAboutProductFragment().apply {
                // The list is wrapped in an ArrayList here, and getArgumentsBundle copies it
                // again.
                arguments = getArgumentsBundle(ArrayList(aboutProductModels))
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calling super first runs the base title and list setup before this class styles the
        // bars.
        super.onViewCreated(view, savedInstanceState)
        // Expects the views R.id.toolbar and R.id.statusBar in fragment_blueberry_about_product.
        initEssentialStyleToolbarAndStatusBar(menuController,
            getView()!!.findViewById(R.id.toolbar), getView()!!.findViewById(R.id.statusBar))
    }

    override fun setTitle(title: String) {
        // Called from the base onViewCreated, so the view is already set.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun getLayoutId() = R.layout.fragment_blueberry_about_product

    override fun getMenuId() = R.menu.menu_blueberry_cart

}
