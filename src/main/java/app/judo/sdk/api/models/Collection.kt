/*
 * Models a collection node: its children plus a keyPath, filters, sort descriptors and an optional
 * limit. It has no layout state and is visited through visit(Node).
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Collection(
  override val id: String,
  override val metadata: Metadata? = null,
  val childIDs: List<String>,
  val filters: List<Condition>,
  val keyPath: String,
  override val name: String? = null,
  val sortDescriptors: List<SortDescriptor>,
  val limit: Limit? = null
) : NodeContainer {
  override val typeName: String
    get() = NodeType.COLLECTION.code

  override fun <R> accept(visitor: Node.Visitor<R>): R = visitor.visit(this)

  override val childNodeIDs: List<String> = childIDs
}
