/*
 * Returns a new ArrayList holding the same elements, or an empty one for null or empty input.
 */
package com.ralvevex.newapp12653.util.extension

fun <T> List<T>?.cloneList(): List<T> {
    return if (isEmptyOrNullCollection()) {
        arrayListOf()
    } else {
        arrayListOf<T>().apply { addAll(this@cloneList!!) }
    }
}
