package com.ralvevex.newapp12653.model.settings.appstyle

/**
 * How times of day are shown; pattern is a Joda-Time pattern.
 */
enum class TimeFormat(val pattern: String) {
    HOURS_12("hh:mm a"),
    HOURS_24("HH:mm")
}
