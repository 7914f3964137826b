package com.ralvevex.newapp12653.model.booking.payment

/** isFull: pay the full price, otherwise the deposit. paymentProvider: -1 for none. */
data class BookingPaymentInfo(val type: PaymentType,
                              val currencyId: Int,
                              val isFull: Boolean,
                              val paymentProvider: Int)
