/*
 * Substance-styled coupon block with the same green and red stroke feedback on the promo field,
 * but its apply button background is built from a brand gradient and it inflates its own layout.
 */
package com.ralvevex.newapp12653.view.coupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient;
import com.ralvevex.newapp12653.util.extension.android.ViewKt;
import com.ralvevex.newapp12653.util.stylefactory.ButtonStyleFactoryKt;

public class SubstanceCouponView extends BaseCouponView {

    public SubstanceCouponView(Context context) {
        super(context);
    }

    public SubstanceCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubstanceCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The button gets a stroked background derived from the brand gradient rather than from a
     * single color.
     */
    public void setApplyCouponButtonColor(BrandGradient brandGradient) {
        mApplyCouponButton.setBackground(
                ButtonStyleFactoryKt.substanceButtonStrokeBg(getResources(), brandGradient));
    }

    @Override
    public void onCouponVerifySuccess() {
        // Calls super first so that getCouponCode starts returning the code, then marks the field
        // green.
        super.onCouponVerifySuccess();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView,
                ContextCompat.getColor(getContext(), R.color.blueberry_green));
    }

    @Override
    public void onCouponVerifyError() {
        // Calls super so the verified flag is cleared, then marks the field red.
        super.onCouponVerifyError();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView,
                ContextCompat.getColor(getContext(), R.color.blueberry_red));
    }

    @Override
    int getCouponLayout() {
        return R.layout.coupon_view_substance;
    }
}
