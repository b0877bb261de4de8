package com.vallavel.alliance.components.persona

import com.vallavel.alliance.data.models.configuration.Persona

/**
 * One entry of the drawer's persona selector: a persona, or (built without one) the chooser that
 * opens the persona picker.
 */
class PersonaItem(val persona: Persona? = null) {

    val lookupKey: String = persona?.lookupKey ?: "chooser"
    val deepLink: String? = persona?.initialDeepLink
    val displayName: String = persona?.menuLabel ?: persona?.displayName ?: "+"
    val imageUrl: String? = persona?.logoUrl

    var isSelected: Boolean = false
        private set

    fun isChooser(): Boolean = persona == null

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }
}
