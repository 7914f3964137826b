package com.ralvevex.newapp12653.model.about

/**
 * The app's terms: a PDF file name on the server and/or a title text.
 */
data class TermsOfUse(val fileName: String?,
                      val text: String?)
