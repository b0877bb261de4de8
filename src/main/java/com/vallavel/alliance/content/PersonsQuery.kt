/*
 * Builds a GraphQL query for the people of one team in one league, filtered by person type, and
 * turns the JSON reply into typed Kotlin objects. The three constructor values become the query
 * variables in two forms: a map, and a marshaller that sends the person type's raw value.
 * OperationRequestBodyComposer builds the request body from QUERY_DOCUMENT and those variables.
 * SimpleOperationResponseParser reads the reply through responseFieldMapper, which goes from Data
 * to ListPersons, then to each Item, whose Fragments reads a PersonFragment. Each nested type's
 * marshaller walks the same path to write the data back out.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.PersonFragment
import com.vallavel.alliance.content.type.PersonType
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Operation.Variables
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
import java.io.IOException

data class PersonsQuery(
  val leagueCode: String,
  val teamCode: String,
  val personType: PersonType
) : Query<PersonsQuery.Data, PersonsQuery.Data, Variables> {
  @Transient
  private val variables: Variables = object : Variables() {
    // The map holds personType as the enum itself, while the marshaller below writes
    // personType.rawValue. Code reading the map therefore sees the Kotlin value, and the request
    // carries the string.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any>().also {
      it["leagueCode"] = leagueCode
      it["teamCode"] = teamCode
      it["personType"] = personType
    }

    // The keys must match the three required variables declared in QUERY_DOCUMENT ($leagueCode,
    // $teamCode, $personType). A renamed key here would no longer bind to the query.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller {
        it.writeString("leagueCode", leagueCode)
        it.writeString("teamCode", teamCode)
        it.writeString("personType", personType.rawValue)
      }
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    // The response parser reaches the reply's data object through this mapper, so every parse
    // starts at Data.invoke.
    return ResponseFieldMapper { Data.invoke(it) }
  }

  /**
   * @param source a BufferedSource from which the response body can be read. Clients are
   * responsible for closing it when they no longer need the response.
   * @param scalarTypeAdapters a [ScalarTypeAdapters] object that provides a method to encode and
   * decode Custom Scalar types.
   * @return parsed response
   * @throws IOException if the JSON document is not valid
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    // The parser receives this operation so it can call responseFieldMapper. The caller still owns
    // the source and must close it.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  /**
   * Parse the given [[ByteString]] into a [Response].
   *
   * @param byteString the [[ByteString]] containing the JSON.
   * @param scalarTypeAdapters a [[ScalarTypeAdapters]] object that provides a method to encode
   * and decode Custom Scalar types.
   * @return parsed response
   * @throws IOException if the JSON document is not valid
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    // The bytes are wrapped in a fresh okio Buffer so the BufferedSource overload does all the
    // work, and nothing extra needs closing.
    return parse(Buffer().write(byteString), scalarTypeAdapters)
  }

  /**
   * @param source a BufferedSource from which the response body can be read. Clients are
   * responsible for closing it when they no longer need the response.
   * @return parsed response
   * @throws IOException if the JSON document is not valid
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> {
    // Same parse path as the two-argument overload, using ScalarTypeAdapters.DEFAULT.
    return parse(source, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * Parse the the given [[ByteString]] into a [Response].
   *
   * @param byteString the [[ByteString]] containing the JSON.
   * @return parsed response
   * @throws IOException if the JSON document is not valid
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> {
    return parse(byteString, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * @param scalarTypeAdapters a [[ScalarTypeAdapters]] object that provides a method to encode and
   * decode Custom Scalar types.
   * @return operation request body composed from query, variables and scalarTypeAdapters
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    // Always includes the full query text and never uses automatic persisted queries. The
    // three-argument overload below leaves both choices to the caller.
    return OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = false,
        withQueryDocument = true,
        scalarTypeAdapters = scalarTypeAdapters
    )
  }

  /**
   * @return operation request body composed from query and variables with no auto persisted query
   * support.
   */
  override fun composeRequestBody(): ByteString {
    return OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = false,
        withQueryDocument = true,
        scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
    )
  }

  /**
   * @param autoPersistQueries if true and withQueryDocument is false then Operation is composed
   * without a query document
   * @param withQueryDocument if false then Operation is composed without a query document
   * @param scalarTypeAdapters a [[ScalarTypeAdapters]] object that provides a method to encode and
   * decode Custom Scalar types.
   * @return operation request body composed from query, variables and scalarTypeAdapters
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters,
  ): ByteString {
    // All three request-body overloads end in this same composer call with this operation, so the
    // variables and OPERATION_ID are identical across them.
    return OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = autoPersistQueries,
        withQueryDocument = withQueryDocument,
        scalarTypeAdapters = scalarTypeAdapters
    )
  }

  /**
   * The same fixed string is returned for every instance, whatever the variable values.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * The query's data type and its wrapped type are the same class, so data, or null, is returned
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Holds the connection object returned by listPersons. Both the items list and each element may
   * be null, which matches the forList field marked optional.
   */
  data class ListPersons(
    val __typename: String = "ModelPersonConnection",
    val items: List<Item?>?,
  ){
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        val `$writer`: ResponseWriter = it
        `$writer`.writeString(RESPONSE_FIELDS[0], __typename)
        // A null items value writes a null list, and a null element is written as a null object,
        // so positions in the list are kept.
        `$writer`.writeList(RESPONSE_FIELDS[1], items) { list, listItemWriter ->
          list?.forEach { item ->
            listItemWriter.writeObject(item?.marshaller())
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = kotlin.arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ListPersons = reader.run {
        // The __typename field is declared non-optional, so a missing value throws
        // NullPointerException at the !! instead of building a partial object.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list entry is read as a nested object and built by Item.invoke. Null entries stay
        // null in the resulting list.
        val items = readList<Item>(RESPONSE_FIELDS[1]) { reader -> reader.readObject<Item> { Item.invoke(it) }
        }
        ListPersons(__typename, items)
      }

      fun Mapper(): ResponseFieldMapper<ListPersons> {
        return ResponseFieldMapper { ListPersons.invoke(it) }
      }
    }
  }

  data class Data(
    val listPersons: ListPersons?,
  ) : Operation.Data {

    /**
     * Writes listPersons under the same field definition used for reading, so a null connection is
     * written back as null.
     */
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        val `$writer`: ResponseWriter = it
        `$writer`.writeObject(RESPONSE_FIELDS[0], listPersons?.marshaller())
      }
    }

    companion object {
      /**
       * Each argument of listPersons is marked as kind Variable with the name of a query variable.
       * When the field is resolved, its value is therefore looked up in the operation's variables,
       * for example leagueCode is filled from the leagueCode constructor value.
       */
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = kotlin.arrayOf(
          ResponseField.forObject("listPersons", "listPersons", mapOf<String, Any>(
            "leagueCode" to mapOf<String, Any>(
              "kind" to "Variable", 
              "variableName" to "leagueCode"
            ),
            "teamCode" to mapOf<String, Any>(
              "kind" to "Variable", 
              "variableName" to "teamCode"
            ),
            "personType" to mapOf<String, Any>(
              "kind" to "Variable", 
              "variableName" to "personType"
            )
          ), true, null)
      )

      /**
       * listPersons is optional, so an absent or null object yields Data(null) rather than an
       * error.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val listPersons = readObject<ListPersons>(RESPONSE_FIELDS[0]) { reader ->
            ListPersons.invoke(reader) }
        Data(listPersons)
      }

      fun Mapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { Data.invoke(it) }
      }
    }
  }

  data class Item(
    val __typename: String = "Person",
    val fragments: Fragments,
  ){
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          val `$writer`: ResponseWriter = it
          `$writer`.writeString(RESPONSE_FIELDS[0], __typename)
          // Fragments writes through the same writer, so the PersonFragment fields land beside
          // __typename in one JSON object rather than in a nested one.
          fragments.marshaller().marshal(it)
        }
      }

    data class Fragments(
      val personFragment: PersonFragment,
    ){
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          // The qualified this@Fragments picks the property, because the local val of the same
          // name shadows it inside the lambda.
          val personFragment = this@Fragments.personFragment.marshaller()
          it.writeFragment(personFragment)
        }
      }

      companion object {
        private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = kotlin.arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The !! forces a non-null result, so if the fragment cannot be read from this object,
          // construction fails with NullPointerException.
          val personFragment = readFragment(RESPONSE_FIELDS[0]) { reader ->
              PersonFragment.invoke(reader) }!!
          Fragments(personFragment)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { Fragments.invoke(it) }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = kotlin.arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Item = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The fragment is read from the same reader, not from a nested object, because in the
        // reply its fields sit at the same level as the item's __typename.
        val fragments = Fragments.invoke(reader)
        Item(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Item> {
        return ResponseFieldMapper { Item.invoke(it) }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "dab87387e66c144923b206d1fdb8954b5008a2ff843883477955f012f14aea4d"

    /**
     * The minifier runs once, when the companion is initialized. The PersonFragment definition is
     * part of the same document so that the ...PersonFragment spread inside items resolves without
     * any other text.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query persons(${'$'}leagueCode: String!, ${'$'}teamCode: String!, ${'$'}personType: PersonType!) {
        |  listPersons(leagueCode: ${'$'}leagueCode, teamCode: ${'$'}teamCode, personType: ${'$'}personType) {
        |    __typename
        |    items {
        |      __typename
        |      ...PersonFragment
        |    }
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
     * Returns "persons", the same name that follows the query keyword in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "persons"
      }
    }
  }
}
