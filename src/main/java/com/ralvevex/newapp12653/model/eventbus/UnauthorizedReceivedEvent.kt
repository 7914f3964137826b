/*
 * Empty plain class with no fields, so instances differ only by identity, not content.
 */
package com.ralvevex.newapp12653.model.eventbus

class UnauthorizedReceivedEvent
