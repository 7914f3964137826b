package com.ralvevex.newapp12653.model.history.appointment.appointmentmodel

import com.ralvevex.newapp12653.model.history.appointment.AppointmentService
import com.ralvevex.newapp12653.model.history.appointment.AppointmentStaff
import com.ralvevex.newapp12653.model.settings.Currency

/**
 * A booking of the client. bookingInfoId is the cursor of GET v2/bookings/Profile; referenceNumber
 * declines it. startDate is an ISO local date-time (shown through formatAppointmentDate); duration is in minutes; prices are in currency.
 */
data class AppointmentModel(val bookingInfoId: Int,
                            val referenceNumber: String,
                            val title: String?,
                            val startDate: String?,
                            val status: Int,
                            val duration: Int,
                            val price: Double,
                            val deposit: Double,
                            val discount: Double,
                            val currency: Currency,
                            val services: List<AppointmentService>,
                            val staff: List<AppointmentStaff>)
