/*
 * Builds the BigPlaysDiffUtilsDelegatesAdapter for the videos screens. It gives an
 * AdapterDelegatesManager from its provider to BaseVideosFragmentModule.provideListAdapter. Its
 * output feeds BaseVideosFragment_MembersInjector, which passes the adapter to setBigPlaysAdapter
 * on the fragment.
 */
package co.ix.vzmve.screen.videos;

import co.ix.vzmve.screen.videos.bigplays.adapter.BigPlaysDiffUtilsDelegatesAdapter;

import com.jalnenix.common.data.adapter.delegate.AdapterDelegatesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseVideosFragmentModule_ProvideListAdapterFactory
    implements Factory<BigPlaysDiffUtilsDelegatesAdapter> {
  private final BaseVideosFragmentModule module;

  private final Provider<AdapterDelegatesManager> adapterDelegatesManagerProvider;

  public BaseVideosFragmentModule_ProvideListAdapterFactory(
      BaseVideosFragmentModule module,
      Provider<AdapterDelegatesManager> adapterDelegatesManagerProvider) {
    this.module = module;
    this.adapterDelegatesManagerProvider = adapterDelegatesManagerProvider;
  }

  @Override
  public BigPlaysDiffUtilsDelegatesAdapter get() {
    // The manager is requested again on each call, so repeated gets share one manager only if its
    // provider is scoped.
    return provideListAdapter(module, adapterDelegatesManagerProvider.get());
  }

  public static BaseVideosFragmentModule_ProvideListAdapterFactory create(
      BaseVideosFragmentModule module,
      Provider<AdapterDelegatesManager> adapterDelegatesManagerProvider) {
    return new BaseVideosFragmentModule_ProvideListAdapterFactory(
        module, adapterDelegatesManagerProvider);
  }

  public static BigPlaysDiffUtilsDelegatesAdapter provideListAdapter(
      BaseVideosFragmentModule instance, AdapterDelegatesManager adapterDelegatesManager) {
    // Returns the module's adapter unchanged when it is non-null. Otherwise it throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideListAdapter(adapterDelegatesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
