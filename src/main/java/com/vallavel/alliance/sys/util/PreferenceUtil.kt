package com.vallavel.alliance.sys.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The app's default shared preferences, which the settings screens also write. init must run
 * before any other call.
 */
object PreferenceUtil {

    private lateinit var mPreferences: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    /**
     * Stores a Boolean, String, Int, Long or Float; null removes the key. commit writes
     * synchronously, otherwise the write is applied in the background.
     */
    @JvmStatic
    @JvmOverloads
    fun put(key: String, value: Any?, commit: Boolean = false) {
        val editor = mPreferences.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        if (commit) editor.commit() else editor.apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = mPreferences.getBoolean(key, defaultValue)

    @JvmStatic
    @JvmName("getNonNullString")
    fun getString(key: String, defaultValue: String): String = mPreferences.getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun getString(key: String, defaultValue: String? = null): String? = mPreferences.getString(key, defaultValue)

    /** An unset key reads as the empty string. */
    @JvmStatic
    fun getNNString(key: String): String = getString(key, "")

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long = mPreferences.getLong(key, defaultValue)

    @JvmStatic
    fun contains(key: String): Boolean = mPreferences.contains(key)

    /** Every stored entry whose key starts with prefix. */
    @JvmStatic
    fun filterPreferences(prefix: String): Map<String, *> = mPreferences.all.filterKeys { it.startsWith(prefix) }
}
