package com.ralvevex.newapp12653.model.network

/**
 * A social login provider ("Facebook", "Google", ...) and whether it is switched on.
 */
data class LoginTypeModel(val provider: String,
                          val isActive: Boolean)
