package com.ralvevex.newapp12653.model.event

/**
 * A page of GET AppEvent: the events after the given one, and whether more follow.
 */
data class EventsResponseModel(val events: List<Event>,
                               val isLast: Boolean)
