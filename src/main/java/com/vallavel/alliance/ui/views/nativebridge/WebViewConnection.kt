package com.vallavel.alliance.ui.views.nativebridge

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import org.json.JSONException
import org.json.JSONObject

/** Allows sending and receiving data over JSON payloads between native and web.
 * For an overview of usage see [WebViewConnection.addHandler]
 */
class WebViewConnection(
    val objectMapper: ObjectMapper,
    private val javascriptExecutor: JavascriptExecutor
) {

    val generators = mutableMapOf<String, ((String) -> Unit)>()

    /**
     * Add a topic for receiving data from web.
     *
     * The data is deserialized from JSON with [objectMapper]. If it cannot be mapped
     * to [T], an error is sent back on the same topic.
     */
    inline fun <reified T : TopicData.In> addHandler(
        topic: String,
        noinline callback: (dto: T, connection: WebViewConnection) -> Unit
    ) {
        val objectMapper = objectMapper
        // Registering a topic again replaces its earlier handler.
        generators[topic] = fun(data: String) {
            try {
                val dto = objectMapper.readValue(data, T::class.java)
                callback(dto, this)
            } catch (exception: JsonProcessingException) {
                sendError(topic = topic, errors = mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
            }
        }
    }

    /**
     * A low-level method to push a payload from native to web.
     * [topic] is the topic for web to respond to
     */
    fun send(topic: String, data: TopicData.Out) {
        val strData = objectMapper.writeValueAsString(data)
        // Re-parsed so the data is embedded as an object literal, not a quoted string; data that
        // doesn't serialize to a JSON object throws JSONException here.
        val jsonData = JSONObject(strData)
        val dataPayload = JSONObject()
        dataPayload.put("topic", topic)
        dataPayload.put("data", jsonData)
        val script =
            """
            javascript:window.dispatchEvent(
                new CustomEvent("nativebridge", {
                        "detail": $dataPayload
                    }
                )
            )
            """.trimIndent()
        javascriptExecutor.executeJavascript(script)
    }

    /**
     * A low-level method to handle a payload pushed from web to native.
     */
    fun receive(payload: String) {
        val json =
            try {
                JSONObject(payload)
            } catch (error: JSONException) {
                // An unparseable payload has no readable topic, so the error goes out on "error".
                sendError("error", mutableListOf(WebViewConnectionError.IllegalPayloadFormat()))
                return
            }
        val validationErrors = validate(json)
        if (validationErrors.isEmpty()) {
            // Validation passed, so the topic exists and has a handler and this lookup is never
            // null.
            val callbackGenerator = generators[json.getString("topic")]!!
            callbackGenerator(json.getString("data"))
        } else {
            // Errors go back on the sender's topic when it is present and not blank, otherwise on
            // "error".
            val returnTopic = if (hasTopic(json = json)) json.getString("topic") else "error"
            sendError(topic = returnTopic, errors = validationErrors)
        }
    }

    private fun validate(json: JSONObject): List<WebViewConnectionError> {
        val errors = mutableListOf<WebViewConnectionError>()

        // A missing topic and a missing handler exclude each other, but the data check below runs
        // regardless, so both kinds of error can be reported together.
        when {
            json.has("topic").not() -> {
                errors.add(WebViewConnectionError.MissingFieldTopic())
            }
            generators[json.getString("topic")] == null -> {
                errors.add(WebViewConnectionError.MissingTopicHandler())
            }
        }
        if (json.has("data").not()) {
            errors.add(WebViewConnectionError.MissingFieldData())
        }
        return errors
    }

    fun sendError(topic: String, errors: List<WebViewConnectionError>) {
        send(topic, WebViewConnectionErrors(errors = errors))
    }

    private fun hasTopic(json: JSONObject): Boolean {
        return json.has("topic") && json.getString("topic").isNotBlank()
    }
}
