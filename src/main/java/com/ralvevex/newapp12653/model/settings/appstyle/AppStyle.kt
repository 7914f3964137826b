package com.ralvevex.newapp12653.model.settings.appstyle

/**
 * The app's style settings: its font name.
 */
data class AppStyle(val fontName: String?)
