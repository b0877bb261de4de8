/*
 * Converts an AppRelease GraphQL fragment between Apollo response readers and writers and an
 * immutable Kotlin data class. Reading starts at the companion invoke, which reads each field by
 * its index in RESPONSE_FIELDS. Each notification channel is built by Notification_channel's
 * invoke, which reads its __typename and hands the same reader to Fragments to build a
 * NotificationChannelFragment. Writing mirrors this path: marshaller writes the same indices, and
 * each channel delegates to its nested marshallers. Read and write both index the same array, so
 * its order must stay aligned with both.
 */
package com.vallavel.alliance.config.fragment

import com.vallavel.alliance.config.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class AppReleaseFragment(
  val __typename: String = "AppRelease",
  val id: String?,
  val app_id: String?,
  val display_name: String?,
  val notification_channels: List<Notification_channel?>?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // id and app_id are declared with forCustomType as CustomType.ID, so the CustomTypeField cast
    // holds for indices 1 and 2.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, app_id)
    writer.writeString(RESPONSE_FIELDS[3], display_name)
    // A null list is handed to writeList unchanged, and a null element is written as
    // writeObject(null).
    writer.writeList(RESPONSE_FIELDS[4], notification_channels) { value, listItemWriter ->
      value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
    }
  }

  companion object {
    /**
     * Only __typename passes false for the optional flag; all other fields may be absent and are
     * typed nullable to match.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
      ResponseField.forCustomType("app_id", "app_id", null, true, CustomType.ID, null),
      ResponseField.forString("display_name", "display_name", null, true, null),
      ResponseField.forList("notification_channels", "notification_channels", null, true, null)
    )

    /**
     * trimMargin strips everything up to each '|' so the query text starts at column zero.
     */
    val FRAGMENT_DEFINITION: String = """fragment AppReleaseFragment on AppRelease {
                  |  __typename
                  |  id
                  |  app_id
                  |  display_name
                  |  notification_channels {
                  |    __typename
                  |    ...NotificationChannelFragment
                  |  }
                  |}""".trimMargin()

    operator fun invoke(reader: ResponseReader): AppReleaseFragment = reader.run {
      // The !! throws a NullPointerException when a response lacks __typename.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
      val app_id = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
      val display_name = readString(RESPONSE_FIELDS[3])
      // Each list element is read as a nested object and built by Notification_channel's invoke.
      val notification_channels = readList(RESPONSE_FIELDS[4]) { it.readObject<Notification_channel> { reader ->
        Notification_channel(reader)
      } }
      AppReleaseFragment(__typename, id, app_id, display_name, notification_channels)
    }

    /**
     * Wraps invoke for callers that take a ResponseFieldMapper instead of calling invoke directly.
     */
    fun Mapper(): ResponseFieldMapper<AppReleaseFragment> = ResponseFieldMapper { invoke(it) }
  }

  data class Notification_channel(
    val __typename: String = "NotificationChannel",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields go to the same writer, directly after __typename.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * After reading __typename, the same reader goes to Fragments, so the fragment's fields come
       * from this same channel object.
       */
      operator fun invoke(reader: ResponseReader): Notification_channel = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Notification_channel(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Notification_channel> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val notificationChannelFragment: NotificationChannelFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(notificationChannelFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The !! throws if readFragment returns null for this channel.
          val notificationChannelFragment = readFragment<NotificationChannelFragment>(RESPONSE_FIELDS[0]) { reader ->
            NotificationChannelFragment(reader)
          }!!
          Fragments(notificationChannelFragment)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }
}
