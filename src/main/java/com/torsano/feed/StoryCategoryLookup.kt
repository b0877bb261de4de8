package com.torsano.feed

import com.torsano.domain.entities.Category
import com.torsano.domain.entities.stories.Story

/**
 * Returns the first category whose external id equals the first of the given ids, ignoring case,
 * or null if there is none.
 */
internal fun Story.findCategory(
    categoriesInClientJson: List<String>?
): Category? {
    // Only the first id is used. A null or empty list gives a null id, which never matches a
    // non-null external id.
    val externalId = categoriesInClientJson?.firstOrNull()

    return categories.firstOrNull { category ->
        category.externalId.equals(externalId, ignoreCase = true)
    }
}
