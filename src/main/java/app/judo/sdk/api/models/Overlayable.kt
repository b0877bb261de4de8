/*
 * Gives a node an optional overlay, laid in front of it.
 */
package app.judo.sdk.api.models

interface Overlayable {
    val overlay: Overlay?
}
