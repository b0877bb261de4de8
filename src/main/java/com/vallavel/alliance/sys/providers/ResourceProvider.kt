/*
 * The context is read from CoreModule.appContext on each call. Lookups by name search the app's
 * own package, and getIdentifier returns 0 when nothing matches, which each method turns into null
 * or the default.
 */
package com.vallavel.alliance.sys.providers

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.vallavel.alliance.sys.bootstrap.CoreModule

/**
 * Reads the app's resources, by id or by resource name; a name that no resource has gives null or
 * the given default.
 */
object ResourceProvider {

    /**
     * A getter, not a stored value, so every call uses the current appContext.
     */
    private val context get() = CoreModule.appContext

    @JvmStatic
    fun getString(@StringRes id: Int): String = context.getString(id)

    @SuppressLint("DiscouragedApi")
    @JvmStatic
    fun getString(name: String): String? {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }

    @JvmStatic
    fun getString(name: String, defaultValue: String): String = getString(name) ?: defaultValue

    @SuppressLint("DiscouragedApi")
    @JvmStatic
    fun getDrawableIdentifier(name: String, defaultValue: Int): Int {
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id == 0) defaultValue else id
    }

    @JvmStatic
    fun getDrawable(name: String): Drawable? {
        // Using 0 as the default lets the single check below cover a name that is not found.
        val id = getDrawableIdentifier(name, 0)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }
}
