package com.ralvevex.newapp12653.util

import com.ralvevex.newapp12653.Configuration

/**
 * Absolute URLs of the files the server keeps by name; null for a null name.
 */
fun imageUrl(name: String?): String? = name?.let { Configuration.SERVER_URL + "files/image/" + it }

fun videoUrl(name: String?): String? = name?.let { Configuration.SERVER_URL + "files/video/" + it }

fun fileUrl(name: String?): String? = name?.let { Configuration.SERVER_URL + "files/file/" + it }
