package com.ralvevex.newapp12653.model.template.violet

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryBookingTemplate

/**
 * Booking template of the Violet Dreams look: its own calendar (which leads to the additional
 * services screen), the Blueberry screens elsewhere.
 */
class VioletBookingTemplate : BlueberryBookingTemplate() {

    override fun createCalendarFragment(serviceId: Int, categoryName: String, additionalServiceIds: List<Int>): Fragment =
            VioletBookingCalendarFragment.newInstance(serviceId, categoryName, additionalServiceIds)
}
