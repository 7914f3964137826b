/*
 * Holds no fields, so every instance is interchangeable and equality falls back to identity.
 */
package com.ralvevex.newapp12653.model.eventbus

class ShareLinkEvent
