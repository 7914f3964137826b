/*
 * Substance-styled version of the product details screen. It supplies its own layout, cart menu
 * and toolbar title, then sets up its two toolbars after the base class has filled the list.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.util.initSubstanceToolbar

import kotlin.jvm.JvmStatic

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>) =
            SubstanceAboutProductFragment().apply {
                // getArgumentsBundle copies the list into an ArrayList, so any List can be passed.
                arguments = getArgumentsBundle(aboutProductModels)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calling super first runs the base title and list setup before the toolbars are
        // initialised.
        super.onViewCreated(view, savedInstanceState)
        // Expects the views R.id.substanceToolbar and R.id.toolbar in
        // fragment_substance_about_product.
        initSubstanceToolbar(menuController,
            getView()!!.findViewById(R.id.substanceToolbar), getView()!!.findViewById(R.id.toolbar))
    }

    override fun setTitle(title: String) {
        // The title goes on R.id.toolbar, not on R.id.substanceToolbar.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun getLayoutId() = R.layout.fragment_substance_about_product

    override fun getMenuId() = R.menu.menu_substance_cart
}
