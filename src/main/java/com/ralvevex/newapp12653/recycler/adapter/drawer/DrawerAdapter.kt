/*
 * Binds a fixed list of drawer items given at construction. Items are never added or removed; only
 * an item's counter can be updated in place. The row layout comes from the current menu template
 * when each holder is created. Binding shows the icon only when the item has one and the counter
 * only for the chat item with a positive count. Each click runs the runnable stored on the item.
 */
package com.ralvevex.newapp12653.recycler.adapter.drawer

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.DrawerItem
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * The drawer's rows (icon, title, unread counter for the chat row) in the current look's row
 * layout; a click runs the item's runnable.
 */
class DrawerAdapter(private val items: List<DrawerItem>, private val menuController: MenuController)
    : RecyclerView.Adapter<DrawerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(parent.inflate(menuController.menuTemplate.drawerItemLayoutId))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    /** Sets the counter of the item of this type, if the drawer has one. */
    fun updateItemCounter(type: NavigationItem.MenuType, counter: Int) {
        // Uses the first item of that type, and with no such item nothing changes; e.g. a chat
        // counter of 3 shows the badge with 3, while 0 hides it.
        val position = items.indexOfFirst { it.type == type }
        if (position >= 0) {
            items[position].counter = counter
            notifyItemChanged(position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.drawer_item_icon)
        private val title: TextView = itemView.findViewById(R.id.drawer_item_title)
        private val counter: TextView = itemView.findViewById(R.id.drawer_item_counter)

        fun bind(item: DrawerItem) {
            // The icon is set only when present and hidden otherwise, so a recycled row does not
            // show the previous item's icon.
            item.iconId?.let { icon.setImageResource(it) }
            icon.setVisible(item.iconId != null)
            title.text = item.title
            counter.text = item.counter.toString()
            counter.setVisible(item.type == NavigationItem.MenuType.CHAT && item.counter > 0)
            itemView.setOnClickListener { item.onClickedListener.run() }
        }
    }
}
