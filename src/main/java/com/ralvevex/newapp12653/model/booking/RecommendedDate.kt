package com.ralvevex.newapp12653.model.booking

/** A day (ISO date, "2026-12-18") that has free slots for the requested services. */
data class RecommendedDate(var date: String = "")
