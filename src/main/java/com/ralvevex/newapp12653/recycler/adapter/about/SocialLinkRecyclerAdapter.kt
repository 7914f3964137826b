/*
 * Copies the given social links into a private list and binds each into a round-icon row, passing
 * the menu controller to every row holder it creates.
 */
package com.ralvevex.newapp12653.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.about.SocialLink
import com.ralvevex.newapp12653.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

/** The app's social network links as round icons. */
class SocialLinkRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {

    private val items = ArrayList<SocialLink>()

    /**
     * Clears first, so a repeated call replaces the links instead of appending to them.
     */
    fun addAll(links: List<SocialLink>) {
        items.clear()
        items.addAll(links)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemSocialLinkViewHolder(parent.inflate(R.layout.item_social_link), menuController)

    override fun onBindViewHolder(holder: ItemSocialLinkViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
