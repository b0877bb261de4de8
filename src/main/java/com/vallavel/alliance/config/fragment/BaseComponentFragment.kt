/*
 * Converts a GraphQL "Component" fragment between Apollo response readers and writers. The
 * companion's RESPONSE_FIELDS array fixes each field's index, and both invoke (reading) and
 * marshaller (writing) address fields by those same indices, so the two must stay aligned. Each
 * configuration entry is a nested object: its typename is read first, then the rest of the same
 * object is handed to ConfigurationFragment through the Fragments wrapper. FRAGMENT_DEFINITION
 * holds the query text that selects these same fields.
 */
package com.vallavel.alliance.config.fragment

import com.vallavel.alliance.config.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class BaseComponentFragment(
  val __typename: String = "Component",
  val id: String?,
  val configurations: List<Configuration?>?,
  val name: String?,
  val lookup_key: String?,
  val tracking_name: String?,
  val web_link: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // id is declared with forCustomType as an ID, so it goes through the custom-type writer, and
    // the cast holds only while RESPONSE_FIELDS[1] stays a custom-type field.
    writer.writeCustom(RESPONSE_FIELDS[1] as com.apollographql.apollo.api.ResponseField.CustomTypeField, id)
    writer.writeList(RESPONSE_FIELDS[2], configurations) { value, listItemWriter ->
      value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
    }
    writer.writeString(RESPONSE_FIELDS[3], name)
    writer.writeString(RESPONSE_FIELDS[4], lookup_key)
    writer.writeString(RESPONSE_FIELDS[5], tracking_name)
    writer.writeString(RESPONSE_FIELDS[6], web_link)
  }

  data class Configuration(
    val __typename: String = "Configuration",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The nested fragment writes its fields into the same writer right after the typename, so
      // they land in one flat object rather than a sub-object.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val configurationFragment: ConfigurationFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(configurationFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! means a null result from readFragment throws a NullPointerException instead of
          // building a Fragments without a ConfigurationFragment.
          val configurationFragment = reader.readFragment<ConfigurationFragment>(RESPONSE_FIELDS[0]) { reader ->
            ConfigurationFragment(reader)
          }!!
          return Fragments(configurationFragment)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }

    companion object {
      /**
       * The two entries are identical, and only index 0 is ever read or written.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Configuration {
        // The typename field is declared non-nullable, and !! turns a null value into a
        // NullPointerException.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // Fragments reads from the same reader, so the typename and the fragment fields
                // come from one response object.
                val fragments = Fragments(reader)
        return Configuration(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Configuration> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    val FRAGMENT_DEFINITION: String = "fragment BaseComponentFragment on Component {\n  __typename\n  id\n  configurations {\n    __typename\n    ...ConfigurationFragment\n  }\n  name\n  lookup_key\n  tracking_name\n  web_link\n}"

    /**
     * The index order is 0 typename, 1 id, 2 configurations, then 3 to 6 for name, lookup_key,
     * tracking_name and web_link, as used by both invoke and marshaller.
     */
    private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
      ResponseField.forList("configurations", "configurations", null, true, null),
      ResponseField.forString("name", "name",null,true,null),
      ResponseField.forString("lookup_key", "lookup_key", null, true, null),
      ResponseField.forString("tracking_name", "tracking_name", null, true, null),
      ResponseField.forString("web_link", "web_link", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): BaseComponentFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as com.apollographql.apollo.api.ResponseField.CustomTypeField)
      // Each list element is read as an object and parsed by Configuration's invoke, while a null
      // configurations field gives a null list.
      val configurations = reader.readList<Configuration>(RESPONSE_FIELDS[2]) { reader -> reader.readObject<Configuration> {
        reader -> Configuration(reader)
        }
      }

      val name = reader.readString(RESPONSE_FIELDS[3])
      val lookup_key = reader.readString(RESPONSE_FIELDS[4])
      val tracking_name = reader.readString(RESPONSE_FIELDS[5])
      val web_link = reader.readString(RESPONSE_FIELDS[6])

      return BaseComponentFragment(__typename
        ,id
        ,configurations
        ,name
        ,lookup_key
        ,tracking_name
        ,web_link
      )
    }

    /**
     * Wraps invoke in a ResponseFieldMapper so the parsing can be passed wherever a mapper is
     * expected.
     */
    fun Mapper(): ResponseFieldMapper<BaseComponentFragment> = ResponseFieldMapper { invoke(it) }

  }
}
