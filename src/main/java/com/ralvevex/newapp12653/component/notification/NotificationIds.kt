/*
 * Push type codes read from the type field; for non-chat types the code is also the notification
 * id, and GEEK_TRACKER_MESSAGE alone gets the drawn logo.
 */
package com.ralvevex.newapp12653.component.notification

object NotificationIds {

    const val CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART = 0
    const val CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS = 1
    const val CHANGE_PURCHASE_STATUS_TO_DELIVERED = 2
    const val CHANGE_PURCHASE_STATUS_TO_RETURNED = 3
    const val REMINDER_FOR_BOOKING = 4
    const val CANCEL_BOOKING = 5
    const val COMPLETED_BOOKING = 6
    const val NEW_FEED_BY_ADMIN_OR_SUPER = 7
    const val NEW_BOOKING_BY_ADMIN = 8

    const val NEW_CHAT_MESSAGE = 11

    const val GEEK_TRACKER_MESSAGE = 10
}
