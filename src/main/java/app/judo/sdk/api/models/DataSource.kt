/*
 * Models a data source node: a request (URL, method, headers and an optional body) and the child
 * nodes under it. It has no layout state and is visited as a plain Node.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataSource(
  val url: String,
  val childIDs: List<String>,
  val headers: List<Header>,
  val httpBody: String? = null,
  val httpMethod: HttpMethod,
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null
) : NodeContainer {
  override val typeName: String
    get() = NodeType.DATA_SOURCE.code

  override fun <R> accept(visitor: Node.Visitor<R>): R = visitor.visit(this)

  override val childNodeIDs: List<String> = childIDs
}
