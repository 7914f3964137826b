/*
 * Immutable data holder wrapping one UserProfile; its equality and hash depend only on that
 * profile.
 */
package com.ralvevex.newapp12653.model.eventbus.profile

import com.ralvevex.newapp12653.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(val userProfile: UserProfile)
