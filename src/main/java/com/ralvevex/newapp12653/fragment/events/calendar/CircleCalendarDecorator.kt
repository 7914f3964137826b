/*
 * Lets the calendar view paint one drawable behind the cell of the current date.
 */
package com.ralvevex.newapp12653.fragment.events.calendar

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/** Rings today's date with the given drawable. */
class CircleCalendarDecorator(private val circle: Drawable) : DayViewDecorator {

    /**
     * Each call compares against today(), so only one day matches at a time.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean = day == CalendarDay.today()

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(circle)
    }
}
