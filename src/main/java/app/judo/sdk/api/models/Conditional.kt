/*
 * Models a conditional node: conditions paired with child IDs, both empty by default, with no
 * layout state and visited through visit(Node).
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Conditional(
  override val id: String,
  val conditions: List<Condition> = emptyList(),
  val childIDs: List<String> = emptyList(),
  override val name: String? = null,
  override val metadata: Metadata? = null
) : NodeContainer {
  override val typeName: String
    get() = NodeType.CONDITIONAL.code

  override fun <R> accept(visitor: Node.Visitor<R>): R = visitor.visit(this)

  override val childNodeIDs: List<String> = childIDs
}
