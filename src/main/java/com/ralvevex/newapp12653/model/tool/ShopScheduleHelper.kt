/*
 * Decides whether a shop schedule is open at the current GMT time shifted by a given number of
 * hours. isOpenNow picks today's daily schedule and its first work time, then builds start and end
 * calendars whose time of day comes from the stored millis and whose date is copied from now by
 * setDateNow. If the end's hour is earlier than the start's hour, the end moves to the next day.
 */
package com.ralvevex.newapp12653.model.tool

import com.ralvevex.newapp12653.Configuration
import com.ralvevex.newapp12653.model.about.shopschedule.ShopSchedule
import java.util.Calendar

internal fun ShopSchedule.isOpenNow(offsetInHours: Int) : Boolean {
     val calendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
     calendar.add(Calendar.HOUR_OF_DAY, offsetInHours)

     //Calendar.DAY_OF_WEEK starts at 1, the schedule's dayOfWeek is one lower.
     val today = calendar.get(Calendar.DAY_OF_WEEK) - 1

     // If there is no entry for today, or it has no work times, the shop counts as closed.
     val dailySchedule = dailySchedules.firstOrNull { today == it.dayOfWeek } ?: return false

     if (dailySchedule.workTimes.isNullOrEmpty()) {
          return false
     }

     // Only the first work time of the day is checked; any later ranges that day are ignored.
     val workingTime = dailySchedule.workTimes!!.first()
     val startCalendar = getStartCalendar(workingTime.start, calendar)
     val endCalendar = getEndCalendar(workingTime.end, calendar, startCalendar)

     // Both bounds are strict, so the exact start or end moment counts as closed.
     return calendar.before(endCalendar) && calendar.after(startCalendar)
}

private fun  getStartCalendar(startTime: Long, now: Calendar) : Calendar {
     val startCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
     startCalendar.timeInMillis = startTime

     setDateNow(startCalendar, now)

     return startCalendar
}

private fun getEndCalendar(endTime: Long, now: Calendar, startCalendar: Calendar) : Calendar {
     val endCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
     endCalendar.timeInMillis = endTime

     setDateNow(endCalendar, now)

     // Example: start 22:00 and end 02:00 gives 2 < 22, so the end becomes 02:00 tomorrow. Only
     // hours are compared, so 10:30 to 10:15 is not moved.
     if (endCalendar.get(Calendar.HOUR_OF_DAY) < startCalendar.get(Calendar.HOUR_OF_DAY)) {
          endCalendar.add(Calendar.DATE, 1)
     }

     return endCalendar
}

private fun setDateNow(destination: Calendar, now: Calendar) {
     val day = now.get(Calendar.DAY_OF_MONTH)
     val month = now.get(Calendar.MONTH)
     val year = now.get(Calendar.YEAR)

     destination.set(year, month, day)
}
