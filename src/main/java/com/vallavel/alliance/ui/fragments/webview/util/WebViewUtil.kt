/*
 * Turns what a web view shows or reports into analytics actions dispatched to the shared
 * CoreModule.mainStore. Native screens call trackAllianceWebView, which chooses between a
 * screen-view and a content-view action from the component and content object. Web pages report
 * through addTrackingHandlers, which registers one JSON topic handler per event on the web view's
 * bridge connection. Each handler parses its payload with the connection's Jackson mapper,
 * dispatches the matching action, and answers on a reply topic. A payload that fails to map
 * instead gets an error reply naming the topic it came in on.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MarketingCardClickAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MarketingCardViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.ui.fragments.webview.topicdata.ContentViewedTopicData
import com.vallavel.alliance.ui.fragments.webview.topicdata.MarketingCardClickedTopicData
import com.vallavel.alliance.ui.fragments.webview.topicdata.MarketingCardViewedTopicData
import com.vallavel.alliance.ui.fragments.webview.topicdata.ScreenViewedTopicData
import com.vallavel.alliance.ui.fragments.webview.topicdata.TestTopicData
import com.vallavel.alliance.ui.fragments.webview.topicdata.TrackClickTopicData
import com.vallavel.alliance.ui.fragments.webview.topicdata.TrackScreenTopicData
import com.fasterxml.jackson.core.JsonProcessingException
import no.nrk.nativebridge.NativeBridgeWebView
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError

/**
 * A stateless singleton: the only shared state it touches is CoreModule.mainStore and the
 * generators map of the connection it is given.
 */
object WebViewUtil {
    /**
     * With no content object, only the component's tracking name is reported, so analyticsId and
     * analyticsTitle are sent as null; a null component leaves the name null as well.
     */
    fun trackAllianceWebView(component: Component?, contentObject: IContent?) {
        if(contentObject == null) {
            CoreModule.mainStore.dispatch(
                ScreenViewedAnalyticsAction(analyticsId = null, name = component?.trackingName, analyticsTitle = null)
            )
        } else {
            // The smart cast to non-null IContent after the null check lets the content path take
            // a non-nullable parameter.
            trackContentWebView(component, contentObject)
        }
    }

    /**
     * A Media object is reported as viewed content with its tracking type, the object and the
     * component; any other IContent is reported as a screen view that keeps its own analytics id
     * and title.
     */
    fun trackContentWebView(component: Component?, contentObject: IContent) {

        // Computed before the type check, so TrackingContentType.from runs for every content
        // object even though only the Media branch uses the result.
        val trackingType = TrackingContentType.from(contentObject)

        when (contentObject) {
            is Media -> {
                CoreModule.mainStore.dispatch(
                    ContentViewedAnalyticsAction(
                        analyticsId = contentObject.analyticsId,
                        name = component?.trackingName,
                        contentType = trackingType,
                        contentObject = contentObject,
                        component = component,
                        analyticsTitle = contentObject.analyticsTitle
                    )
                )
            }
            else -> {
                // Non-Media content carries no content type or object in this action, only its
                // analytics id, title and the component's tracking name.
                CoreModule.mainStore.dispatch(
                    ScreenViewedAnalyticsAction(
                        analyticsId = contentObject.analyticsId,
                        name = component?.trackingName,
                        analyticsTitle = contentObject.analyticsTitle,
                    )
                )
            }
        }
    }

