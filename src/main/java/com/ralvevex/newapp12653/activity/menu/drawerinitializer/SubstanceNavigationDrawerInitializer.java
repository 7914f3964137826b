/*
 * Builds a full-width, gradient-backed side drawer inside a DrawerLayout for an activity that also
 * implements MenuController. The drawer's content layout is inflated into the given container. A
 * slide listener scales the fragment container and hides the keyboard while the drawer moves. The
 * navigation list is built from the stored menu config and the template's icons. Profile,
 * settings, logout and close controls are wired to the navigation controller or the DrawerLayout.
 * The result is a SubstanceNavigationDrawerState built from the adapter, the profile view and the
 * logout button, refreshed once before it is returned.
 */
package com.ralvevex.newapp12653.activity.menu.drawerinitializer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.model.DrawerItem;
import com.ralvevex.newapp12653.model.settings.NavigationItem;
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradientXKt;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.newapp12653.recycler.adapter.drawer.DrawerAdapter;
import com.ralvevex.newapp12653.util.MeasureUtilsKt;
import com.ralvevex.newapp12653.util.extension.android.ActivityKt;
import com.ralvevex.newapp12653.view.navigationdrawer.AnimationSpeedDrawerLayout;
import com.ralvevex.newapp12653.view.substance.SubstanceDrawerUserProfileView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SubstanceNavigationDrawerInitializer {

    /**
     * Negative, so the slide formula below enlarges the content rather than shrinking it.
     */
    private static final float DEF_SCALE_DELTA = -0.029999971f;

    @NonNull
    public static BaseNavigationDrawerState init(Activity activity, AnimationSpeedDrawerLayout drawerLayout,
                                                 LinearLayout drawerContainer, View fragmentContainer) {
        // Throws ClassCastException unless the activity implements MenuController.
        MenuController menuController = (MenuController)activity;
        return init(activity, menuController, drawerLayout, drawerContainer, fragmentContainer);
    }

    @NonNull
    private static BaseNavigationDrawerState init(final Activity activity, final MenuController menuController,
                                                  final AnimationSpeedDrawerLayout drawer, LinearLayout drawerContainer,
                                                  final View fragmentContainer) {

        Timber.d("init");
        Resources resources = drawerContainer.getResources();
        // The brand gradient's colors run across the drawer from left to right.
        drawerContainer.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                BrandGradientXKt.colors(menuController.getBrandGradient())));
        // The cast requires the container to sit directly in an AnimationSpeedDrawerLayout, whose
        // layout params it carries.
        AnimationSpeedDrawerLayout.LayoutParams layoutParams = (AnimationSpeedDrawerLayout.LayoutParams)
                drawerContainer.getLayoutParams();
        layoutParams.width = AnimationSpeedDrawerLayout.LayoutParams.MATCH_PARENT;
        // With MATCH_PARENT width, a negative start margin of 64dp moves the container 64dp past
        // the start edge. setLayoutParams is needed for the change to take effect.
        layoutParams.setMarginStart(-MeasureUtilsKt.dp2px(resources, 64.0f));
        drawerContainer.setLayoutParams(layoutParams);

        // Scales the content behind the drawer while it slides
        drawer.addDrawerListener(new AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // With a slideOffset of 0 the scale is 1. At 0.5 it is about 1.015, and when fully
                // open (1) it is about 1.03.
                float scale = 1 - (DEF_SCALE_DELTA * slideOffset);
                fragmentContainer.setScaleX(scale);
                fragmentContainer.setScaleY(scale);
                // Runs on every slide step, so the keyboard is dismissed as soon as the drawer
                // starts moving.
                ActivityKt.hideKeyboard(activity);
            }
        });
        drawer.resetAnimationDuration();

        // With attachToRoot true, inflate returns the root, so contentView is drawerContainer
        // itself; that is why lookups below can use either.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.content_navigation_drawer_substance, drawerContainer, true);
        SubstanceDrawerUserProfileView userProfileView = contentView.findViewById(R.id.user_profile);
        // When the profile is unavailable, the view keeps whatever visibility the layout gives it
        // and gets no controller or click action.
        if (menuController.getMenuConfigStorage().getMenuConfig().isProfileAvailable()) {
            userProfileView.setVisibility(View.VISIBLE);
            userProfileView.setMenuController(menuController);
            userProfileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The MY_ACCOUNT id is looked up on each click rather than captured once, so
                    // it reflects the stored config at that moment.
                    menuController.getNavigationController().getDrawerRunnables(NavigationItem.MenuType.MY_ACCOUNT,
                            menuController.getMenuConfigStorage().findNavigationItemId(
                                    NavigationItem.MenuType.MY_ACCOUNT),
                            true).run();
                }
            });
        }

        View logOutButton = drawerContainer.findViewById(R.id.log_out_button);
        logOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener handles logout through the account manager; a second listener for
                // the same id is set further down.
                LoggedUserSessionHelper.logOutUser(menuController.getAccountManager());
            }
        });

        RecyclerView navigationRecycler = contentView.findViewById(R.id.navigation_recycler);
        // Fixed size lets the RecyclerView skip a relayout of itself when item contents change.
        navigationRecycler.setHasFixedSize(true);
        LinearLayoutManager drawerLayoutManager = new LinearLayoutManager(activity);
        navigationRecycler.setLayoutManager(drawerLayoutManager);

        List<DrawerItem> items = new ArrayList<>();
        List<NavigationItem> navigationItems = menuController.getMenuConfigStorage().getNavigationItems();

        AbstractMenuTemplate menuTemplate = menuController.getMenuTemplate();
        // Icons are indexed by MenuType ordinal
        Integer[] imageArray = {menuTemplate.getDrawerFeedIcon(), menuTemplate.getDrawerShopIcon(),
                menuTemplate.getDrawerMyProfileIcon(), menuTemplate.getDrawerAboutIcon(),
                menuTemplate.getDrawerGalleryIcon(), menuTemplate.getDrawerChatIcon(),
                menuTemplate.getDrawerMySettingsIcon(),
                menuTemplate.getDrawerBookingIcon(), menuTemplate.getDrawerEventIcon(),
                menuTemplate.getDrawerTourIcon(), menuTemplate.getDrawerAddonIcon()};
        // Back to admin appears only when an app id is stored. It is listed first, has no type and
        // uses -1 for both numeric fields.
        if (menuController.getAppIdStorage().isStored()) {
            items.add(new DrawerItem(menuTemplate.getDrawerBackToAdminIcon(),
                    resources.getString(R.string.BACK_TO_ADMIN), null,
                    -1, -1,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The cache is disposed before the activity finishes so
                            // controller-held data does not outlive it.
                            menuController.disposeCache();
                            activity.finish();
                        }
                    }));
        }
        // MY_SETTINGS and MY_ACCOUNT are skipped because the settings button and the profile view
        // already reach them.
        for (NavigationItem navigationItem : navigationItems) {
            if (navigationItem.getType() != NavigationItem.MenuType.MY_SETTINGS &&
                    navigationItem.getType() != NavigationItem.MenuType.MY_ACCOUNT) {
                Integer imgId = imageArray[navigationItem.getType().ordinal()];
                items.add(new DrawerItem(imgId, navigationItem.getName(), navigationItem.getType(),
                        navigationItem.getItemId(), menuController.getUnreadMessagesConfig().getUnreadCounter(),
                        menuController.getNavigationController().getDrawerRunnables(navigationItem.getType(), navigationItem.getItemId(), true)));
            }
        }

        // The same adapter instance goes into the returned state, so later refreshes act on the
        // visible list.
        DrawerAdapter navigationAdapter = new DrawerAdapter(items, menuController);
        navigationRecycler.setAdapter(navigationAdapter);

        ImageView closeDrawerButton = drawerContainer.findViewById(R.id.drawer_hide_icon);
        closeDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through the DrawerLayout, which animates the drawer out using the
                // duration set above.
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        FrameLayout settingsContainer = activity.findViewById(R.id.settings_button);
        // A null id means settings are not configured, so the button is hidden instead of being
        // given an action.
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

        // Looked up from the activity by the same id used for logOutButton.
        FrameLayout logoutContainer = activity.findViewById(R.id.log_out_button);
        logoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("onLogoutClick");
                // The drawer closes first, then the user is logged out, then the app navigates to
                // the home page.
                drawer.closeDrawer(GravityCompat.START);
                menuController.getNavigationController().goLogOut();
                menuController.getNavigationController().goHomePage();
            }
        });

        // The profile is refreshed once immediately, so the header shows current user data when
        // the drawer first opens.
        BaseNavigationDrawerState drawerState = new SubstanceNavigationDrawerState(navigationAdapter, userProfileView,
                logOutButton, menuController);
        drawerState.refreshUserProfile();
        return drawerState;
    }

}
