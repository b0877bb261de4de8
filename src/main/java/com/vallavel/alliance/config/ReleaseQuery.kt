/*
 * Defines one GraphQL query that fetches a release, the global components and all personas in a
 * single request, given a release id and a language. The caller's two values go out through
 * variables() and one of the composeRequestBody overloads, which sends the full QUERY_DOCUMENT.
 * The reply comes back through the parse overloads into SimpleOperationResponseParser, which calls
 * responseFieldMapper and builds Data, then GetRelease, GetGlobalComponent and GetAllPersona, each
 * handing the same reader on to its Fragments. The marshaller methods run that path in reverse,
 * writing the parsed tree back out. Each nested type keeps a private RESPONSE_FIELDS array that
 * its reader and writer index by position, so the two must stay in step.
 */
package com.vallavel.alliance.config

import com.vallavel.alliance.config.fragment.ComponentFragment
import com.vallavel.alliance.config.fragment.PersonaFragment
import com.vallavel.alliance.config.fragment.ReleaseFragment
import com.vallavel.alliance.config.type.CustomType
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

/**
 * As a data class, two queries with the same releaseId and language are equal. The variables field
 * is outside the constructor, so it plays no part in equals, hashCode or copy.
 */
public data class ReleaseQuery(
  public val releaseId: String,
  public val language: String
) : Query<ReleaseQuery.Data, ReleaseQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The keys must match the $releaseId and $language names in QUERY_DOCUMENT and the
    // "variableName" entries in Data.RESPONSE_FIELDS; otherwise argument lookup finds nothing.
    public override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["releaseId"] = this@ReleaseQuery.releaseId
      this["language"] = this@ReleaseQuery.language
    }

    // releaseId goes through CustomType.ID, so any scalar adapter registered for ID in the
    // ScalarTypeAdapters used to compose the body applies to it. language is written as a plain
    // string.
    public override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("releaseId", CustomType.ID, this@ReleaseQuery.releaseId)
      writer.writeString("language", this@ReleaseQuery.language)
    }
  }

  /**
   * Returns the constant as stored; with automatic persisted queries this id can stand in for the
   * document text.
   */
  public override fun operationId(): String = OPERATION_ID

  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns its input unchanged, because the query's data type and its wrapped type are both Data.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun wrapData(data: ReleaseQuery.Data?): ReleaseQuery.Data? = data

  public override fun variables(): Operation.Variables = variables

  /**
   * This is the root mapper the response parser calls. It reads the top-level "data" object into
   * Data.
   */
  public override
      fun responseFieldMapper(): ResponseFieldMapper<ReleaseQuery.Data> =
      ResponseFieldMapper.invoke { responseReader ->
    Data(responseReader)
  }

  /**
   * All parse overloads end here. The ByteString versions copy the bytes into an okio Buffer
   * first, and the versions without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  public override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<ReleaseQuery.Data> = SimpleOperationResponseParser.parse(source, this,
      scalarTypeAdapters)

  public override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<ReleaseQuery.Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  public override fun parse(source: BufferedSource): Response<ReleaseQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  public override fun parse(byteString: ByteString): Response<ReleaseQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Always embeds the query text and never marks the request for automatic persisted queries; only
   * the adapters can be chosen.
   */
  public override
      fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Same body as the overload above, but with default scalar adapters.
   */
  public override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * The only overload where the caller decides whether to embed the document and whether to ask
   * for persisted-query handling.
   */
  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Holds the getRelease object: its __typename plus the fields of ReleaseFragment, which are read
   * from the same JSON object, not from a nested one.
   */
  public data class GetRelease(
    public val __typename: String = "Release",
    public val fragments: Fragments
  ) {
    // The typename and the fragment's fields are written into the same writer, so the output is
    // one flat object, just as it was read.
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    public companion object {
      /**
       * Only index 0 is read or written, and it carries __typename.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The field is declared non-optional, so a missing or null __typename makes !! throw a
       * NullPointerException. Fragments(this) then reads further fields from the same reader.
       */
      public operator fun invoke(reader: ResponseReader): ReleaseQuery.GetRelease = reader.run {
        GetRelease(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(this)
        )
      }
    }

    public data class Fragments(
      public val releaseFragment: ReleaseFragment
    ) {
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(releaseFragment.marshaller())
      }

      public companion object {
        /**
         * The null type-condition list puts no type restriction on reading the fragment.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * If readFragment yields null, !! turns that into a NullPointerException, so a GetRelease
         * always carries a ReleaseFragment.
         */
        public operator fun invoke(reader: ResponseReader): ReleaseQuery.GetRelease.Fragments
            = reader.run {
          Fragments(
              releaseFragment = reader.readFragment<ReleaseFragment>(RESPONSE_FIELDS[0]) { reader
                  ->
                  ReleaseFragment.invoke(reader)
              }!!
          )
        }
      }
    }
  }

  /**
   * Same pattern as GetRelease, for each element of getGlobalComponents, with ComponentFragment
   * supplying the fields.
   */
  public data class GetGlobalComponent(
    public val __typename: String = "Component",
    public val fragments: Fragments
  ) {
    /**
     * Writes __typename and then the ComponentFragment fields into the same flat object.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Throws on a null __typename. Fragments(this) keeps reading from this element's reader.
       */
      public operator fun invoke(reader: ResponseReader): ReleaseQuery.GetGlobalComponent =
          reader.run {
        GetGlobalComponent(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(this)
        )
      }
    }

    public data class Fragments(
      public val componentFragment: ComponentFragment
    ) {
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(componentFragment.marshaller())
      }

      public companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Fails with a NullPointerException if no ComponentFragment can be read for the element.
         */
        public operator fun invoke(reader: ResponseReader):
            ReleaseQuery.GetGlobalComponent.Fragments = reader.run {
          Fragments(
              componentFragment = reader.readFragment<ComponentFragment>(RESPONSE_FIELDS[0]) {
                  reader ->
                  ComponentFragment.invoke(reader)
              }!!
          )
        }
      }
    }
  }

  /**
   * Same pattern for each element of getAllPersonas, with PersonaFragment supplying the fields.
   */
  public data class GetAllPersona(
    public val __typename: String = "Persona",
    public val fragments: Fragments
  ) {
    /**
     * Output is one flat object, typename first, then the persona fields.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * A null __typename on any persona element throws, which aborts parsing of the whole
       * response.
       */
      public operator fun invoke(reader: ResponseReader): ReleaseQuery.GetAllPersona =
          reader.run {
        GetAllPersona(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(this)
        )
      }
    }

    public data class Fragments(
      public val personaFragment: PersonaFragment
    ) {
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(personaFragment.marshaller())
      }

      public companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! guarantees every GetAllPersona holds a PersonaFragment.
         */
        public operator fun invoke(reader: ResponseReader):
            ReleaseQuery.GetAllPersona.Fragments = reader.run {
          Fragments(
              personaFragment = reader.readFragment<PersonaFragment>(RESPONSE_FIELDS[0]) { reader
                  ->
                  PersonaFragment.invoke(reader)
              }!!
          )
        }
      }
    }
  }

  /**
   * Root of the response. All three fields are nullable because their ResponseField entries are
   * marked optional (true), and the lists may also hold null elements.
   */
  public data class Data(
    public val getRelease: GetRelease?,
    public val getGlobalComponents: List<GetGlobalComponent?>?,
    public val getAllPersonas: List<GetAllPersona?>?
  ) : Operation.Data {
    /**
     * A null getRelease is written as a null object. Each list is written item by item, and a null
     * element becomes a null entry, so positions are kept.
     */
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], getRelease?.marshaller())
      writer.writeList(RESPONSE_FIELDS[1], getGlobalComponents) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }

      writer.writeList(RESPONSE_FIELDS[2], getAllPersonas) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }

    }

    public companion object {
      /**
       * Indices 0, 1 and 2 must match the order used in invoke and marshaller. Each argument map
       * points at a variable by name, so its value is taken from valueMap when the field's
       * arguments are resolved. For example, releaseId "7" with language "en" gives getRelease the
       * arguments releaseId=7 and language=en. getAllPersonas takes only releaseId, so two
       * languages give it the same arguments.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("getRelease", "getRelease", mapOf<String, Any>(
          "releaseId" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "releaseId"
          ), 
          "language" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "language"
          )
        ), true, null),
        ResponseField.forList("getGlobalComponents", "getGlobalComponents", mapOf<String,
            Any>("releaseId" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "releaseId"
          ), "language" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "language"
          )), true, null),
        ResponseField.forList("getAllPersonas", "getAllPersonas", mapOf<String, Any>("releaseId" to
            mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "releaseId"
          )), true, null)
      )

      /**
       * readList calls the inner lambda once per element. Each element is read as an object, so a
       * JSON null entry stays null in the list rather than being dropped.
       */
      public operator fun invoke(reader: ResponseReader): ReleaseQuery.Data = reader.run {
        Data(
            getRelease = reader.readObject<GetRelease>(RESPONSE_FIELDS[0]) { reader ->
                GetRelease(reader)
            },
            getGlobalComponents = reader.readList<GetGlobalComponent>(RESPONSE_FIELDS[1]) { reader
                ->
                reader.readObject<GetGlobalComponent> { reader ->
                    GetGlobalComponent(reader)
                }
            },
            getAllPersonas = reader.readList<GetAllPersona>(RESPONSE_FIELDS[2]) { reader ->
                reader.readObject<GetAllPersona> { reader ->
                    GetAllPersona(reader)
                }
            }
        )
      }
    }
  }

  public companion object {
    /**
     * Constant operation id sent with the request; it is not derived from the document at runtime.
     */
    public const val OPERATION_ID: String =
        "de8c75e1228c358b81ebff2e4aee379bfa07ee4d488dc5c277a12714ffb9844e"

    /**
     * Minified once, when the companion is initialised. trimMargin removes the leading "|"
     * margins, and ${'$'} writes a literal dollar sign, because a bare $ would start a Kotlin
     * string template. Every fragment that the query spreads, even nested ones, must be defined
     * here, since the server only sees this text. Any field added or removed must also change in
     * the fragment classes that read it.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query release(${'$'}releaseId: ID!, ${'$'}language: String!) {
      |  getRelease(releaseId: ${'$'}releaseId, language: ${'$'}language) {
      |    __typename
      |    ...ReleaseFragment
      |  }
      |  getGlobalComponents(releaseId: ${'$'}releaseId, language: ${'$'}language) {
      |    __typename
      |    ...ComponentFragment
      |  }
      |  getAllPersonas(releaseId: ${'$'}releaseId) {
      |    __typename
      |    ...PersonaFragment
      |  }
      |}
      |fragment ReleaseFragment on Release {
      |  __typename
      |  id
      |  app_release {
      |    __typename
      |    ...AppReleaseFragment
      |  }
      |  should_force_update
      |}
      |fragment AppReleaseFragment on AppRelease {
      |  __typename
      |  id
      |  app_id
      |  display_name
      |  notification_channels {
      |    __typename
      |    ...NotificationChannelFragment
      |  }
      |}
      |fragment NotificationChannelFragment on NotificationChannel {
      |  __typename
      |  id
      |  provider_key
      |  group_by_key
      |  label
      |  position
      |}
      |fragment ComponentFragment on Component {
      |  __typename
      |  ...BaseComponentFragment
      |  navigations {
      |    __typename
      |    ...NavigationFragment
      |  }
      |}
      |fragment BaseComponentFragment on Component {
      |  __typename
      |  id
      |  configurations {
      |    __typename
      |    ...ConfigurationFragment
      |  }
      |  name
      |  lookup_key
      |  tracking_name
      |  web_link
      |}
      |fragment NavigationFragment on Navigation {
      |  __typename
      |  id
      |  type
      |  menu_items {
      |    __typename
      |    ...MenuItemFragment
      |  }
      |}
      |fragment MenuItemFragment on MenuItem {
      |  __typename
      |  id
      |  label
      |  deep_link
      |  icon_identifier
      |  icon_is_large
      |  position
      |  sub_menu_items {
      |    __typename
      |    id
      |    label
      |    deep_link
      |    icon_identifier
      |    icon_is_large
      |    position
      |  }
      |}
      |fragment ConfigurationFragment on Configuration {
      |  __typename
      |  id
      |  system_name
      |  value
      |  cast_value_as
      |}
      |fragment PersonaFragment on Persona {
      |  __typename
      |  id
      |  display_name
      |  menu_label
      |  logo_url
      |  logo_background_color
      |  is_shown_in_menu
      |  position
      |  initial_deep_link
      |  lookup_key
      |  team_code
      |  team_source_id
      |  team_primary_color
      |  team_main_logo_url
      |  league_code
      |  media_league_code
      |  media_team_code
      |  media_available_languages
      |  media_default_language
      |}
      """.trimMargin()
    )

    /**
     * The name "release" matches the operation name declared at the top of QUERY_DOCUMENT.
     */
    public val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "release"
    }
  }
}
