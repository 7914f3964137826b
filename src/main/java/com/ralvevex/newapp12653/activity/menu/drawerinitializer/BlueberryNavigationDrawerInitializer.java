/*
 * Builds the side menu for an activity that must also implement MenuController, whose menu
 * template, stored menu config and navigation controller drive every choice. The public entry
 * point casts the activity and hands off to a builder. The builder wires the navigation list, then
 * the close, settings and logout controls. It returns a BlueberryNavigationDrawerState that shares
 * the list adapter and logout view, so callers can refresh the drawer later. The menu itself is
 * opened and closed through the SlidingRootNav, not through the DrawerLayout.
 */
package com.ralvevex.newapp12653.activity.menu.drawerinitializer;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.model.DrawerItem;
import com.ralvevex.newapp12653.model.settings.NavigationItem;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.newapp12653.recycler.adapter.drawer.DrawerAdapter;
import com.ralvevex.newapp12653.view.navigationdrawer.AnimationSpeedDrawerLayout;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BlueberryNavigationDrawerInitializer {

    @NonNull
    public static BaseNavigationDrawerState init(Activity activity, final AnimationSpeedDrawerLayout drawerLayout,
                                                 final SlidingRootNav slidingRoot) {

        // The cast throws ClassCastException unless the activity implements MenuController, so
        // callers must pass such an activity.
        final MenuController menuController = (MenuController)activity;
        return BlueberryNavigationDrawerInitializer.initNavigationDrawer(activity, menuController, drawerLayout, slidingRoot);
    }

    /**
     * Runs in a fixed order: lock the layout, set up the list and its decorations, build the
     * items, attach the adapter, wire the buttons, and finally create and refresh the state object
     * from that adapter.
     */
    private static BaseNavigationDrawerState initNavigationDrawer(final Activity activity,
                                                                  final MenuController menuController,
                                                                  final AnimationSpeedDrawerLayout drawerLayout,
                                                                  final SlidingRootNav slidingRoot) {
        Timber.d("initNavigationDrawer");
        AbstractMenuTemplate menuTemplate = menuController.getMenuTemplate();
        // Locking the start drawer closed stops the user from swiping the DrawerLayout's own
        // drawer open, leaving the menu to the SlidingRootNav.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        drawerLayout.resetAnimationDuration();
        RecyclerView navigationRecycler = activity.findViewById(R.id.navigation_recycler);
        // Fixed size lets the RecyclerView skip a relayout of itself when adapter contents change.
        navigationRecycler.setHasFixedSize(true);
        LinearLayoutManager drawerLayoutManager = new LinearLayoutManager(activity);
        navigationRecycler.setLayoutManager(drawerLayoutManager);
        // Keeps the scrollbar on the start side of the layout direction.
        navigationRecycler.setVerticalScrollbarPosition(BlueberryNavigationDrawerInitializer.getScrollBarPosition(activity));
        for (RecyclerView.ItemDecoration itemDecor : menuTemplate.getItemDecorations(activity)) {
            navigationRecycler.addItemDecoration(itemDecor);
        }

        // Icons are indexed by MenuType ordinal
        Integer[] imageArray = {menuTemplate.getDrawerFeedIcon(), menuTemplate.getDrawerShopIcon(),
                menuTemplate.getDrawerMyProfileIcon(), menuTemplate.getDrawerAboutIcon(),
                menuTemplate.getDrawerGalleryIcon(), menuTemplate.getDrawerChatIcon(),
                menuTemplate.getDrawerMySettingsIcon(),
                menuTemplate.getDrawerBookingIcon(), menuTemplate.getDrawerEventIcon(), menuTemplate.getDrawerTourIcon(),
                menuTemplate.getDrawerAddonIcon()};
        // An optional Back to admin entry is added first, so it sits at the top of the list; it
        // has no menu type and uses -1 for both numeric fields.
        List<DrawerItem> items = new ArrayList<>();
        if (menuController.getAppIdStorage().isStored()) {
            items.add(new DrawerItem(menuTemplate.getDrawerBackToAdminIcon(),
                    activity.getString(R.string.BACK_TO_ADMIN), null,
                    -1, -1,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The cache is disposed before finishing so nothing held by the
                            // controller outlives this activity.
                            menuController.disposeCache();
                            activity.finish();
                        }
                    }));
        }

        // Items keep the order of the stored navigation list. MY_SETTINGS is skipped because it is
        // reached through the separate settings container below.
        for (NavigationItem navigationItem : menuController.getMenuConfigStorage().getNavigationItems()) {
            if (navigationItem.getType() != NavigationItem.MenuType.MY_SETTINGS) {
                // The array order must match the MenuType declaration order: a constant with
                // ordinal 0 gets the feed icon, ordinal 1 the shop icon, and so on.
                items.add(new DrawerItem(imageArray[navigationItem.getType().ordinal()], navigationItem.getName(),
                        navigationItem.getType(),
                        navigationItem.getItemId(),
                        menuController.getUnreadMessagesConfig().getUnreadCounter(),
                        menuController.getNavigationController().getDrawerRunnables(navigationItem.getType(), navigationItem.getItemId(), true)));
            }
        }
        // The adapter is kept for the returned state, so later refreshes update this same list.
        DrawerAdapter navigationAdapter = new DrawerAdapter(items, menuController);
        navigationRecycler.setAdapter(navigationAdapter);

        ImageView closeDrawerButton = activity.findViewById(R.id.drawer_hide_icon);
        closeDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingRoot.closeMenu();
            }
        });

        LinearLayout settingsContainer = activity.findViewById(R.id.settings_container);
        // A null id means settings are not configured, so the whole container is hidden rather
        // than left without a click action.
        Integer settingsId = menuController.getMenuConfigStorage().findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS);
        if (settingsId == null) {
            settingsContainer.setVisibility(View.GONE);
        } else {
            settingsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Timber.d("onSettingsClick");
                    menuController.getNavigationController().getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, settingsId, true).run();
                }
            });
        }

        LinearLayout logoutContainer = activity.findViewById(R.id.logout_container);
        // Logout closes the menu first, then logs out, then navigates to the home page.
        logoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("onLogoutClick");
                slidingRoot.closeMenu();
                menuController.getNavigationController().goLogOut();
                menuController.getNavigationController().goHomePage();
            }
        });

        // The profile is refreshed once right away, so the drawer shows current user data before
        // the first user-driven update.
        BaseNavigationDrawerState drawerState = new BlueberryNavigationDrawerState(navigationAdapter, logoutContainer,
                menuController);
        drawerState.refreshUserProfile();
        return drawerState;
    }

    /**
     * Layout direction comes from the current configuration. An RTL locale returns
     * SCROLLBAR_POSITION_RIGHT and an LTR one returns SCROLLBAR_POSITION_LEFT.
     */
    private static int getScrollBarPosition(@NonNull Activity activity) {
        boolean isRtl = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return isRtl ? RecyclerView.SCROLLBAR_POSITION_RIGHT : RecyclerView.SCROLLBAR_POSITION_LEFT;
    }

}
