// Stand-in for the holding-button library (com.dewarder:holdingbutton), which is not served here:
// press and hold the holding view to expand, slide left past the cancel offset to cancel, release
// to collapse. The holding view is the descendant tagged "hbl_holding_view" (else the whole layout).
package com.dewarder.holdinglibrary;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HoldingButtonLayout extends FrameLayout {
    public static final String HOLDING_VIEW_TAG = "hbl_holding_view";
    private static final float CANCEL_OFFSET = 0.3f;

    private final List<HoldingButtonLayoutListener> listeners = new ArrayList<>();
    private HoldingButtonTouchListener touchListener;
    private boolean buttonEnabled = true;
    private boolean expanded;
    private boolean cancel;
    private float downX;
    private int color;

    public HoldingButtonLayout(Context context) {
        super(context);
    }

    public HoldingButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoldingButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addListener(HoldingButtonLayoutListener listener) {
        listeners.add(listener);
    }

    public void setTouchListener(HoldingButtonTouchListener listener) {
        touchListener = listener;
    }

    public void setButtonEnabled(boolean enabled) {
        buttonEnabled = enabled;
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Collapses as cancelled. */
    public void cancel() {
        if (expanded) {
            collapse(true);
        }
    }

    private boolean isOnHoldingView(MotionEvent event) {
        View holdingView = findViewWithTag(HOLDING_VIEW_TAG);
        if (holdingView == null) return true;
        Rect rect = new Rect();
        holdingView.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(holdingView, rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && buttonEnabled && isOnHoldingView(event)
                && (touchListener == null || touchListener.onHoldingViewTouched())) {
            downX = event.getX();
            expand();
            return true;
        }
        return expanded;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!expanded) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float width = getWidth() > 0 ? getWidth() : 1;
                float offset = Math.max(0f, Math.min(1f, (downX - event.getX()) / width));
                cancel = offset >= CANCEL_OFFSET;
                for (HoldingButtonLayoutListener l : new ArrayList<>(listeners)) l.onOffsetChanged(offset, cancel);
                return true;
            case MotionEvent.ACTION_UP:
                collapse(cancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                collapse(true);
                return true;
            default:
                return true;
        }
    }

    /**
     * In this stub, expanding only sets the flag and notifies listeners: nothing is drawn or
     * animated, and setColor only stores its value. The library itself shows its holding button
     * over the layout while it is held.
     */
    private void expand() {
        cancel = false;
        for (HoldingButtonLayoutListener l : new ArrayList<>(listeners)) l.onBeforeExpand();
        expanded = true;
        for (HoldingButtonLayoutListener l : new ArrayList<>(listeners)) l.onExpand();
    }

    private void collapse(boolean isCancel) {
        for (HoldingButtonLayoutListener l : new ArrayList<>(listeners)) l.onBeforeCollapse();
        expanded = false;
        for (HoldingButtonLayoutListener l : new ArrayList<>(listeners)) l.onCollapse(isCancel);
    }
}
