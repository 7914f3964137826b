/*
 * The action and extra key put on the chat notification's tap intent to MenuActivity, carrying the
 * message.
 */
package com.ralvevex.newapp12653.component.notification

object NotificationIntentConstants {
    const val ACTION_CHAT_NOTIFICATION_OPENED = "ACTION_CHAT_NOTIFICATION_OPENED"
    const val ACTION_CHAT_NOTIFICATION_DISMISSED = "ACTION_CHAT_NOTIFICATION_DISMISSED"
    const val CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA"
}
