/*
 * Resolves localized strings from Android resources and tracks which supported language the app
 * uses, through one lazily created instance. The language is read from preferences at
 * construction. checkForLanguageChange compares it with the device locale and, on a mismatch,
 * saves the new language and sets flags that force content to reload. Every static helper goes
 * through get(), which builds the instance from the CoreModule context if init was never called.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.content.res.Resources

import com.vallavel.alliance.content.type.LanguageCode
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.util.PreferenceUtil

import java.util.Locale

/**
 * Only the companion creates instances, so one shared instance holds mLanguage.
 */
class LanguageProvider private constructor(context: Context) {

    private val mAppContext = context.applicationContext

    /**
     * Starts from the last saved language and falls back to "en" when nothing is stored.
     */
    private var mLanguage = PreferenceUtil.getString("preference_app_language", "en") ?: "en"

    /**
     * Looks up the resource id by name in the given context's package. If the lookup fails, the
     * key itself is returned, so a missing "promo_title" becomes "PROMO_TITLE" when uppercasing is
     * requested.
     */
    private fun getStringImpl(context: Context, key: String, shouldUppercase: Boolean): String {
        var resultString = key

        // an unknown key resolves to id 0, which makes getString throw and leaves the key itself
        try {
            resultString = context.getString(context.resources.getIdentifier(key, "string", context.packageName))
        } catch (e: Resources.NotFoundException) {
        }

        return if (shouldUppercase)
            resultString.uppercase()
        else
            resultString
    }

    /**
     * Unlike the key overload, this does not catch a lookup failure; the companion only screens
     * out id 0 before calling.
     */
    private fun getStringImpl(resId: Int, shouldUppercase: Boolean): String {

        return if (shouldUppercase)
            mAppContext.getString(resId).uppercase()
        else
            mAppContext.getString(resId)
    }

    fun checkForLanguageChange() {
        val lastUpdatedLanguage = PreferenceUtil.getString("preference_app_language", null)
        // A null value means no language was ever saved. For example, with "en" stored and a
        // French device locale, this branch runs and switches to "fr".
        if (lastUpdatedLanguage == null || lastUpdatedLanguage != getLocaleLanguage()) {
            updateLanguageSettingsImpl()

            //force data refresh to get appropriate content per language
            PreferenceUtil.put("app_release_last_updated", null, true)
            PreferenceUtil.put("force_reload_language_data", true, true)
        }
    }

    private fun updateLanguageSettingsImpl() {
        mLanguage = getLocaleLanguage()
        PreferenceUtil.put("preference_app_language", mLanguage)
    }

    private fun getLocaleLanguage(): String {
        // Locale languages outside SUPPORTED_LANAGUAGES, such as "de", map to "en".
        return if (SUPPORTED_LANAGUAGES.contains(Locale.getDefault().language.lowercase()))
            Locale.getDefault().language.lowercase()
        else
            "en"
    }

    fun getCurrentLanguageImpl(): String {
        return mLanguage ?: "en"
    }

    companion object {
        private var instance: LanguageProvider? = null
        val SUPPORTED_LANAGUAGES = arrayOf("en", "fr", "es")

        @JvmStatic
        fun init(context: Context) {
            instance = LanguageProvider(context.applicationContext)
        }

        @JvmStatic
        fun get(): LanguageProvider {
            if (instance == null) {
                this.init(CoreModule.appContext)
            }

            return instance!!
        }

        @JvmStatic
        fun get(context: Context?): LanguageProvider {
            if (instance == null) {
                this.init(context ?: CoreModule.appContext)
            }

            return instance!!
        }

        @JvmStatic
        fun getString(key: String?, shouldTransform: Boolean = false): String {
            if (key != null && key.isNotEmpty()) {
                // Keys are lowercased before lookup, so "Promo_Title" finds promo_title. A null or
                // empty key yields "".
                return getString(get().mAppContext, key.lowercase(), shouldTransform)
            }

            return ""
        }

        @JvmStatic
        fun getString(resId: Int, shouldTransform: Boolean = false): String {
            if (resId == 0) {
                return ""
            }

            return get().getStringImpl(resId, shouldTransform)
        }

        @JvmStatic
        fun getString(context: Context?, key: String?, shouldTransform: Boolean = false): String {
            if (key != null && key.isNotEmpty()) {
                // A supplied context is used for the lookup itself. It only seeds the instance
                // when none exists yet.
                return if (context != null)
                    get(context).getStringImpl(context, key.lowercase(), shouldTransform)
                else
                    get().getStringImpl(CoreModule.appContext, key.lowercase(), shouldTransform)
            }
            return ""
        }

        @JvmStatic
        fun updateLanguageSettings() = get().updateLanguageSettingsImpl()

        @JvmStatic
        fun getCurrentLanguage() = get().getCurrentLanguageImpl()

        val currentLanguage: String
            @JvmName("currentLanguage") get() = getCurrentLanguage()

        @JvmStatic
        fun getLanguageCode(): LanguageCode {
            // Any value other than "es", "fr" or "en" falls back to EN.
            return when (getCurrentLanguage()) {
                "es" -> LanguageCode.ES
                "fr" -> LanguageCode.FR
                "en" -> LanguageCode.EN
                else -> LanguageCode.EN
            }
        }

        @JvmStatic
        fun getLanguageCode(code: String): LanguageCode {
            return when (code) {
                "es" -> LanguageCode.ES
                "fr" -> LanguageCode.FR
                "en" -> LanguageCode.EN
                else -> LanguageCode.EN
            }
        }

        @JvmStatic
        fun getMediaLanguageCodeFromPersona(): LanguageCode{
            // The current code's string form is lowercased so it can be matched against the
            // persona's language list.
            val device = getLanguageCode().toString().lowercase()
            val persona =  AppPersonaProvider.getCurrentPersona()

            // If the persona offers media in the current language, that language is used.
            // Otherwise the persona's default media language is used, which also maps to EN when
            // unsupported.
            return if(persona.mediaAvailableLanguages.contains(device))  getLanguageCode(device) else  getLanguageCode(persona.mediaDefaultLanguage)
        }
    }
}
