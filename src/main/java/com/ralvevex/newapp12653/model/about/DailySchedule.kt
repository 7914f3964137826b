package com.ralvevex.newapp12653.model.about

/**
 * dayOfWeek: 0 = Sunday ... 6 = Saturday (Calendar.DAY_OF_WEEK - 1).
 */
data class DailySchedule(val dayOfWeek: Int,
                         val workTimes: List<TimePeriod>?)
