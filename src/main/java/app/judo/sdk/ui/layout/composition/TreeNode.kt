package app.judo.sdk.ui.layout.composition

import app.judo.sdk.api.models.Appearance
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.Node
import app.judo.sdk.api.models.NodeContainer

/**
 * A node of a screen with the nodes its childIDs name, resolved from the experience's flat node list.
 */
class TreeNode(
    val value: Node,
    val children: MutableList<TreeNode> = mutableListOf(),
    var parent: TreeNode? = null,
    val appearance: Appearance = Appearance.AUTO
) {
    companion object {
        /**
         * Builds the tree under root. Containers that take no space (conditionals, collections, data sources)
         * hand their children to the nearest layer above them.
         */
        fun build(root: Node, nodes: Map<String, Node>, appearance: Appearance): TreeNode {
            val tree = TreeNode(root, appearance = appearance)
            fun addChildren(parent: TreeNode, container: Node) {
                (container as? NodeContainer)?.childNodeIDs?.mapNotNull { nodes[it] }?.forEach { child ->
                    if (child is Layer) {
                        val node = TreeNode(child, parent = parent, appearance = appearance)
                        parent.children.add(node)
                        addChildren(node, child)
                    } else {
                        addChildren(parent, child)
                    }
                }
            }
            addChildren(tree, root)
            return tree
        }
    }
}
