/*
 * Marker types for the payloads of a WebViewConnection topic: In is what the page sends, Out is
 * what native sends back. Both are mapped to and from JSON with Jackson.
 */
package com.vallavel.alliance.ui.views.nativebridge

interface TopicData {
    interface In
    interface Out
}
