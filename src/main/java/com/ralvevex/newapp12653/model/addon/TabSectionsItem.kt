package com.ralvevex.newapp12653.model.addon

/**
 * One section of a tab: a title, an HTML text and an optional image.
 */
data class TabSectionsItem(val id: Int,
                           val title: String?,
                           val text: String?,
                           val imageName: String?)
