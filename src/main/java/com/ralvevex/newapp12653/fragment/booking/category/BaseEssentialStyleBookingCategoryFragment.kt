/*
 * Adds Essential-style toolbar and status-bar setup after the shared base setup, and puts titles
 * directly on the standard toolbar. Subclasses still provide the layout, which must contain a
 * status_bar view.
 */
package com.ralvevex.newapp12653.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val statusBar by view<View>(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
