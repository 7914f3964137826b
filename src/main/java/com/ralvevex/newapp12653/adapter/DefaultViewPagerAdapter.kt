/*
 * Pager adapter that shows fragments from a list filled through addFragment, with the page count
 * taken from the list size.
 */
package com.ralvevex.newapp12653.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val fragmentList = mutableListOf<Fragment>()

    /**
     * Returning null here means the adapter saves no fragment state for the pager.
     */
    override fun saveState() = null

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    fun addFragment(fragment: Fragment): Boolean {
        return fragmentList.add(fragment)
    }

    fun clear() {
        fragmentList.clear()
    }
}
