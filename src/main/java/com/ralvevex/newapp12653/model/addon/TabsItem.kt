/*
 * One tab of an add-on page, with its id and an optional name.
 */
package com.ralvevex.newapp12653.model.addon

data class TabsItem(val id: Int,
                    val name: String?)
