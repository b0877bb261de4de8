/*
 * Builds StorytellerClipsControllerManager objects from a Provider of ScopeContainerManager.
 * create wraps the provider once, and each get call asks that provider for a value and passes it
 * straight to newInstance, which calls the constructor.
 */
package com.torsano.ui.list.clips;

import com.torsano.ads.ScopeContainerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorytellerClipsControllerManager_Factory implements Factory<StorytellerClipsControllerManager> {
  private final Provider<ScopeContainerManager> dataSourceManagerProvider;

  public StorytellerClipsControllerManager_Factory(
      Provider<ScopeContainerManager> dataSourceManagerProvider) {
    this.dataSourceManagerProvider = dataSourceManagerProvider;
  }

  @Override
  public StorytellerClipsControllerManager get() {
    // The provider is queried on every call, so whether several managers share one
    // ScopeContainerManager depends on that provider, not on this factory.
    return newInstance(dataSourceManagerProvider.get());
  }

  public static StorytellerClipsControllerManager_Factory create(
      Provider<ScopeContainerManager> dataSourceManagerProvider) {
    return new StorytellerClipsControllerManager_Factory(dataSourceManagerProvider);
  }

  public static StorytellerClipsControllerManager newInstance(
      ScopeContainerManager dataSourceManager) {
    return new StorytellerClipsControllerManager(dataSourceManager);
  }
}
