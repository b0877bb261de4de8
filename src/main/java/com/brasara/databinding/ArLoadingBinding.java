/*
 * Binds the ar_loading layout, whose RelativeLayout root must contain a BackgroundView with id
 * background_view. Either inflate builds the views and hands them to bind, and bind either returns
 * the holder or throws naming the view it could not find.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;
import com.brasara.views.initialization.BackgroundView;

/**View binding for ar_loading.xml.*/
public final class ArLoadingBinding implements ViewBinding {
  /**root RelativeLayout.*/
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final BackgroundView backgroundView;
  private ArLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull BackgroundView backgroundView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
  }
  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static ArLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ArLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout parameters here; attaching is done separately
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.ar_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ArLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_view;
      BackgroundView backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }
      // The cast throws ClassCastException unless the inflated root is a RelativeLayout, so
      // changing the layout's root type needs a matching change here.
      return new ArLoadingBinding((RelativeLayout) rootView, backgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
