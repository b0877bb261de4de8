package com.brameren.pcast.android;

import android.view.SurfaceHolder;

import com.brameren.environment.android.SurfaceHolderChangeNotifier;
import com.brameren.pcast.VideoRenderSurface;

public final class AndroidVideoRenderSurface implements VideoRenderSurface {

  private final SurfaceHolderChangeNotifier surfaceHolderChangeNotifier;

  /**
   * Create video render surface
   */
  public AndroidVideoRenderSurface() {
    // Null means no holder yet; it is forwarded to the notifier as is, and a holder can be
    // supplied later through setSurfaceHolder.
    this(null);
  }

  /**
   * Create video render surface
   * @param surfaceHolder surface to use for rendering
   */
  public AndroidVideoRenderSurface(SurfaceHolder surfaceHolder) {
    surfaceHolderChangeNotifier = createSurfaceHolderChangeNotifierNative();
    surfaceHolderChangeNotifier.surfaceHolderChanged(surfaceHolder);
  }

  @Override
  public Object getSurface() {
    // Returns the notifier rather than a SurfaceHolder; holder changes reach the renderer through
    // it.
    return surfaceHolderChangeNotifier;
  }

  /**
   * Set android surface
   * @param surfaceHolder android surface
   */
  public final void setSurfaceHolder(SurfaceHolder surfaceHolder) {
    surfaceHolderChangeNotifier.surfaceHolderChanged(surfaceHolder);
  }

  private native SurfaceHolderChangeNotifier createSurfaceHolderChangeNotifierNative();
}
