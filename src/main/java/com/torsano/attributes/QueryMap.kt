package com.torsano.attributes

/** Custom attributes as query parameters of a feed or search request; blank values are left out. */
fun Map<String, String>.asQueryMap(): Map<String, String> = filterValues { it.isNotBlank() }
