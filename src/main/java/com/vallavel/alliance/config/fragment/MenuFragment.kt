/*
 * Converts a GraphQL Menu fragment between Apollo response readers and writers. Reading enters
 * through the companion invoke, which takes __typename, the id as an ID custom scalar, and then a
 * list of menu item objects. Each item reads its own typename and hands the same reader to
 * Fragments, which parses the embedded MenuItemFragment. The marshallers write the same fields in
 * the same order. Every step looks up its field descriptor by position in RESPONSE_FIELDS, so
 * reads and writes depend on that array's order.
 */
package com.vallavel.alliance.config.fragment

import com.vallavel.alliance.config.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarType
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class MenuFragment(
  val __typename: String = "Menu",
  val id: String?,
  val menu_items: List<Menu_item?>?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // The cast must match the forCustomType descriptor at index 1; any other field kind there
    // would fail the cast at runtime.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    // A null list is written as null, and null entries are written as null objects through
    // it?.marshaller().
    writer.writeList(RESPONSE_FIELDS[2], menu_items) { value, listItemWriter ->
      value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
    }
  }

  data class Menu_item(
    val __typename: String = "MenuItem",
    val fragments: Fragments
  ) {
    /**
     * The fragment marshaller writes into the same writer, so the item's typename and fragment
     * fields end up on one flat object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val menuItemFragment: MenuItemFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(menuItemFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! makes a missing fragment throw a NullPointerException instead of producing a
          // Fragments with nothing in it.
          val menuItemFragment = reader.readFragment<MenuItemFragment>(RESPONSE_FIELDS[0]) { reader ->
            MenuItemFragment.invoke(reader)
          }!!
          return Fragments(
            menuItemFragment = menuItemFragment)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Menu_item {
        // The !! matches the non-null descriptor: a response without __typename throws here.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Menu_item(
          __typename = __typename,
          fragments = fragments)
      }

      fun Mapper(): ResponseFieldMapper<Menu_item> = ResponseFieldMapper { reader ->
        Menu_item(reader)
      }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
        )
    }
  }

  companion object {
    operator fun invoke(reader: ResponseReader): MenuFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The id descriptor is nullable, so an absent id yields null.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
      // Each entry is built through Menu_item(reader); both the list and its entries may be null.
      val menu_items = reader.readList<Menu_item>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Menu_item> { reader ->
          Menu_item(reader)
        }
      }
      return MenuFragment(
        __typename = __typename,
        id = id,
        menu_items = menu_items)
    }

    val FRAGMENT_DEFINITION: String = """fragment MenuFragment on Menu {
          |  __typename
          |  id
          |  menu_items {
          |    __typename
          |    ...MenuItemFragment
          |  }
          |}""".trimMargin()

    fun Mapper(): ResponseFieldMapper<MenuFragment> = ResponseFieldMapper { reader ->
      MenuFragment(reader)
    }

    /**
     * Positions must match the reads and writes above: 0 is __typename, 1 is id, 2 is menu_items.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, true, CustomType.ID as ScalarType, null),
      ResponseField.forList("menu_items", "menu_items", null, true, null)
      )
  }
}
