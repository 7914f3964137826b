/*
 * Pairs a SuggestedCalendar of free slots with a list of RecommendedDate values.
 */
package com.ralvevex.newapp12653.model.booking.suggested

import com.ralvevex.newapp12653.model.booking.RecommendedDate

data class FullSuggestedCalendar(val calendar: SuggestedCalendar, val dates: List<RecommendedDate>)
