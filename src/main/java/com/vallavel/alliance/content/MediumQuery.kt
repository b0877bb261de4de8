/*
 * Describes one GraphQL query that fetches a single media item by media type, league code, team
 * code and id, and turns the server's reply into typed objects. On the request side, the four
 * constructor values become the variables map and marshaller, and composeRequestBody passes this
 * operation and its minified query text to the request composer. On the response side, every parse
 * overload feeds the reply to the response parser, which uses responseFieldMapper to build Data.
 * Data reads the nullable getMedia object into GetMedia, whose Fragments then reads the shared
 * MediaFragment. Each nested type also has a marshaller that writes the same shape back out, in
 * the order it was read.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.MediaFragment
import com.vallavel.alliance.content.type.MediaType
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * As a data class, equality and hashing come only from the four constructor values, so two queries
 * with the same arguments compare equal; the variables field declared in the body takes no part.
 */
data class MediumQuery(
    val mediaType: MediaType,
    val leagueCode: String,
    val teamCode: String,
    val id: String
) : Query<MediumQuery.Data, MediumQuery.Data, Operation.Variables> {

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Returns the one variables object held in the private field at the end of the class, so
     * repeated calls give the same instance.
     */
    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String = OPERATION_ID

    /**
     * Each call builds Data through Data's invoke operator, the same path that Data.Mapper takes.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data(responseReader)
            }
        }
    }

    data class Data(
        val getMedia: GetMedia?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When getMedia is null, null is passed in place of a marshaller;
                    // responseFields[0] is the same field description used for reading, so writing
                    // mirrors the read.
                    writer.writeObject(responseFields[0], getMedia?.marshaller())
                }
            }
        }

        companion object {
            /**
             * The arguments are variable references, not values: each getMedia argument points at
             * the query variable of the same name, which valueMap supplies at run time. The true
             * marks the field as nullable, which matches the GetMedia? type.
             */
            private val responseFields = arrayOf(
                ResponseField.forObject("getMedia",
                    "getMedia",
                    mapOf("mediaType" to mapOf("kind" to "Variable", "variableName" to "mediaType"),
                        "leagueCode" to mapOf("kind" to "Variable", "variableName" to "leagueCode"),
                        "teamCode" to mapOf("kind" to "Variable", "variableName" to "teamCode"),
                        "id" to mapOf("kind" to "Variable", "variableName" to "id")),
                    true,
                    null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    getMedia = reader.readObject(responseFields[0]) {
                        // The block receives a reader positioned inside the getMedia object and
                        // builds GetMedia from it.
                        GetMedia(it)
                    }
                )
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return object : ResponseFieldMapper<Data> {
                    override fun map(responseReader: ResponseReader): Data {
                        return Data.invoke(responseReader)
                    }
                }
            }
        }
    }

    data class GetMedia(
        val __typename: String = "Media",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // The typename is written before the fragment fields, the same order in which
                    // invoke reads them.
                    writer.writeString(responseFields[0], this@GetMedia.__typename)
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): GetMedia {
                return GetMedia(
                    __typename = reader.readString(responseFields[0])!!,
                    fragments = Fragments(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<GetMedia> {
                return object : ResponseFieldMapper<GetMedia> {
                    override fun map(responseReader: ResponseReader): GetMedia {
                        return GetMedia.invoke(responseReader)
                    }
                }
            }
        }
        /**
         * Holds the fragment data spread into getMedia, which here is only MediaFragment.
         */
        data class Fragments(
            val mediaFragment: MediaFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(mediaFragment.marshaller())
                    }
                }
            }

            companion object {
                private val responseFields = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        mediaFragment = reader.readFragment(responseFields[0]) {
                            // The !! after this block turns a missing fragment into an exception
                            // rather than a null field, so every GetMedia carries a MediaFragment.
                            MediaFragment.invoke(it)
                        }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return object : ResponseFieldMapper<Fragments> {
                        override fun map(responseReader: ResponseReader): Fragments {
                            return Fragments.invoke(responseReader)
                        }
                    }
                }
            }
        }
    }

    /**
     * All parse overloads end here. The ByteString forms first copy the bytes into an okio Buffer,
     * and the one-argument forms supply ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Both fixed-argument overloads always send the full query text with automatic persisted
     * queries turned off; only the three-argument form lets the caller choose these settings.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this@MediumQuery,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters
        )
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this@MediumQuery,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
        )
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this@MediumQuery,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
        )
    }

    companion object {
        /**
         * The identifier that operationId returns for this operation.
         */
        const val OPERATION_ID = "4bfb78fcddffdca5f8d8200dc6ab613ee563797b4e7457836e3d7b2cac9f3736"
        //language=GraphQL
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""
query medium(${'$'}mediaType: MediaType!, ${'$'}leagueCode: String!, ${'$'}teamCode: String!, ${'$'}id: String!) {
  getMedia(mediaType: ${'$'}mediaType, leagueCode: ${'$'}leagueCode, teamCode: ${'$'}teamCode, id: ${'$'}id) {
    __typename
    ...MediaFragment
  }
}
fragment MediaFragment on Media {
  __typename
  id
  analyticsId
  analyticsTitle
  mediaType
  title
  author
  publishedAt
  startsAt
  endsAt
  imageUrl
  deeplinkUrl
  webUrl
  mobileWebUrl
  vastUrl
  tags
  duration
  mediaUrl
  photoCount
  photos {
    __typename
    items {
      __typename
      ...PhotoFragment
    }
  }
  leagueCode
  teamCode
  languageCode
}
fragment PhotoFragment on Photo {
  __typename
  id
  analyticsId
  analyticsTitle
  mediaId
  title
  caption
  imageUrl
  orderBy
}""".trimIndent())

        val OPERATION_NAME: OperationName = object: OperationName {
            // This name matches the name of the query, medium, in the document above.
            override fun name(): String = "medium"
        }
    }

    /**
     * Data is returned unchanged because this query uses the same class for its data and wrapped
     * types.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    @Transient
    private val variables = object: Operation.Variables() {
        override fun valueMap(): Map<String, *> {
            return mapOf("mediaType" to mediaType, "leagueCode" to leagueCode, "teamCode" to teamCode, "id" to id)
        }

        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller {
                // The enum is sent as its rawValue string, whereas valueMap holds the enum value
                // itself.
                it.writeString("mediaType", mediaType.rawValue)
                it.writeString("leagueCode", leagueCode)
                it.writeString("teamCode", teamCode)
                it.writeString("id", id)
            }
        }
    }
}
