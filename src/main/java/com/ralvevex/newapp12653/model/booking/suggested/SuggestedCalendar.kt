package com.ralvevex.newapp12653.model.booking.suggested

import com.ralvevex.newapp12653.model.booking.CalendarItem

/** Free slots of a service booked together with its extras. */
data class SuggestedCalendar(var items: List<CalendarItem> = emptyList())
