/*
 * Shows one day of a schedule as a horizontal row, with a day name and a vertical list of
 * working-hour entries. Subclasses supply the row layout, the item layout and the day names.
 * Construction inflates the row and connects a WorkingHoursAdapter to the list. Callers then pass
 * a DailySchedule and, optionally, a time formatter, and the row forwards both to the adapter.
 */
package com.ralvevex.newapp12653.view.schedule

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.about.DailySchedule
import com.ralvevex.newapp12653.recycler.adapter.about.WorkingHoursAdapter
import org.joda.time.format.DateTimeFormatter
import timber.log.Timber

abstract class BaseScheduleRow @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    @get:LayoutRes
    abstract val layoutId: Int
    @get:LayoutRes
    abstract val layoutWorkingHoursId: Int
    abstract val daysOfWeek: Array<String>

    private var workHoursRecycler: RecyclerView
    // This is set in initRecycler during init, so it is ready before any public method runs.
    private lateinit var workingHoursAdapter: WorkingHoursAdapter

    private var dayTextView: TextView

    init {
        Timber.d("init")
        orientation = LinearLayout.HORIZONTAL
        val v = View.inflate(context, layoutId, this)
        dayTextView = v.findViewById(R.id.day_name)
        workHoursRecycler = v.findViewById(R.id.recycler_work_hours)
        initRecycler()
    }

    private fun initRecycler() {
        workingHoursAdapter = WorkingHoursAdapter(layoutWorkingHoursId)
        workHoursRecycler.setHasFixedSize(true)
        // Nested scrolling is off so the list does not scroll on its own inside a scrolling
        // parent.
        workHoursRecycler.isNestedScrollingEnabled = false
        val lManager = LinearLayoutManager(workHoursRecycler.context, RecyclerView.VERTICAL, false)
        workHoursRecycler.layoutManager = lManager
        workHoursRecycler.adapter = workingHoursAdapter
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        // dayOfWeek is a zero-based index into daysOfWeek, and a value outside the array throws.
        dayTextView.text = daysOfWeek[dailySchedule.dayOfWeek]
        workingHoursAdapter.workingHours = dailySchedule.workTimes
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        workingHoursAdapter.timeFormatter = formatter
        // Assigning the same adapter again makes the list rebind its rows, so entries already
        // shown pick up the new formatter.
        workHoursRecycler.adapter = workingHoursAdapter
    }
}
