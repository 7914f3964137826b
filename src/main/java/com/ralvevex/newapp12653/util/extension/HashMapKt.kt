/*
 * Copies a map into a LinkedHashMap ordered by ascending value, where equal values keep their
 * original iteration order.
 */
package com.ralvevex.newapp12653.util.extension

fun <K: Comparable<K>, V: Comparable<V>> HashMap<K, V>.sortHashMapByValue(): HashMap<K, V> {
    val map = linkedMapOf<K, V>()
    toList().sortedBy { (_, value) -> value }.toMap().forEach { map[it.key] = it.value }
    return map
}
