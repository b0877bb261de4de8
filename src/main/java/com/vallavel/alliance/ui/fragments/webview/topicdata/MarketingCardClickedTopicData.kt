/*
 * Payloads of the web bridge topic marketingCardClicked: In is what the page sends, Out the acknowledgement.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.vallavel.alliance.ui.views.nativebridge.TopicData

class MarketingCardClickedTopicData {
    /**
     * Keys the page sends that are not listed here are skipped, so extra fields never fail the
     * mapping; a field whose key is absent stays null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class In : TopicData.In {
        var marketing_card_analytics_id: String? = null
        var marketing_card_analytics_title: String? = null
        var marketing_card_group_analytics_title: String? = null
        var marketing_card_group_analytics_id: String? = null
        var marketing_card_group_code: String? = null
        var marketing_card_code: String? = null
        /**
         * Position and order are nullable Int, so a missing key stays null instead of becoming 0.
         */
        var marketing_card_group_position: Int? = null
        var marketing_card_order: Int? = null
        var marketing_card_group_analytics_card_size: String? = null
    }

    /**
     * Unless another status is passed, the acknowledgement carries "ok".
     */
    class Out(val status: String = "ok") : TopicData.Out
}
