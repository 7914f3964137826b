/*
 * Request body that confirms a booking: appointment type, optional comment and coupon, payment
 * info, and one BookingConfirmModel per service to book.
 */
package com.ralvevex.newapp12653.model.booking.requestmodel

import com.ralvevex.newapp12653.model.booking.AppointmentType
import com.ralvevex.newapp12653.model.booking.payment.BookingPaymentInfo

data class BookingConfirmRequestModel(val appointmentType: AppointmentType,
                                      val comment: String?,
                                      val coupon: String?,
                                      val paymentInfo: BookingPaymentInfo,
                                      val bookings: List<BookingConfirmModel>)
