package com.ralvevex.newapp12653.model.shop.coupon

/**
 * A verified coupon. applicantIds are the product or service ids it applies to. A percent
 * discount, when set, wins over the fixed discounts.
 */
data class CouponModel(var couponCode: String? = null,
                       var type: CouponType = CouponType.PERCENT,
                       var applicantIds: List<Int> = emptyList(),
                       var percentDiscountAmount: Double? = null,
                       var discounts: List<Discount> = emptyList())
