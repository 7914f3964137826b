/*
 * A booking category; every field has a default, and isVisible starts true.
 */
package com.ralvevex.newapp12653.model.booking

data class BookingCategory(var id: Int = 0,
                           var name: String = "",
                           var description: String? = null,
                           var imageName: String? = null,
                           var isVisible: Boolean = true)
