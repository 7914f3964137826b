/*
 * Draws a card with a photo, a title and a location above a list area, and on a vertical swipe
 * morphs it between a full card and a compact, full-width bar. Children added after inflation land
 * in the list area. Collapse is a two-step chain: the list's top margin shrinks while the photo
 * and text block animate away, then the card's side margins shrink to zero and its corners go
 * square. Expand runs the chain in reverse, width first and height second. A parent supplies the
 * touch-down position, the collapsible flag and the toolbar state, and both steps share one
 * ValueAnimator.
 */
package com.ralvevex.newapp12653.view.substance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.newapp12653.R;

import timber.log.Timber;

public class SubstanceTitleLayout extends FrameLayout {

    public static final int SHOW_ANIM_DURATION = 400;
    public static final int HIDE_ANIM_DURATION = 300;
    public static final int SHOW_USER_NAME_ANIM_DURATION = 250;
    public static final int HIDE_USER_NAME_ANIM_DURATION = 500;
    public static final int SHOW_USER_PHOTO_ANIM_DURATION = 250;
    public static final int HIDE_USER_PHOTO_ANIM_DURATION = 300;
    public static final float SHOW_USER_PHOTO_ANIM_SCALE_X_Y = 1f;
    public static final float HIDE_USER_PHOTO_ANIM_SCALE_X_Y = 0f;
    public static final int USER_NAME_ANIM_TRANSLATE_Y_START = 0;
    public static final int USER_NAME_ANIM_TRANSLATE_Y_END = -300;
    public static final float SHOW_USER_TOP_NAME_ANIM_ALPHA = 1f;
    public static final float HIDE_USER_TOP_NAME_ANIM_ALPHA = 0f;
    public static final int SHOW_USER_TOP_NAME_ANIM_DURATION = 1000;
    public static final int HIDE_USER_TOP_NAME_ANIM_DURATION = 300;

    /**
     * Receives every child added after inflation. Its top margin is the value the height step
     * animates.
     */
    private FrameLayout mListContainer;
    private CardView mMainContainer;
    private LinearLayout mTextContainer;
    private CardView mImageContainer;
    private ImageView mImage;
    private TextView mTitleTv;
    private TextView mLocationTv;
    private TextView mUserNameTv;

    private TimeInterpolator mInterpolator;
    /**
     * The one ValueAnimator used by both the height step and the width step. Starting either step
     * cancels and replaces it, so only one step runs at a time.
     */
    private ValueAnimator mAnimator;
    private int mDuration;
    /**
     * The list area's own params, edited in place on every height frame and set back on the view.
     */
    private ViewGroup.MarginLayoutParams mListParams;
    /**
     * Set by the parent. While it is false, onTouchEvent ignores every event.
     */
    private boolean mIsCollapsible;
    /**
     * Fed from the app bar offset. A swipe down only expands the card while this is true.
     */
    private boolean mIsToolbarExpanded;
    /**
     * Records which end state the last swipe requested. Repeated ACTION_MOVE events past the slop
     * therefore start each chain only once per direction.
     */
    private boolean mIsCollapsed;
    /**
     * Start of the gesture in the parent's coordinates. setActionDownY supplies it before each
     * move, and this class never sets it itself.
     */
    private float mActionDownY;
    /**
     * These margins and the card radius are read once from the inflated layout. They are the
     * values an expand restores.
     */
    private int mMainMarginTop;
    private int mMainMarginBottom;
    private int mMainMarginLeft;
    private float mMainCVRadius;
    private int mContentMarginTop;
    private int mTouchSlop;

