/*
 * Registers MenuFragment with the Android injector map. The @IntoMap and @ClassKey binding maps
 * MenuFragment.class to the factory of a MenuScope subcomponent built from MenuFragmentModule.
 * When a MenuFragment is injected, that factory is looked up by class and creates a subcomponent
 * for it.
 */
package co.ix.vzmve.screen.main;

import co.ix.vzmve.menu.MenuFragment;
import co.ix.vzmve.menu.MenuFragmentModule;
import co.ix.vzmve.menu.MenuScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = MainScreenModule_MenuModule_Menu.MenuFragmentSubcomponent.class
)
public abstract class MainScreenModule_MenuModule_Menu {
  /**
   * The private constructor blocks instantiation, since the module holds only abstract bindings.
   */
  private MainScreenModule_MenuModule_Menu() {}

  @Binds
  @IntoMap
  @ClassKey(MenuFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MenuFragmentSubcomponent.Factory builder);

  @Subcomponent(
    modules = MenuFragmentModule.class
  )
  @MenuScope
  public interface MenuFragmentSubcomponent extends AndroidInjector<MenuFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MenuFragment> {}
  }
}
