package com.ralvevex.newapp12653.model.account.usermodel

/**
 * A client that another client can start a chat with.
 */
data class User(val id: Int,
                val firstName: String?,
                val lastName: String?,
                val imageName: String?)