    public SubstanceTitleLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SubstanceTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubstanceTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_substance_card, this);
        mListContainer = (FrameLayout) findViewById(R.id.content_container);
        mMainContainer = (CardView) findViewById(R.id.cv_main_container);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mLocationTv = (TextView) findViewById(R.id.location_tv);
        mImage = (ImageView) findViewById(R.id.photo_iv);
        mImageContainer = (CardView) findViewById(R.id.cv_photo_container);
        mTextContainer = (LinearLayout) findViewById(R.id.ll_text_container);
        mUserNameTv = (TextView) findViewById(R.id.tv_user_name);
        // Movement within this system slop, in either direction, does not count as a swipe.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mMainCVRadius = mMainContainer.getRadius();
        initMargins();
    }

    /**
     * Must run after the lookups in init, because it reads the inflated views' layout params.
     */
    private void initMargins() {
        ViewGroup.MarginLayoutParams mainMarginParams = (ViewGroup.MarginLayoutParams) mMainContainer.getLayoutParams();
        mListParams = (ViewGroup.MarginLayoutParams) mListContainer.getLayoutParams();
        mContentMarginTop = mListParams.topMargin;
        mMainMarginTop = mainMarginParams.topMargin;
        mMainMarginBottom = mainMarginParams.bottomMargin;
        mMainMarginLeft = mainMarginParams.leftMargin;
    }

    /**
     * The same text goes to the card title and to the top name line that fades in while the card
     * is collapsed.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
        mUserNameTv.setText(title);
    }

    /**
     * Every call, even with empty text, makes the location line visible. Nothing in this class
     * hides it again.
     */
    public void setLocation(String location) {
        mLocationTv.setVisibility(VISIBLE);
        mLocationTv.setText(location);
    }

    public ImageView getImageView() {
        return mImage;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mListContainer == null) {
            super.addView(child, index, params);
        } else {
            mListContainer.addView(child, index, params);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsCollapsible) {
            return false;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float currY = event.getY();
            float delta = currY - mActionDownY;
            Timber.d("onTouchEvent: ACTION_MOVE mIsCollapsed = %s delta = %s isToolbarExp = %s mTouchSlop = %s",
                    mIsCollapsed, delta, mIsToolbarExpanded, mTouchSlop);
            if (delta < -mTouchSlop && !mIsCollapsed) {
                Timber.d("onTouchEvent: swipe up");
                runHeightAnimation(false);
                // The flag flips when the chain starts, not when it ends, so an opposite swipe can
                // interrupt a running chain.
                mIsCollapsed = true;
            } else if (delta > mTouchSlop && mIsCollapsed && mIsToolbarExpanded) {
                Timber.d("onTouchEvent: swipe down");
                runWidthAnimation(false);
                mIsCollapsed = false;
            } else {
                Timber.d("onTouchEvent: no much conditions");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setActionDownY(float y) {
        mActionDownY = y;
    }

    public void setCollapsible(boolean isCollapsible) {
        mIsCollapsible = isCollapsible;
    }

    public void setToolbarExpanded(boolean isToolbarExpanded) {
        mIsToolbarExpanded = isToolbarExpanded;
    }

    /**
     * false collapses the card: the list's top margin runs from its inflated value to 0 over 400
     * ms, accelerating, and the width step follows. true expands it: the margin runs from 0 back
     * to the inflated value over 300 ms, decelerating, as the last step. With a top margin of 120
     * px, an interpolated fraction of 0.5 sets 60.
     */
    private void runHeightAnimation(final boolean isVisible) {
        // The old animator's listeners are removed before it is cancelled, so a cancelled step
        // does not start the step it chains to.
        cancelAnimation();
        mDuration = isVisible ? HIDE_ANIM_DURATION : SHOW_ANIM_DURATION;
        mInterpolator = isVisible ? new DecelerateInterpolator() : new AccelerateInterpolator();
        mAnimator = isVisible ? ValueAnimator.ofInt(0, mContentMarginTop) : ValueAnimator.ofInt(mContentMarginTop, 0);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newMargin = (int) animation.getAnimatedValue();
                // The list area's left, right and bottom margins are forced to 0 on every frame.
                mListParams.setMargins(0, newMargin, 0, 0);
                mListContainer.setLayoutParams(mListParams);
            }
        });
        mAnimator.addListener(getContentListener(isVisible));
        mAnimator.start();
    }

    @NonNull
    private AnimatorListenerAdapter getContentListener(final boolean isVisible) {
        return new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isVisible) {
                    showUserPhoto();
                    showUserName();
                } else {
                    hideUserPhoto();
                    hideUserName();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isVisible) {
                    runWidthAnimation(true);
                }
            }
        };
    }

    /**
     * true finishes a collapse: the side margins go from the inflated left margin to 0 over 300
     * ms, so the card spans the full width. false starts an expand: the margins go from 0 back to
     * that value over 400 ms, and the height step follows. Both directions decelerate.
     */
    private void runWidthAnimation(final boolean isVisible) {
        cancelAnimation();

        // A new params object replaces the card's inflated params and is reused on every frame.
        // The left margin value is applied to both sides, and the top and bottom margins keep
        // their inflated values.
        final FrameLayout.LayoutParams finalParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mDuration = isVisible ? HIDE_ANIM_DURATION : SHOW_ANIM_DURATION;
        mInterpolator = new DecelerateInterpolator();
        mAnimator = isVisible ? ValueAnimator.ofInt(mMainMarginLeft, 0) : ValueAnimator.ofInt(0, mMainMarginLeft);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(mInterpolator);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                finalParams.setMargins((int) animation.getAnimatedValue(), mMainMarginTop, (int) animation.getAnimatedValue(), mMainMarginBottom);
                mMainContainer.setLayoutParams(finalParams);
            }
        });
        mAnimator.addListener(getContainerListener(isVisible));
        mAnimator.start();
    }

    @NonNull
    private AnimatorListenerAdapter getContainerListener(final boolean isVisible) {
        final float radius = isVisible ? 0 : mMainCVRadius;
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isVisible) {
                    runHeightAnimation(true);
                }
                mMainContainer.setRadius(radius);
            }
        };
    }

    /**
     * Before any step has run, mAnimator is null and only the view animations on the photo card,
     * text block and top name line are cleared.
     */
    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mImageContainer.clearAnimation();
        mTextContainer.clearAnimation();
        mUserNameTv.clearAnimation();
    }

    /**
     * Shrinks the photo card to 0 over 300 ms, then sets it GONE so the space it held closes.
     */
    private void hideUserPhoto() {
        mImageContainer.animate()
                .scaleX(HIDE_USER_PHOTO_ANIM_SCALE_X_Y)
                .scaleY(HIDE_USER_PHOTO_ANIM_SCALE_X_Y)
                .setDuration(HIDE_USER_PHOTO_ANIM_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mImageContainer.setVisibility(GONE);
                    }
                })
                .start();
    }

    /**
     * VISIBLE is set as the scale starts, so a card that hideUserPhoto left GONE reappears and
     * grows to full size over 250 ms.
     */
    private void showUserPhoto() {
        mImageContainer.animate()
                .scaleX(SHOW_USER_PHOTO_ANIM_SCALE_X_Y)
                .scaleY(SHOW_USER_PHOTO_ANIM_SCALE_X_Y)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        mImageContainer.setVisibility(VISIBLE);
                    }
                })
                .setDuration(SHOW_USER_PHOTO_ANIM_DURATION)
                .start();
    }

    /**
     * Slides the title block 300 px up over 500 ms and sets it GONE at the end. As the slide
     * starts, the top name line begins a 1000 ms fade-in.
     */
    private void hideUserName() {
        mTextContainer.animate()
                .translationY(USER_NAME_ANIM_TRANSLATE_Y_END)
                .setDuration(HIDE_USER_NAME_ANIM_DURATION)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        showTopUserName();
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mTextContainer.setVisibility(GONE);
                    }
                })
                .start();
    }

    /**
     * Shows the block and slides it back to its layout position in 250 ms. Only when that finishes
     * does the top name line fade out over 300 ms.
     */
    private void showUserName() {
        mTextContainer.animate()
                .translationY(USER_NAME_ANIM_TRANSLATE_Y_START)
                .setDuration(SHOW_USER_NAME_ANIM_DURATION)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        mTextContainer.setVisibility(VISIBLE);
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        hideTopUserName();
                    }
                })
                .start();
    }

    private void hideTopUserName() {
        mUserNameTv.animate()
                .alpha(HIDE_USER_TOP_NAME_ANIM_ALPHA)
                .setDuration(HIDE_USER_TOP_NAME_ANIM_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mUserNameTv.setVisibility(GONE);
                    }
                })
                .start();
    }

    /**
     * VISIBLE is set at the start because hideTopUserName leaves the line GONE. The fade runs from
     * whatever alpha the line currently has up to full opacity.
     */
    private void showTopUserName() {
        mUserNameTv.animate()
                .alpha(SHOW_USER_TOP_NAME_ANIM_ALPHA)
                .setDuration(SHOW_USER_TOP_NAME_ANIM_DURATION)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        mUserNameTv.setVisibility(VISIBLE);
                    }
                })
                .start();
    }
}
