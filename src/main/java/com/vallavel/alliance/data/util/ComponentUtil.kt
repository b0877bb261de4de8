/*
 * Maps a component's "person_type" configuration value to a PersonType: only the exact lowercase
 * values "coach" and "cheerleader" match, and any other value, a missing value or a null component
 * gives null.
 */
package com.vallavel.alliance.data.util

import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.models.configuration.Component

object ComponentUtil {

    fun getPersonTypeFromComponent(component: Component?): PersonType? {
        return when (component?.getStringConfigurationOrNull("person_type")) {
            "coach" -> PersonType.COACH
            "cheerleader" -> PersonType.CHEERLEADER
            else -> null
        } ?: run { null }
    }
}
