/*
 * Immutable value holding one URI as a plain String, kept unparsed and unchecked by this class.
 */
package com.ralvevex.newapp12653.model.eventbus

data class ShareQRCodeEvent(val sharedBitmapUri: String)
