/*
 * Converts one GraphQL Media object from an Apollo response into an immutable Kotlin value and
 * back. Reading starts at the companion invoke, which pulls each field from a ResponseReader by
 * its slot in RESPONSE_FIELDS. The nested photos object is read through Photos, each of its items
 * through Item, and each item's photo data through Fragments and PhotoFragment. Writing follows
 * the same path in reverse: marshaller emits every field at the same slots and hands nested
 * objects to their own marshallers. Both directions depend on each RESPONSE_FIELDS array keeping
 * the order its indexes assume.
 */
package com.vallavel.alliance.content.fragment

import com.vallavel.alliance.content.type.CustomType
import com.vallavel.alliance.content.type.LanguageCode
import com.vallavel.alliance.content.type.MediaType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Holds one Media result. Non-null properties match fields declared non-nullable in
 * RESPONSE_FIELDS, which the reader enforces with !!. The three date values stay as Any because
 * their AWSDATETIME custom type is left to whatever adapter the client has registered.
 */
data class MediaFragment(
  val __typename: String = "Media",
  val id: String,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val mediaType: MediaType,
  val title: String?,
  val author: String?,
  val publishedAt: Any,
  val startsAt: Any?,
  val endsAt: Any?,
  val imageUrl: String?,
  val deeplinkUrl: String?,
  val webUrl: String?,
  val mobileWebUrl: String?,
  val vastUrl: String?,
  val tags: List<String?>?,
  val duration: Int?,
  val mediaUrl: String?,
  val photoCount: Int?,
  val photos: Photos?,
  val leagueCode: String,
  val teamCode: String,
  val languageCode: LanguageCode
) : GraphqlFragment {
  /**
   * Writes every property back at the same index the reader used, so a value read and then
   * marshalled keeps each field under its own response name.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], id)
    writer.writeString(RESPONSE_FIELDS[2], analyticsId)
    writer.writeString(RESPONSE_FIELDS[3], analyticsTitle)
    // Enums are written as their rawValue string, the same form the reader passes to safeValueOf.
    writer.writeString(RESPONSE_FIELDS[4], mediaType.rawValue)
    writer.writeString(RESPONSE_FIELDS[5], title)
    writer.writeString(RESPONSE_FIELDS[6], author)
    // The cast is needed because writeCustom takes a CustomTypeField, and only slots 7 to 9 were
    // built with forCustomType.
    writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, publishedAt)
    writer.writeCustom(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField, startsAt)
    writer.writeCustom(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField, endsAt)
    writer.writeString(RESPONSE_FIELDS[10], imageUrl)
    writer.writeString(RESPONSE_FIELDS[11], deeplinkUrl)
    writer.writeString(RESPONSE_FIELDS[12], webUrl)
    writer.writeString(RESPONSE_FIELDS[13], mobileWebUrl)
    writer.writeString(RESPONSE_FIELDS[14], vastUrl)
    // A null tags list skips the forEach and writes nothing. Null entries inside a non-null list
    // are still passed to writeString one by one.
    writer.writeList(RESPONSE_FIELDS[15], tags) { value, listItemWriter ->
       value?.forEach { value ->
           listItemWriter.writeString(value)
       }
    }
    writer.writeInt(RESPONSE_FIELDS[16], duration)
    writer.writeString(RESPONSE_FIELDS[17], mediaUrl)
    writer.writeInt(RESPONSE_FIELDS[18], photoCount)
    // A null photos gives writeObject a null marshaller rather than an empty object.
    writer.writeObject(RESPONSE_FIELDS[19], photos?.marshaller())
    writer.writeString(RESPONSE_FIELDS[20], leagueCode)
    writer.writeString(RESPONSE_FIELDS[21], teamCode)
    writer.writeString(RESPONSE_FIELDS[22], languageCode.rawValue)
  }

  /**
   * One photo entry from the photos connection. Apart from __typename, all of its data sits in
   * Fragments.
   */
  data class Item(
    val __typename: String = "Photo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment marshaller writes into the same writer, so the PhotoFragment fields appear at
      // this item's level rather than under a nested key.
      fragments.marshaller().marshal(writer)
    }

    /**
     * Wraps the PhotoFragment spread so that it can be read from and written to the same object as
     * Item.
     */
    data class Fragments(
      val photoFragment: PhotoFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(photoFragment.marshaller())
      }
      companion object {
        /**
         * Only the fragment slot is declared here, with null conditions, so the spread is read for
         * every item without a type condition.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)          )

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }

        operator fun invoke(reader: ResponseReader):
            Fragments = reader.run {
          // The !! makes an item whose PhotoFragment reads as null fail with a
          // NullPointerException instead of yielding a partial Item.
          Fragments(
            photoFragment = readFragment<PhotoFragment>(RESPONSE_FIELDS[0]) { reader ->
              PhotoFragment(reader)
            }!!
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper { reader ->
        Item(reader)
      }

      /**
       * Reads __typename first, then reads the fragment from the same reader, because both come
       * from one JSON object.
       */
      operator fun invoke(reader: ResponseReader): Item = reader.run {
        Item(
          __typename = this.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
        )
      }
    }
  }

  /**
   * Connection wrapper whose items list and its entries may each be null.
   */
  data class Photos(
    val __typename: String = "ModelPhotoConnection",
    val items: List<Item?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Each entry is written through Item's marshaller. A null entry gives writeObject a null
      // marshaller.
      writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
         value?.forEach { value ->
             listItemWriter.writeObject(value?.marshaller())
         }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Photos> = ResponseFieldMapper { reader ->
        Photos(reader)
      }

      /**
       * A null items field yields items = null. Each non-null entry is parsed by Item(it) inside
       * readObject.
       */
      operator fun invoke(reader: ResponseReader): Photos = reader.run {
        Photos(
          __typename = this.readString(RESPONSE_FIELDS[0])!!,
          items = this.readList<Item>(RESPONSE_FIELDS[1]) { reader ->
            reader.readObject<Item> { Item(it) }
          }
        )
      }
    }
  }

  companion object {
    /**
     * The array index is the contract shared by invoke and marshaller. For example, slot 19 is
     * photos in both, so inserting a field in the middle means renumbering every later read and
     * write.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("id", "id", null, false, null),
      ResponseField.forString("analyticsId", "analyticsId", null, true, null),
      ResponseField.forString("analyticsTitle", "analyticsTitle", null, true, null),
      ResponseField.forEnum("mediaType", "mediaType", null, false, null),
      ResponseField.forString("title", "title", null, true, null),
      ResponseField.forString("author", "author", null, true, null),
      ResponseField.forCustomType("publishedAt", "publishedAt", null, false,
          CustomType.AWSDATETIME, null),
      ResponseField.forCustomType("startsAt", "startsAt", null, true, CustomType.AWSDATETIME,
          null),
      ResponseField.forCustomType("endsAt", "endsAt", null, true, CustomType.AWSDATETIME,
          null),
      ResponseField.forString("imageUrl", "imageUrl", null, true, null),
      ResponseField.forString("deeplinkUrl", "deeplinkUrl", null, true, null),
      ResponseField.forString("webUrl", "webUrl", null, true, null),
      ResponseField.forString("mobileWebUrl", "mobileWebUrl", null, true, null),
      ResponseField.forString("vastUrl", "vastUrl", null, true, null),
      ResponseField.forList("tags", "tags", null, true, null),
      ResponseField.forInt("duration", "duration", null, true, null),
      ResponseField.forString("mediaUrl", "mediaUrl", null, true, null),
      ResponseField.forInt("photoCount", "photoCount", null, true, null),
      ResponseField.forObject("photos", "photos", null, true, null),
      ResponseField.forString("leagueCode", "leagueCode", null, false, null),
      ResponseField.forString("teamCode", "teamCode", null, false, null),
      ResponseField.forEnum("languageCode", "languageCode", null, false, null)
    )

    /**
     * The query text that documents using this fragment must include. Its selection lists the same
     * fields as RESPONSE_FIELDS, plus the PhotoFragment spread inside photos.items.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment MediaFragment on Media {\n  __typename\n  id\n  analyticsId\n  analyticsTitle\n  mediaType\n  title\n  author\n  publishedAt\n  startsAt\n  endsAt\n  imageUrl\n  deeplinkUrl\n  webUrl\n  mobileWebUrl\n  vastUrl\n  tags\n  duration\n  mediaUrl\n  photoCount\n  photos {\n    __typename\n    items {\n      __typename\n      ...PhotoFragment\n    }\n  }\n  leagueCode\n  teamCode\n  languageCode\n}"

    fun Mapper(): ResponseFieldMapper<MediaFragment> = ResponseFieldMapper { reader ->
      MediaFragment(reader)
    }

    /**
     * Builds the value field by field. Any !! on a field declared non-nullable throws
     * NullPointerException if the response leaves it null, so parsing fails rather than producing
     * a partial object.
     */
    operator fun invoke(reader: ResponseReader): MediaFragment = reader.run {
      MediaFragment(
        __typename = this.readString(RESPONSE_FIELDS[0])!!,
        id = this.readString(RESPONSE_FIELDS[1])!!,
        analyticsId = this.readString(RESPONSE_FIELDS[2]),
        analyticsTitle = this.readString(RESPONSE_FIELDS[3]),
        mediaType = this.readString(RESPONSE_FIELDS[4])!!.let(MediaType.Companion::safeValueOf),
        title = this.readString(RESPONSE_FIELDS[5]),
        author = this.readString(RESPONSE_FIELDS[6]),
        publishedAt = this.readCustomType<kotlin.Any>(RESPONSE_FIELDS[7] as
            ResponseField.CustomTypeField)!!,
        startsAt = this.readCustomType<kotlin.Any>(RESPONSE_FIELDS[8] as
            ResponseField.CustomTypeField),
        endsAt = this.readCustomType<kotlin.Any>(RESPONSE_FIELDS[9] as
            ResponseField.CustomTypeField),
        imageUrl = this.readString(RESPONSE_FIELDS[10]),
        deeplinkUrl = this.readString(RESPONSE_FIELDS[11]),
        webUrl = this.readString(RESPONSE_FIELDS[12]),
        mobileWebUrl = this.readString(RESPONSE_FIELDS[13]),
        vastUrl = this.readString(RESPONSE_FIELDS[14]),
        tags = this.readList<String>(RESPONSE_FIELDS[15]) { reader ->
          reader.readString()
        },
        duration = this.readInt(RESPONSE_FIELDS[16]),
        mediaUrl = this.readString(RESPONSE_FIELDS[17]),
        photoCount = this.readInt(RESPONSE_FIELDS[18]),
        photos = this.readObject<Photos>(RESPONSE_FIELDS[19]) { reader ->
          Photos(reader)
        },
        leagueCode = this.readString(RESPONSE_FIELDS[20])!!,
        teamCode = this.readString(RESPONSE_FIELDS[21])!!,
        languageCode = this.readString(RESPONSE_FIELDS[22])!!.let(LanguageCode.Companion::safeValueOf)
      )
    }
  }
}
