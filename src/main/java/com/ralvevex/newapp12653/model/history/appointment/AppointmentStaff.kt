package com.ralvevex.newapp12653.model.history.appointment

/**
 * The staff member of a past appointment; image is an image name.
 */
data class AppointmentStaff(val id: Int,
                            val name: String?,
                            val image: String?)
