/*
 * Supplies a Lifecycle for the videos screen. It passes the VideosFragment from its provider to
 * BaseVideosFragmentModule.provideLifeCycle on each get call. A null result from the module is
 * rejected with a NullPointerException instead of being returned.
 */
package co.ix.vzmve.screen.videos;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseVideosFragmentModule_ProvideLifeCycleFactory implements Factory<Lifecycle> {
  private final BaseVideosFragmentModule module;

  private final Provider<VideosFragment> fragmentProvider;

  public BaseVideosFragmentModule_ProvideLifeCycleFactory(
      BaseVideosFragmentModule module, Provider<VideosFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Lifecycle get() {
    return provideLifeCycle(module, fragmentProvider.get());
  }

  public static BaseVideosFragmentModule_ProvideLifeCycleFactory create(
      BaseVideosFragmentModule module, Provider<VideosFragment> fragmentProvider) {
    return new BaseVideosFragmentModule_ProvideLifeCycleFactory(module, fragmentProvider);
  }

  public static Lifecycle provideLifeCycle(
      BaseVideosFragmentModule instance, VideosFragment fragment) {
    // The message names the rule being enforced: a @Provides method not marked @Nullable may not
    // return null.
    return Preconditions.checkNotNull(instance.provideLifeCycle(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
