package com.ralvevex.newapp12653.model.booking.single

import com.ralvevex.newapp12653.model.booking.CalendarItem

/** Free slots of one service. */
data class DefaultCalendar(var items: List<CalendarItem> = emptyList())
