/*
 * Common contract for every form validator: isValid reports whether the input passes.
 */
package com.ralvevex.newapp12653.util.validation

interface BaseValidator {

    fun isValid(): Boolean
}
