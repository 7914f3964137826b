package com.ralvevex.newapp12653.model.settings.appconfig

/**
 * The brand is set up when the config carries one.
 */
fun isBrandValid(appConfig: AppConfig): Boolean = appConfig.brand != null

/**
 * The settings are valid when the config carries them.
 */
fun isSettingsValid(appConfig: AppConfig): Boolean = appConfig.settings != null
