/*
 * Turns the base presenter's calendarItems into a list of days and the free times of the selected
 * day. fetchDates must run first: it fills dates and resets selectedDatePosition, and both
 * free-time fetchers read that state through itemsOfSelectedDate.
 */
package com.ralvevex.newapp12653.fragment.booking.calendar.presenter

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.newapp12653.model.booking.CalendarItem
import org.joda.time.LocalDateTime

/**
 * Shows the days of the month that have free slots, and the free times of the chosen day (for the
 * chosen staff, or any staff).
 */
class SubstanceBookingCalendarPresenter(private val view: BookingCalendarContract.SubstanceView,
                                        menuController: MenuController,
                                        serviceId: Int,
                                        additionalServiceIds: List<Int>)
    : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    private var dates: List<LocalDateTime> = emptyList()

    /**
     * An item's start is its first time. first() throws on an item with an empty times list.
     */
    private fun CalendarItem.start(): LocalDateTime = times.first()

    override fun fetchDates() {
        // withMillisOfDay(0) moves every start to midnight. Slots at 09:00 and 14:30 on one day
        // therefore collapse into a single date, and sorting puts the days in order.
        dates = calendarItems.map { it.start().withMillisOfDay(0) }.distinct().sorted()
        selectedDatePosition = 0
        view.setMonthDates(dates)
    }

    private fun itemsOfSelectedDate(): List<CalendarItem> {
        // A position past the end, such as 0 when there are no dates, gives an empty list instead
        // of an exception.
        val date = dates.getOrNull(selectedDatePosition)?.toLocalDate() ?: return emptyList()
        return calendarItems.filter { it.start().toLocalDate() == date }
    }

    override fun fetchDefaultFreeTimes() {
        val items = itemsOfSelectedDate().filter { item ->
            selectedStaffId == ANY_STAFF_ID || item.staffs.any { it.id == selectedStaffId }
        }
        // With any staff, two items that both start at 10:00 for different staff show as one time;
        // distinctBy keeps the first of them.
        view.setFreeTimes(items.map { item ->
            // A chosen staff member is the one the slot is booked with.
            if (selectedStaffId == ANY_STAFF_ID) item
            else item.copy(staffs = item.staffs.filter { it.id == selectedStaffId })
        }.distinctBy { it.start() })
    }

    override fun fetchSuggestedFreeTimes() {
        view.setFreeTimes(itemsOfSelectedDate())
    }

    override fun onBookingDateClicked() {
        if (isSuggested) fetchSuggestedFreeTimes() else fetchDefaultFreeTimes()
    }
}
