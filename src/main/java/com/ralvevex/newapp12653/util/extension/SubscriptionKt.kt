/*
 * Unsubscribes only when the subscription is non-null and still active.
 */
package com.ralvevex.newapp12653.util.extension

import rx.Subscription

fun Subscription?.tryRxUnsubscribe() {
    if (this != null && !this.isUnsubscribed) this.unsubscribe()
}
