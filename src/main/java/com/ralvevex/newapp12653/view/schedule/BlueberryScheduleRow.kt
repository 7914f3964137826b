/*
 * Supplies the blueberry row layout, item layout and day names for a schedule row. The day names
 * are read from resources on each access, and setDailySchedule indexes them by day number.
 */
package com.ralvevex.newapp12653.view.schedule

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.newapp12653.R

class BlueberryScheduleRow @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseScheduleRow(context, attrs, defStyleAttr) {

    override val layoutId: Int
        get() = R.layout.layout_blueberry_schedule_row

    override val layoutWorkingHoursId: Int
        get() = R.layout.item_blueberry_about_us_work_hour

    override val daysOfWeek: Array<String>
        get() = resources.getStringArray(R.array.blueberry_days_of_week)
}
