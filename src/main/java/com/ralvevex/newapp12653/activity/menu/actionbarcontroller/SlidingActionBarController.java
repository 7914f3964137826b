/*
 * Drives the same toolbar modes for a SlidingRootNav menu. The drawer toggle is created only for
 * the base class's indicator and up-arrow handling and is never added as a drawer listener. Open
 * and close reporting comes from the sliding layout's drag listener instead. In drawer mode the
 * navigation button opens the menu. In back mode the menu is locked and the button pops the
 * fragment back stack.
 */
package com.ralvevex.newapp12653.activity.menu.actionbarcontroller;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.model.eventbus.DrawerOpenedEvent;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.newapp12653.util.extension.android.ActivityKt;
import com.ralvevex.newapp12653.view.navigationdrawer.ActionBarDrawerToggle;
import com.ralvevex.newapp12653.view.navigationdrawer.AnimationSpeedDrawerLayout;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import org.greenrobot.eventbus.EventBus;

public class SlidingActionBarController extends BaseActionBarController {

    private final SlidingRootNav mSlidingRoot;

    public SlidingActionBarController(final AppCompatActivity activity, AnimationSpeedDrawerLayout drawer, SlidingRootNav slidingRootNav,
                                      Toolbar toolbar, AbstractMenuTemplate template, final OnMenuClosedListener onMenuClosedListener) {
        super(activity, toolbar, template);

        mDrawerToggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER);
        mDrawerToggle.syncState();
        mSlidingRoot = slidingRootNav;
        mSlidingRoot.getLayout().addDragStateListener(new DragStateListener() {
            @Override
            public void onDragStart() {
                ActivityKt.hideKeyboard(activity);
            }

            @Override
            public void onDragEnd(boolean isMenuOpened) {
                // The isMenuOpened parameter is ignored and both states are read from
                // mSlidingRoot. The two checks are independent, so each drag end can trigger
                // either, both or neither.
                if (mSlidingRoot.isMenuOpened()) {
                    EventBus.getDefault().post(new DrawerOpenedEvent());
                }
                if (mSlidingRoot.isMenuClosed()) {
                    onMenuClosedListener.onMenuClosed();
                }
            }
        });
    }

    @Override
    public void turnOn() {
        super.turnOn();
        mSlidingRoot.setMenuLocked(false);
        // Each call replaces the previous listener. A tap while the menu is already open does
        // nothing.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlidingRoot.isMenuClosed()) {
                    mSlidingRoot.openMenu();
                }
            }
        });
    }

    @Override
    public void turnOff() {
        super.turnOff();
        // Locking stops the menu from being dragged open while the navigation button acts as back.
        mSlidingRoot.setMenuLocked(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler replaces the open-menu listener set by turnOn until turnOn runs
                // again.
                mActivity.getSupportFragmentManager().popBackStack();
            }
        });
    }
}
