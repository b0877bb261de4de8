/*
 * Supplies the RxPermissions object by calling the module's provideRxPermissions on each get().
 */
package co.ix.vzmve.screen.main;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;

public final class MainScreenModule_ProvideRxPermissionsFactory implements Factory<RxPermissions> {
  private final MainScreenModule module;

  public MainScreenModule_ProvideRxPermissionsFactory(MainScreenModule module) {
    this.module = module;
  }

  @Override
  public RxPermissions get() {
    return provideRxPermissions(module);
  }

  public static MainScreenModule_ProvideRxPermissionsFactory create(MainScreenModule module) {
    return new MainScreenModule_ProvideRxPermissionsFactory(module);
  }

  public static RxPermissions provideRxPermissions(MainScreenModule instance) {
    // Unlike the other module factories in this package that wrap their result in checkNotNull,
    // this one returns the module's result unchecked, so a null passes straight to the caller.
    return instance.provideRxPermissions();
  }
}
