/*
 * Blueberry-styled coupon block: it inflates its own layout, lets callers tint the apply button's
 * bordered background, and adds a green or red stroke to the promo field after each verification
 * result.
 */
package com.ralvevex.newapp12653.view.coupon;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.util.extension.android.ViewKt;
import com.ralvevex.newapp12653.util.stylefactory.ButtonStyleFactoryKt;

public class BlueberryCouponView extends BaseCouponView {

    public BlueberryCouponView(Context context) {
        super(context);
    }

    public BlueberryCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the apply button background with a bordered drawable built from the given color
     * integer.
     */
    public void setApplyCouponButtonColor(@ColorInt int color) {
        mApplyCouponButton.setBackground(ButtonStyleFactoryKt.blueberryBorderedButtonBg(getResources(), color));
    }

    @Override
    public void onCouponVerifySuccess() {
        // Super runs first to set the icon and the verified flag, then the field stroke turns
        // green.
        super.onCouponVerifySuccess();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView,
                ContextCompat.getColor(getContext(), R.color.blueberry_green));
    }

    @Override
    public void onCouponVerifyError() {
        // Super clears the verified flag and sets the rejected icon before the stroke turns red.
        super.onCouponVerifyError();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView,
                ContextCompat.getColor(getContext(), R.color.blueberry_red));
    }

    @Override
    int getCouponLayout() {
        return R.layout.coupon_view_blueberry;
    }
}
