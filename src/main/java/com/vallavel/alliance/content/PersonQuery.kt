/*
 * Builds an Apollo GraphQL query that fetches one person by league code, team code, id and person
 * type, and maps the JSON reply back into Kotlin objects. The four constructor values feed a
 * variables object that writes them into the request, and composeRequestBody hands the query to
 * Apollo's composer along with the minified document. On the way back, parse reads through Data,
 * which reads the nullable getPerson object. That object reads its type name and passes the rest
 * of its fields to PersonFragment through Fragments. The marshallers walk the same tree in reverse
 * to write data back out.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.PersonFragment
import com.vallavel.alliance.content.type.PersonType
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class PersonQuery(val leagueCode: String, val teamCode: String, val id: String, val personType: PersonType) : Query<PersonQuery.Data, PersonQuery.Data, Operation.Variables> {
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variables = object : Operation.Variables() {
    // A new map is built on every call, and it holds the personType enum itself, whereas
    // marshaller writes only its rawValue string.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["leagueCode"] = leagueCode
      result["teamCode"] = teamCode
      result["id"] = id
      result["personType"] = personType
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller {
        it.writeString("leagueCode", leagueCode)
        it.writeString("teamCode", teamCode)
        it.writeString("id", id)
        // The enum goes over the wire as its rawValue string, to match the PersonType! argument
        // declared in QUERY_DOCUMENT.
        it.writeString("personType", personType.rawValue)
      }
    }
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data.invoke(it)
  }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The byte string is written into a fresh Okio Buffer, so both parse paths end in the same
   * BufferedSource overload.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> =
      parse(source = source, scalarTypeAdapters = ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString = byteString, scalarTypeAdapters = ScalarTypeAdapters.DEFAULT)

  /**
   * By default the full query text is sent and automatic persisted queries are off.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = composeRequestBody(autoPersistQueries = false, withQueryDocument = true, scalarTypeAdapters = scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = composeRequestBody(scalarTypeAdapters = ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun operationId(): String = OPERATION_ID

  override fun wrapData(data: Data?): Data? = data

  /**
   * getPerson is null when the server returns null for the field, which the descriptor below
   * allows through its optional flag set to true.
   */
  data class Data(val getPerson: GetPerson?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], getPerson?.marshaller())
    }

    companion object {
      /**
       * Each argument is a Variable reference, so getPerson's arguments are resolved by name from
       * the operation's variables; these names must match the keys written by valueMap and
       * marshaller.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forObject("getPerson", "getPerson", mapOf<String, Any?>("leagueCode" to
              mapOf<String, Any?>("kind" to "Variable", "variableName" to "leagueCode"), "teamCode" to mapOf<String, Any?>("kind" to
              "Variable", "variableName" to "teamCode"), "id" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "id"),
              "personType" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "personType")), true, null)
      )

      /**
       * The lambda builds GetPerson from a nested reader scoped to the getPerson object.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(getPerson = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          GetPerson(reader)
        })
      }

      fun Mapper() = ResponseFieldMapper<Data> {
        Data.invoke(it)
      }
    }
  }

  data class GetPerson(
    val __typename: String = "Person",
    val fragments: Fragments
  ) {
    /**
     * __typename is written first, and then the fragment marshaller writes the person fields into
     * the same object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is declared non-optional, so the !! throws a NullPointerException if the reader
       * returns null for it.
       */
      operator fun invoke(reader: ResponseReader): GetPerson = GetPerson(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.invoke(reader)
      )

      fun Mapper(): ResponseFieldMapper<GetPerson> = ResponseFieldMapper {
        GetPerson.invoke(it)
      }
    }

    data class Fragments(
      val personFragment: PersonFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(personFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The fragment is read from the same reader as GetPerson, because PersonFragment's fields
         * sit flat inside the getPerson object; the !! makes a null fragment fail parsing rather
         * than produce a partial object.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(personFragment = reader.readFragment<PersonFragment>(RESPONSE_FIELDS[0]) { reader ->
            PersonFragment.invoke(reader)
          }!!)
        }

        fun Mapper() = ResponseFieldMapper<Fragments> {
          Fragments.invoke(it)
        }
      }
    }
  }

  companion object {
    /**
     * This is minified once, when the companion object is initialized; ${'$'} yields a literal
     * dollar sign so Kotlin does not treat $leagueCode as string interpolation, and trimMargin
     * strips each line up to its |.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query person(${'$'}leagueCode: String!, ${'$'}teamCode: String!, ${'$'}id: String!, ${'$'}personType: PersonType!) {
      |  getPerson(leagueCode: ${'$'}leagueCode, teamCode: ${'$'}teamCode, id: ${'$'}id, personType: ${'$'}personType) {
      |    __typename
      |    ...PersonFragment
      |  }
      |}
      |fragment PersonFragment on Person {
      |  __typename
      |  leagueCode
      |  teamCode
      |  id
      |  personType
      |  analyticsId
      |  analyticsTitle
      |  firstName
      |  lastName
      |  fullName
      |  title
      |  titleTranslationKey
      |  college
      |  homeTown
      |  tenure
      |  biography
      |  webUrl
      |  headshotImageUrl
      |  imageUrl
      |  groupBy
      |  orderBy
      |  deeplinkUrl
      |}
      """.trimMargin()
    )

    /**
     * "person" matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "person"
    }

    /**
     * operationId() returns this value unchanged, and Apollo uses it to identify the operation
     * apart from its text.
     */
    const val OPERATION_ID: String = "abaacdcff21a1d6df10a018ce803b401662d7cf9ea5eb601aa5a86e42394d11a"
  }
}
