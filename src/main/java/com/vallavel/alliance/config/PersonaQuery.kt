/*
 * Builds the GraphQL request that fetches one persona, its components and its menu for a given
 * release, lookup key and language, and turns the JSON reply back into typed objects. PersonaQuery
 * carries the three input values, exposes them through variables() and writes them into the
 * request body. The response parser then drives Data's companion, which reads each top-level field
 * and hands nested objects to GetSinglePersona, GetSinglePersonaComponent and
 * GetSinglePersonaMenu. Each of those reads its __typename and then passes the remaining fields to
 * a shared fragment class. The same classes can write themselves back out through marshallers that
 * follow the read order.
 */
package com.vallavel.alliance.config

import com.vallavel.alliance.config.fragment.ComponentFragment
import com.vallavel.alliance.config.fragment.MenuFragment
import com.vallavel.alliance.config.fragment.PersonaFragment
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
 * As a data class, two instances with equal releaseId, personaLookupKey and language compare equal
 * and hash the same. The private variables property is declared in the body, so it takes no part
 * in equals or hashCode.
 */
data class PersonaQuery(
    val releaseId: String,
    val personaLookupKey: String,
    val language: String
) : Query<PersonaQuery.Data, PersonaQuery.Data, Operation.Variables> {

    /**
     * Returns the companion's constant, so every instance reports the same id whatever its
     * variable values.
     */
    override fun operationId(): String {
        return OPERATION_ID
    }

    /**
     * The document text is shared by all instances; only the variables differ between requests.
     */
    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Keys must match the $-prefixed variable names declared in QUERY_DOCUMENT, because the
        // field arguments in Data.RESPONSE_FIELDS refer to them by those names. For
        // PersonaQuery("r1", "home", "en") this yields releaseId=r1, personaLookupKey=home,
        // language=en.
        override fun valueMap(): Map<String, Any?> {

            return mutableMapOf<String, Any>().apply {
                put("releaseId", releaseId)
                put("personaLookupKey", personaLookupKey)
                put("language", language)
            }
        }

        override fun marshaller(): InputFieldMarshaller {
            // releaseId goes through the ID custom scalar because the query declares it as ID!, so
            // the ID entry in the scalar adapters decides how it is encoded. The other two are
            // declared String! and are written as plain strings.
            return InputFieldMarshaller { writer ->
                writer.writeCustom("releaseId", CustomType.ID, releaseId)
                writer.writeString("personaLookupKey", personaLookupKey)
                writer.writeString("language", language)
            }
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Entry point for reading: the parser hands over a reader for the "data" object, and Data's
     * companion invoke pulls out the three top-level fields.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader -> Data(responseReader) }
    }

    /**
     * Every other parse overload ends here. SimpleOperationResponseParser reads the JSON, uses
     * this query's responseFieldMapper for the data part and uses the adapters for custom scalars
     * such as ID.
     */
    override fun parse(
        source: BufferedSource,
        scalarTypeAdapters: ScalarTypeAdapters
    ): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Wraps the bytes in an okio Buffer so the stream-based overload can read them.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        // Falls back to ScalarTypeAdapters.DEFAULT, so custom scalars get only the library's
        // built-in handling.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Passes autoPersistQueries=false and withQueryDocument=true, so the body carries the full
        // query text alongside the variables.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        // Same as the overload above, but with the default scalar adapters.
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Lets callers set both composer flags themselves; they are passed through unchanged.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Data is used as both the raw and the wrapped result type, so the parsed data is returned as
     * is.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Holds the getSinglePersona result: the server-reported __typename plus the persona's fields,
     * which live in PersonaFragment. The default __typename applies only when an instance is built
     * by hand, because parsing always replaces it with the value read from the response.
     */
    data class GetSinglePersona(
        val __typename: String = "Persona",
        val fragments: Fragments
    ) {
        /**
         * Writes __typename first and then lets the fragment write its fields into the same
         * writer, so the output is one flat object rather than a nested one.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@GetSinglePersona.__typename)
                fragments.marshaller().marshal(writer)
            }
        }

        /**
         * Groups the fragments that apply to this object; here that is only PersonaFragment.
         */
        data class Fragments(
            val personaFragment: PersonaFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    val `$personaFragment` = this@Fragments.personaFragment
                    // writeFragment merges the fragment's fields into the current object instead
                    // of opening a new key.
                    writer.writeFragment(`$personaFragment`.marshaller())
                }
            }

            companion object {
                /**
                 * A fragment field keyed on __typename: the reader uses the object's type name to
                 * decide whether the fragment applies.
                 */
                private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Reads from the same reader as the enclosing object, because fragment fields sit
                 * at the same JSON level. The !! throws a NullPointerException if the reader
                 * returns no fragment.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        reader.readFragment(RESPONSE_FIELDS[0]) { PersonaFragment(it) }!!
                    )
                }

                /**
                 * Wraps invoke as a ResponseFieldMapper for code that expects a mapper rather than
                 * a function.
                 */
                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader -> invoke(responseReader) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * __typename is required: a missing or null value makes !! throw, which aborts parsing
             * of this object. The fragment is read afterwards from the same reader.
             */
            operator fun invoke(reader: ResponseReader): GetSinglePersona {
                return GetSinglePersona(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.invoke(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<GetSinglePersona> {
                return ResponseFieldMapper { responseReader -> invoke(responseReader) }
            }
        }
    }

    /**
     * Same shape as GetSinglePersona, but for one element of the getSinglePersonaComponents list,
     * with its fields held in ComponentFragment.
     */
    data class GetSinglePersonaComponent(
        val __typename: String = "Component",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@GetSinglePersonaComponent.__typename)
                // Fragment fields follow __typename in the same object, matching the read order in
                // invoke.
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val componentFragment: ComponentFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    val `$componentFragment` = this@Fragments.componentFragment
                    writer.writeFragment(`$componentFragment`.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Reads ComponentFragment, including its nested configurations and navigations,
                 * from the current list element; a missing fragment fails through !!.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        reader.readFragment(RESPONSE_FIELDS[0]) { ComponentFragment(it) }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader -> invoke(responseReader) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Called once for each component object in the list by Data's companion invoke.
             */
            operator fun invoke(reader: ResponseReader): GetSinglePersonaComponent {
                return GetSinglePersonaComponent(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.invoke(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<GetSinglePersonaComponent> {
                return ResponseFieldMapper { responseReader -> invoke(responseReader) }
            }
        }
    }

    /**
     * Same shape again for the getSinglePersonaMenu result, whose fields come from MenuFragment.
     */
    data class GetSinglePersonaMenu(
        val __typename: String = "Menu",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@GetSinglePersonaMenu.__typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val menuFragment: MenuFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    val `$menuFragment` = this@Fragments.menuFragment
                    writer.writeFragment(`$menuFragment`.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        reader.readFragment(RESPONSE_FIELDS[0]) { MenuFragment(it) }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader -> invoke(responseReader) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Requires a non-null __typename before it reads MenuFragment from the same object.
             */
            operator fun invoke(reader: ResponseReader): GetSinglePersonaMenu {
                return GetSinglePersonaMenu(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.invoke(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<GetSinglePersonaMenu> {
                return ResponseFieldMapper { responseReader -> invoke(responseReader) }
            }
        }
    }

    /**
     * Top-level result. Every field is nullable because each is declared optional in
     * RESPONSE_FIELDS, so an absent or null field in the reply becomes null here instead of
     * failing the parse. The component list may also hold null elements.
     */
    data class Data(
        val getSinglePersona: GetSinglePersona?,
        val getSinglePersonaComponents: List<GetSinglePersonaComponent?>?,
        val getSinglePersonaMenu: GetSinglePersonaMenu?
    ) : Operation.Data {

        /**
         * Writes the three fields in the same order as RESPONSE_FIELDS and passes a null
         * marshaller when a field is null.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(
                    RESPONSE_FIELDS[0],
                    getSinglePersona?.marshaller()
                )
                // A null list is handed to writeList as null. A non-null list is written element
                // by element in order, with a null element written as a null object; a three-item
                // list whose middle entry is null gives object, null, object.
                writer.writeList(RESPONSE_FIELDS[1], getSinglePersonaComponents) { value, listItemWriter ->
                    value?.let {
                        for (it1 in value) {
                            listItemWriter.writeObject(
                                it1?.marshaller()
                            )
                        }
                    }
                }
                writer.writeObject(
                    RESPONSE_FIELDS[2],
                    getSinglePersonaMenu?.marshaller()
                )
            }
        }

        companion object {
            /**
             * Field definitions shared by reading and writing: index 0 is the persona, 1 the
             * component list and 2 the menu. Each argument map points at a query variable by name,
             * so all three fields are resolved with the same releaseId, personaLookupKey and
             * language from variables().
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "getSinglePersona",
                    "getSinglePersona",
                    mapOf(
                        Pair("releaseId", mapOf(
                            "kind" to "Variable",
                            "variableName" to "releaseId"
                        )),
                        Pair("personaLookupKey", mapOf(
                            "kind" to "Variable",
                            "variableName" to "personaLookupKey"
                        )),
                        Pair("language", mapOf(
                            "kind" to "Variable",
                            "variableName" to "language"
                        ))
                    ),
                    true,
                    null
                ),
                ResponseField.forList(
                    "getSinglePersonaComponents",
                    "getSinglePersonaComponents",
                    mapOf(
                        Pair("releaseId", mapOf(
                            "kind" to "Variable",
                            "variableName" to "releaseId"
                        )),
                        Pair("personaLookupKey", mapOf(
                            "kind" to "Variable",
                            "variableName" to "personaLookupKey"
                        )),
                        Pair("language", mapOf(
                            "kind" to "Variable",
                            "variableName" to "language"
                        ))
                    ),
                    true,
                    null
                ),
                ResponseField.forObject(
                    "getSinglePersonaMenu",
                    "getSinglePersonaMenu",
                    mapOf(
                        Pair("releaseId", mapOf(
                            "kind" to "Variable",
                            "variableName" to "releaseId"
                        )),
                        Pair("personaLookupKey", mapOf(
                            "kind" to "Variable",
                            "variableName" to "personaLookupKey"
                        )),
                        Pair("language", mapOf(
                            "kind" to "Variable",
                            "variableName" to "language"
                        ))
                    ),
                    true,
                    null
                )
            )

            /**
             * Reads each field through its RESPONSE_FIELDS entry and builds the nested wrappers
             * from the object readers the library supplies.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    getSinglePersona = reader.readObject(RESPONSE_FIELDS[0]) { GetSinglePersona(it) },
                    getSinglePersonaComponents = reader.readList(RESPONSE_FIELDS[1]) { listItemReader ->
                        listItemReader.readObject {
                            // Each list element gets its own reader, so a component's __typename
                            // and fragment are read from that element alone.
                            GetSinglePersonaComponent(
                                it
                            )
                        }
                    },
                    getSinglePersonaMenu = reader.readObject(RESPONSE_FIELDS[2]) { GetSinglePersonaMenu(it) }
                )
            }

            /**
             * Gives the same mapping as responseFieldMapper above, for code that asks the class
             * rather than a query instance.
             */
            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { responseReader -> invoke(responseReader) }
            }
        }
    }


    companion object {

        /**
         * Fixed identifier returned by operationId(); it is a constant and is not computed from
         * QUERY_DOCUMENT at run time.
         */
        const val OPERATION_ID =
            "df064423e888eb4ad87e810c1445865710ff8b6992d0f45bffa3067bcf606c1d"

        /**
         * Every fragment spread in the query is defined in this same string, including nested ones
         * such as BaseComponentFragment, NavigationFragment, MenuItemFragment and
         * ConfigurationFragment, because GraphQL rejects a document that spreads an undefined
         * fragment. The field lists must stay in step with what the fragment classes read.
         * sub_menu_items repeats the item fields inline instead of spreading MenuItemFragment, so
         * menus go only two levels deep. The minifier collapses whitespace before the text is
         * stored.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query persona(\$releaseId: ID!, \$personaLookupKey: String!, \$language: String!) {\n" +
                    "  getSinglePersona(releaseId: \$releaseId, personaLookupKey: \$personaLookupKey, language: \$language) {\n" +
                    "    __typename\n" +
                    "    ...PersonaFragment\n" +
                    "  }\n" +
                    "  getSinglePersonaComponents(releaseId: \$releaseId, personaLookupKey: \$personaLookupKey, language: \$language) {\n" +
                    "    __typename\n" +
                    "    ...ComponentFragment\n" +
                    "  }\n" +
                    "  getSinglePersonaMenu(releaseId: \$releaseId, personaLookupKey: \$personaLookupKey, language: \$language) {\n" +
                    "    __typename\n" +
                    "    ...MenuFragment\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment PersonaFragment on Persona {\n" +
                    "  __typename\n" +
                    "  id\n" +
                    "  display_name\n" +
                    "  menu_label\n" +
                    "  logo_url\n" +
                    "  logo_background_color\n" +
                    "  is_shown_in_menu\n" +
                    "  position\n" +
                    "  initial_deep_link\n" +
                    "  lookup_key\n" +
                    "  team_code\n" +
                    "  team_source_id\n" +
                    "  team_primary_color\n" +
                    "  team_main_logo_url\n" +
                    "  league_code\n" +
                    "  media_league_code\n" +
                    "  media_team_code\n" +
                    "  media_available_languages\n" +
                    "  media_default_language\n" +
                    "}\n" +
                    "fragment ComponentFragment on Component {\n" +
                    "  __typename\n" +
                    "  ...BaseComponentFragment\n" +
                    "  navigations {\n" +
                    "    __typename\n" +
                    "    ...NavigationFragment\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment BaseComponentFragment on Component {\n" +
                    "  __typename\n" +
                    "  id\n" +
                    "  configurations {\n" +
                    "    __typename\n" +
                    "    ...ConfigurationFragment\n" +
                    "  }\n" +
                    "  name\n" +
                    "  lookup_key\n" +
                    "  tracking_name\n" +
                    "  web_link\n" +
                    "}\n" +
                    "fragment NavigationFragment on Navigation {\n" +
                    "  __typename\n" +
                    "  id\n" +
                    "  type\n" +
                    "  menu_items {\n" +
                    "    __typename\n" +
                    "    ...MenuItemFragment\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment MenuItemFragment on MenuItem {\n" +
                    "  __typename\n" +
                    "  id\n" +
                    "  label\n" +
                    "  deep_link\n" +
                    "  icon_identifier\n" +
                    "  icon_is_large\n" +
                    "  position\n" +
                    "  sub_menu_items {\n" +
                    "    __typename\n" +
                    "    id\n" +
                    "    label\n" +
                    "    deep_link\n" +
                    "    icon_identifier\n" +
                    "    icon_is_large\n" +
                    "    position\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment ConfigurationFragment on Configuration {\n" +
                    "  __typename\n" +
                    "  id\n" +
                    "  system_name\n" +
                    "  value\n" +
                    "  cast_value_as\n" +
                    "}\n" +
                    "fragment MenuFragment on Menu {\n" +
                    "  __typename\n" +
                    "  id\n" +
                    "  menu_items {\n" +
                    "    __typename\n" +
                    "    ...MenuItemFragment\n" +
                    "  }\n" +
                    "}"
        )

        /**
         * Name reported by name(); it must stay equal to the operation name that follows "query"
         * in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "persona"
            }
        }
    }
}
