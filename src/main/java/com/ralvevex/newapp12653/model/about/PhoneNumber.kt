/*
 * One entry of the phoneNumbers list in AppDetailsModel.
 */
package com.ralvevex.newapp12653.model.about

data class PhoneNumber(val phoneNumber: String)
