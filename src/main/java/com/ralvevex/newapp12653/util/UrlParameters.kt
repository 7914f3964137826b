package com.ralvevex.newapp12653.util

import java.net.URLDecoder

/** The value of key in "a=1&b=2" (a URL query or fragment), decoded; null when absent. */
fun String.findParameterByKey(key: String): String? =
        split("&").map { it.split("=", limit = 2) }
                .firstOrNull { it[0] == key && it.size == 2 }
                ?.let { URLDecoder.decode(it[1], "UTF-8") }
