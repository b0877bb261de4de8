package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.sys.debug.base.data.SdkInformation

/**
 * A provider that reports the SDK versions it wraps, shown on the settings and SDK info screens.
 */
interface VersionableProvider {
    /** The shown name and the version, or null to stay off the list. */
    fun getVersionInformation(): Pair<String, String>? = null

    fun getSdkInformation(): List<SdkInformation?>? = null
}
