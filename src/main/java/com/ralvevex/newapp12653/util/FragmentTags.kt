package com.ralvevex.newapp12653.util

/**
 * True when tag equals one of the given tags.
 */
fun compareTag(tag: String, vararg tags: String): Boolean = tags.any { it == tag }
