/*
 * Nodes that hold children refer to them by ID, not by object.
 */
package app.judo.sdk.api.models

interface NodeContainer : Node {
    val childNodeIDs: List<String>
}
