/*
 * Empty type with no fields; its class alone conveys meaning.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

class FinalizePurchaseEvent
