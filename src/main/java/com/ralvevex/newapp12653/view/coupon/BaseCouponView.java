/*
 * Provides a coupon entry block whose layout comes from a subclass through getCouponLayout.
 * Tapping the underlined enter-coupon text toggles an animated container holding the promo field,
 * and tapping apply hands the trimmed code to an external listener. The verification result is
 * reported back through onCouponVerifySuccess or onCouponVerifyError, which set the field's status
 * icon and decide whether getCouponCode returns the code or an empty string.
 */
package com.ralvevex.newapp12653.view.coupon;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.newapp12653.R;

public abstract class BaseCouponView extends LinearLayout {

    private LinearLayout mContainerCoupon;

    protected TextInputEditText mPromoCodeView;
    protected Button mApplyCouponButton;
    private TextView mUseCouponView;

    private OnButtonsClickListener mOnButtonsClickListener;

    /**
     * Set only by the two verify callbacks; false until a success is reported.
     */
    private boolean isProperCouponUsed;

    /**
     * One listener serves both clickable views and dispatches on the view id.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.enter_coupon:
                    showPromoCodeView();
                    break;
                case R.id.confirm_button:
                    // With no listener attached, apply taps are ignored.
                    if (mOnButtonsClickListener != null) {
                        mOnButtonsClickListener.onApplyButtonClicked(mPromoCodeView.getText().toString().trim());
                    }
                    break;
            }
        }
    };

    public BaseCouponView(Context context) {
        super(context);
        init();
    }

    public BaseCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so getCouponLayout is invoked before the subclass's own fields
     * are initialised; the inflated layout must contain enter_coupon, container_coupon, promocode
     * and confirm_button with the types cast below.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(getCouponLayout(), this);

        mUseCouponView = (TextView) findViewById(R.id.enter_coupon);
        mContainerCoupon = (LinearLayout) findViewById(R.id.container_coupon);
        mPromoCodeView = (TextInputEditText) findViewById(R.id.promocode);
        mApplyCouponButton = (Button) findViewById(R.id.confirm_button);

        setOnClickListener();

        // Underlines the whole enter-coupon label as it was inflated from the layout.
        SpannableString spannable = new SpannableString(mUseCouponView.getText());
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
        mUseCouponView.setText(spannable);
    }

    private void setOnClickListener() {
        mApplyCouponButton.setOnClickListener(mOnClickListener);
        mUseCouponView.setOnClickListener(mOnClickListener);
    }

    public void setOnButtonsClickListener(OnButtonsClickListener onButtonsClickListener) {
        mOnButtonsClickListener = onButtonsClickListener;
    }

    /**
     * Hands out the field text only while the last reported verification succeeded; for example,
     * after onCouponVerifyError it returns an empty string even if a code is typed.
     */
    public String getCouponCode() {
        if (isProperCouponUsed) {
            return mPromoCodeView.getText().toString().trim();
        } else {
            return "";
        }
    }

    private void showPromoCodeView() {
        // The toggle reads visibility, which stays VISIBLE until a hide animation ends.
        if (mContainerCoupon.getVisibility() == View.VISIBLE) {
            hideCoupon();
        } else {
            showCoupon();
        }
    }

    /**
     * Shrinks to zero scale and only then sets GONE, so the collapse is seen before the space is
     * released.
     */
    private void hideCoupon() {
        mContainerCoupon.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mContainerCoupon.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    private void showCoupon() {
        // Visibility is set first so the scale-up is drawn, and the animation restores the zero
        // scale left behind by hideCoupon.
        mContainerCoupon.setVisibility(View.VISIBLE);
        mContainerCoupon.animate()
                .scaleX(1f)
                .scaleY(1f)
                .start();
    }

    /**
     * Overrides must call super so that the approved icon and the verified flag are set.
     */
    @CallSuper
    public void onCouponVerifySuccess() {
        mPromoCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.ic_booking_confirm_coupon_approved, 0);
        isProperCouponUsed = true;
    }

    public void onCouponVerifyError() {
        mPromoCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.ic_booking_confirm_coupon_not_approved, 0);
        isProperCouponUsed = false;
    }

    @LayoutRes
    abstract int getCouponLayout();

    public interface OnButtonsClickListener {
        void onApplyButtonClicked(String couponCode);
    }
}
