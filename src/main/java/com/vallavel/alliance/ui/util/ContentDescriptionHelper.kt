/*
 * Builds accessibility labels: the label followed by the role a screen reader should announce.
 */
package com.vallavel.alliance.ui.util

object ContentDescriptionHelper {

    enum class ADATrait(val text: String) {
        BUTTON(", button"),
        BUTTON_UNTRAITED(" button"),
        HEADING(", heading")
    }

    /** getTraitedLabel("Share") gives "Share, button"; with includeTrait false, just "Share". */
    @JvmStatic
    @JvmOverloads
    fun getTraitedLabel(label: String?, traitText: ADATrait = ADATrait.BUTTON, includeTrait: Boolean = true): String =
        (label ?: "") + if (includeTrait) traitText.text else ""
}
