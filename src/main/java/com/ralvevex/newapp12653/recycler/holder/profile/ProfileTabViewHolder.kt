/*
 * Binds one tab of the profile strip. The item view itself is the tab view. bind applies the brand
 * colour and gradient, picks the title and icon by category index, shows the counter, sets the
 * selected or default state and installs the click action.
 */
package com.ralvevex.newapp12653.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.account.CategoryInformationModel
import com.ralvevex.newapp12653.view.profiletab.BaseProfileTabView

/**
 * A tab of the profile strip: title, icon and item count of one category (posts, purchases,
 * appointments, wishes).
 */
class ProfileTabViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    /**
     * The row's root view must be a BaseProfileTabView, or building the holder throws
     * ClassCastException.
     */
    private val tabView = itemView as BaseProfileTabView

    fun bind(model: CategoryInformationModel, isSelected: Boolean, onClick: () -> Unit) {
        tabView.brandColor = menuController.brandColor
        tabView.setCardGradientBackground(menuController.brandGradient)
        // categoryType indexes both arrays, so it must be 0 to 3. For example, 1 gives
        // MY_PURCHASES with the purchases icon; any other value throws
        // ArrayIndexOutOfBoundsException.
        tabView.setTitle(tabView.resources.getString(TITLES[model.categoryType]))
        tabView.setIcon(ICONS[model.categoryType])
        tabView.setCounter(model.counter.toString())
        // Both states are set explicitly, so a recycled tab loses any earlier selection.
        if (isSelected) tabView.setSelected() else tabView.setDefault()
        // The listener is replaced on every bind, so a tap runs the action passed for the current
        // category.
        tabView.setOnClickListener { onClick() }
    }

    /**
     * The two arrays are parallel and must keep the same category order.
     */
    companion object {
        private val TITLES = intArrayOf(R.string.MY_POSTS, R.string.MY_PURCHASES, R.string.MY_APPOINTMENTS, R.string.MY_WISHES)
        private val ICONS = intArrayOf(R.drawable.ic_profile_tab_posts, R.drawable.ic_profile_tab_purchases,
                R.drawable.ic_profile_tab_appointments, R.drawable.ic_profile_tab_wishes)
    }
}
