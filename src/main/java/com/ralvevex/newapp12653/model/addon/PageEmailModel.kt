package com.ralvevex.newapp12653.model.addon

/**
 * Body of POST AppPage/Email: the sections to send to an e-mail address.
 */
data class PageEmailModel(val email: String,
                          val sectionIds: List<Int>)
