/*
 * Wraps a page in a collapsing app bar with a gradient background and a scrollable content area,
 * and places added children inside that area. It also feeds a SubstanceTitleLayout found among
 * those children. It records where each gesture starts, forwards move events to that layout
 * directly, and tells it whether the app bar is fully collapsed. The remaining methods drive the
 * app bar, its title and the scroll position.
 */
package com.ralvevex.newapp12653.view.substance;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient;
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradientXKt;

public class SubstanceToolbarLayout extends FrameLayout implements AppBarLayout.OnOffsetChangedListener {

    // views
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private FrameLayout mMainContentContainer;
    private NestedScrollView mNestedScrollView;
    private View mToolbarBackground;
    /**
     * Looked up by id after each added child. It stays null when no SubstanceTitleLayout is
     * present, and then no touch or offset state is forwarded.
     */
    private SubstanceTitleLayout mTitleLayout;

    /**
     * Y of the latest ACTION_DOWN, in this layout's coordinates.
     */
    private float mActionDownY;

    public SubstanceToolbarLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SubstanceToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubstanceToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public SubstanceToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.toolbar_substance, this);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        mMainContentContainer = (FrameLayout) findViewById(R.id.main_content_container);
        mToolbarBackground = findViewById(R.id.toolbar_background);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        initToolbarTitleFont();
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    private void initToolbarTitleFont() {
        // The same asset typeface is used for both the collapsed and the expanded title.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/avenir/Avenir-Black.ttf");
        mCollapsingToolbar.setCollapsedTitleTypeface(typeface);
        mCollapsingToolbar.setExpandedTitleTypeface(typeface);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mMainContentContainer == null) {
            super.addView(child, index, params);
        } else {
            mMainContentContainer.addView(child, index, params);
        }
        mTitleLayout = (SubstanceTitleLayout) findViewById(R.id.substance_title_layout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTitleLayout == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActionDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!onInterceptTouchEvent(ev)) {
                    mTitleLayout.setActionDownY(mActionDownY);
                    if (mTitleLayout.dispatchTouchEvent(ev)) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void scrollToPosition(final int position) {
        // Posted so that the scroll runs after work already queued on the UI thread, such as a
        // pending layout of new content.
        mNestedScrollView.post(new Runnable() {
            public void run() {
                mNestedScrollView.scrollTo(0, position);
            }
        });
    }

    public void collapseToolbar() {
        mAppBarLayout.setExpanded(false);
    }

    public void setTitleDisable() {
        mCollapsingToolbar.setTitleEnabled(false);
    }

    public void setTitle(String sectionName) {
        mCollapsingToolbar.setTitle(sectionName);
    }

    public void setBackgroundGradient(BrandGradient gradient) {
        GradientDrawable toolbarGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                BrandGradientXKt.colors(gradient));
        mToolbarBackground.setBackground(toolbarGradientDrawable);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and minus the total scroll range when
        // it is fully collapsed, so only full collapse counts as not expanded. With a range of
        // 400, an offset of -400 gives false and -399 gives true.
        boolean isExpanded = Math.abs(verticalOffset) != appBarLayout.getTotalScrollRange();
        if (mTitleLayout != null) {
            mTitleLayout.setToolbarExpanded(isExpanded);
        }
    }
}
