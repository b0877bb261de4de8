/*
 * Turns color names into ARGB ints. A name may be a literal color string, a comma-separated list
 * of keys, or a component.export key. Keys are looked up in the current persona's components, then
 * in the app store release, and finally in the app's theme attributes and color resources. Results
 * are kept in mPersonaColorIndex until resetPersonaIndex drops them, so a persona change needs a
 * reset before new colors appear.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.util.ColorParser

import java.util.HashMap

import kotlin.jvm.JvmStatic

object ColorProvider {
    fun getColor(color: String): Int {
        return getColor(CoreModule.appContext, color)
    }

    @JvmStatic
    fun getColor(context: Context?, color: String?): Int {
        // Strings that ColorParser accepts bypass the lookup and the cache entirely, and a null
        // name yields black.
        return if (color != null && ColorParser.canHandleColorString(color)) {
            ColorParser.parseColorString(color)
        } else if (color != null) {
            context?.let { getColorImpl(it, color) } ?: getColorImpl(CoreModule.appContext, color)
        } else {
            Color.BLACK
        }
    }

    @JvmStatic
    fun getColor(colors: List<String>): Int {
        return getColor(CoreModule.appContext, colors)
    }

    @JvmStatic
    fun getColor(context: Context?, colors: List<String>): Int {
        return context?.let { getColorImpl(it, colors) } ?: getColorImpl(CoreModule.appContext, colors)
    }

    @JvmStatic
    fun getColorForComponent(context: Context?, component: Component?, color: String): Int {
        return getColorForComponentImpl(context, component, color)
    }

    @JvmStatic
    fun getNativeColor(context: Context, color: String): Int {
        return getNativeColorImpl(context, color)
    }

    @JvmStatic
    fun getColorString(color: Int): String {
        // Masks off the alpha byte and formats only RGB as six hex digits: 0x80336699 gives
        // "#336699".
        return String.format("#%06X", 0xFFFFFF and color)
    }

    @JvmStatic
    fun getColor(c: Context, attrId: Int, colorId: Int): Int {
        return getColorImpl(c, attrId, colorId)
    }

    @JvmStatic
    fun getDarkenedColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Lowers brightness by a fifth, so a value of 1.0 becomes 0.8 while hue and saturation
        // stay the same. The color HSVToColor returns is fully opaque.
        hsv[2] *= 0.8f
        return Color.HSVToColor(hsv)
    }

    @JvmStatic
    fun getSafeComponentColor(
        context: Context,
        component: Component?,
        lookupKey: String,
        defaultResId: Int
    ): Int {
        val colorFromComponent = component?.getColorConfiguration(lookupKey)
        // Only the given component is consulted; there is no persona, release or theme fallback
        // before defaultResId.
        return colorFromComponent ?: ContextCompat.getColor(context, defaultResId)
    }

    @JvmStatic
    fun resetPersonaIndex() {
        // Replacing the map discards every cached resolution, so the next lookup reads the
        // configuration again.
        mPersonaColorIndex = HashMap()
    }

    private var mPersonaColorIndex = HashMap<String, Int>()

    private fun getColorImpl(context: Context?, color: String): Int {
        // The whole string is checked in the cache first. On a miss it is split on commas and each
        // part is tried in order, for example "header.bg,primary".
        return mPersonaColorIndex[color]
            ?: getColorImpl(context, color.split(","))
    }

    // Tries each key against the configuration and falls back to a native resource named by the last key.
    private fun getColorImpl(context: Context?, colors: List<String>): Int {
        for (color in colors) {
            if (mPersonaColorIndex.containsKey(color)) {
                return mPersonaColorIndex[color]!!
            }

            if (color.contains(",")) {
                color.split(",")
            }

            // For "header.bg", the header component's bg export is tried first, then bg in
            // style_config. For "a.b.c" only the first and last segments count, a and c. Keys
            // without a dot go straight to style_config.
            val colorOptional = if (color.contains(".")) {
                val providerKey = color.split(".").first()
                val providerExport = color.split(".").last()
                getColorForComponentByKey(context, providerKey, providerExport)
                    ?: getColorForComponentByKey(context, "style_config", color.split(".").last())
            } else getColorForComponentByKey(context, "style_config", color)
            if (colorOptional != null) {
                // Only configuration hits are cached, under the part that matched, so a later
                // lookup of that part skips the configuration.
                mPersonaColorIndex[color] = colorOptional
                return colorOptional
            }
        }

        // When no part matches, the last part's final segment names a theme attribute or color
        // resource: "header.bg,primary" ends in a native lookup of "primary". The result is cached
        // under that last part even when it is a default.
        val color = colors.last()
        val nativeColor = getNativeColorImpl(context ?: CoreModule.appContext, if (color.contains(".")) {
            color.split(".").last()
        } else {
            color
        })
        mPersonaColorIndex[color] = nativeColor

        return nativeColor
    }

    // The current persona takes precedence over the app store release.
    private fun getColorForComponentByKey(
        context: Context?,
        key: String,
        color: String
    ): Int? {
        var result: Int? = null
        var foundValue = false
        AppPersonaProvider.currentPersona.component(key)?.let { component ->
            component.getColorConfiguration(color)?.let { colorOptional ->
                result = colorOptional
                foundValue = true
            }
        }
        // A persona component that exists but lacks this color still lets the release supply it.
        if (!foundValue) {
            AppPersonaProvider.appStoreRelease.component(key)?.let { component ->
                component.getColorConfiguration(color)?.let {
                    result = it
                }
            }
        }
        return result
    }

    private fun getColorForComponentImpl(
        context: Context?,
        component: Component?,
        color: String
    ): Int {
        // Only the given component is tried before native resources; there is no persona or
        // release lookup here.
        return component?.getColorConfiguration(color) ?: getNativeColorImpl(context ?: CoreModule.appContext, color)
    }

    private fun getNativeColorImpl(context: Context, color: String): Int {
        // getIdentifier returns 0 when no resource of that name and type exists, and the overload
        // below treats 0 as absent.
        return getColorImpl(
            context,
            context.resources.getIdentifier(color, "attr", context.packageName),
            context.resources.getIdentifier(color, "color", context.packageName)
        )
    }

    private fun getColorImpl(c: Context, attrId: Int, colorId: Int): Int {
        // With no attribute, the color resource is used if one exists, otherwise white.
        if (attrId == 0) {
            return if (colorId == 0) {
                Color.WHITE
            } else ContextCompat.getColor(c, colorId)
        }
        var color: Int

        try {
            // The theme attribute takes precedence, and colorId, when present, supplies the default
            // passed to getColor.
            val attributes = c.theme.obtainStyledAttributes(intArrayOf(attrId))
            color = attributes.getColor(0, if (colorId == 0) Color.parseColor("#4d4d4d") else ContextCompat.getColor(c, colorId))
            attributes.recycle()
        } catch (ex: Exception) {
            // If reading the attribute throws, the color resource is tried next, with a fixed gray
            // as the last resort.
            try {
                color = ContextCompat.getColor(c, colorId)
            } catch (e: Exception) {
                color = Color.parseColor("#4d4d4d")
            }
        }
        return color
    }
}
