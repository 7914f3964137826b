/*
 * Defines the contract for the about-us screen: the presenter requests app details and marks the
 * app as shared, and the view receives the result or error along with map-ready, app-bar offset
 * and drawer callbacks.
 */
package com.ralvevex.newapp12653.fragment.about.aboutus

import android.support.design.widget.AppBarLayout
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback

interface BaseAboutUsContract {
    interface View : OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {
        /**
         * Both values may be null, so implementations must handle a missing id or message.
         */
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)
    }
    abstract class Presenter : BasePresenter() {
        abstract fun requestAppDetails(appId: Int)
        abstract fun setAppSharedTrue()
    }
}
