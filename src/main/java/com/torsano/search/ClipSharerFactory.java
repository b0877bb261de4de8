/*
 * Builds a new ClipSharer on every get call from four injected providers, querying each provider
 * again each time. Whether the dependencies are shared or fresh therefore depends on how those
 * providers are scoped.
 */
package com.torsano.search;

import android.content.Context;

import com.torsano.logging.LoggingService;
import com.torsano.sharing.GetSharingTextUseCase;
import com.torsano.ui.list.StorytellerSearchDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClipSharerFactory implements Factory<ClipSharer> {

  public final Provider<Context> contextProvider;

  public final Provider<LoggingService> loggingServiceProvider;

  public final Provider<GetSharingTextUseCase> sharingTextUseCaseProvider;

  public final Provider<StorytellerSearchDelegate> delegateProvider;

  /**
   * contextProvider is typed as a Dagger Factory, which is a Provider, so it can be assigned to
   * the Provider<Context> field.
   */
  public ClipSharerFactory(
          Factory<Context> contextProvider,
          Provider<LoggingService> loggingServiceProvider,
          Provider<GetSharingTextUseCase> sharingTextUseCaseProvider,
          Provider<StorytellerSearchDelegate> delegateProvider
  ) {
    this.contextProvider = contextProvider;
    this.loggingServiceProvider = loggingServiceProvider;
    this.sharingTextUseCaseProvider = sharingTextUseCaseProvider;
    this.delegateProvider = delegateProvider;
  }

  @Override
  public ClipSharer get() {
    // Arguments are evaluated left to right, so the context provider is queried first. An
    // exception from any provider stops construction.
    return new ClipSharer(
        contextProvider.get(), loggingServiceProvider.get(), sharingTextUseCaseProvider.get(), delegateProvider.get());
  }

}
