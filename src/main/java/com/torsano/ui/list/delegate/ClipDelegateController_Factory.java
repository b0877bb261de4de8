/*
 * Builds ClipDelegateController objects from seven dependencies: three types from the activity
 * package, three event-handling types from this package, and a CoroutineScope. The constructor
 * stores one Provider per dependency. get resolves all seven in turn and hands them to
 * newInstance, which passes them by position to the ClipDelegateController constructor. Nothing is
 * cached, so each get returns a new controller built from whatever the providers return at that
 * moment.
 */
package com.torsano.ui.list.delegate;

import com.torsano.activity.InteractionRepoDelegate;
import com.torsano.activity.StoryPagerActivityDelegate;
import com.torsano.activity.StoryRepoDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ClipDelegateController_Factory implements Factory<ClipDelegateController> {
  private final Provider<StoryRepoDelegate> storyRepoDelegateProvider;

  private final Provider<InteractionRepoDelegate> interactionRepoDelegateProvider;

  private final Provider<StoryPagerActivityDelegate> storyPagerActivityDelegateProvider;

  /**
   * These three providers are declared by the ClipPagerEventHandling, ClipEventHandling and
   * InteractionEventHandling types. Which concrete object arrives depends on how the providers
   * passed in are bound, not on this factory.
   */
  private final Provider<ClipPagerEventHandling> clipPagerEventHandlerProvider;

  private final Provider<ClipEventHandling> clipEventHandlingProvider;

  private final Provider<InteractionEventHandling> interactionEventHandlerProvider;

  /**
   * InteractionEventHandlingImpl_Factory also asks for a CoroutineScope. Whether both receive one
   * shared scope depends on the providers supplied, not on this code.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public ClipDelegateController_Factory(Provider<StoryRepoDelegate> storyRepoDelegateProvider,
      Provider<InteractionRepoDelegate> interactionRepoDelegateProvider,
      Provider<StoryPagerActivityDelegate> storyPagerActivityDelegateProvider,
      Provider<ClipPagerEventHandling> clipPagerEventHandlerProvider,
      Provider<ClipEventHandling> clipEventHandlingProvider,
      Provider<InteractionEventHandling> interactionEventHandlerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.storyRepoDelegateProvider = storyRepoDelegateProvider;
    this.interactionRepoDelegateProvider = interactionRepoDelegateProvider;
    this.storyPagerActivityDelegateProvider = storyPagerActivityDelegateProvider;
    this.clipPagerEventHandlerProvider = clipPagerEventHandlerProvider;
    this.clipEventHandlingProvider = clipEventHandlingProvider;
    this.interactionEventHandlerProvider = interactionEventHandlerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ClipDelegateController get() {
    // Java evaluates the arguments left to right, so the providers are queried in declaration
    // order. An exception from one stops the rest and yields no controller.
    return newInstance(storyRepoDelegateProvider.get(), interactionRepoDelegateProvider.get(), storyPagerActivityDelegateProvider.get(), clipPagerEventHandlerProvider.get(), clipEventHandlingProvider.get(), interactionEventHandlerProvider.get(), coroutineScopeProvider.get());
  }

  public static ClipDelegateController_Factory create(
      Provider<StoryRepoDelegate> storyRepoDelegateProvider,
      Provider<InteractionRepoDelegate> interactionRepoDelegateProvider,
      Provider<StoryPagerActivityDelegate> storyPagerActivityDelegateProvider,
      Provider<ClipPagerEventHandling> clipPagerEventHandlerProvider,
      Provider<ClipEventHandling> clipEventHandlingProvider,
      Provider<InteractionEventHandling> interactionEventHandlerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ClipDelegateController_Factory(storyRepoDelegateProvider, interactionRepoDelegateProvider, storyPagerActivityDelegateProvider, clipPagerEventHandlerProvider, clipEventHandlingProvider, interactionEventHandlerProvider, coroutineScopeProvider);
  }

  /**
   * Usable without Providers when the caller already holds all seven objects. No argument is
   * checked before it is passed to the constructor.
   */
  public static ClipDelegateController newInstance(StoryRepoDelegate storyRepoDelegate,
      InteractionRepoDelegate interactionRepoDelegate,
      StoryPagerActivityDelegate storyPagerActivityDelegate,
      ClipPagerEventHandling clipPagerEventHandler, ClipEventHandling clipEventHandling,
      InteractionEventHandling interactionEventHandler, CoroutineScope coroutineScope) {
    return new ClipDelegateController(storyRepoDelegate, interactionRepoDelegate, storyPagerActivityDelegate, clipPagerEventHandler, clipEventHandling, interactionEventHandler, coroutineScope);
  }
}
