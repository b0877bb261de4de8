/*
 * Builds InteractionEventHandlingImpl objects that need only a CoroutineScope. The factory stores
 * the scope's Provider, and on each get it resolves the Provider and passes the result to
 * newInstance, which calls the constructor.
 */
package com.torsano.ui.list.delegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class InteractionEventHandlingImpl_Factory implements Factory<InteractionEventHandlingImpl> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public InteractionEventHandlingImpl_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public InteractionEventHandlingImpl get() {
    // The provider is asked again on every call, so a scope provider that returns new scopes gives
    // each handler its own.
    return newInstance(coroutineScopeProvider.get());
  }

  public static InteractionEventHandlingImpl_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new InteractionEventHandlingImpl_Factory(coroutineScopeProvider);
  }

  public static InteractionEventHandlingImpl newInstance(CoroutineScope coroutineScope) {
    return new InteractionEventHandlingImpl(coroutineScope);
  }
}
