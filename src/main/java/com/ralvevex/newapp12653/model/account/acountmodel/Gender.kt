/*
 * The two gender values an Account can hold; null when unset.
 */
package com.ralvevex.newapp12653.model.account.acountmodel

enum class Gender {
    MALE, FEMALE
}
