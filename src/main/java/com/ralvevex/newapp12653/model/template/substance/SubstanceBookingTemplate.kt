/*
 * Supplies the Substance look's booking screens by overriding the fragment factories inherited
 * from BlueberryBookingTemplate. Each override only forwards its arguments, unchanged, to the
 * matching Substance fragment's newInstance, so anything a screen needs must travel through these
 * signatures.
 */
package com.ralvevex.newapp12653.model.template.substance

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.newapp12653.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.newapp12653.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.newapp12653.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryBookingTemplate

/**
 * Booking template of the Substance look: its own category list, services, calendar and confirmation.
 */
class SubstanceBookingTemplate : BlueberryBookingTemplate() {

    override fun createCategoryFragment(): Fragment = SubstanceBookingCategoryFragment.newInstance()

    /**
     * categoryId and categoryName go straight to the services screen; nothing is checked here.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String): Fragment =
            SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)

    /**
     * The chosen calendar item and staff id are handed on as given to the confirmation screen.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): Fragment =
            SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * additionalServiceIds is passed unchanged, so an empty list reaches the calendar as an empty
     * list.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, additionalServiceIds: List<Int>): Fragment =
            SubstanceBookingCalendarFragment.newInstance(serviceId, categoryName, additionalServiceIds)
}
