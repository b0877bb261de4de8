package app.judo.sdk.api.models

/**
 * A background is a node laid behind another, aligned as an overlay is laid in front.
 */
typealias Background = Overlay
