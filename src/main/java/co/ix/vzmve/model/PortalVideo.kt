/*
 * Pairs a portal asset with whether it is currently selected; assets start unselected by default.
 */
package co.ix.vzmve.model

data class PortalVideo(
    val portalAsset: PortalAsset,
    val isSelected: Boolean = false,
)
