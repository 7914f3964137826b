/*
 * Connects the base toolbar modes to a DrawerLayout. In drawer mode the drawer is unlocked. In
 * back mode it is locked closed and the navigation button pops the fragment back stack through
 * onClick. Opening the drawer hides the keyboard and posts a DrawerOpenedEvent, and closing it
 * calls the supplied listener.
 */
package com.ralvevex.newapp12653.activity.menu.actionbarcontroller;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.model.eventbus.DrawerOpenedEvent;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.newapp12653.util.extension.android.ActivityKt;
import com.ralvevex.newapp12653.view.navigationdrawer.ActionBarDrawerToggle;
import com.ralvevex.newapp12653.view.navigationdrawer.AnimationSpeedDrawerLayout;

import org.greenrobot.eventbus.EventBus;

public class DrawerActionBarController extends BaseActionBarController implements View.OnClickListener {

    private final AnimationSpeedDrawerLayout mDrawer;

    public DrawerActionBarController(final AppCompatActivity activity, AnimationSpeedDrawerLayout navigationDrawer,
                         Toolbar toolbar, AbstractMenuTemplate template, final OnMenuClosedListener onMenuClosedListener) {
        super(activity, toolbar, template);

        mDrawer = navigationDrawer;
        // The toggle is built here because the base class needs mDrawerToggle before turnOn or
        // turnOff runs.
        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ActivityKt.hideKeyboard(activity);
                EventBus.getDefault().post(new DrawerOpenedEvent());
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                onMenuClosedListener.onMenuClosed();
            }
        };
        // Registering the toggle as a drawer listener is what lets the overridden open and close
        // callbacks fire.
        mDrawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    @Override
    public void turnOn() {
        super.turnOn();
        // Passing null removes the back-stack handler that turnOff installed.
        mDrawerToggle.setToolbarNavigationClickListener(null);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void turnOff() {
        super.turnOff();
        mDrawerToggle.setToolbarNavigationClickListener(this);
        // Locking it closed keeps the drawer shut while the back arrow is shown.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onClick(View v) {
        mActivity.getSupportFragmentManager().popBackStack();
    }
}
