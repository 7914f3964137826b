package com.ralvevex.newapp12653.util

import com.ralvevex.newapp12653.model.settings.AccountLanguage

/** The languages a user can choose. */
fun getLanguageCodes(): List<AccountLanguage> = AccountLanguage.values().toList()

/** The language with this locale code ("he" is the newer code of "iw"); English when none. */
fun getLanguageByShortName(shortName: String, languages: List<AccountLanguage>): AccountLanguage {
    val code = if (shortName == "he") "iw" else shortName
    return languages.firstOrNull { it.languageShortName.equals(code, true) } ?: AccountLanguage.ENGLISH
}
