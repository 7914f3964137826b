package com.ralvevex.newapp12653.model.booking.bookingservice

import android.os.Parcelable
import com.ralvevex.newapp12653.model.booking.AdditionalService
import com.ralvevex.newapp12653.model.shop.coupon.Discount
import com.ralvevex.newapp12653.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service; duration in minutes. couponDiscounts is set locally once a coupon applies.
 */
@Parcelize
data class BookingService(var id: Int = 0,
                          var title: String = "",
                          var description: String? = null,
                          var imageName: String? = null,
                          var duration: Int = 0,
                          var prices: List<Price> = emptyList(),
                          var deposits: List<Price> = emptyList(),
                          var additionalServices: List<AdditionalService> = emptyList(),
                          var isGroupAppointment: Boolean = false,
                          var couponDiscounts: List<Discount>? = null) : Parcelable
