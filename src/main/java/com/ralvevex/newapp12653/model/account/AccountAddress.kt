package com.ralvevex.newapp12653.model.account

/**
 * Postal address of a client; country is a country code.
 */
data class AccountAddress(var country: String? = null,
                          var city: String? = null,
                          var address: String? = null,
                          var zipCode: String? = null)
