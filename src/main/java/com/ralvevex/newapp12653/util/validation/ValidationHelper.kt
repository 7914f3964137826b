package com.ralvevex.newapp12653.util.validation

/**
 * Runs its validators in the order they were added and stops at the first that fails, so the
 * focus and the error shown belong to the first wrong field.
 */
class ValidationHelper : BaseValidator {

    private val validators = ArrayList<BaseValidator>()

    fun add(validator: BaseValidator): ValidationHelper {
        validators.add(validator)
        return this
    }

    override fun isValid(): Boolean = validators.all { it.isValid() }
}
