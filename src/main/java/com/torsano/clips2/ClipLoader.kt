package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.datasource.ClipsInMemoryDataSource
import com.torsano.logging.LoggingService
import kotlinx.coroutines.CoroutineScope

/**
 * Responsibility: Clip discovery — opens clips by ID, handles refresh retry, fallback to first clip.
 *
 * Holds:
 * - LoggingService (error logging during clip discovery)
 * - ClipsInMemoryDataSource (clip flow reading)
 * - SelectClipByIdUseCase (clip selection dispatch)
 * - SelectClipByExternalIdUseCase (external ID resolution)
 * - RefreshClipFeedUseCase (feed refresh)
 *
 * Supports: openClip with retry + fallback, refresh-and-retry pattern,
 * first playable clip discovery via playable list scan.
 */
internal class ClipLoader(
    private val loggingService: LoggingService,
    private val clipsInMemoryDataSource: ClipsInMemoryDataSource,
    private val selectClipUseCase: SelectClipByIdUseCase,
    private val selectClipByExternalIdUseCase: SelectClipByExternalIdUseCase,
    private val refreshClipFeedUseCase: ClipRepositoryWrapper,
    mainScope: CoroutineScope,
) {
    /**
     * Open a clip by ID. If no ID, opens the first playable clip.
     *
     * Flow:
     * - No ID → resolve first playable clip
     * - Has ID → try open with retry (refresh feed if not found)
     * - On failure with fallback=true → resolve first playable clip
     * - On failure with fallback=false → throw ClipNotFoundException
     *
     * @return the displayed clip ID
     */
    suspend fun openClip(
        clipId: String?,
        isExternalClipId: Boolean,
        allowFallbackToFirst: Boolean,
    ): String {
        // A null ID skips the retry path and returns the first playable clip's ID directly.
        if (clipId == null) {
            // No explicit ID → open first clip
            return resolveFirstClipId()
        }

        // The fallback's return value is not used here; both paths fall through and report
        // whatever the data source now marks as current.
        try {
            openClipWithRefresh(clipId, isExternalClipId)
        } catch (e: ClipNotFoundException) {
            // Without fallback, the not-found error reaches the caller unchanged.
            if (!allowFallbackToFirst) {
                throw e
            }
            // Fallback to first clip
            resolveFirstClipId()
        }

        val displayedClip = clipsInMemoryDataSource.currentClipFlow().value
        return displayedClip.id
    }

    /** [openClip] as the clips controller calls it. */
    suspend operator fun invoke(storyId: String?, isExternal: Boolean, allowFallbackToFirst: Boolean): String =
        openClip(storyId, isExternal, allowFallbackToFirst)

    /**
     * If requested clip is not found, refresh the feed and retry once.
     */
    suspend fun openClipWithRefresh(
        clipId: String,
        isExternalClipId: Boolean,
    ) {
        // The feed is refreshed at most once per call; a clip still missing after that raises
        // ClipNotFoundException with the requested ID.
        if (selectClip(clipId, isExternalClipId)) return
        // Not found → refresh feed, then try again
        (refreshClipFeedUseCase.clipsRepository as ClipFeedRepository).fetchClipFeed(true, false, null)
        if (selectClip(clipId, isExternalClipId)) return
        throw ClipNotFoundException(clipId)
    }

    /**
     * Attempt to select a clip. Returns false if the clip was not found.
     */
    suspend fun selectClip(
        clipId: String,
        isExternalClipId: Boolean,
    ): Boolean =
        try {
            // Only ClipNotFoundException becomes false; any other failure from either use case
            // propagates to the caller.
            if (isExternalClipId) {
                selectClipByExternalIdUseCase.invoke(clipId)
            } else {
                selectClipUseCase.selectClip(clipId)
            }
            true
        } catch (_: ClipNotFoundException) {
            false
        }

    /**
     * Resolve and open the first playable clip in the current source.
     *
     * @return the clip ID of the first playable clip
     */
    suspend fun resolveFirstClipId(): String {
        // This first attempt already selects the clip when one exists, so the refresh runs only
        // for an empty or unplayable source.
        if (findFirstPlayableClipId() == null) {
            // Source has no playable clips — refresh feed and retry
            (refreshClipFeedUseCase.clipsRepository as ClipFeedRepository).fetchClipFeed(true, false, null)
        }
        return findFirstPlayableClipId() ?: throw ClipErrors.noPlayableClip
    }

    /**
     * Open the first playable clip from the current source, if it has loaded.
     *
     * @return the clip ID of the first playable clip, or null if none could be opened
     */
    fun findFirstPlayableClipId(): String? =
        try {
            // Hidden and locked clips are skipped. An empty list or no match makes first throw
            // NoSuchElementException, which the catch below logs and turns into null, as it does
            // any selection failure.
            val first =
                clipsInMemoryDataSource.clipsFlow().value.first { !it.isHidden && !it.isLocked }
            val clipId = first.id
            selectClipUseCase.selectClip(clipId)
            clipId
        } catch (e: Exception) {
            loggingService.error("Error opening first clip\nclips in source " + clipsInMemoryDataSource.clipFeedFlow().value, e, "Storyteller")
            null
        }
}
