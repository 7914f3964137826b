/*
 * Holds the shown month as its first day, derives each request's date range from it and refills
 * calendarItems on every successful load. The arrows move the month, reset the date position,
 * update the title and reload, and selectedCalendarItem is cleared at the start of each load.
 * Requests run under the presenter's job, and a failure of any request reaches
 * view.onRequestError.
 */
package com.ralvevex.newapp12653.fragment.booking.calendar.presenter

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.newapp12653.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.newapp12653.model.booking.single.FullCalendar
import com.ralvevex.newapp12653.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.newapp12653.util.extension.zip
import org.joda.time.LocalDate
import timber.log.Timber

/**
 * Loads the free slots of one month. One service: GET the appointment (its staff) and POST the
 * calendar. Several services (a service plus extras): POST the suggested calendar and the dates
 * that have slots. The loaded slots are kept in calendarItems for the date and time lists.
 */
abstract class BaseBookingCalendarPresenter(private val view: BookingCalendarContract.View,
                                            menuController: MenuController,
                                            protected val serviceId: Int,
                                            protected val additionalServiceIds: List<Int>) : BookingCalendarContract.Presenter() {

    companion object {
        const val ANY_STAFF_ID = -1
    }

    private val bookingRepository = menuController.bookingRepository

    override var selectedStaffId: Int = ANY_STAFF_ID
    override var selectedCalendarItem: CalendarItem? = null
    override var selectedDatePosition: Int = 0

    /**
     * First day of the shown month; never before the current month.
     */
    protected var month: LocalDate = LocalDate.now().withDayOfMonth(1)

    /**
     * True whenever extras were chosen, which switches requestCalendar to the suggested calendar.
     */
    protected val isSuggested: Boolean
        get() = additionalServiceIds.isNotEmpty()

    /**
     * All free slots of the shown month.
     */
    protected val calendarItems = mutableListOf<CalendarItem>()

    override fun fetchCurrentMonth() {
        view.updateCurrentMonth(month.toString("MMMM yyyy"))
    }

    /**
     * Starts the range at today when today is after the first of the shown month, and otherwise at
     * that first day. On the 15th of the current month the range starts on the 15th; for a later
     * month it starts on its 1st.
     */
    private fun periodStart(): LocalDate = LocalDate.now().takeIf { it.isAfter(month) } ?: month

    /**
     * Last day of the shown month: a month with 30 days that starts on the 1st ends on day 30.
     */
    private fun periodEnd(): LocalDate = month.plusMonths(1).minusDays(1)

    override fun requestCalendar() {
        Timber.d("requestCalendar, month = $month")
        selectedCalendarItem = null
        if (isSuggested) {
            // The main service comes first, followed by the extras.
            val serviceIds = listOf(serviceId) + additionalServiceIds
            val request = CalendarRequestModel(null, periodStart().toString(), periodEnd().toString(), serviceIds)
            val datesRequest = SuggestedDatesRequestModel(periodStart().toString(), periodEnd().toString(), serviceIds)
            // zip hands both results to one callback, destructured as calendar and dates, so the
            // view gets a single combined answer.
            zip(job, bookingRepository.getSuggestedCalendar(serviceId, request),
                    bookingRepository.getRecommendedDates(serviceId, datesRequest),
                    { (calendar, dates) ->
                        calendarItems.clear()
                        calendarItems.addAll(calendar.items)
                        view.onRequestSuggestedFullCalendarSuccess(FullSuggestedCalendar(calendar, dates))
                    },
                    { code, message -> view.onRequestError(code, message) })
        } else {
            // The calendar is requested only after the appointment arrives, and both are combined
            // into one FullCalendar.
            bookingRepository.getAppointment(serviceId, job, { appointment ->
                val request = CalendarRequestModel(null, periodStart().toString(), periodEnd().toString(), listOf(serviceId))
                bookingRepository.getCalendar(serviceId, request, job, { calendar ->
                    calendarItems.clear()
                    calendarItems.addAll(calendar.items)
                    view.onRequestDefaultFullCalendarSuccess(FullCalendar(appointment, calendar))
                }, { code, message -> view.onRequestError(code, message) })
            }, { code, message -> view.onRequestError(code, message) })
        }
    }

    override fun onArrowLeftClicked() {
        val currentMonth = LocalDate.now().withDayOfMonth(1)
        // Left does nothing on the current month, so the shown month never goes before it; right
        // has no limit.
        if (month.isAfter(currentMonth)) {
            changeMonth(month.minusMonths(1))
        }
    }

    override fun onArrowRightClicked() {
        changeMonth(month.plusMonths(1))
    }

    private fun changeMonth(newMonth: LocalDate) {
        month = newMonth
        // The date position goes back to the first entry, since the new month's list of days
        // replaces the old one.
        selectedDatePosition = 0
        fetchCurrentMonth()
        requestCalendar()
    }
}
