/*
 * Records one content view as a tracking action. The primary constructor fixes the stored order,
 * and the secondary constructor takes the same values in another order. The id, title and
 * contentItem getters only read back analyticsId, analyticsTitle and content.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.redux.state.TrackingContentType

/**
 * A content view. The content may be given as content or contentObject; a caller may name the screen
 * name analyticsCategory and the component componentTag.
 */
class ContentViewedAnalyticsAction(
    val analyticsId: String?,
    val name: String?,
    val analyticsTitle: String?,
    val contentType: TrackingContentType?,
    val component: Component? = null,
    val content: IContent? = null
) : TrackingAction {
    /**
     * Moves its arguments into the primary order: contentObject becomes content, and the trailing
     * analyticsTitle moves to third place.
     */
    constructor(analyticsId: String?, name: String?, contentType: TrackingContentType?, contentObject: IContent?, component: Component?, analyticsTitle: String?) :
        this(analyticsId, name, analyticsTitle, contentType, component, contentObject)

    companion object {
        operator fun invoke(analyticsId: String?, analyticsTitle: String?, analyticsCategory: String?, contentType: TrackingContentType?, componentTag: Component?, content: IContent?) =
            ContentViewedAnalyticsAction(analyticsId, analyticsCategory, analyticsTitle, contentType, componentTag, content)
    }

    val id: String? get() = analyticsId
    val title: String? get() = analyticsTitle
    val contentItem: IContent? get() = content
}
