package com.ralvevex.newapp12653.model.settings

/**
 * Languages a user can choose; languageShortName is the locale language code.
 */
enum class AccountLanguage(val languageShortName: String, val languageFullName: String) {
    ENGLISH("en", "English"),
    HEBREW("iw", "עברית"),
    RUSSIAN("ru", "Русский"),
    UKRAINIAN("uk", "Українська"),
    CHINESE("zh", "中文")
}
