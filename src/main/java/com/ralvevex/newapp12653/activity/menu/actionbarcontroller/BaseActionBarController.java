/*
 * Switches the toolbar between drawer mode, with the drawer indicator and an optional template
 * icon, and back mode, with the up arrow. Subclasses must assign mDrawerToggle in their
 * constructor. The base constructor leaves it null, and turnOn and turnOff use it without a null
 * check.
 */
package com.ralvevex.newapp12653.activity.menu.actionbarcontroller;

import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.newapp12653.view.navigationdrawer.ActionBarDrawerToggle;

public class BaseActionBarController {

    public interface OnMenuClosedListener {
        void onMenuClosed();
    }


    protected ActionBarDrawerToggle mDrawerToggle;
    // activity
    protected final AppCompatActivity mActivity;
    // toolbar
    protected final Toolbar mToolbar;
    // template
    protected final AbstractMenuTemplate mTemplate;


    BaseActionBarController(AppCompatActivity activity, Toolbar toolbar, AbstractMenuTemplate template) {
        mActivity = activity;
        mToolbar = toolbar;
        mTemplate = template;
    }

    @CallSuper
    public void turnOn() {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // syncState follows the indicator change so the toolbar icon matches the new mode.
        mDrawerToggle.syncState();
        // A zero id means the template gives no custom icon, so the toggle's own indicator is
        // kept.
        int drawerIconId = mTemplate.drawerIconId();
        if (drawerIconId != 0) {
            mToolbar.setNavigationIcon(drawerIconId);
        }
    }

    @CallSuper
    public void turnOff() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }
}
