/*
 * Converts a GraphQL MenuItem fragment between Apollo's response reader and writer and Kotlin
 * objects, with one level of nested submenu items. Reading goes through the companion invoke or
 * Mapper, and writing goes through marshaller. Both ends look up each field by its position in
 * RESPONSE_FIELDS, so each index must name the same field in both directions. The outer class and
 * Sub_menu_item each keep their own field array, and FRAGMENT_DEFINITION selects the same fields
 * in GraphQL text.
 */
package com.vallavel.alliance.config.fragment

import com.vallavel.alliance.config.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class MenuItemFragment(
  val __typename: String = "MenuItem",
  val id: String?,
  val label: String?,
  val deep_link: String?,
  val icon_identifier: String?,
  val icon_is_large: Boolean?,
  val position: Int?,
  val sub_menu_items: List<Sub_menu_item?>?
) : GraphqlFragment {
  /**
   * Writes the fields in array order; the result matches what invoke reads back only while both
   * use the same indices.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // The cast is valid only because entry 1 is built with forCustomType, so the writer converts
    // id through the CustomType.ID mapping rather than as a plain string.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    writer.writeString(RESPONSE_FIELDS[2], label)
    writer.writeString(RESPONSE_FIELDS[3], deep_link)
    writer.writeString(RESPONSE_FIELDS[4], icon_identifier)
    writer.writeBoolean(RESPONSE_FIELDS[5], icon_is_large)
    writer.writeInt(RESPONSE_FIELDS[6], position)
    // Each submenu item writes itself through its own marshaller; a null element passes null to
    // writeObject, and a null list skips the loop.
    writer.writeList(RESPONSE_FIELDS[7], sub_menu_items) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value?.marshaller())
      }
    }
  }

  /**
   * Repeats the parent's fields without sub_menu_items, so nesting stops after one level.
   */
  data class Sub_menu_item(
    val __typename: String = "MenuItem",
    val id: String?,
    val label: String?,
    val deep_link: String?,
    val icon_identifier: String?,
    val icon_is_large: Boolean?,
    val position: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], label)
      writer.writeString(RESPONSE_FIELDS[3], deep_link)
      writer.writeString(RESPONSE_FIELDS[4], icon_identifier)
      writer.writeBoolean(RESPONSE_FIELDS[5], icon_is_large)
      writer.writeInt(RESPONSE_FIELDS[6], position)
    }

    companion object {
      /**
       * Indices 0 to 6 match the parent's first seven entries, so the read and write code lines up
       * field by field with the outer class.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
        ResponseField.forString("label", "label", null, true, null),
        ResponseField.forString("deep_link", "deep_link", null, true, null),
        ResponseField.forString("icon_identifier", "icon_identifier", null, true, null),
        ResponseField.forBoolean("icon_is_large", "icon_is_large", null, true, null),
        ResponseField.forInt("position", "position", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Sub_menu_item {
        // The __typename field is declared non-optional (false), so an absent value throws here
        // instead of producing a partial item.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Reads id through the CustomType.ID adapter as a String; it stays null when the response
        // omits it.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
        val label = reader.readString(RESPONSE_FIELDS[2])
        val deep_link = reader.readString(RESPONSE_FIELDS[3])
        val icon_identifier = reader.readString(RESPONSE_FIELDS[4])
        val icon_is_large = reader.readBoolean(RESPONSE_FIELDS[5])
        val position = reader.readInt(RESPONSE_FIELDS[6])
        return Sub_menu_item(
          __typename = __typename,
          id = id,
          label = label,
          deep_link = deep_link,
          icon_identifier = icon_identifier,
          icon_is_large = icon_is_large,
          position = position
        )
      }

      /**
       * Wraps invoke in the ResponseFieldMapper shape that Apollo callers expect.
       */
      fun Mapper(): ResponseFieldMapper<Sub_menu_item> = ResponseFieldMapper { reader ->
        Sub_menu_item.invoke(reader)
      }
    }
  }

  companion object {
    /**
     * Same as the nested array plus entry 7, the submenu list, which the reader and writer reach
     * only at index 7.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
      ResponseField.forString("label", "label", null, true, null),
      ResponseField.forString("deep_link", "deep_link", null, true, null),
      ResponseField.forString("icon_identifier", "icon_identifier", null, true, null),
      ResponseField.forBoolean("icon_is_large", "icon_is_large", null, true, null),
      ResponseField.forInt("position", "position", null, true, null),
      ResponseField.forList("sub_menu_items", "sub_menu_items", null, true, null)
    )

    /**
     * trimMargin removes each line's leading whitespace and pipe but keeps the spaces after the
     * pipe, so the nested block stays indented.
     */
    val FRAGMENT_DEFINITION: String = """fragment MenuItemFragment on MenuItem {
  |  __typename
  |  id
  |  label
  |  deep_link
  |  icon_identifier
  |  icon_is_large
  |  position
  |  sub_menu_items {
  |    __typename
  |    id
  |    label
  |    deep_link
  |    icon_identifier
  |    icon_is_large
  |    position
  |  }
  |}""".trimMargin()

    operator fun invoke(reader: ResponseReader): MenuItemFragment {
      // Throws if __typename is missing, because it is the only field declared non-optional.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
      val label = reader.readString(RESPONSE_FIELDS[2])
      val deep_link = reader.readString(RESPONSE_FIELDS[3])
      val icon_identifier = reader.readString(RESPONSE_FIELDS[4])
      val icon_is_large = reader.readBoolean(RESPONSE_FIELDS[5])
      val position = reader.readInt(RESPONSE_FIELDS[6])
      // Each list element is read as an object with Sub_menu_item.invoke, so one malformed item's
      // __typename failure aborts the whole fragment.
      val sub_menu_items = reader.readList<Sub_menu_item>(RESPONSE_FIELDS[7]) { reader ->
        reader.readObject<Sub_menu_item> { reader ->
          Sub_menu_item.invoke(reader)
        }
      }
      return MenuItemFragment(
        __typename = __typename,
        id = id,
        label = label,
        deep_link = deep_link,
        icon_identifier = icon_identifier,
        icon_is_large = icon_is_large,
        position = position,
        sub_menu_items = sub_menu_items
      )
    }

    /**
     * Exposes invoke as a ResponseFieldMapper for code that takes mappers rather than reader
     * functions.
     */
    fun Mapper(): ResponseFieldMapper<MenuItemFragment> = ResponseFieldMapper { reader ->
      MenuItemFragment.invoke(reader)
    }
  }
}
