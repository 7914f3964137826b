package com.ralvevex.newapp12653.model.settings

/**
 * A popup configured for the app, shown when the user opens the given section (null: at start).
 */
data class AppPopup(val id: Int,
                    val title: String?,
                    val text: String?,
                    val imageName: String?,
                    val section: NavigationItem.MenuType?)
