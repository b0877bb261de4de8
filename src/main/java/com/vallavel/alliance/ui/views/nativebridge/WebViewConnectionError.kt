/*
 * The errors a WebViewConnection reports back to the page, each with a code and a message.
 */
package com.vallavel.alliance.ui.views.nativebridge

sealed class WebViewConnectionError(val code: String, val message: String) {
    class IllegalPayloadFormat : WebViewConnectionError("illegal_payload_format", "The payload is not a JSON object")
    class MissingFieldTopic : WebViewConnectionError("missing_field_topic", "The payload has no topic")
    class MissingFieldData : WebViewConnectionError("missing_field_data", "The payload has no data")
    class MissingTopicHandler : WebViewConnectionError("missing_topic_handler", "No handler is registered for the topic")
    class InvalidDataForTopicHandler(topic: String) :
        WebViewConnectionError("invalid_data_for_topic_handler", "The data does not fit the handler of topic $topic")
}
