package app.judo.sdk.api.models

/**
 * A node of an experience screen. The JSON names its type in "__typeName" (see NodeType).
 */
interface Node {
    val id: String
    val name: String?
    val metadata: Metadata?
    val typeName: String

    fun <R> accept(visitor: Visitor<R>): R

    interface Visitor<R> {
        fun visit(node: Node): R
        fun visit(node: ZStack): R = visit(node as Node)
        fun visit(node: HStack): R = visit(node as Node)
        fun visit(node: VStack): R = visit(node as Node)
        fun visit(node: Text): R = visit(node as Node)
    }
}
