package com.ralvevex.newapp12653.util

/**
 * Development switch: with useMockedData the form is filled with test data through the performer.
 */
fun checkConfiguration(useMockedData: Boolean, onUseMockedDataPerformer: () -> Unit) {
    if (useMockedData) onUseMockedDataPerformer()
}
