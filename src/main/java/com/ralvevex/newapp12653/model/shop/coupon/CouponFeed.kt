package com.ralvevex.newapp12653.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A coupon shown in the news feed. type is a CouponType code, target a CouponTarget code.
 */
@Parcelize
data class CouponFeed(var couponCode: String? = null,
                      var description: String? = null,
                      var imageName: String? = null,
                      var type: Int = 0,
                      var target: Int = 0,
                      var percentDiscountAmount: String? = null,
                      var discounts: List<Discount> = emptyList()) : Parcelable
