/*
 * Converts a GraphQL Component object to and from Apollo's response reader and writer. invoke
 * reads the typename, the optional navigations list and the base component fragment, and
 * marshaller writes the same three parts back in the same order. Each navigation entry is parsed
 * by Navigation, which reads its own typename and then passes the same reader to its Fragments to
 * build a NavigationFragment. The nested Fragments classes hold spread fragments, so their data
 * comes from the enclosing object rather than from a sub-object.
 */
package com.vallavel.alliance.config.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * The navigations list may itself be null and may also contain null entries.
 */
data class ComponentFragment(
  val __typename: String = "Component",
  val navigations: List<Navigation?>?,
  val fragments: Fragments
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // A null navigations list skips the item loop. Each present entry writes itself through its
    // own marshaller, and a null entry passes a null marshaller to writeObject.
    writer.writeList(RESPONSE_FIELDS[1], navigations) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value?.marshaller())
      } 
    }
    // The base fragment's fields go into this same writer rather than into a nested object. This
    // mirrors how Fragments.invoke reads them from the parent reader.
    fragments.marshaller().marshal(writer)
  }

  data class Navigation(
    val __typename: String = "Navigation",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): Navigation = reader.run {
        // The typename is required, so the !! throws NullPointerException if the reader returns
        // null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Hands on this same reader, so the NavigationFragment is built from the navigation
        // object's own fields.
        val fragments = Fragments.invoke(this)
        Navigation(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Navigation> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val navigationFragment: NavigationFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(navigationFragment.marshaller())
      }

      companion object {
        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { reader ->
            invoke(reader)
          }
        }

        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null fragment result throws at the !!, so every navigation entry must yield a
          // NavigationFragment.
          return Fragments(
            navigationFragment = reader.readFragment<NavigationFragment>(RESPONSE_FIELDS[0]) { reader ->
              NavigationFragment.invoke(reader)
            }!!
          )
        }
      }
    }

  }

  data class Fragments(
    val baseComponentFragment: BaseComponentFragment
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeFragment(baseComponentFragment.marshaller())
    }

    companion object {
      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Fragments> {
        return ResponseFieldMapper { reader ->
          invoke(reader)
        }
      }

      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forFragment("__typename", "__typename", null)
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        return Fragments(
          baseComponentFragment = reader.readFragment<BaseComponentFragment>(RESPONSE_FIELDS[0]) { reader ->
            BaseComponentFragment.invoke(reader)
          }!!
        )
      }
    }
  }

  companion object {
    /**
     * The GraphQL source for this fragment. It selects the typename, spreads
     * BaseComponentFragment, and has each navigation spread NavigationFragment.
     */
    val FRAGMENT_DEFINITION: String = "fragment ComponentFragment on Component {\n  __typename\n  ...BaseComponentFragment\n  navigations {\n    __typename\n    ...NavigationFragment\n  }\n}"

    private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
    ResponseField.forList("navigations", "navigations", null, true, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

    operator fun invoke(reader: ResponseReader): ComponentFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // Each list item is read as an object and parsed by Navigation.invoke. The field is declared
      // optional, so the resulting list stays nullable.
      val navigations = readList(RESPONSE_FIELDS[1]) { listItemReader -> listItemReader.readObject { Navigation.invoke(it) } }
      // Reads the base fragment from this same reader after the plain fields, matching the write
      // order in marshaller.
      val fragments = Fragments.invoke(this)
      ComponentFragment(
        __typename = __typename,
        navigations = navigations,
        fragments = fragments
      )
    }

    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<ComponentFragment> = ResponseFieldMapper { invoke(it) }
  }
}