    /**
     * Does nothing when the web view or its connection is null, and it does not retry later, so
     * call it only after the connection exists. Each handler is stored under its topic key, so
     * calling this again replaces the earlier handlers rather than adding duplicates.
     */
    fun NativeBridgeWebView?.addTrackingHandlers() {
        // Every block takes the connection the same way, so each topic is registered only when the
        // connection is present, independently of the others.
        this?.connection?.let { connection ->
            connection.generators["test"] = { json: String ->
                try {
                    // Parsed only to validate the incoming message
                    connection.objectMapper.readValue(json, TestTopicData.In::class.java)
                    // The reply is a fixed message, whatever the incoming test payload contained.
                    connection.send("test", TestTopicData.Out("Hey I am passing this back to you!"))
                } catch (e: JsonProcessingException) {
                    // Only JsonProcessingException is answered with an error reply; any other
                    // exception thrown inside a handler is left to whatever invoked the generator.
                    connection.sendError(
                        "test",
                        mutableListOf<WebViewConnectionError>(WebViewConnectionError.InvalidDataForTopicHandler("test"))
                    )
                }
            }
        }

        this?.connection?.let { connection ->
            connection.generators["screenView"] = { json: String ->
                try {
                    // Snake-case fields of the payload map straight onto the screen-view action,
                    // and any that are null stay null.
                    val inData = connection.objectMapper.readValue(json, ScreenViewedTopicData.In::class.java)
                    CoreModule.mainStore.dispatch(
                        ScreenViewedAnalyticsAction(
                            analyticsId = inData.analytics_id,
                            name = inData.name,
                            analyticsTitle = inData.analytics_title
                        )
                    )
                    // The reply goes out on "screenViewed", not on the "screenView" topic the
                    // request arrived on, so the page must listen there.
                    connection.send("screenViewed", ScreenViewedTopicData.Out())
                } catch (e: JsonProcessingException) {
                    connection.sendError(
                        "screenView",
                        mutableListOf<WebViewConnectionError>(WebViewConnectionError.InvalidDataForTopicHandler("screenView"))
                    )
                }
            }
        }

        this?.connection?.let { connection ->
            connection.generators["trackClick"] = { json: String ->
                try {
                    val inData = connection.objectMapper.readValue(json, TrackClickTopicData.In::class.java)
                    // Clicks named "marketing_tile" are skipped, and they get no reply either. For
                    // example, name "share" dispatches ItemClickedAnalyticsAction(name = "share")
                    // and answers on "trackClick", while name "marketing_tile" does nothing.
                    if(inData.name != "marketing_tile") {
                        CoreModule.mainStore.dispatch(
                            ItemClickedAnalyticsAction(
                                name = inData.name
                            )
                        )
                        // Sent only inside the if, so only clicks that were tracked are
                        // acknowledged.
                        connection.send("trackClick", TrackClickTopicData.Out())
                    }
                } catch (e: JsonProcessingException) {
                    connection.sendError(
                        "trackClick",
                        mutableListOf<WebViewConnectionError>(WebViewConnectionError.InvalidDataForTopicHandler("trackClick"))
                    )
                }
            }
        }

        this?.connection?.let { connection ->
            connection.generators["contentView"] = { json: String ->
                try {
                    val inData = connection.objectMapper.readValue(json, ContentViewedTopicData.In::class.java)
                    // Only a payload with a content_type is dispatched, and that string is
                    // matched against the TrackingContentType names. Without one, or with an
                    // unknown one, the event is dropped silently.
                    inData.content_type?.let { TrackingContentType.values().firstOrNull { type -> type.name == it } }?.let { contentType ->
                        CoreModule.mainStore.dispatch(
                            ContentViewedAnalyticsAction(
                                analyticsId = inData.analytics_id,
                                name = inData.name,
                                analyticsTitle = inData.analytics_title,
                                contentType = contentType
                            )
                        )
                    }
                    // Sent on "contentViewed" whether or not anything was dispatched, so a reply
                    // does not prove the event was tracked.
                    connection.send("contentViewed", ContentViewedTopicData.Out())
                } catch (e: JsonProcessingException) {
                    connection.sendError(
                        "contentView",
                        mutableListOf<WebViewConnectionError>(WebViewConnectionError.InvalidDataForTopicHandler("contentView"))
                    )
                }
            }
        }

        this?.connection?.let { connection ->
            connection.generators["marketingCardViewed"] = { json: String ->
                try {
                    // The payload's marketing_card_* fields are copied one-to-one into the viewed
                    // action, covering card and group codes, ids, titles, position, order and card
                    // size.
                    val inData = connection.objectMapper.readValue(json, MarketingCardViewedTopicData.In::class.java)
                    CoreModule.mainStore.dispatch(
                        MarketingCardViewedAnalyticsAction(
                            analyticsId = inData.marketing_card_analytics_id,
                            analyticsTitle = inData.marketing_card_analytics_title,
                            marketingCardGroupAnalyticsTitle = inData.marketing_card_group_analytics_title,
                            marketingCardGroupAnalyticsId = inData.marketing_card_group_analytics_id,
                            marketingCardGroupCode = inData.marketing_card_group_code,
                            marketingCardCode = inData.marketing_card_code,
                            marketingCardGroupPosition = inData.marketing_card_group_position,
                            marketingCardOrder = inData.marketing_card_order,
                            marketingCardGroupAnalyticsCardSize = inData.marketing_card_group_analytics_card_size
                        )
                    )
                    // Acknowledges on the same topic name it was registered under.
                    connection.send("marketingCardViewed", MarketingCardViewedTopicData.Out())
                } catch (e: JsonProcessingException) {
                    connection.sendError(
                        "marketingCardViewed",
                        mutableListOf<WebViewConnectionError>(WebViewConnectionError.InvalidDataForTopicHandler("marketingCardViewed"))
                    )
                }
            }
        }

        this?.connection?.let { connection ->
            connection.generators["marketingCardClicked"] = { json: String ->
                try {
                    // Takes the same field mapping as the viewed handler, but feeds the click
                    // action.
                    val inData = connection.objectMapper.readValue(json, MarketingCardClickedTopicData.In::class.java)
                    CoreModule.mainStore.dispatch(
                        MarketingCardClickAnalyticsAction(
                            analyticsId = inData.marketing_card_analytics_id,
                            analyticsTitle = inData.marketing_card_analytics_title,
                            marketingCardGroupAnalyticsTitle = inData.marketing_card_group_analytics_title,
                            marketingCardGroupAnalyticsId = inData.marketing_card_group_analytics_id,
                            marketingCardGroupCode = inData.marketing_card_group_code,
                            marketingCardCode = inData.marketing_card_code,
                            marketingCardGroupPosition = inData.marketing_card_group_position,
                            marketingCardOrder = inData.marketing_card_order,
                            marketingCardGroupAnalyticsCardSize = inData.marketing_card_group_analytics_card_size
                        )
                    )
                    connection.send("marketingCardClicked", MarketingCardClickedTopicData.Out())
                } catch (e: JsonProcessingException) {
                    connection.sendError(
                        "marketingCardClicked",
                        mutableListOf<WebViewConnectionError>(WebViewConnectionError.InvalidDataForTopicHandler("marketingCardClicked"))
                    )
                }
            }
        }

        // Combines the contentView and screenView handlers: content_type decides which kind of
        // action is sent.
        this?.connection?.let { connection ->
            connection.generators["trackScreen"] = { json: String ->
                try {
                    val inData = connection.objectMapper.readValue(json, TrackScreenTopicData.In::class.java)
                    // The run block runs whenever the chain on its left yields null, for example
                    // when content_type is absent or unknown. In that case the payload falls back
                    // to a screen-view event.
                    inData.content_type?.let { TrackingContentType.values().firstOrNull { type -> type.name == it } }?.let { contentType ->
                        CoreModule.mainStore.dispatch(
                            ContentViewedAnalyticsAction(
                                analyticsId = inData.analytics_id,
                                name = inData.name,
                                analyticsTitle = inData.analytics_title,
                                contentType = contentType
                            )
                        )
                    } ?: run {
                        // Uses event_type here, not name as in trackClick. A payload with no
                        // content_type and event_type "marketing_tile" dispatches nothing but
                        // still gets a reply.
                        if(inData.event_type != "marketing_tile") {
                            CoreModule.mainStore.dispatch(
                                ScreenViewedAnalyticsAction(
                                    analyticsId = inData.analytics_id,
                                    name = inData.name,
                                    analyticsTitle = inData.analytics_title,
                                )
                            )
                        }
                    }
                    // Always reached after a successful parse, whichever branch ran or if none
                    // dispatched.
                    connection.send("trackScreen", TrackScreenTopicData.Out())
                } catch (e: JsonProcessingException) {
                    connection.sendError(
                        "trackScreen",
                        mutableListOf<WebViewConnectionError>(WebViewConnectionError.InvalidDataForTopicHandler("trackScreen"))
                    )
                }
            }
        }
    }
}
