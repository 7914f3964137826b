/*
 * Feeds a RecyclerView from its own list, which each addAll call replaces. Each row's layout is
 * picked from the current menu type, and rows are bound through AboutDataViewHolder, which also
 * receives the section click callback.
 */
package com.ralvevex.newapp12653.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.about.appdata.AppDataModel
import com.ralvevex.newapp12653.model.about.appdata.SectionType
import com.ralvevex.newapp12653.model.settings.menu.MenuType
import com.ralvevex.newapp12653.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

/** The about screen's contact rows (location, phone, e-mail). */
class AboutDataAdapter(private val menuController: MenuController,
                       private val onSectionClick: (SectionType) -> Unit) : RecyclerView.Adapter<AboutDataViewHolder>() {

    /**
     * Rows are copied in from callers' lists; the callers' lists themselves are not kept.
     */
    private val items = ArrayList<AppDataModel>()

    fun addAll(data: List<AppDataModel>) {
        // The list is cleared first, so addAll replaces the rows rather than appending, and an
        // empty list empties the screen.
        items.clear()
        items.addAll(data)
        // This is a full refresh, so no per-item change animations run.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder {
        // The menu type is read each time a holder is created: SUBSTANCE gives the Substance
        // layout, and every other type gives the Blueberry one.
        val layout = if (menuController.menuConfigStorage.menuConfig.menuType == MenuType.SUBSTANCE)
            R.layout.item_substance_about_data else R.layout.item_blueberry_about_data
        return AboutDataViewHolder(parent.inflate(layout), onSectionClick)
    }

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
