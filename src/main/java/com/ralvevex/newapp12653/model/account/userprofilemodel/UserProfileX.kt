/*
 * Full name of a UserProfile; an empty string when both names are null.
 */
package com.ralvevex.newapp12653.model.account.userprofilemodel

fun UserProfile.fullName(): String = listOfNotNull(firstName, lastName).joinToString(" ").trim()
