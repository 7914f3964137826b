package com.ralvevex.newapp12653.model.addon

/**
 * An add-on page (GET AppPage/Config): its tabs, and whether sections can be e-mailed.
 */
data class AppPageModel(val id: Int,
                        val viewType: PageType,
                        val shareByEmail: Boolean,
                        val tabs: List<TabsItem>)
