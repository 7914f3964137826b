/*
 * Immutable value pairing a checked flag with an integer section id; equality compares both
 * fields.
 */
package com.ralvevex.newapp12653.model.eventbus

data class AddSectionToShareListEvent(val isChecked: Boolean, val sectionId: Int)
