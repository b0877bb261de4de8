/*
 * Inflates the share media layout and exposes typed references to its done and share buttons, its
 * control container, the share image view, three background image views, and the video view with
 * its card container. The no-parent inflate delegates to the parent-aware form. That form inflates
 * without attaching, optionally adds the root to the parent and passes it to bind. Bind looks up
 * the nine children in a fixed order and either constructs the holder or throws, naming the first
 * one missing.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

public final class ShareMediaFragmentBinding implements ViewBinding {
  /**
   * The inflated layout root, which bind requires to be a FrameLayout. shareControls is a separate
   * FrameLayout found by ID inside it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton doneButton;

  @NonNull
  public final AppCompatButton shareButton;

  @NonNull
  public final FrameLayout shareControls;

  @NonNull
  public final AppCompatImageView shareImageView;

  @NonNull
  public final AppCompatImageView shareViewImageBackground;

  @NonNull
  public final AppCompatImageView shareViewImageFaderBackground;

  @NonNull
  public final AppCompatImageView videoBackground;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final CardView videoViewContainer;

  /**
   * Private, so instances come only from bind, after each argument was found in the tree.
   */
  private ShareMediaFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton doneButton, @NonNull AppCompatButton shareButton,
      @NonNull FrameLayout shareControls, @NonNull AppCompatImageView shareImageView,
      @NonNull AppCompatImageView shareViewImageBackground,
      @NonNull AppCompatImageView shareViewImageFaderBackground,
      @NonNull AppCompatImageView videoBackground, @NonNull VideoView videoView,
      @NonNull CardView videoViewContainer) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.shareButton = shareButton;
    this.shareControls = shareControls;
    this.shareImageView = shareImageView;
    this.shareViewImageBackground = shareViewImageBackground;
    this.shareViewImageFaderBackground = shareViewImageFaderBackground;
    this.videoBackground = videoBackground;
    this.videoView = videoView;
    this.videoViewContainer = videoViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareMediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareMediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand means bind always receives the
    // layout's own root. Passing parent with attachToRoot true would make inflate return the
    // parent instead. A null parent combined with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.share_media_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareMediaFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the error path with that ID still in id.
    // For example, a layout that contains the first seven views but lacks videoView reports
    // videoView, and videoViewContainer is never searched.
    missingId: {
      id = R.id.done_button;
      AppCompatButton doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      AppCompatButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_controls;
      FrameLayout shareControls = rootView.findViewById(id);
      if (shareControls == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      AppCompatImageView shareImageView = rootView.findViewById(id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.shareViewImageBackground;
      AppCompatImageView shareViewImageBackground = rootView.findViewById(id);
      if (shareViewImageBackground == null) {
        break missingId;
      }

      id = R.id.shareViewImageFaderBackground;
      AppCompatImageView shareViewImageFaderBackground = rootView.findViewById(id);
      if (shareViewImageFaderBackground == null) {
        break missingId;
      }

      id = R.id.videoBackground;
      AppCompatImageView videoBackground = rootView.findViewById(id);
      if (videoBackground == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoViewContainer;
      CardView videoViewContainer = rootView.findViewById(id);
      if (videoViewContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, even when all nine
      // children were found.
      return new ShareMediaFragmentBinding((FrameLayout) rootView, doneButton, shareButton,
          shareControls, shareImageView, shareViewImageBackground, shareViewImageFaderBackground,
          videoBackground, videoView, videoViewContainer);
    }
    // getResourceName gives the package-qualified "package:id/entry" form for the message. It
    // throws Resources.NotFoundException instead if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
