/*
 * Body of the tag response; tags may be null, which callers must handle.
 */
package com.vallavel.alliance.sys.hivemind

data class HiveMindTagResponse(
    val tags: List<String>? = emptyList()
)
