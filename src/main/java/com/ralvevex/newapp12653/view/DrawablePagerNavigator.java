package com.ralvevex.newapp12653.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator drawing one thumb drawable that slides along the indicator width: the width is
 * split into itemsCount equal slots and the thumb fills the current one.
 */
public class DrawablePagerNavigator extends View implements IPagerNavigator {

    private final Drawable mThumb;
    private int mItemsCount;
    private int mPosition;
    private float mOffset;

    public DrawablePagerNavigator(Context context, Drawable thumb) {
        super(context);
        mThumb = thumb;
    }

    public void setItemsCount(int count) {
        mItemsCount = count;
        invalidate();
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    /** Puts the thumb on the current position, e.g. once the indicator has its size. */
    public void syncUi() {
        mOffset = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemsCount <= 0 || getWidth() == 0) return;
        float slot = getWidth() / (float) mItemsCount;
        int left = (int) ((mPosition + mOffset) * slot);
        mThumb.setBounds(left, 0, (int) (left + slot), getHeight());
        mThumb.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() { }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }
}
