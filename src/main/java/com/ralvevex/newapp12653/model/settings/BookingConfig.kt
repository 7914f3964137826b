package com.ralvevex.newapp12653.model.settings

/**
 * Booking settings of the app.
 */
data class BookingConfig(val isDepositEnabled: Boolean,
                         val depositPercent: Double)
