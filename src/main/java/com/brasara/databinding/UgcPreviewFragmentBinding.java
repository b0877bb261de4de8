/*
 * Inflates the ugc_preview_fragment layout and binds its Sceneform SceneView, its back, cancel and
 * put-in-my-space buttons, its home and away picker image buttons and a LinearLayoutCompat team
 * picker container, all under a ConstraintLayout root. The parent-aware inflate inflates
 * unattached, optionally adds the root to the parent and calls bind. bind looks up the seven
 * children one after another and throws, naming the first one absent.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.ar.sceneform.SceneView;
import com.brasara.R;

public final class UgcPreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageButton, so if this ID sits on a view of another class, bind fails with
   * ClassCastException rather than the missing-view exception. The same holds for homePicker.
   */
  @NonNull
  public final AppCompatImageButton awayPicker;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatImageButton homePicker;

  @NonNull
  public final AppCompatButton putInMySpace;

  @NonNull
  public final LinearLayoutCompat teamPickerContainer;

  @NonNull
  public final SceneView ugcPreviewScene;

  private UgcPreviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton awayPicker, @NonNull AppCompatButton backButton,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatImageButton homePicker,
      @NonNull AppCompatButton putInMySpace, @NonNull LinearLayoutCompat teamPickerContainer,
      @NonNull SceneView ugcPreviewScene) {
    this.rootView = rootView;
    this.awayPicker = awayPicker;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.homePicker = homePicker;
    this.putInMySpace = putInMySpace;
    this.teamPickerContainer = teamPickerContainer;
    this.ugcPreviewScene = ugcPreviewScene;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root and a non-null parent only supplies
    // layout params. addView then attaches it, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ugc_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcPreviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each check stores its ID before searching, so the exception names the first missing view.
    // With away_picker, back_button and cancel_button present but home_picker absent, the message
    // names home_picker and the remaining three IDs are never searched.
    missingId: {
      id = R.id.away_picker;
      AppCompatImageButton awayPicker = rootView.findViewById(id);
      if (awayPicker == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.home_picker;
      AppCompatImageButton homePicker = rootView.findViewById(id);
      if (homePicker == null) {
        break missingId;
      }

      id = R.id.put_in_my_space;
      AppCompatButton putInMySpace = rootView.findViewById(id);
      if (putInMySpace == null) {
        break missingId;
      }

      id = R.id.team_picker_container;
      LinearLayoutCompat teamPickerContainer = rootView.findViewById(id);
      if (teamPickerContainer == null) {
        break missingId;
      }

      id = R.id.ugc_preview_scene;
      SceneView ugcPreviewScene = rootView.findViewById(id);
      if (ugcPreviewScene == null) {
        break missingId;
      }

      return new UgcPreviewFragmentBinding((ConstraintLayout) rootView, awayPicker, backButton,
          cancelButton, homePicker, putInMySpace, teamPickerContainer, ugcPreviewScene);
    }
    // getResourceName turns the failing ID into a "package:id/entry" string for the message. It
    // throws Resources.NotFoundException instead if the ID is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
