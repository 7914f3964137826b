/*
 * Immutable pair of an AppointmentModel and an Int position; position is not range-checked here.
 */
package com.ralvevex.newapp12653.model.eventbus.booking

import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent(val appointment: AppointmentModel, val position: Int)
