/*
 * Produces this package's MediaPlayer type through PortalScreenModule.provideMediaPlayer. On each
 * get call it passes the Context taken from its provider. A null result is rejected rather than
 * handed to the presenter factory that needs a MediaPlayer.
 */
package co.ix.vzmve.screen.portal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PortalScreenModule_ProvideMediaPlayerFactory implements Factory<MediaPlayer> {
  private final PortalScreenModule module;

  private final Provider<Context> contextProvider;

  public PortalScreenModule_ProvideMediaPlayerFactory(
      PortalScreenModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaPlayer get() {
    return provideMediaPlayer(module, contextProvider.get());
  }

  public static PortalScreenModule_ProvideMediaPlayerFactory create(
      PortalScreenModule module, Provider<Context> contextProvider) {
    return new PortalScreenModule_ProvideMediaPlayerFactory(module, contextProvider);
  }

  public static MediaPlayer provideMediaPlayer(PortalScreenModule instance, Context context) {
    // checkNotNull returns the module's value unchanged, or throws NullPointerException with this
    // message when it is null.
    return Preconditions.checkNotNull(instance.provideMediaPlayer(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
