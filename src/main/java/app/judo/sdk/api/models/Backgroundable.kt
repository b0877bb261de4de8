/*
 * Gives a node an optional background, which is an Overlay by type alias.
 */
package app.judo.sdk.api.models

interface Backgroundable {
    val background: Background?
}
