/*
 * Empty class with no fields; it is identified only by its type.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

class WishDeletedEvent
