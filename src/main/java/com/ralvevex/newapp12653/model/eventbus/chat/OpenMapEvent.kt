/*
 * Immutable wrapper around one Coordinates value, compared by that value through data-class
 * equality.
 */
package com.ralvevex.newapp12653.model.eventbus.chat

import com.ralvevex.newapp12653.model.about.Coordinates

data class OpenMapEvent(val coordinates: Coordinates)
