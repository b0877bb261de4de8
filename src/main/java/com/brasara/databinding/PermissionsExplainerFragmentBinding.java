/*
 * Inflates the permissions explainer layout and keeps typed references to its cancel and skip
 * buttons, its linear container and its root ConstraintLayout. The one-argument inflate calls the
 * three-argument form with no parent. That form inflates the layout, optionally adds it to the
 * parent and passes the root to bind. Bind resolves each required child by ID and throws if any is
 * absent.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

public final class PermissionsExplainerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  /**
   * Same instance as rootView, because bind assigns the root itself here instead of looking it up
   * by ID.
   */
  @NonNull
  public final ConstraintLayout permissionsExplainerLayout;

  @NonNull
  public final AppCompatButton skipBtn;

  private PermissionsExplainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull LinearLayoutCompat linearLayout,
      @NonNull ConstraintLayout permissionsExplainerLayout, @NonNull AppCompatButton skipBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.linearLayout = linearLayout;
    this.permissionsExplainerLayout = permissionsExplainerLayout;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionsExplainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionsExplainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets a non-null parent supply layout params while returning the
    // layout root, and addView below does the attaching. Parent must therefore be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.permissions_explainer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionsExplainerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before the lookup, so breaking out leaves id on the first
    // missing view. If cancel_btn is found but linearLayout is not, the message names linearLayout
    // and skip_btn is never searched.
    missingId: {
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      ConstraintLayout permissionsExplainerLayout = (ConstraintLayout) rootView;

      id = R.id.skip_btn;
      AppCompatButton skipBtn = rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      return new PermissionsExplainerFragmentBinding((ConstraintLayout) rootView, cancelBtn,
          linearLayout, permissionsExplainerLayout, skipBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
