/*
 * Whether an appointment is for one client or a group.
 */
package com.ralvevex.newapp12653.model.booking

enum class AppointmentType {
    Individual, Group
}
