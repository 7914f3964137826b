/*
 * Declares the calls between the booking calendar screens and their presenter. The presenter loads
 * a default or a suggested calendar and answers through the matching success callback or
 * onRequestError, and it keeps the chosen staff, time and date position.
 */
package com.ralvevex.newapp12653.fragment.booking.calendar

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.booking.single.FullCalendar
import com.ralvevex.newapp12653.model.booking.suggested.FullSuggestedCalendar
import org.joda.time.LocalDateTime

interface BookingCalendarContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)
        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)
        /**
         * Both values are nullable, so a screen must handle an error that has neither a string
         * resource nor a message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun updateCurrentMonth(month: String)
    }

    /**
     * Screens that show the days of the month and the free times of the chosen day.
     */
    interface SubstanceView : View {
        fun setMonthDates(dates: List<LocalDateTime>)
        fun setFreeTimes(items: List<CalendarItem>)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * -1 means any staff.
         */
        abstract var selectedStaffId: Int
        /**
         * Null while no time is chosen; BaseBookingCalendarPresenter clears it at the start of
         * every calendar request.
         */
        abstract var selectedCalendarItem: CalendarItem?
        abstract var selectedDatePosition: Int

        abstract fun fetchCurrentMonth()
        abstract fun requestCalendar()
        abstract fun fetchDates()
        abstract fun fetchDefaultFreeTimes()
        abstract fun fetchSuggestedFreeTimes()
        abstract fun onBookingDateClicked()
        abstract fun onArrowLeftClicked()
        abstract fun onArrowRightClicked()
    }
}
