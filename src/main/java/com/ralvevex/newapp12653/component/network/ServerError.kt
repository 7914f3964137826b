package com.ralvevex.newapp12653.component.network

object ServerError {
    /**
     * This has the same value as APPLICATION_IS_STOPPED, so both names match one message.
     */
    const val SERVER_REQUEST_WAS_ITERRUPTED = "ERROR_APPLICATION_IS_STOPPED"
    const val TRIAL_PERIOD_IS_EXPIRED = "ERROR_TRIAL_PERIOD_IS_EXPIRED"
    const val MONTHLY_FEE_IS_EXPIRED = "ERROR_MONTHLY_FEE_IS_EXPIRED"
    const val APPLICATION_IS_STOPPED = "ERROR_APPLICATION_IS_STOPPED"
}
