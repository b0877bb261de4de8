/*
 * Payloads of the web bridge topic trackClick: In is what the page sends, Out the acknowledgement.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.vallavel.alliance.ui.views.nativebridge.TopicData

class TrackClickTopicData {
    @JsonIgnoreProperties(ignoreUnknown = true)
    class In : TopicData.In {
        var name: String? = null
    }

    class Out(val status: String = "ok") : TopicData.Out
}
