package com.ralvevex.newapp12653.model.settings

/**
 * A currency of the app; prices refer to it by id.
 */
data class Currency(val id: Int,
                    val name: String,
                    val symbol: String)
