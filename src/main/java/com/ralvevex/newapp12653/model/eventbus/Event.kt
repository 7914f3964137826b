/*
 * Empty marker interface with no members; ChatMessageReceivedEvent is the one class here
 * implementing it.
 */
package com.ralvevex.newapp12653.model.eventbus

interface Event
