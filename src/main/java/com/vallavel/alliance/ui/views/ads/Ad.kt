/*
 * One ad slot: the Ad Manager unit, the placement (slot) on the screen, the section it is
 * targeted at, an optional content id and the colour key of its background. Screens make them
 * with generateAd from the persona's ad_config component and their own component's ad_slot.
 */
package com.vallavel.alliance.ui.views.ads

import com.google.android.gms.ads.AdSize
import com.vallavel.alliance.data.models.configuration.Component

data class Ad(
    val unitId: String?,
    val placementId: String?,
    val section: String?,
    val id: String? = null,
    val background: String? = null
) {
    companion object {
        @JvmStatic
        fun generateAd(unitId: String?, placementId: String?, section: String?, id: String? = null, background: String? = null) =
            Ad(unitId, placementId, section, id, background)

        /** The component's ad_slot configuration, or null when the screen has no ad slot. */
        @JvmStatic
        fun getAdSlotFromComponent(component: Component?): String? =
            component?.getStringConfigurationOrNull("ad_slot")

        /** ad_size "medium_rectangle" or "large_banner"; anything else is a standard banner. */
        @JvmStatic
        fun getAdSizeFromComponent(component: Component?): AdSize =
            when (component?.getStringConfigurationOrNull("ad_size")) {
                "medium_rectangle" -> AdSize.MEDIUM_RECTANGLE
                "large_banner" -> AdSize.LARGE_BANNER
                else -> AdSize.BANNER
            }
    }
}
