/*
 * A client's e-mail and phone number; either may be absent.
 */
package com.ralvevex.newapp12653.model.account

data class ClientContactInfo(val email: String?,
                             val phoneNumber: String?)
