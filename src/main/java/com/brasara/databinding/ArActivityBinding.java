/*
 * Gives typed access to the views of the ar_activity layout. Either inflate method builds the
 * hierarchy, then bind looks up the one required FrameLayout and wraps it with the root in an
 * immutable holder. If that view cannot be found, bind fails at once.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

/**View binding for ar_activity.xml.*/
public final class ArActivityBinding implements ViewBinding {
  /**root ConstraintLayout.*/
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final FrameLayout holomojiContainer;
  private ArActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout holomojiContainer) {
    this.rootView = rootView;
    this.holomojiContainer = holomojiContainer;
  }
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static ArActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ArActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies its layout parameters. Attaching, when asked for, happens just below, so asking for
    // it with a null parent throws there.
    View root = inflater.inflate(R.layout.ar_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ArActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the shared error path, with id still holding
    // the resource that was not found.
    missingId: {
      id = R.id.holomojiContainer;
      FrameLayout holomojiContainer = rootView.findViewById(id);
      if (holomojiContainer == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ArActivityBinding((ConstraintLayout) rootView, holomojiContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
