/*
 * Name helper for User, and a conversion from UserProfile to User.
 */
package com.ralvevex.newapp12653.model.account.usermodel

import com.ralvevex.newapp12653.model.account.userprofilemodel.UserProfile

fun User.fullName(): String = listOfNotNull(firstName, lastName).joinToString(" ").trim()

/**
 * Keeps id, names and image; the profile's conversation is dropped.
 */
fun fromUserProfile(userProfile: UserProfile): User =
        User(userProfile.id, userProfile.firstName, userProfile.lastName, userProfile.imageName)
