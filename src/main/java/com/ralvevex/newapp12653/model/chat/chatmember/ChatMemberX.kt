/*
 * Joins the non-null first and last names with a space, then trims.
 */
package com.ralvevex.newapp12653.model.chat.chatmember

val ChatMember.fullName: String
    get() = listOfNotNull(firstName, lastName).joinToString(" ").trim()
