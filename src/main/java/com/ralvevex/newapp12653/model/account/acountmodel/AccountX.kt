package com.ralvevex.newapp12653.model.account.acountmodel

import org.joda.time.DateTime

fun birthdayDate(account: Account): DateTime? = account.birthday?.let { DateTime(it) }

fun Account.setBirthday(date: DateTime) {
    birthday = date.millis
}

/**
 * First and last name; the e-mail when the client has no name yet.
 */
fun userName(account: Account): String {
    val name = listOfNotNull(account.firstName, account.lastName).joinToString(" ").trim()
    return if (name.isEmpty()) account.email ?: "" else name
}
