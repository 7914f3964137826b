/*
 * Contract between the services screen and its presenter: the view receives the loaded list or an
 * error, and the presenter keeps the current service and additional-service selection.
 */
package com.ralvevex.newapp12653.fragment.booking.services

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    /**
     * Extends the refresh listener so that the view itself handles swipe-to-refresh.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)
        fun onRequestBookingServicesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    /**
     * serviceId is written by the view when an item is clicked, and additionalServiceIds is read
     * when navigating to the calendar.
     */
    abstract class Presenter() : BasePresenter() {
        abstract var serviceId: Int
        abstract fun requestBookingServices()
        abstract val additionalServiceIds: List<Int>
        abstract fun serverTitle(): String?
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
        abstract fun clearAdditionalServices()
    }
}
