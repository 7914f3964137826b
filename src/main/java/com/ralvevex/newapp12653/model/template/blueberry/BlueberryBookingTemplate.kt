/*
 * Supplies the Blueberry fragment for each booking step: category list, the services of a
 * category, the calendar for a chosen service, and confirmation of a picked calendar slot. Each
 * method only passes its arguments to that fragment's newInstance factory, so the ids, the
 * category name and the list of extra service ids travel unchanged from one step to the next.
 */
package com.ralvevex.newapp12653.model.template.blueberry

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.newapp12653.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.newapp12653.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.newapp12653.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractBookingTemplate

/**
 * Booking template of the Essential (Blueberry) look.
 */
open class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): Fragment = BlueberryBookingCategoryFragment.newInstance()

    override fun createServicesFragment(categoryId: Int, categoryName: String): Fragment =
            BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)

    override fun createCalendarFragment(serviceId: Int, categoryName: String, additionalServiceIds: List<Int>): Fragment =
            BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName, additionalServiceIds)

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): Fragment =
            BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
}
