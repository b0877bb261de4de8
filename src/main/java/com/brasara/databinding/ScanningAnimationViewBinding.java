/*
 * Inflates the scanning animation layout directly into a caller-supplied parent and binds its
 * gradient view, masked grid and scanning animation view. The parent is required and becomes the
 * binding's root, so getRoot returns that parent rather than a view created by the inflation. Bind
 * then finds the three children by ID beneath it.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;
import com.brasara.views.FieldScanimationView;
import com.brasara.views.MaskedGridView;

import java.util.Objects;

public final class ScanningAnimationViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomGradientScanning;

  @NonNull
  public final MaskedGridView maskedGridView;

  @NonNull
  public final FieldScanimationView stadiumScanningAnimation;

  private ScanningAnimationViewBinding(@NonNull View rootView,
      @NonNull View bottomGradientScanning, @NonNull MaskedGridView maskedGridView,
      @NonNull FieldScanimationView stadiumScanningAnimation) {
    this.rootView = rootView;
    this.bottomGradientScanning = bottomGradientScanning;
    this.maskedGridView = maskedGridView;
    this.stadiumScanningAnimation = stadiumScanningAnimation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanningAnimationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException carrying the message "parent" before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent, which is why bind is given
    // parent and searches its subtree.
    inflater.inflate(R.layout.scanning_animation_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScanningAnimationViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so the exception names the first of the three IDs not
    // found under rootView.
    missingId: {
      id = R.id.bottom_gradient_scanning;
      View bottomGradientScanning = rootView.findViewById(id);
      if (bottomGradientScanning == null) {
        break missingId;
      }

      id = R.id.masked_grid_view;
      MaskedGridView maskedGridView = rootView.findViewById(id);
      if (maskedGridView == null) {
        break missingId;
      }

      id = R.id.stadium_scanning_animation;
      FieldScanimationView stadiumScanningAnimation = rootView.findViewById(id);
      if (stadiumScanningAnimation == null) {
        break missingId;
      }

      return new ScanningAnimationViewBinding(rootView, bottomGradientScanning, maskedGridView,
          stadiumScanningAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
