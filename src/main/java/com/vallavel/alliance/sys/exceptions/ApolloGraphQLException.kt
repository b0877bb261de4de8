package com.vallavel.alliance.sys.exceptions

/**
 * A GraphQL response that left the app without usable data.
 */
class ApolloGraphQLException(message: String) : Exception(message)
