/*
 * Events for ExternalAnalyticsManager, each with an optional link module, type and name that it
 * joins into an action label and a parameter map.
 */
package co.ix.vzmve.analytics

enum class ExternalAnalyticsEvent(
    val linkModule: String? = null,
    val linkType: String? = null,
    val linkName: String? = null,
) {
    ENTER_MULTIVIEW(
        linkModule = "Verizon 5G Actions",
        linkType = "button",
        linkName = "Enter Multiview"
    ),
    EXIT_MULTIVIEW(
        linkModule = "Verizon 5G Actions",
        linkType = "button",
        linkName = "Exit Multiview"
    )
}
