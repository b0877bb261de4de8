/*
 * Closed set of analytics events: one carries the selected moment, and the rest are argument-free
 * singletons for capture and share actions.
 */
package com.brasara.model

sealed class AnalyticsEvent {
    data class OnMomentSelected(val moment: ARMoment) : AnalyticsEvent()
    object OnUgcExplainer : AnalyticsEvent()
    object OnCapturePhoto : AnalyticsEvent()
    object OnCaptureVideo : AnalyticsEvent()
    object OnShareMediaDone : AnalyticsEvent()
    object OnShareMediaShared : AnalyticsEvent()
    object OnShareMediaClose : AnalyticsEvent()
}
