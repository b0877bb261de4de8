/*
 * Payloads of the web bridge topic screenView: In is what the page sends, Out the acknowledgement.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.vallavel.alliance.ui.views.nativebridge.TopicData

class ScreenViewedTopicData {
    @JsonIgnoreProperties(ignoreUnknown = true)
    class In : TopicData.In {
        var analytics_id: String? = null
        var name: String? = null
        var analytics_title: String? = null
    }

    class Out(val status: String = "ok") : TopicData.Out
}
