/*
 * Class with no members; creating one takes no arguments and stores nothing.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

class UpdateFreeCounterEvent
