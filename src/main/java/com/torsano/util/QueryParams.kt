package com.torsano.util

/**
 * The user's custom attributes as request query parameters; entries without a key or value are
 * left out.
 */
fun toQueryParams(params: Map<String?, String?>?): Map<String, String> =
    params.orEmpty().mapNotNull { (key, value) -> if (key != null && value != null) key to value else null }.toMap()
