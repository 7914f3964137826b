/*
 * Field-less class whose instances hold nothing; only its type carries meaning.
 */
package com.ralvevex.newapp12653.model.eventbus.chat

class ShowMenuEvent
