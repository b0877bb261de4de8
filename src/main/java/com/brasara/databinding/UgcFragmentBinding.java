/*
 * Inflates the ugc_fragment layout and holds typed references to its AutoFitTextureView camera
 * preview, its cancel button and its CaptureButton beneath a ConstraintLayout root. inflate builds
 * the view tree unattached and optionally adds it to a parent. bind then resolves the three
 * children by ID and builds the holder, or throws naming the missing one.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;
import com.brasara.views.AutoFitTextureView;
import com.brasara.views.CaptureButton;

public final class UgcFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoFitTextureView cameraPreview;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final CaptureButton captureButton;

  /**
   * Private, so every instance comes from bind after all three lookups succeeded.
   */
  private UgcFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoFitTextureView cameraPreview, @NonNull AppCompatButton cancelButton,
      @NonNull CaptureButton captureButton) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.cancelButton = cancelButton;
    this.captureButton = captureButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent. addView then
    // attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.ugc_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the error path can name the view. If camera_preview
    // is present but cancel_button is not, the exception names cancel_button and capture_button is
    // never searched.
    missingId: {
      id = R.id.camera_preview;
      AutoFitTextureView cameraPreview = rootView.findViewById(id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.capture_button;
      CaptureButton captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new UgcFragmentBinding((ConstraintLayout) rootView, cameraPreview, cancelButton,
          captureButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
