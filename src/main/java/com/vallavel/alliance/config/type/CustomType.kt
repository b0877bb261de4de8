/*
 * Registers the GraphQL ID scalar with Apollo and maps it to kotlin.String.
 */
package com.vallavel.alliance.config.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
    ID {
        override fun typeName(): String = "ID"

        override fun className(): String = "kotlin.String"
    },
}
