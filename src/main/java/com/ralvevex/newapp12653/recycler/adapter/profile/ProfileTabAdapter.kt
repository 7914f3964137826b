/*
 * Shows profile category tabs, each with a counter, marks one chosen tab and reports when another
 * is picked. addCategory appends a tab with its counter taken from the AppProfile totals, and each
 * bind gives the holder a click closure for its position. Clicks update lastChosenPosition and
 * redraw the old and new tabs, while decreaseCounter adjusts a single tab.
 */
package com.ralvevex.newapp12653.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.account.AppProfile
import com.ralvevex.newapp12653.model.account.CategoryInformationModel
import com.ralvevex.newapp12653.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

class ProfileTabAdapter(
        private val menuController: MenuController,
        private val appProfile: AppProfile,
        private val onCategoryChangedListener: (Int) -> Unit
) : RecyclerView.Adapter<ProfileTabViewHolder>() {

    companion object {
        private const val NO_PICKED = 0
    }

    /**
     * Starts at position 0. The setter ignores -1, so passing a positionOf result for a missing
     * category keeps the current choice.
     */
    var lastChosenPosition = NO_PICKED
        set(value) {
            if (value != -1) {
                field = value
            }
        }

    private val modelList = ArrayList<CategoryInformationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTabViewHolder =
            ProfileTabViewHolder(parent.inflate(menuController.mainTemplate.tabLayoutId), menuController)

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        holder.bind(
                modelList[position],
                lastChosenPosition == position,
                onCategoryClickRegister(position))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun addCategory(tabCategory: Int) {
        modelList.add(CategoryInformationModel(tabCategory))
        val model = modelList.first { it.categoryType == tabCategory }
        // 0: feeds, 1: purchases, 2: bookings, 3: wishes
        model.counter = when (tabCategory) {
            0 -> appProfile.amountOfFeeds
            1 -> appProfile.amountOfPurchases
            2 -> appProfile.amountOfBookings
            3 -> appProfile.amountOfWishes
            else -> throw IllegalArgumentException("$tabCategory is not supported")
        }
        notifyDataSetChanged()
    }

    fun positionOf(categoryType: Int) = modelList.indexOfFirst { it.categoryType == categoryType }

    /**
     * Does nothing when the category has no tab. Otherwise it lowers that tab's counter by one and
     * redraws only that tab.
     */
    fun decreaseCounter(categoryType: Int) {
        val index = positionOf(categoryType)
        if (index != -1) {
            val model = modelList[index]
            model.counter--
            notifyItemChanged(index)
        }
    }

    private fun onCategoryClickRegister(position: Int): () -> Unit {
        return {
            // Clicking the tab that is already chosen neither redraws anything nor calls the
            // listener.
            if (lastChosenPosition != position) {
                updateLastChosenPosition(position)
                onCategoryChangedListener(position)
            }
        }
    }

    /**
     * Both notify calls only schedule rebinds, which run after the field below is set, so the old
     * tab is drawn unselected and the new one selected.
     */
    private fun updateLastChosenPosition(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastChosenPosition)
        lastChosenPosition = position
    }
}
