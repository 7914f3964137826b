/*
 * Pairs an Appointment with a DefaultCalendar of its free slots.
 */
package com.ralvevex.newapp12653.model.booking.single

import com.ralvevex.newapp12653.model.booking.Appointment

data class FullCalendar(val appointment: Appointment, val calendar: DefaultCalendar)
