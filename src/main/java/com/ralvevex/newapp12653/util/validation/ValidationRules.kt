package com.ralvevex.newapp12653.util.validation

import android.util.Patterns

/** An e-mail address of the usual form name@domain.tld. */
fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

/** A phone number: an optional "+", then 7 to 15 digits, spaces, dashes or brackets allowed between. */
fun isValidCellPhone(phone: String): Boolean {
    if (!phone.matches(Regex("\\+?[0-9 ()\\-]+"))) return false
    return phone.count { it.isDigit() } in 7..15
}
