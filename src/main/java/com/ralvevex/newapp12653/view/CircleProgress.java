/*
 * Draws a circular arc that grows from the bottom of the circle to a full ring over 500 ms.
 * startAnimation drives an integer animator from 0 to 360; each tick stores the sweep, redraws,
 * and tells an optional listener when 360 is reached. stopAnimation clears the arc and cancels the
 * animator. onMeasure fits the centred square, inset by padding, that onDraw strokes.
 */
package com.ralvevex.newapp12653.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }

    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");

    /**
     * Converted once using the system density and truncated: 2 dp at density 1.5 gives 3 px, which
     * makes PADDING 12 px.
     */
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int PADDING = 4 * ARC_WIDTH_PX;

    private static final int START_VALUE = 0;
    private static final int ANIMATION_DURATION = 500;
    /**
     * Android measures angles clockwise from three o'clock, so 90 degrees starts the arc at the
     * bottom; END_VALUE is the sweep of a full circle.
     */
    private static final int START_ANGLE = 90;
    private static final int END_VALUE = 360;

    private CircleProgress.OnAnimationEndListener mOnAnimationEndListener;

    private RectF mArcRect = new RectF();
    private float mProgress = 0;

    private Paint mCirclePaint;
    private ValueAnimator mProgressAnimator;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();

        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        mProgressAnimator = ValueAnimator.ofInt(START_VALUE, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int defaultHeight = getSuggestedMinimumHeight();
        int defaultWidth = getSuggestedMinimumWidth();

        int height = getDefaultSize(defaultHeight, heightMeasureSpec);
        int width = getDefaultSize(defaultWidth, widthMeasureSpec);
        // Fits the largest square, minus the left padding, centred in the view and inset by
        // PADDING on each side. For 100 x 80 px with no padding and PADDING 16: size is 80, radius
        // 40, corner (10, 0), giving the rect (26, 16, 74, 64).
        int size = Math.min(width, height) - getPaddingLeft();
        int mHeightHalf = height / 2;
        int mWidthHalf = width / 2;
        int mRadius = size / 2;
        float mockX = mWidthHalf - mRadius;
        float mockY = mHeightHalf - mRadius;
        mArcRect.set(mockX + PADDING, mockY + PADDING, mockX + size - PADDING, mockY + size - PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sweeps mProgress degrees from START_ANGLE as an outline only, because the paint is
        // STROKE and useCenter is false. At 0 nothing visible is drawn.
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    public void startAnimation() {
        // Clears earlier listeners so repeated starts do not stack callbacks and fire the end
        // listener several times in one run.
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mProgress = (int)animator.getAnimatedValue();
                // The end listener fires on the tick whose value equals 360. A run cancelled
                // before that tick never calls it.
                if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }

                invalidate();
            }
        });

        mProgressAnimator.start();
    }

    /**
     * Empties the arc at once and cancels the run.
     */
    public void stopAnimation() {
        mProgress = 0;
        invalidate();
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        mOnAnimationEndListener = onAnimationEndListener;
    }
}
