/*
 * Marks nodes that carry an action, which stays mutable after parsing.
 */
package app.judo.sdk.api.models

interface Actionable {
    var action: Action?
}
