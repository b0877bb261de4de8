package com.torsano.clip

/** The search filters of an analytics event: the date and content filters as `datePosted:<value>,contentType:<value>`. */
object SearchFilterSerializer {

    fun serialize(params: SearchParams): String =
        "datePosted:${params.datePosted.serializedValue},contentType:${params.contentType.serializedValue}"
}
