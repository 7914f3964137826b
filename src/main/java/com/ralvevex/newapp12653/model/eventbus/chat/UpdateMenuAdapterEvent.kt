/*
 * Empty plain class with no state, so every instance behaves identically apart from identity.
 */
package com.ralvevex.newapp12653.model.eventbus.chat

class UpdateMenuAdapterEvent
