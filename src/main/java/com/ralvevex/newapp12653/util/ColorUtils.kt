package com.ralvevex.newapp12653.util

import android.graphics.Color

/** Parses "#RRGGBB", "#AARRGGBB" or the same without "#". */
fun String.parseColor(): Int = Color.parseColor(if (startsWith("#")) this else "#$this")
