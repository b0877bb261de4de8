/*
 * Holds one typed configuration value of a component. box fills it from a configuration fragment,
 * defaulting the system name to "" and the cast type to "string". The cast type then decides which
 * accessors treat the value as a color or as JSON.
 */
package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.config.fragment.BaseComponentFragment
import com.vallavel.alliance.config.fragment.ConfigurationFragment
import com.vallavel.alliance.sys.util.ColorParser
import org.apache.commons.lang3.math.NumberUtils

class Configuration {
    var id: String? = null
    var value: String? = null
    var systemName = ""
    var castValueAs = ""

    /**
     * A non-numeric value gives 0. For example, "42" gives 42 and "abc" gives 0.
     */
    fun getLongValue(): Long? {
        return try {
            this.value?.toLong() ?: 0
        } catch (nan: NumberFormatException) {
            0
        }
    }

    /**
     * This comparison is case-sensitive, unlike the boolean and integer checks in Component.
     */
    fun isColor() = this.castValueAs == "color"

    fun isJson() = this.castValueAs == "json"

    fun isForeignKey() = this.castValueAs.equals("color", ignoreCase = true) && NumberUtils.isParsable(value)

    /**
     * The value is parsed again on every read. Component.getColorConfiguration checks
     * canHandleColorString before reading it.
     */
    val colorValue: Int
        get() {
            return ColorParser.parseColorString(this.value)
        }

    companion object {
        @JvmStatic
        fun box(pItem: Any?): Configuration? {
            (getFragmentFromItem(pItem) ?: return null).let { fragment ->
                return Configuration().apply {
                    this.id = fragment.id
                    this.systemName = fragment.system_name ?: ""
                    this.value = fragment.value
                    // An untyped configuration becomes "string", so isColor and isJson are false
                    // for it. The value itself stays nullable.
                    this.castValueAs = fragment.cast_value_as ?: "string"
                }
            }
        }

        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): ConfigurationFragment? = when (mItem) {
            is BaseComponentFragment.Configuration -> mItem.fragments.configurationFragment
            else -> null
        }
    }
}
