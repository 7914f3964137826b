package com.ralvevex.newapp12653.model.about

/**
 * Working period of a day; start and end are times of day in UTC milliseconds.
 */
data class TimePeriod(val start: Long,
                      val end: Long)
