package com.ralvevex.newapp12653.model.settings.brandgradient

/**
 * Start and end colours ("#RRGGBB") of the brand gradient.
 */
data class BrandGradient(val startColor: String,
                         val endColor: String)
