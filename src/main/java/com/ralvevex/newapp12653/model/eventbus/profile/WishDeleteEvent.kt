/*
 * Data class carrying one WishModel; equals, hashCode and copy are built from that single field.
 */
package com.ralvevex.newapp12653.model.eventbus.profile

import com.ralvevex.newapp12653.model.history.WishModel

data class WishDeleteEvent(val wish: WishModel)
