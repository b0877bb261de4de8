package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component

/**
 * Finds the loaded components: the current persona's by key (or by id within it), and the
 * release's own.
 */
object ComponentProvider {

    @JvmStatic
    fun component(key: String?): Component? = key?.let { AppPersonaProvider.getCurrentPersona().component(it) }

    /** The persona's component with the id [groupUuid]; without one (or none found), the one keyed [key]. */
    @JvmStatic
    fun component(key: String?, groupUuid: String?): Component? =
        groupUuid?.let { id -> AppPersonaProvider.getCurrentPersona().components.values.firstOrNull { it?.id == id } }
            ?: component(key)

    @JvmStatic
    fun releaseComponent(key: String): Component? = AppPersonaProvider.getAppStoreRelease().component(key)
}
