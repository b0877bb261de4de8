/*
 * Builds the nested StorytellerClipsControllerProvider type of StorytellerClipsControllerManager
 * from sixteen dependencies, each reached through its own Provider. The constructor, or create,
 * stores the sixteen providers in final fields. get then calls every provider's get in a fixed
 * order and hands the results to newInstance, which passes them by position to the target
 * constructor. Pair each field with its dependency by its declared Provider type rather than by
 * its name. The factory keeps no other state and caches nothing, so each get yields a fresh
 * object.
 */
package com.torsano.ui.list.clips;

import com.torsano.clips2.ClipLoader;
import com.torsano.clips2.ClipRepositoryWrapper;
import com.torsano.clips2.ClipsCommandHolder;
import com.torsano.clips2.ClipsQueryHolder;
import com.torsano.clips2.ClipSourceProvider;
import com.torsano.clips2.SetCollectionUseCase;
import com.torsano.clips2.SelectUnseenClipUseCase;
import com.torsano.clips2.SetSearchQueryUseCase;
import com.torsano.loading.LoadingManager;
import com.torsano.stories.UserStatusRepository;
import com.torsano.tracking.ClipViewTracker;
import com.torsano.ui.list.delegate.ClipDelegateController;
import com.torsano.ads2.OrderClipsUseCase;
import com.torsano.clipstatus.MarkClipAsViewedUseCase;
import com.torsano.clipstatus.SyncLocalClipSavedStatusUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StorytellerClipsControllerManager_StorytellerClipsControllerProvider_Factory implements Factory<StorytellerClipsControllerManager.StorytellerClipsControllerProvider> {
  /**
   * Each of these final fields holds the Provider for one constructor argument and is set once in
   * the constructor. None is checked for null here, so a null provider only fails, with a
   * NullPointerException, when get is called.
   */
  private final Provider<ClipViewTracker> clipPagerAnalyticsTrackerProvider;

  private final Provider<ClipRepositoryWrapper> refreshClipFeedUseCaseProvider;

  private final Provider<OrderClipsUseCase> orderClipsUseCaseProvider;

  private final Provider<ClipLoader> openClipByIdUseCaseProvider;

  private final Provider<ClipDelegateController> clipDelegateControllerProvider;

  private final Provider<SelectUnseenClipUseCase> selectDifferentClipUseCaseProvider;

  /**
   * The CoroutineScope arrives through its own Provider like the other dependencies; this factory
   * never launches or cancels anything in it and only forwards it.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<SetCollectionUseCase> setCollectionUseCaseProvider;

  private final Provider<SetSearchQueryUseCase> setSearchQueryUseCaseProvider;

  private final Provider<ClipSourceProvider> getClipFeedUseCaseProvider;

  private final Provider<ClipsCommandHolder> getClipByIdUseCaseProvider;

  private final Provider<UserStatusRepository> storiesRepoProvider;

  private final Provider<MarkClipAsViewedUseCase> markClipAsViewedUseCaseProvider;

  private final Provider<ClipsQueryHolder> sortedClipFeedUseCaseProvider;

  private final Provider<LoadingManager> loadingManagerProvider;

  private final Provider<SyncLocalClipSavedStatusUseCase> syncLocalClipSavedStatusUseCaseProvider;

  /**
   * Parameter order here must match create and the assignments below. All sixteen Provider type
   * arguments differ, and generic types are invariant, so passing a provider in the wrong slot
   * fails to compile rather than silently mixing dependencies.
   */
  public StorytellerClipsControllerManager_StorytellerClipsControllerProvider_Factory(
      Provider<ClipViewTracker> clipPagerAnalyticsTrackerProvider,
      Provider<ClipRepositoryWrapper> refreshClipFeedUseCaseProvider,
      Provider<OrderClipsUseCase> orderClipsUseCaseProvider,
      Provider<ClipLoader> openClipByIdUseCaseProvider,
      Provider<ClipDelegateController> clipDelegateControllerProvider,
      Provider<SelectUnseenClipUseCase> selectDifferentClipUseCaseProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SetCollectionUseCase> setCollectionUseCaseProvider,
      Provider<SetSearchQueryUseCase> setSearchQueryUseCaseProvider,
      Provider<ClipSourceProvider> getClipFeedUseCaseProvider,
      Provider<ClipsCommandHolder> getClipByIdUseCaseProvider,
      Provider<UserStatusRepository> storiesRepoProvider,
      Provider<MarkClipAsViewedUseCase> markClipAsViewedUseCaseProvider,
      Provider<ClipsQueryHolder> sortedClipFeedUseCaseProvider,
      Provider<LoadingManager> loadingManagerProvider,
      Provider<SyncLocalClipSavedStatusUseCase> syncLocalClipSavedStatusUseCaseProvider) {
    // Providers are only stored here, not called, so building the factory resolves no dependency;
    // every lookup waits until get.
    this.clipPagerAnalyticsTrackerProvider = clipPagerAnalyticsTrackerProvider;
    this.refreshClipFeedUseCaseProvider = refreshClipFeedUseCaseProvider;
    this.orderClipsUseCaseProvider = orderClipsUseCaseProvider;
    this.openClipByIdUseCaseProvider = openClipByIdUseCaseProvider;
    this.clipDelegateControllerProvider = clipDelegateControllerProvider;
    this.selectDifferentClipUseCaseProvider = selectDifferentClipUseCaseProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.setCollectionUseCaseProvider = setCollectionUseCaseProvider;
    this.setSearchQueryUseCaseProvider = setSearchQueryUseCaseProvider;
    this.getClipFeedUseCaseProvider = getClipFeedUseCaseProvider;
    this.getClipByIdUseCaseProvider = getClipByIdUseCaseProvider;
    this.storiesRepoProvider = storiesRepoProvider;
    this.markClipAsViewedUseCaseProvider = markClipAsViewedUseCaseProvider;
    this.sortedClipFeedUseCaseProvider = sortedClipFeedUseCaseProvider;
    this.loadingManagerProvider = loadingManagerProvider;
    this.syncLocalClipSavedStatusUseCaseProvider = syncLocalClipSavedStatusUseCaseProvider;
  }

  @Override
  public StorytellerClipsControllerManager.StorytellerClipsControllerProvider get() {
    // Each call asks all sixteen providers again, left to right in constructor order, and builds a
    // new StorytellerClipsControllerProvider. If any provider throws, the later ones are not
    // queried and no object is made.
    return newInstance(clipPagerAnalyticsTrackerProvider.get(), refreshClipFeedUseCaseProvider.get(), orderClipsUseCaseProvider.get(), openClipByIdUseCaseProvider.get(), clipDelegateControllerProvider.get(), selectDifferentClipUseCaseProvider.get(), coroutineScopeProvider.get(), setCollectionUseCaseProvider.get(), setSearchQueryUseCaseProvider.get(), getClipFeedUseCaseProvider.get(), getClipByIdUseCaseProvider.get(), storiesRepoProvider.get(), markClipAsViewedUseCaseProvider.get(), sortedClipFeedUseCaseProvider.get(), loadingManagerProvider.get(), syncLocalClipSavedStatusUseCaseProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It adds no caching, so two create calls give
   * two independent factories over the same providers.
   */
  public static StorytellerClipsControllerManager_StorytellerClipsControllerProvider_Factory create(
      Provider<ClipViewTracker> clipPagerAnalyticsTrackerProvider,
      Provider<ClipRepositoryWrapper> refreshClipFeedUseCaseProvider,
      Provider<OrderClipsUseCase> orderClipsUseCaseProvider,
      Provider<ClipLoader> openClipByIdUseCaseProvider,
      Provider<ClipDelegateController> clipDelegateControllerProvider,
      Provider<SelectUnseenClipUseCase> selectDifferentClipUseCaseProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SetCollectionUseCase> setCollectionUseCaseProvider,
      Provider<SetSearchQueryUseCase> setSearchQueryUseCaseProvider,
      Provider<ClipSourceProvider> getClipFeedUseCaseProvider,
      Provider<ClipsCommandHolder> getClipByIdUseCaseProvider,
      Provider<UserStatusRepository> storiesRepoProvider,
      Provider<MarkClipAsViewedUseCase> markClipAsViewedUseCaseProvider,
      Provider<ClipsQueryHolder> sortedClipFeedUseCaseProvider,
      Provider<LoadingManager> loadingManagerProvider,
      Provider<SyncLocalClipSavedStatusUseCase> syncLocalClipSavedStatusUseCaseProvider) {
    return new StorytellerClipsControllerManager_StorytellerClipsControllerProvider_Factory(clipPagerAnalyticsTrackerProvider, refreshClipFeedUseCaseProvider, orderClipsUseCaseProvider, openClipByIdUseCaseProvider, clipDelegateControllerProvider, selectDifferentClipUseCaseProvider, coroutineScopeProvider, setCollectionUseCaseProvider, setSearchQueryUseCaseProvider, getClipFeedUseCaseProvider, getClipByIdUseCaseProvider, storiesRepoProvider, markClipAsViewedUseCaseProvider, sortedClipFeedUseCaseProvider, loadingManagerProvider, syncLocalClipSavedStatusUseCaseProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller that holds the objects can build the
   * target without any Providers. Each value is passed on unchanged and in the same position.
   */
  public static StorytellerClipsControllerManager.StorytellerClipsControllerProvider newInstance(
      ClipViewTracker clipPagerAnalyticsTracker, ClipRepositoryWrapper refreshClipFeedUseCase,
      OrderClipsUseCase orderClipsUseCase, ClipLoader openClipByIdUseCase,
      ClipDelegateController clipDelegateController,
      SelectUnseenClipUseCase selectDifferentClipUseCase, CoroutineScope coroutineScope,
      SetCollectionUseCase setCollectionUseCase, SetSearchQueryUseCase setSearchQueryUseCase,
      ClipSourceProvider getClipFeedUseCase, ClipsCommandHolder getClipByIdUseCase,
      UserStatusRepository storiesRepo, MarkClipAsViewedUseCase markClipAsViewedUseCase,
      ClipsQueryHolder sortedClipFeedUseCase, LoadingManager loadingManager,
      SyncLocalClipSavedStatusUseCase syncLocalClipSavedStatusUseCase) {
    return new StorytellerClipsControllerManager.StorytellerClipsControllerProvider(clipPagerAnalyticsTracker, refreshClipFeedUseCase, orderClipsUseCase, openClipByIdUseCase, clipDelegateController, selectDifferentClipUseCase, coroutineScope, setCollectionUseCase, setSearchQueryUseCase, getClipFeedUseCase, getClipByIdUseCase, storiesRepo, markClipAsViewedUseCase, sortedClipFeedUseCase, loadingManager, syncLocalClipSavedStatusUseCase);
  }
}
