package com.ralvevex.newapp12653.model.booking

import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.newapp12653.model.shop.purchase.PurchaseResponse

/**
 * The created booking, and the payment step when it is paid by card.
 */
data class BookingConfirmResponse(var bookingConfirmInfo: AppointmentModel? = null,
                                  var purchaseResponse: PurchaseResponse? = null)
