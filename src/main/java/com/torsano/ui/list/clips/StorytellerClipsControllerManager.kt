/*
 * Hands out one StorytellerClipsController per scope and passes viewed clip ids on to the
 * controllers that have already been built. Scope containers come from the injected
 * ScopeContainerManager, which this class also exposes through delegation. Each container is cast
 * to StorytellerComponentImpl, and its StorytellerClipsControllerProvider builds the controller
 * the first time it is asked. Clip ids build up in a buffer through markClipAsRead. They reach
 * controllers only when setViewedClips runs, and only controllers built by that point receive
 * them.
 */
package com.torsano.ui.list.clips

import com.torsano.ads.ScopeContainerManager
import com.torsano.ads.ScopeHandle
import com.torsano.ads.ScopeId
import com.torsano.clips2.ClipLoader
import com.torsano.clips2.ClipRepositoryWrapper
import com.torsano.clips2.ClipSourceProvider
import com.torsano.clips2.SetSearchQueryUseCase
import com.torsano.clips2.ClipsCommandHolder
import com.torsano.clips2.ClipsQueryHolder
import com.torsano.clips2.SetCollectionUseCase
import com.torsano.clips2.SelectUnseenClipUseCase
import com.torsano.settings.ThemeProvider as ThemeHolder
import com.torsano.loading.LoadingManager
import com.torsano.di.StorytellerComponentImpl
import com.torsano.stories.UserStatusRepository
import com.torsano.tracking.ClipViewTracker
import com.torsano.ads2.OrderClipsUseCase
import com.torsano.clipstatus.MarkClipAsViewedUseCase
import com.torsano.clipstatus.SyncLocalClipSavedStatusUseCase
import com.torsano.ui.list.delegate.ClipDelegateController

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

/**
 * Singleton that also acts as the ScopeContainerManager. It buffers viewed clip ids until
 * setViewedClips hands them to the initialized controllers.
 */
