/*
 * Supplies the Lifecycle used on the portal screen. It passes the current PortalFragment from its
 * provider to PortalScreenModule.provideLifeCycle. The fragment is resolved on every get call, not
 * when the factory is created.
 */
package co.ix.vzmve.screen.portal;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PortalScreenModule_ProvideLifeCycleFactory implements Factory<Lifecycle> {
  private final PortalScreenModule module;

  private final Provider<PortalFragment> fragmentProvider;

  public PortalScreenModule_ProvideLifeCycleFactory(
      PortalScreenModule module, Provider<PortalFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Lifecycle get() {
    return provideLifeCycle(module, fragmentProvider.get());
  }

  public static PortalScreenModule_ProvideLifeCycleFactory create(
      PortalScreenModule module, Provider<PortalFragment> fragmentProvider) {
    return new PortalScreenModule_ProvideLifeCycleFactory(module, fragmentProvider);
  }

  public static Lifecycle provideLifeCycle(PortalScreenModule instance, PortalFragment fragment) {
    // A null from the module method turns into a NullPointerException with this message, so no
    // consumer ever receives a null Lifecycle.
    return Preconditions.checkNotNull(instance.provideLifeCycle(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
