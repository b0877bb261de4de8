/*
 * Models a menu item node: a title, a Material icon name, how it shows in the bar, optional
 * descriptions and an action. It is a plain Node without layout state.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenuItem(
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null,
  val title: String,
  override var action: Action? = null,
  val showAsAction: MenuItemVisibility,
  val iconMaterialName: String,
  val contentDescription: String? = null,
  val actionDescription: String? = null
) : Node, Actionable {
  override val typeName: String
    get() = NodeType.MENU_ITEM.code

  /**
   * Node.Visitor has no MenuItem overload, so this call resolves to visit(Node).
   */
  override fun <R> accept(visitor: Node.Visitor<R>): R = visitor.visit(this)
}
