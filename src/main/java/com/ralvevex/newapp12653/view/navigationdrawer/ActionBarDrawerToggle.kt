package com.ralvevex.newapp12653.view.navigationdrawer

import android.app.Activity
import android.support.annotation.StringRes
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

/**
 * The support library's toggle between the drawer icon and the up arrow, bound to a screen's own
 * toolbar: that toolbar first becomes the activity's action bar (the action bar controllers switch
 * its home-as-up state, and screen titles show in it), then the toggle takes its navigation clicks.
 */
open class ActionBarDrawerToggle(activity: Activity, drawerLayout: DrawerLayout, toolbar: Toolbar,
                                 @StringRes openDrawerContentDescRes: Int, @StringRes closeDrawerContentDescRes: Int)
    : android.support.v7.app.ActionBarDrawerToggle(activity, drawerLayout,
        toolbar.also { (activity as? AppCompatActivity)?.setSupportActionBar(it) },
        openDrawerContentDescRes, closeDrawerContentDescRes)
