/*
 * Exposes the module's Android Resources through a Factory whose get() calls provideResources on
 * the stored module each time it is invoked.
 */
package co.ix.vzmve.screen.main;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainScreenModule_ProvideResourcesFactory implements Factory<Resources> {
  private final MainScreenModule module;

  public MainScreenModule_ProvideResourcesFactory(MainScreenModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    return provideResources(module);
  }

  public static MainScreenModule_ProvideResourcesFactory create(MainScreenModule module) {
    return new MainScreenModule_ProvideResourcesFactory(module);
  }

  public static Resources provideResources(MainScreenModule instance) {
    // checkNotNull turns a null return from the module into an exception carrying this message, so
    // consumers never receive null Resources.
    return Preconditions.checkNotNull(instance.provideResources(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