@Singleton
class StorytellerClipsControllerManager @Inject constructor(
  private val dataSourceManager: ScopeContainerManager,
) : ScopeContainerManager by dataSourceManager {

  /**
   * Clip ids collected by [markClipAsRead], passed to every initialized controller by [setViewedClips]
   */
  private val viewedClips = mutableSetOf<String>()

  /**
   * Goes through every component and skips any whose provider is not yet initialized, so no
   * controller gets built here. A component that is not a StorytellerComponentImpl makes the cast
   * throw ClassCastException.
   */
  private fun markClipAsReadForAll(clipIds: Set<String>) {
    allComponents().forEach {
      it as StorytellerComponentImpl
      if ((it.clipsControllerProviderProvider.get() as StorytellerClipsControllerProvider).initialized.get()) {
        val controller = (it.clipsControllerProviderProvider.get() as StorytellerClipsControllerProvider).controller
        controller.markClipAsViewed(clipIds)
      }
    }
  }


  /**
   * Gets the container through containerOf with the caller's handle, then runs init. Because init
   * does nothing after the first call, the scope and theme from the first caller stay with the
   * controller even if later calls pass different ones.
   */
  fun controllerOf(scope: ScopeId, scopeHandle: ScopeHandle): StorytellerClipsController {
    val container = containerOf(scope, scopeHandle) as StorytellerComponentImpl
    val clipsManagerProvider = container.clipsControllerProviderProvider.get() as StorytellerClipsControllerProvider
    clipsManagerProvider.init(scope, container.themeHolderProvider.get() as ThemeHolder)
    return clipsManagerProvider.controller
  }

  /**
   * Follows the same path as controllerOf but uses existingContainerOf and takes no handle. It
   * also builds the controller if no earlier call has done so.
   */
  fun existingControllerOf(scope: ScopeId): StorytellerClipsController {
    val container = existingContainerOf(scope) as StorytellerComponentImpl
    val clipsManagerProvider = container.clipsControllerProviderProvider.get() as StorytellerClipsControllerProvider
    clipsManagerProvider.init(scope, container.themeHolderProvider.get() as ThemeHolder)
    return clipsManagerProvider.controller
  }


  /**
   * Lets go of [scopeHandle], as [release] does; the controller and its delegate binding go with the
   * scope's container once no handle holds it, whatever [unregisterDelegate] says.
   */
  fun releaseController(scopeHandle: ScopeHandle, unregisterDelegate: Boolean) = release(scopeHandle)

  /**
   * The buffer is a set, so marking the same id twice stores it once.
   */
  fun markClipAsRead(clipId: String) {
    viewedClips.add(clipId)
  }

  /**
   * Ids are cleared even when no controller is initialized, so they are dropped. Example: marking
   * "a", "a", then "b" and calling this sends {"a", "b"} to each initialized controller and leaves
   * the buffer empty.
   */
  fun setViewedClips() {
    markClipAsReadForAll(viewedClips)
    viewedClips.clear()
  }


  /**
   * Holds the dependencies for one component and turns them into a single controller when init is
   * first called.
   */
  internal class StorytellerClipsControllerProvider @Inject constructor(
    private val clipPagerAnalyticsTracker: ClipViewTracker,
    private val refreshClipFeedUseCase: ClipRepositoryWrapper,
    private val orderClipsUseCase: OrderClipsUseCase,
    private val openClipByIdUseCase: ClipLoader,
    private val clipDelegateController: ClipDelegateController,
    private val selectDifferentClipUseCase: SelectUnseenClipUseCase,
    private val coroutineScope: CoroutineScope,
    private val setCollectionUseCase: SetCollectionUseCase,
    private val setSearchQueryUseCase: SetSearchQueryUseCase,
    private val getClipFeedUseCase: ClipSourceProvider,
    private val getClipByIdUseCase: ClipsCommandHolder,
    private val storiesRepo: UserStatusRepository,
    private val markClipAsViewedUseCase: MarkClipAsViewedUseCase,
    private val sortedClipFeedUseCase: ClipsQueryHolder,
    private val loadingManager: LoadingManager,
    private val syncLocalClipSavedStatusUseCase: SyncLocalClipSavedStatusUseCase,
  ) {
    /**
     * Stays unassigned until init runs. Reading controller before then throws
     * UninitializedPropertyAccessException, so callers check initialized first or go through init.
     */
    private lateinit var _controller: StorytellerClipsController

    val controller: StorytellerClipsController
      get() {
        return _controller
      }

    /**
     * Set only after the controller is built, so a true value means controller can be read.
     */
    val initialized = AtomicBoolean(false)


    /**
     * The method is synchronized, so callers racing into init still build the controller only once
     * for this provider.
     */
    @Synchronized
    fun init(
      scope: ScopeId, themeHolder: ThemeHolder
    ) {

      // Only the first caller builds the controller.
      if (!initialized.get()) {
        val clipPagerAnalyticsTracker = clipPagerAnalyticsTracker
        val refreshClipFeedUseCase = refreshClipFeedUseCase
        val openClipByIdUseCase = openClipByIdUseCase
        val clipDelegateController = clipDelegateController
        val coroutineScope = coroutineScope
        val selectDifferentClipUseCase = selectDifferentClipUseCase
        val setCollectionUseCase = setCollectionUseCase
        val setSearchQueryUseCase = setSearchQueryUseCase
        val getClipFeedUseCase = getClipFeedUseCase
        val getClipByIdUseCase = getClipByIdUseCase
        val storiesRepo = storiesRepo
        val markClipAsViewedUseCase = markClipAsViewedUseCase
        val orderClipsUseCase = orderClipsUseCase
        val sortedClipFeedUseCase = sortedClipFeedUseCase
        val loadingManager = loadingManager
        val syncLocalClipSavedStatusUseCase = syncLocalClipSavedStatusUseCase
        // The scope and theme from the first init call are fixed into the controller here.
        _controller = StorytellerClipsController(
          loadingManager = loadingManager,
          clipDelegateController = clipDelegateController,
          clipPagerAnalyticsTracker = clipPagerAnalyticsTracker,
          refreshClipFeedUseCase = refreshClipFeedUseCase,
          openClipByIdUseCase = openClipByIdUseCase,
          setSortedClipFeedUseCase = sortedClipFeedUseCase,
          selectDifferentClipByIdUseCase = selectDifferentClipUseCase,
          getClipByIdUseCase = getClipByIdUseCase,
          markClipAsViewedUseCase = markClipAsViewedUseCase,
          syncLocalClipSavedStatusUseCase = syncLocalClipSavedStatusUseCase,
          orderClipsUseCase = orderClipsUseCase,
          statusRepo = storiesRepo,
          coroutineScope = coroutineScope,
          scope = scope,
          getClipFeedUseCase = getClipFeedUseCase,
          themeHolder = themeHolder,
          setCollectionUseCase = setCollectionUseCase,
          setSearchQueryUseCase = setSearchQueryUseCase

        )
        // This is set only after _controller is assigned, so an unsynchronized reader that sees
        // true, as markClipAsReadForAll does, can read controller safely.
        initialized.set(true)


      }
    }

  }
}
