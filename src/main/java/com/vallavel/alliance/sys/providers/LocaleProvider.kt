package com.vallavel.alliance.sys.providers

import java.util.Locale

object LocaleProvider {
    /**
     * The locale for one of the app's languages (LanguageProvider.SUPPORTED_LANAGUAGES); English
     * ones use the United States.
     */
    @JvmStatic
    fun languageToLocale(language: String): Locale = when (language.lowercase()) {
        "en" -> Locale.US
        else -> Locale(language.lowercase())
    }
}
