package com.ralvevex.newapp12653.model.account

/**
 * Who wrote a post, comment or like: the app (admin) or a client.
 */
enum class OwnerType {
    APP, CLIENT
}
