/*
 * Base holder for a shop category row: bind stores the category and shows its name. A click on the
 * row root, wired once in init, navigates to that category through the menu controller. Subclasses
 * extend bind and reuse menuController.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.category

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.util.extension.android.view

open class BaseShopCategoryViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView by view(R.id.category_title_tv)

    /**
     * Only bind sets this, so bind must run before the click handler can read it.
     */
    private lateinit var category: ShopCategoryModel

    init {
        // The listener is registered once per holder and reads whichever category was bound last,
        // so a recycled holder needs no new listener.
        itemView.findViewById<View>(R.id.category_item_root).setOnClickListener { onCategoryClicked() }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        menuController.navigationController.goShopCategory(category)
    }
}
