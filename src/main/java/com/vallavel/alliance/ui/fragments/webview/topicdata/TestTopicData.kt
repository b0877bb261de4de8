/*
 * Payloads of the web bridge topic test: the page may send anything, native answers with a message.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.vallavel.alliance.ui.views.nativebridge.TopicData

class TestTopicData {
    @JsonIgnoreProperties(ignoreUnknown = true)
    class In : TopicData.In

    class Out(val message: String) : TopicData.Out
}
