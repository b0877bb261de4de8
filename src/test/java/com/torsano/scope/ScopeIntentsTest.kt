/*
 * Checks the intent round trip for each ScopeId kind. toScopeExtra gives a key and a byte array,
 * which are stored as an extra. readScope then decodes them when given a namespace, returning null
 * for one it does not accept.
 */
package com.torsano.scope

import android.content.Intent
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.clip.DatePosted
import com.torsano.clip.SearchInput
import com.torsano.clip.SearchParams
import com.torsano.ui.search.SortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A scope handed to a player in an intent comes back as the same scope, read under its namespace. */
@RunWith(RobolectricTestRunner::class)
class ScopeIntentsTest {
    /**
     * Builds a fresh Intent each time, so nothing carries over between round trips.
     */
    private fun roundTrip(scope: ScopeId, namespace: String): ScopeId? {
        val (key, bytes) = scope.toScopeExtra()
        return Intent().putExtra(key, bytes).readScope(namespace)
    }

    @Test
    fun eachScopeComesBackUnderItsNamespace() {
        // The search scope nests SearchInput, SearchParams, a sort order and a date filter, so
        // equality after the round trip covers the nested values too.
        val search = SearchScope(SearchInput("goal", SearchParams(SortOrder.LIKES, DatePosted.LAST_WEEK)), true, "c1")
        // Each kind is read back under its own namespace string; the assertions rely on equals of
        // the decoded value.
        assertEquals(ActivityScopeId(listOf("news", "match")), roundTrip(ActivityScopeId(listOf("news", "match")), "r0"))
        assertEquals(ClipLoadEmpty, roundTrip(ClipLoadEmpty, "t0"))
        assertEquals(ClipCollectionScope("c1", following = true), roundTrip(ClipCollectionScope("c1", following = true), "v0"))
        assertEquals(search, roundTrip(search, "x0"))
    }

    @Test
    fun unknownNamespaceReadsNothing() {
        // ClipCollectionScope is read under "v0" above; under "zz" the result is null rather than
        // an exception.
        assertNull(roundTrip(ClipCollectionScope("c1"), "zz"))
    }
}
