/*
 * Pairs a nullable last-updated string with a force-update flag that defaults to false.
 */
package com.vallavel.alliance.data.models.configuration

data class ConfigurationUpdate (
    val lastUpdated: String?,
    val shouldForceUpdate: Boolean = false
)
