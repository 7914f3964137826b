/*
 * Null-safe String helpers that run a block only for non-empty text, also requiring an existing
 * file path for the first. toUri builds a file URI from the path.
 */
package com.ralvevex.newapp12653.util.extension

import android.net.Uri

import java.io.File

inline fun <R> String?.withPathNameFileExist(block: (String) -> R): R? = if (!isNullOrEmpty() && File(this).exists()) block(this!!) else null

inline fun <R> String?.withNotNullNorEmpty(block: (String) -> R): R? = if (!isNullOrEmpty()) block(this!!) else null

fun String?.takeIfNotNullNorEmpty(): String? = if (isNullOrEmpty()) null else this

fun String.toUri(): Uri = Uri.fromFile(File(this))
