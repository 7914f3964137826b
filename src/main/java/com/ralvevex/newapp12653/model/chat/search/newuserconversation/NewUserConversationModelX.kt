/*
 * Joins the non-null first and last names with a space, then trims.
 */
package com.ralvevex.newapp12653.model.chat.search.newuserconversation

val NewUserConversationModel.fullName: String
    get() = listOfNotNull(firstName, lastName).joinToString(" ").trim()
