/*
 * Gives the Blueberry drawer a fixed drawable for each menu entry, no row decorations, its own row
 * layout and a menu icon for the toolbar.
 */
package com.ralvevex.newapp12653.model.template.blueberry

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMenuTemplate

/**
 * Drawer of the Essential (Blueberry) look: dark icons and text on a light sliding menu.
 */
open class BlueberryMenuTemplate : AbstractMenuTemplate() {

    /**
     * Each icon getter returns a non-null id although the type is Int?, so in this look all twelve
     * entries have an icon.
     */
    override fun getDrawerFeedIcon(): Int? = R.drawable.ic_drawer_feed

    override fun getDrawerShopIcon(): Int? = R.drawable.ic_drawer_shop

    override fun getDrawerMyProfileIcon(): Int? = R.drawable.ic_drawer_profile

    override fun getDrawerAboutIcon(): Int? = R.drawable.ic_drawer_about

    override fun getDrawerGalleryIcon(): Int? = R.drawable.ic_drawer_gallery

    override fun getDrawerChatIcon(): Int? = R.drawable.ic_drawer_chat

    override fun getDrawerMySettingsIcon(): Int? = R.drawable.ic_drawer_settings

    override fun getDrawerBookingIcon(): Int? = R.drawable.ic_drawer_booking

    override fun getDrawerEventIcon(): Int? = R.drawable.ic_drawer_event

    override fun getDrawerTourIcon(): Int? = R.drawable.ic_drawer_tour

    override fun getDrawerAddonIcon(): Int? = R.drawable.ic_drawer_addon

    override fun getDrawerBackToAdminIcon(): Int? = R.drawable.ic_drawer_back

    /**
     * An empty list adds no dividers or spacing between drawer rows.
     */
    override fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> = emptyList()

    override fun getDrawerItemLayoutId() = R.layout.item_drawer_blueberry

    /**
     * A non-zero id, so the toolbar's default navigation icon is replaced.
     */
    override fun drawerIconId() = R.drawable.ic_drawer_menu
}
