package com.ralvevex.newapp12653.model.about.appdetailsmodel

/**
 * The title of the business terms, when the app gives one.
 */
fun AppDetailsModel.termsOfUseText(): String? = termsOfUse?.text
