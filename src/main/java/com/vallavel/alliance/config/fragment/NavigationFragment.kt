/*
 * Converts a GraphQL Navigation fragment between Apollo response data and Kotlin objects, in both
 * directions. Each companion invoke reads its fields from a ResponseReader by position in that
 * level's RESPONSE_FIELDS array. Each marshaller writes the same fields back at the same
 * positions. Menu_item reads its __typename, then hands the same reader to Fragments, which builds
 * a MenuItemFragment. Reads and writes depend on those shared index positions, so reordering an
 * array breaks both directions.
 */
package com.vallavel.alliance.config.fragment

import com.vallavel.alliance.config.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarType
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class NavigationFragment(
  val __typename: String = "Navigation",
  val id: String?,
  val type: String?,
  val menu_items: List<Menu_item?>?
) : GraphqlFragment {
  /**
   * Writes fields in the same index order that invoke reads them, and id goes through the custom
   * ID scalar field.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this.id)
    writer.writeString(RESPONSE_FIELDS[2], this.type)
    // A null menu_items list is written as null, and each null entry is written as a null object.
    writer.writeList(RESPONSE_FIELDS[3], this.menu_items) { list,  listItemWriter ->
      list?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
  }

  data class Menu_item(
    val __typename: String = "MenuItem",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Menu_item.__typename)
      // The fragment's fields go into the same writer as __typename, so the menu item and its
      // fragment share one object.
      this@Menu_item.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val menuItemFragment: MenuItemFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.menuItemFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments  {
          // The __typename fragment field picks the fragment to read, and the !! throws if none is
          // read, so every menu item must yield a MenuItemFragment.
          val menuItemFragment = reader.readFragment<MenuItemFragment>(RESPONSE_FIELDS[0]) { reader ->
            MenuItemFragment(reader)
          }!!

          return Fragments(
            menuItemFragment = menuItemFragment
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper<Fragments> { responseReader ->
          invoke(responseReader)
        }

      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The required __typename throws through !! if it is absent, and Fragments reads from this
       * same reader, so both parts come from one JSON object.
       */
      operator fun invoke(reader: ResponseReader): Menu_item = Menu_item(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        fragments = Fragments.invoke(reader)
      )

      fun Mapper(): ResponseFieldMapper<Menu_item> = ResponseFieldMapper<Menu_item> { responseReader ->
        invoke(responseReader)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, true, CustomType.ID as ScalarType, null),
      ResponseField.forString("type", "type", null, true, null),
      ResponseField.forList("menu_items", "menu_items", null, true, null)
    )

    /**
     * Query text for this fragment, whose selections mirror RESPONSE_FIELDS, with each menu item
     * spreading MenuItemFragment for Fragments to read.
     */
    val FRAGMENT_DEFINITION: String = "fragment NavigationFragment on Navigation {\n  __typename\n  id\n  type\n  menu_items {\n    __typename\n    ...MenuItemFragment\n  }\n}"

    /**
     * Only __typename is forced non-null here, while id, type and menu_items stay null when
     * absent, as their optional flags allow.
     */
    operator fun invoke(reader: ResponseReader): NavigationFragment = NavigationFragment(
      __typename = reader.readString(NavigationFragment.RESPONSE_FIELDS[0])!!,
      id = reader.readCustomType<kotlin.String>(NavigationFragment.RESPONSE_FIELDS[1] as ResponseField.CustomTypeField) as String?,
      type = reader.readString(NavigationFragment.RESPONSE_FIELDS[2]),
      menu_items = reader.readList<Menu_item>(NavigationFragment.RESPONSE_FIELDS[3]) { reader ->
        reader.readObject<Menu_item> { reader ->
          NavigationFragment.Menu_item.invoke(reader)
        }
      }
    )

    /**
     * Wraps invoke so that Apollo calls taking a ResponseFieldMapper can parse this fragment.
     */
    fun Mapper(): ResponseFieldMapper<NavigationFragment> = ResponseFieldMapper<NavigationFragment> {
        responseReader ->
      invoke(responseReader)
    }
  }
}
