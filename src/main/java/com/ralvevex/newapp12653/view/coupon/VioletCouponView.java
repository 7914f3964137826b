/*
 * Violet-styled coupon block that only supplies its layout; toggling, verification icons and the
 * code flag all come from BaseCouponView unchanged.
 */
package com.ralvevex.newapp12653.view.coupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ralvevex.newapp12653.R;

public class VioletCouponView extends BaseCouponView {

    public VioletCouponView(Context context) {
        super(context);
    }

    public VioletCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VioletCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the base constructor, so it returns a constant and reads no instance state.
     */
    @Override
    int getCouponLayout() {
        return R.layout.coupon_view_violet;
    }
}
