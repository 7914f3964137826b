/*
 * Pager adapter that keeps each fragment together with an optional tab item, and uses the tab
 * item's name as the page title.
 */
package com.ralvevex.newapp12653.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.ralvevex.newapp12653.model.addon.TabsItem

class PagesViewPagerAdapter(fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = mutableListOf<Fragment>()
    /**
     * This list runs in parallel with fragments, so that index i holds the tab item for fragment
     * i; a null item gives a null title.
     */
    private val tabsItems = mutableListOf<TabsItem?>()

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        this.fragments.add(fragment)
        this.tabsItems.add(tabsItem)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): String? {
        return tabsItems[position]?.name
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
     * notifyDataSetChanged, instead of keeping the existing ones.
     */
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }
}
