/*
 * Empty class with default identity equality and no carried data.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

class PurchaseDeletedEvent
