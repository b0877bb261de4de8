/*
 * Produces the VzmveSharingProvider by taking a Context from the injected provider and passing it
 * to the module's provideSharingProvider. The factory keeps only the module and the context
 * provider, so the context is looked up anew on every get().
 */
package co.ix.vzmve.screen.main;

import android.content.Context;

import co.ix.vzmve.share.VzmveSharingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainScreenModule_ProvideSharingProviderFactory implements Factory<VzmveSharingProvider> {
  private final MainScreenModule module;

  private final Provider<Context> contextProvider;

  public MainScreenModule_ProvideSharingProviderFactory(MainScreenModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VzmveSharingProvider get() {
    // The context is fetched before the module method runs, so a failing context provider prevents
    // the module call entirely.
    return provideSharingProvider(module, contextProvider.get());
  }

  public static MainScreenModule_ProvideSharingProviderFactory create(MainScreenModule module,
      Provider<Context> contextProvider) {
    return new MainScreenModule_ProvideSharingProviderFactory(module, contextProvider);
  }

  public static VzmveSharingProvider provideSharingProvider(MainScreenModule instance,
      Context context) {
    // A null from the module fails here with this message instead of being returned.
    return Preconditions.checkNotNull(instance.provideSharingProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
