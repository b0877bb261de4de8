/*
 * Declares a Dagger module that lets VideosFragment be injected through dagger.android. It
 * registers a subcomponent built from VideosFragmentModule and binds that subcomponent's factory
 * into the map of injector factories under the VideosFragment class key.
 */
package co.ix.vzmve.screen.main;

import co.ix.vzmve.screen.videos.VideosFragment;
import co.ix.vzmve.screen.videos.VideosFragmentModule;
import co.ix.vzmve.screen.videos.VideosScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = MainScreenModule_VideosModule_Videos.VideosFragmentSubcomponent.class
)
public abstract class MainScreenModule_VideosModule_Videos {
  /**
   * The private constructor stops instantiation; the abstract binding method is read by Dagger,
   * not called.
   */
  private MainScreenModule_VideosModule_Videos() {}

  @Binds
  @IntoMap
  @ClassKey(VideosFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VideosFragmentSubcomponent.Factory builder);

  @VideosScope
  @Subcomponent(modules = VideosFragmentModule.class)
  public interface VideosFragmentSubcomponent extends AndroidInjector<VideosFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VideosFragment> {}
  }
}
