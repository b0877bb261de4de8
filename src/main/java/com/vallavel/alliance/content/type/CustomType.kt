/*
 * Maps the content schema's Apollo scalars: ID to kotlin.String, and AWSDateTime to kotlin.Any, so
 * date-time values arrive untyped.
 */
package com.vallavel.alliance.content.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
    AWSDATETIME {
        override fun typeName(): String = "AWSDateTime"

        override fun className(): String = "kotlin.Any"
    },

    ID {
        override fun typeName(): String = "ID"

        override fun className(): String = "kotlin.String"
    },
}
