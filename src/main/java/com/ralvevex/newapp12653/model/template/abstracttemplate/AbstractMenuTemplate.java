package com.ralvevex.newapp12653.model.template.abstracttemplate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * The drawer of one look: its icons (the drawer initializers index them by NavigationItem.MenuType
 * ordinal), the row decorations, the drawer row layout and the toolbar's drawer icon.
 */
public abstract class AbstractMenuTemplate {

    public abstract Integer getDrawerFeedIcon();

    public abstract Integer getDrawerShopIcon();

    public abstract Integer getDrawerMyProfileIcon();

    public abstract Integer getDrawerAboutIcon();

    public abstract Integer getDrawerGalleryIcon();

    public abstract Integer getDrawerChatIcon();

    public abstract Integer getDrawerMySettingsIcon();

    public abstract Integer getDrawerBookingIcon();

    public abstract Integer getDrawerEventIcon();

    public abstract Integer getDrawerTourIcon();

    public abstract Integer getDrawerAddonIcon();

    public abstract Integer getDrawerBackToAdminIcon();

    public abstract List<RecyclerView.ItemDecoration> getItemDecorations(Context context);

    /** Layout of one drawer row (DrawerAdapter). */
    public abstract int getDrawerItemLayoutId();

    /** Toolbar navigation icon while the drawer is enabled; 0 keeps the default one. */
    public abstract int drawerIconId();
}
