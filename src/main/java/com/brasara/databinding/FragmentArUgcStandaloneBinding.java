/*
 * Binds the fragment_ar_ugc_standalone layout: a ConstraintLayout root holding three FrameLayout
 * containers and a back button. Inflation passes the new root to bind, which finds the four
 * children in a fixed order and builds the holder. The root is stored in both rootView and the
 * public root field.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

/**View binding for fragment_ar_ugc_standalone.xml.*/
public final class FragmentArUgcStandaloneBinding implements ViewBinding {
  /**root ConstraintLayout.*/
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final FrameLayout activeHudContainer;
  @NonNull
  public final AppCompatButton backButton;
  @NonNull
  public final FrameLayout dialogContainer;
  @NonNull
  public final FrameLayout hudContainer;
  /**
   * Refers to the same object as rootView; both come from the single cast in bind.
   */
  @NonNull
  public final ConstraintLayout root;
  private FragmentArUgcStandaloneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activeHudContainer, @NonNull AppCompatButton backButton,
      @NonNull FrameLayout dialogContainer, @NonNull FrameLayout hudContainer,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.activeHudContainer = activeHudContainer;
    this.backButton = backButton;
    this.dialogContainer = dialogContainer;
    this.hudContainer = hudContainer;
    this.root = root;
  }
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static FragmentArUgcStandaloneBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so layout parameters from the root's XML attributes are not
    // applied.
    return inflate(inflater, null, false);
  }
  @NonNull
  public static FragmentArUgcStandaloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; with attachToParent true the view is added
    // below, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_ar_ugc_standalone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static FragmentArUgcStandaloneBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id before searching, so breaking out leaves id pointing at the absent
    // view. For example, a missing hud_container breaks out after three successful lookups, and
    // the message names hud_container.
    missingId: {
      id = R.id.active_hud_container;
      FrameLayout activeHudContainer = rootView.findViewById(id);
      if (activeHudContainer == null) {
        break missingId;
      }
      id = R.id.back_button;
      AppCompatButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.dialog_container;
      FrameLayout dialogContainer = rootView.findViewById(id);
      if (dialogContainer == null) {
        break missingId;
      }
      id = R.id.hud_container;
      FrameLayout hudContainer = rootView.findViewById(id);
      if (hudContainer == null) {
        break missingId;
      }
      // Reached only when every child was found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentArUgcStandaloneBinding((ConstraintLayout) rootView, activeHudContainer,
          backButton, dialogContainer, hudContainer, root);
    }
    // The int id is converted to its resource name so the exception says which view the layout
    // lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
