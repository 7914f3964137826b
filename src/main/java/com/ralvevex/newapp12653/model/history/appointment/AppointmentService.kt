package com.ralvevex.newapp12653.model.history.appointment

/**
 * A service of a past appointment; duration in minutes.
 */
data class AppointmentService(val id: Int,
                              val name: String?,
                              val duration: Int,
                              val price: Double)
