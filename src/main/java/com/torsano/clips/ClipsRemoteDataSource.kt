/*
 * Fetches clip feeds, a followed-clip feed, search results and single clips from remote API
 * services, and maps their DTOs into ClipFeed and Clip models. Every request except fetchClip
 * sends the user's custom attributes as a query map, plus the request identifier from
 * preferenceService. Both feed methods share lastFeedVersion. When the checksum is not ignored, a
 * response whose checksum equals the last stored one is rejected with ResponseException, so
 * callers must treat that exception as an unchanged feed. Feed responses are unwrapped with
 * ClipFeedDto.EMPTY as the default before this check.
 */
package com.torsano.clips

import com.torsano.attributes.asQueryMap
import com.torsano.clip.DatePosted
import com.torsano.clip.SearchInput
import com.torsano.datasource.ClipFeedDataSource
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed
import com.torsano.prefs.PreferenceService
import com.torsano.remote.dtos.ClipDto
import com.torsano.remote.dtos.ClipFeedDto
import com.torsano.remote.dtos.PageType
import com.torsano.remote.dtos.toClipAction
import com.torsano.remote.dtos.toEntity
import com.torsano.remote.common.ResponseException
import com.torsano.remote.common.unwrapOrDefault
import com.torsano.attributes.SearchApiService

internal class ClipsRemoteDataSource(
    private val clipsAuthorizedApiService: ClipsApiService,
    private val searchAuthorizedApiService: SearchApiService,
    private val userAttributes: UserAttributes,
    private val preferenceService: PreferenceService
) : ClipFeedDataSource {

    /**
     * Checksum of the last feed accepted by either feed method. It starts as null.
     */
    private var lastFeedVersion: String? = null

    override suspend fun fetchClipFeed(feedId: String, ignoreChecksum: Boolean): ClipFeed {
        val attributes = userAttributes.customAttributes.asQueryMap()

        return clipsAuthorizedApiService.fetchClipFeed(
            feedId,
            attributes = attributes,
            preferenceService.requestIdentifier()
        ).unwrapOrDefault(ClipFeedDto.EMPTY).run {
            // With ignoreChecksum the feed is always returned, but its checksum is still stored,
            // so the next checked fetch compares against it.
            return if (ignoreChecksum) {
                lastFeedVersion = checksum
                this.toClipFeed()
            } else {
                // For example, if two checked fetches both return checksum "a", the second one
                // throws and lastFeedVersion stays "a".
                if (lastFeedVersion == checksum) {
                    throw ResponseException("The clip feed has not been updated")
                }
                lastFeedVersion = checksum
                this.toClipFeed()
            }
        }
    }

    override suspend fun fetchFollowedClipFeed(
        followedClipId: String,
        ignoreChecksum: Boolean
    ): ClipFeed {
        // Copies the custom attributes so that the followed categories can be added without
        // changing userAttributes. For example, the categories x and y are sent as followedPlayers
        // = "x,y".
        val attributesMap = userAttributes.customAttributes.toMutableMap()
        if (userAttributes.followedCategories.isNotEmpty()) {
            attributesMap.put("followedPlayers",
                userAttributes.followedCategories.joinToString (","))
        }

        val attributes = attributesMap.asQueryMap()

        return clipsAuthorizedApiService.fetchFollowedClipFeed(
            followedClipId,
            attributes = attributes,
            preferenceService.requestIdentifier()
        ).unwrapOrDefault(ClipFeedDto.EMPTY).run {
            // Unlike fetchClipFeed, ignoring the checksum here leaves lastFeedVersion unchanged.
            return if (ignoreChecksum) {
                this.toClipFeed()
            } else {
                if (lastFeedVersion == checksum) {
                    throw ResponseException("The clip feed has not been updated")
                }
                lastFeedVersion = checksum

                this.toClipFeed()
            }
        }
    }

    override suspend fun searchClipFeed(
        searchInput: SearchInput?
    ): ClipFeed {
        // A null searchInput sends empty strings for the query, type, sort and date.
        val searchQueryParam = searchInput?.query ?: ""
        val searchTypeParam = searchInput?.params?.contentType?.serializedValue ?: ""
        val sortParam = searchInput?.params?.sortOrder?.serializedValue ?: ""
        // DatePosted.ALL is sent as "all", and every other value is sent as its serializedValue.
        val dateFromParam = searchInput?.params?.datePosted?.let {
            if (it == DatePosted.ALL) "all" else it.serializedValue
        } ?: ""
        // Search results are always requested in descending order.
        val order = "descending"
        val attributesMap = userAttributes.customAttributes.asQueryMap()

        // The search response is mapped directly, with no default value and no checksum check.
        return searchAuthorizedApiService.searchClipFeed(
            searchQueryParam,
            searchType = searchTypeParam,
            sort = sortParam,
            order = order,
            dateFrom = dateFromParam,
            attributes = attributesMap,
            preferenceService.requestIdentifier()
        ).run {
            return this.toClipFeed()
        }
    }

    override suspend fun fetchClip(clipId: String): Clip? {
        // A single clip is mapped with index 0. A null from unwrapOrDefault makes this method
        // return null.
        return clipsAuthorizedApiService.fetchClip(clipId).unwrapOrDefault(null)?.toClip(0)
    }

    private fun ClipFeedDto.toClipFeed(): ClipFeed {
        // seconds to milliseconds
        val realTimeTimestampMillis = realTimeUpdate?.let { it * 1000L } ?: 0L

        return ClipFeed(
            feedTitle,
            feedTitleImageUrl,
            clips
                .filter(ClipFilter())
                .mapIndexed { index, clip -> clip.toClip(index) },
            enableViewedOrdering,
            realTimeTimestampMillis != 0L,
            realTimeTimestampMillis,
            theme,
            enableFollowing,
            hasMoreClips = true
        )
    }

    /**
     * A clip as the player shows it, at [index] in its feed. Categories from a clip start as not
     * followed.
     */
    private fun ClipDto.toClip(index: Int): Clip = Clip.EMPTY.copy(
        id = id,
        title = title,
        url = url,
        thumbnail = thumbnails.run { Thumbnails(small, medium, large) },
        date = date ?: "",
        duration = durationMillis.toInt(),
        pageId = id,
        currentIndex = index,
        indexInFeed = index,
        shareMethod = ShareMethod.LINK,
        pageTags = tags,
        tags = categories.map { it.toEntity() },
        pageType = PageType.VIDEO,
        likeCount = likeCount,
        action = (onVideoTap ?: action)?.toClipAction(),
        secondaryAction = externalTap?.toClipAction(),
    )
}
