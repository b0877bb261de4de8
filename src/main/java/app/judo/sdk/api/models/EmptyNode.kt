package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

/**
 * Stands where a node of a type this SDK doesn't know was sent.
 */
@JsonClass(generateAdapter = true)
class EmptyNode : Node {
  override val id: String = ""
  override val name: String? = null
  override val metadata: Metadata? = null
  override val typeName: String
    get() = NodeType.EMPTY.code

  override fun <R> accept(visitor: Node.Visitor<R>): R = visitor.visit(this)
}
