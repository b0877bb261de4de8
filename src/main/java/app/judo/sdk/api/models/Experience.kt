package app.judo.sdk.api.models

/**
 * An experience as its URL serves it: screens and the nodes they hold, in one flat list, linked by childIDs.
 */
data class Experience(
    val id: String,
    val revisionID: String = "",
    val name: String,
    val initialScreenID: String,
    val appearance: Appearance = Appearance.AUTO,
    val nodes: List<Node>
) {
    val nodesByID: Map<String, Node> by lazy { nodes.associateBy { it.id } }
}
