/*
 * Converts the ReleaseFragment GraphQL selection between Apollo response readers and writers and
 * Kotlin objects. Reading runs top-down through the companion invoke functions: ReleaseFragment
 * reads its typename, id, nested app_release object and force-update flag. App_release reads its
 * own typename and passes the same reader to Fragments, which hands it to AppReleaseFragment.
 * Writing mirrors this through marshaller lambdas that use the same RESPONSE_FIELDS indices as the
 * readers.
 */
package com.vallavel.alliance.config.fragment

import com.vallavel.alliance.config.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ReleaseFragment(
  val __typename: String = "Release",
  val id: String?,
  val app_release: App_release?,
  val should_force_update: Boolean?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // The cast holds only because index 1 is declared with forCustomType, so the id goes through
      // the CustomType.ID adapter.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this.id)
      // A null app_release passes a null marshaller; otherwise the nested object writes its own
      // fields.
      writer.writeObject(RESPONSE_FIELDS[2], this.app_release?.marshaller())
      writer.writeBoolean(RESPONSE_FIELDS[3], this.should_force_update)
    }
  }

  data class App_release(
    val __typename: String = "AppRelease",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this.__typename)
        // The fragment is written into the same writer rather than as a nested object, so its
        // fields sit at the same level as this __typename.
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val appReleaseFragment: AppReleaseFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(this.appReleaseFragment.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The non-null assertion makes a missing AppReleaseFragment throw a NullPointerException
          // instead of producing a partial App_release.
          val appReleaseFragment = reader.readFragment<AppReleaseFragment>(RESPONSE_FIELDS[0]) { reader ->
            AppReleaseFragment.invoke(
                reader
                )
          }!!
          return Fragments(appReleaseFragment)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { invoke(it)
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): App_release {
        // __typename is required here; a null value throws before the fragment fields are read.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The same reader is reused, so AppReleaseFragment reads its fields from the app_release
        // object itself.
        val fragments = App_release.Fragments.invoke(reader)
        return App_release(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<App_release> {
        return ResponseFieldMapper { invoke(it)
        }
      }
    }
  }

  companion object {
    /**
     * invoke and marshaller both address fields by position, so changing the order here breaks
     * reading and writing together.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
        ResponseField.forObject("app_release", "app_release", null, true, null),
        ResponseField.forBoolean("should_force_update", "should_force_update", null, true, null)
    )
    val FRAGMENT_DEFINITION: String = "fragment ReleaseFragment on Release {\n" +
            "  __typename\n" +
            "  id\n" +
            "  app_release {\n" +
            "    __typename\n" +
            "    ...AppReleaseFragment\n" +
            "  }\n" +
            "  should_force_update\n" +
            "}"

    operator fun invoke(reader: ResponseReader): ReleaseFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
      // The reader passed to the lambda is scoped to the app_release object.
      val app_release = reader.readObject<App_release>(RESPONSE_FIELDS[2]) { reader ->
        App_release.invoke(
            reader
            )
      }
      val should_force_update = reader.readBoolean(RESPONSE_FIELDS[3])
      return ReleaseFragment(__typename, id, app_release, should_force_update)
    }

    /**
     * Wraps invoke for Apollo APIs that expect a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<ReleaseFragment> {
      return ResponseFieldMapper { invoke(it)
      }
    }
  }
}
