/*
 * Null-safe emptiness helpers in which null and an empty collection count alike, whether the
 * helper runs a callback, returns the collection or gives a Boolean.
 */
package com.ralvevex.newapp12653.util.extension

/**
 * Gives null for a null or empty receiver; otherwise func runs and its Unit is returned.
 */
fun <E, T: Collection<E>> T?.withNotNullNorEmpty(func: (T) -> Unit) = this?.let { if (it.isNotEmpty()) func(it) else null }

fun <E, T: Collection<E>> T?.whenNotNullNorEmpty(func: (T) -> Unit) = this?.let { if (it.isNotEmpty()) func(it) else null }

fun <T> Collection<T>?.isEmptyOrNullCollection() = this?.isEmpty() ?: true

fun <E, T : Collection<E>> T?.takeIfNotNullNorEmpty() = this?.takeIf { it.isNotEmpty() }

fun <E, T : Collection<E>> T?.notNullNorEmpty() = this?.isNotEmpty() == true
