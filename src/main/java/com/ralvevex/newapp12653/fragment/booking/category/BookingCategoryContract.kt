/*
 * Defines the view–presenter contract for the booking category screen. The view receives either
 * categories or an error, and also handles pull-to-refresh. The presenter fetches the categories
 * and supplies the navigation title.
 */
package com.ralvevex.newapp12653.fragment.booking.category

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.booking.BookingCategory

interface BookingCategoryContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)
        /**
         * Either argument may be null; both are passed unchanged to showErrorToast.
         */
        fun onRequestBookingCategoriesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingCategories()
        abstract fun serverTitle(): String?
    }
}
