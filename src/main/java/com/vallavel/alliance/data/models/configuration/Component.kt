/*
 * Models a configured component built from a component query fragment. box copies the identity
 * fields and configurations from the base component fragment and keys the navigations by type.
 * Typed getters then read configuration values by system name. Each getter checks the
 * configuration's cast type or content before converting, and falls back to null, false or an
 * empty array instead of failing.
 */
package com.vallavel.alliance.data.models.configuration

import android.net.Uri
import com.vallavel.alliance.config.PersonaQuery
import com.vallavel.alliance.config.ReleaseQuery
import com.vallavel.alliance.config.fragment.BaseComponentFragment
import com.vallavel.alliance.config.fragment.ComponentFragment
import com.vallavel.alliance.data.util.ConversionUtil
import com.vallavel.alliance.sys.util.ColorParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class Component {
    var id: String? = null
    var name: String? = null
    var trackingName: String? = null
    var webLink: String? = null
    var lookupKey: String = ""
    var navigations: Map<String, Navigation> = HashMap()
    var configurations: Map<String, Configuration> = HashMap()

    fun hasTabs() = navigations.containsKey("tabs")

    fun getStringConfiguration(key: String): String? {
        return this.configurations[key]?.value
    }

    /** The value, or "" when the key is missing. */
    fun getStringConfigurationNonNull(key: String): String = getStringConfiguration(key) ?: ""

    /**
     * A missing key and an empty string both give null, whereas getStringConfiguration returns ""
     * unchanged.
     */
    fun getStringConfigurationOrNull(key: String): String? {
        val probablyValue = this.configurations[key]?.value

        return if (probablyValue.isNullOrEmpty()) {
            null
        } else {
            probablyValue
        }
    }

    fun getUriConfigurationOrNull(key: String): Uri? {
        val probablyValue = this.configurations[key]?.value

        // An empty or missing value returns null before parsing. Any exception from parsing is
        // logged at verbose level with the component's lookup key and the config key, and also
        // yields null.
        if (probablyValue.isNullOrEmpty()) return null

        return try {
            Uri.parse(probablyValue)
        } catch (e: Exception) {
            Timber.v("Invalid uri from component $lookupKey with key $key")
            null
        }
    }

    /**
     * Never returns null. A missing key, a cast type other than exactly "json", or an unparsable
     * value all give an empty JSONArray.
     */
    fun getJsonArrayConfiguration(key: String): JSONArray {
        val configuration = this.configurations[key] ?: return JSONArray()

        return if (configuration.isJson()) {
            try {
                JSONArray(configuration.value)
            } catch (e: JSONException) {
                JSONArray()
            }
        } else {
            JSONArray()
        }
    }

    /** The value as a JSON object; a missing key or a value that isn't one gives null. */
    fun getJsonConfiguration(key: String): JSONObject? {
        val value = this.configurations[key]?.value ?: return null
        return try {
            JSONObject(value)
        } catch (e: JSONException) {
            null
        }
    }

    fun <T> getJsonConfiguration(key: String, clazz: Class<T>): T? {
        return try {
            // When the key is missing, Gson receives a null string and returns null. Only
            // JsonSyntaxException is caught here.
            Gson().fromJson(this.configurations[key]?.value, clazz)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    fun getColorConfiguration(key: String): Int? {
        return this.configurations[key]?.takeIf {
            // Requires the cast type to be exactly "color" and a string that ColorParser accepts,
            // so colorValue is only parsed from accepted strings; otherwise the result is null.
            it.isColor() && ColorParser.canHandleColorString(it.value)
        }?.colorValue
    }

    /**
     * True only if the cast type is "boolean" in any case and the value is "1" or "true" ignoring
     * case. For example, "yes" or a missing key gives false.
     */
    fun getBooleanConfiguration(key: String): Boolean {
        return this.configurations[key]?.takeIf {
            it.castValueAs.equals("boolean", ignoreCase = true)
        }?.takeIf {
            it.value.equals("1", ignoreCase = true) || it.value.equals("true", ignoreCase = true)
        } != null
    }

    /**
     * Gives null when the key is missing or the cast type is not "integer" in any case. A null
     * value is read as "0", so it returns 0, and "12" returns 12.
     */
    fun getIntegerConfiguration(key: String): Int? {
        return this.configurations[key]?.takeIf {
            it.castValueAs.equals("integer", ignoreCase = true)
        }?.let { (it.value ?: "0").toIntOrNull() }
    }

    fun navigation(menuType: String) = this.navigations[menuType]

    companion object {
        @JvmStatic
        fun box(pItem: Any?): Component? {

            (getFragmentFromItem(pItem) ?: return null).let { fragment ->
                return Component().apply {
                    fragment.fragments.baseComponentFragment.let { comp ->
                        this.id = comp.id
                        // lookupKey and trackingName fall back to "" when absent, while name and
                        // webLink may stay null.
                        this.lookupKey = comp.lookup_key ?: ""
                        this.name = comp.name
                        this.trackingName = comp.tracking_name ?: ""
                        this.webLink = comp.web_link
                        this.configurations = loadConfigurations(comp.configurations)
                    }
                    this.navigations = loadNavigations(fragment.navigations)
                }
            }
        }

        // Configurations keyed by system name
        @JvmStatic
        private fun loadConfigurations(configs: List<BaseComponentFragment.Configuration?>?): Map<String, Configuration> {
            // associateBy keeps the last configuration when system names repeat, and
            // configurations without a name all share the key "".
            return ConversionUtil.boxList(configs).filterIsInstance<Configuration>().associateBy {
                it.systemName
            }
        }

        // Navigations keyed by navigation type
        @JvmStatic
        private fun loadNavigations(navs: List<ComponentFragment.Navigation?>?): Map<String, Navigation> {
            // As with configurations, the last navigation wins when two share a navigationType.
            return ConversionUtil.boxList(navs).filterIsInstance<Navigation>().associateBy {
                it.navigationType
            }
        }

        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): ComponentFragment? = when (mItem) {
            is ReleaseQuery.GetGlobalComponent -> mItem.fragments.componentFragment
            is PersonaQuery.GetSinglePersonaComponent -> mItem.fragments.componentFragment
            else -> null
        }
    }
}
