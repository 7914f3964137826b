/*
 * Keeps its own list of daily schedules and hands each one, with a single shared formatter, to the
 * row holder to draw. The formatter is built once from the stored time-format pattern when the
 * adapter is created. The row layout is chosen from the menu type each time a holder is created.
 * So both reflect the settings as they were at those moments, not later changes.
 */
package com.ralvevex.newapp12653.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.about.DailySchedule
import com.ralvevex.newapp12653.model.settings.menu.MenuType
import com.ralvevex.newapp12653.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate
import org.joda.time.format.DateTimeFormat

/** One row per day of the week with its working hours, in the app's time format. */
class ScheduleRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val items = ArrayList<DailySchedule>()
    private val formatter = DateTimeFormat.forPattern(menuController.appConfigStorage.timeFormat.pattern)

    /**
     * Clears before adding, so a repeated call replaces the rows rather than appending, and the
     * caller's list is copied into items.
     */
    fun addAll(schedules: List<DailySchedule>) {
        items.clear()
        items.addAll(schedules)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        val layout = if (menuController.menuConfigStorage.menuConfig.menuType == MenuType.SUBSTANCE)
            R.layout.item_substance_schedule_row else R.layout.item_blueberry_schedule_row
        return ItemScheduleRowViewHolder(parent.inflate(layout))
    }

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) = holder.bind(items[position], formatter)

    override fun getItemCount() = items.size
}
