/*
 * Extension functions read and change a Component's selection: the free and non-free counters, the
 * per-currency free flag, and the cost of the paid picks. Lookups take the first price whose
 * currencyId matches, but setIsFree changes every match.
 */
package com.ralvevex.newapp12653.model.shop.productdetails.component

import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.shop.productdetails.price.Price
import timber.log.Timber

fun Component.totalQuantity() = selectedFreeCount + selectedNotFreeCount

fun Component.clearNumberOfNonFree() {
    this.selectedNotFreeCount = 0
}

fun Component.clearNumberOfFree() {
    this.selectedFreeCount = 0
}

fun Component.productPicture(): String? {
    // Gives null when files is null, empty or has no IMAGE entry; otherwise the first image's
    // name.
    return files?.takeIf { it.isNotEmpty() }?.firstOrNull { it.type == ServerAttachmentType.IMAGE }?.imageName
}

fun Component.isFree(currencyId: Int): Boolean {
    Timber.d("false")
    return prices.firstOrNull { it.currencyId == currencyId }?.isFree() ?: false
}
/**
 * Reads the stored freeStatus flag instead of calling isFree(); false when no price matches the
 * currency.
 */
fun Component.freeStatus(currencyId: Int) = prices.firstOrNull { it.currencyId == currencyId }?.freeStatus ?: false

fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    Timber.d("setIsFree")
    // Only prices for which isFree() is already true get freeStatus changed.
    prices.filter { it.currencyId == currencyId && it.isFree() }
        .forEach { it.freeStatus = isFree }
}
fun Component.totalPrice(currencyId: Int): Double {
    val price: Price? = prices.firstOrNull { it.currencyId == currencyId }
    // A free or missing price gives 0.0; otherwise the unit price times only the non-free count,
    // e.g. 2.5 with 3 paid gives 7.5.
    return if (price != null && !price.isFree()) {
        price(currencyId) * selectedNotFreeCount
    } else 0.0
}
