/*
 * Registers PortalFragment with the Android injector map. The @IntoMap and @ClassKey binding maps
 * PortalFragment.class to the factory of a PortalScope subcomponent built from PortalScreenModule.
 * Injecting a PortalFragment looks up that factory by class and creates the subcomponent supplying
 * its dependencies.
 */
package co.ix.vzmve.screen.main;

import co.ix.vzmve.screen.portal.PortalFragment;
import co.ix.vzmve.screen.portal.PortalScope;
import co.ix.vzmve.screen.portal.PortalScreenModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = MainScreenModule_PortalModule_Content.PortalFragmentSubcomponent.class
)
public abstract class MainScreenModule_PortalModule_Content {
  /**
   * The module is never instantiated, because every member is an abstract binding or a nested
   * interface.
   */
  private MainScreenModule_PortalModule_Content() {}

  @Binds
  @IntoMap
  @ClassKey(PortalFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PortalFragmentSubcomponent.Factory builder);

  @Subcomponent(
    modules = PortalScreenModule.class
  )
  @PortalScope
  public interface PortalFragmentSubcomponent extends AndroidInjector<PortalFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PortalFragment> {}
  }
}
