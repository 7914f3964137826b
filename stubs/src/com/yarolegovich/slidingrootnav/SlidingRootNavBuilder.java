// Stand-in for com.yarolegovich:sliding-root-nav (not served): puts the activity's content over a
// menu layout; opening the menu slides the content aside.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SlidingRootNavBuilder {

    private final Activity activity;
    private int menuLayoutRes;
    private boolean contentClickableWhenMenuOpened = true;
    private SlideGravity gravity = SlideGravity.LEFT;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutResId) {
        menuLayoutRes = layoutResId;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Call after setContentView: the content root moves into the returned layout. */
    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View oldRoot = contentParent.getChildAt(0);
        contentParent.removeAllViews();
        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.addView(menu);
        layout.addView(oldRoot);
        layout.setup(menu, oldRoot, gravity, contentClickableWhenMenuOpened);
        contentParent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
