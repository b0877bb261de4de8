/*
 * Supplies the BootstrapProvider that the presenter and location manager factories in this set
 * take as input. get draws a BootstrapRepository from its provider and hands it, with the module,
 * to the static provideBootstrapProvider. That method calls the module and throws a
 * NullPointerException if the module returns null.
 */
package co.ix.vzmve.sdk;

import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.repository.bootstrap.BootstrapRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MultiViewSdkModule_ProvideBootstrapProviderFactory
    implements Factory<BootstrapProvider> {
  private final MultiViewSdkModule module;

  private final Provider<BootstrapRepository> bootstrapRepositoryProvider;

  public MultiViewSdkModule_ProvideBootstrapProviderFactory(
      MultiViewSdkModule module, Provider<BootstrapRepository> bootstrapRepositoryProvider) {
    this.module = module;
    this.bootstrapRepositoryProvider = bootstrapRepositoryProvider;
  }

  @Override
  public BootstrapProvider get() {
    // The repository is resolved from its provider on every call rather than once at construction.
    return provideBootstrapProvider(module, bootstrapRepositoryProvider.get());
  }

  public static MultiViewSdkModule_ProvideBootstrapProviderFactory create(
      MultiViewSdkModule module, Provider<BootstrapRepository> bootstrapRepositoryProvider) {
    return new MultiViewSdkModule_ProvideBootstrapProviderFactory(
        module, bootstrapRepositoryProvider);
  }

  public static BootstrapProvider provideBootstrapProvider(
      MultiViewSdkModule instance, BootstrapRepository bootstrapRepository) {
    // Both get and direct callers of this static method pass through the same null check.
    return Preconditions.checkNotNull(
        instance.provideBootstrapProvider(bootstrapRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
