/*
 * Wraps the ar_experience_fragment layout in a holder with one final field per required view. The
 * inflate methods build the hierarchy and pass its root to bind, which finds four child views by
 * id and stops at the first absent one. The root ConstraintLayout is exposed twice, as getRoot()
 * and as the public root field, and both refer to one object.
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

/**View binding for ar_experience_fragment.xml.*/
public final class ArExperienceFragmentBinding implements ViewBinding {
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
   * Holds the same instance as rootView, since bind passes the one cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout root;
  private ArExperienceFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static ArExperienceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ArExperienceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the optional parent only provides layout parameters; with a null parent,
    // the root's own layout attributes are dropped. attachToParent set to true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.ar_experience_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ArExperienceFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first null ends the block. For example, if back_button is
    // absent, id still equals R.id.back_button, the two later lookups never run, and the message
    // names back_button.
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
      // This cast runs only after all four lookups succeed, so a root of the wrong type surfaces
      // as ClassCastException rather than as a missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ArExperienceFragmentBinding((ConstraintLayout) rootView, activeHudContainer,
          backButton, dialogContainer, hudContainer, root);
    }
    // getResourceName turns the int id into its "package:type/name" form for the message. It
    // throws Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
