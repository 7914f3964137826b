/*
 * Carries no data at all; a receiver can only react to its type.
 */
package com.ralvevex.newapp12653.model.eventbus

class TryAgainEvent
