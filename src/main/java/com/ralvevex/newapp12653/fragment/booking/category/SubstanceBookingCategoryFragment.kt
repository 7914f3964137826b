/*
 * Concrete Substance-style booking category screen. It inflates its own layout, and after the base
 * setup it initialises the SubstanceToolbarLayout together with the standard toolbar. newInstance
 * creates it with no arguments.
 */
package com.ralvevex.newapp12653.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    companion object {
        fun newInstance() : SubstanceBookingCategoryFragment {
            return SubstanceBookingCategoryFragment()
        }
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call must run first, because it builds the presenter and list before the
        // toolbar is styled.
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // Called from the base onResume, so the title lands on the Substance layout rather than
        // the plain toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_category_substance
    }
}
