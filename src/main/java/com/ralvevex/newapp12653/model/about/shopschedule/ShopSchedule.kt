/*
 * Daily working times of the shop with its offset in hours.
 */
package com.ralvevex.newapp12653.model.about.shopschedule

import com.ralvevex.newapp12653.model.about.DailySchedule

data class ShopSchedule(val timeOffsetInHours: Int,
                        val dailySchedules: List<DailySchedule>)
