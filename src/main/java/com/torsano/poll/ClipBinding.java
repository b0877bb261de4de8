/*
 * Binds the clip page's views from a root that has already been inflated; there is no inflate
 * method here. bind looks up each required view in a fixed order and throws at the first one that
 * is absent. The actions container and the player container are optional and may be left null. The
 * video area is a nested FragmentVideoBinding bound on the view found under
 * storyteller_clip_video, so that included layout must hold all of its own views too. The root
 * must be a ConstraintLayout, since bind casts it after every lookup has succeeded.
 */
package com.torsano.poll;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * Binding of storyteller_fragment_clip (and of the switcher's clip layout, which holds the same views):
 * one clip's video, its action, play and refresh buttons, and the compose overlay.
 */
public final class ClipBinding implements ViewBinding {
    /**
     * Public and typed as ConstraintLayout because bind casts the root; getRoot returns this same
     * object.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Null when the bound layout has no view under storyteller_clip_actions_container; bind
     * accepts either case, so callers must check before use.
     */
    @Nullable
    public final LinearLayout actionsContainer;

    @NonNull
    public final ComposeView composeView;

    /**
     * Likewise optional: null when no view under storyteller_clipFragment_contentView exists in
     * the bound layout.
     */
    @Nullable
    public final FrameLayout playerContainer;

    @NonNull
    public final AppCompatButton storytellerClipFragmentActionBtn;

    @NonNull
    public final AppCompatButton storytellerClipFragmentActionSecondaryBtn;

    @NonNull
    public final View storytellerClipFragmentActionSpacer;

    @NonNull
    public final View storytellerClipFragmentGradient;

    @NonNull
    public final View storytellerClipFragmentLiveNotAvailable;

    @NonNull
    public final AppCompatImageButton storytellerClipFragmentPlayBtn;

    @NonNull
    public final AppCompatImageButton storytellerClipFragmentRefreshBtn;

    /**
     * A nested binding rather than a view: its getRoot is the view found under
     * storyteller_clip_video, and its fields reach into that included layout.
     */
    @NonNull
    public final FragmentVideoBinding storytellerClipVideo;

    /**
     * Private; only bind constructs it, and only after every required view has been found.
     */
    private ClipBinding(@NonNull ConstraintLayout rootView,
            @Nullable LinearLayout actionsContainer,
            @NonNull ComposeView composeView,
            @Nullable FrameLayout playerContainer,
            @NonNull AppCompatButton storytellerClipFragmentActionBtn,
            @NonNull AppCompatButton storytellerClipFragmentActionSecondaryBtn,
            @NonNull View storytellerClipFragmentActionSpacer,
            @NonNull View storytellerClipFragmentGradient,
            @NonNull View storytellerClipFragmentLiveNotAvailable,
            @NonNull AppCompatImageButton storytellerClipFragmentPlayBtn,
            @NonNull AppCompatImageButton storytellerClipFragmentRefreshBtn,
            @NonNull FragmentVideoBinding storytellerClipVideo) {
        this.rootView = rootView;
        this.actionsContainer = actionsContainer;
        this.composeView = composeView;
        this.playerContainer = playerContainer;
        this.storytellerClipFragmentActionBtn = storytellerClipFragmentActionBtn;
        this.storytellerClipFragmentActionSecondaryBtn = storytellerClipFragmentActionSecondaryBtn;
        this.storytellerClipFragmentActionSpacer = storytellerClipFragmentActionSpacer;
        this.storytellerClipFragmentGradient = storytellerClipFragmentGradient;
        this.storytellerClipFragmentLiveNotAvailable = storytellerClipFragmentLiveNotAvailable;
        this.storytellerClipFragmentPlayBtn = storytellerClipFragmentPlayBtn;
        this.storytellerClipFragmentRefreshBtn = storytellerClipFragmentRefreshBtn;
        this.storytellerClipVideo = storytellerClipVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClipBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // Optional lookup: it neither sets id nor checks for null, so a missing container
            // never fails bind and never appears in the error message.
            LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, R.id.storyteller_clip_actions_container);

            // From here on, id tracks each required lookup, so the message names the first missing
            // view in this order: compose layout, action button, secondary action button, spacer,
            // gradient, live-not-available view, play button, refresh button, video.
            id = R.id.compose_layout;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            // Second optional lookup, also kept outside the error path.
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, R.id.storyteller_clipFragment_contentView);

            id = R.id.storyteller_clipFragment_actionBtn;
            AppCompatButton storytellerClipFragmentActionBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentActionBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_actionSecondaryBtn;
            AppCompatButton storytellerClipFragmentActionSecondaryBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentActionSecondaryBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_actionSpacer;
            View storytellerClipFragmentActionSpacer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentActionSpacer == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_gradient;
            View storytellerClipFragmentGradient = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentGradient == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_liveNotAvailable;
            View storytellerClipFragmentLiveNotAvailable = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentLiveNotAvailable == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_playBtn;
            AppCompatImageButton storytellerClipFragmentPlayBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentPlayBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_refreshBtn;
            AppCompatImageButton storytellerClipFragmentRefreshBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentRefreshBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_clip_video;
            View storytellerClipVideoView = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipVideoView == null) {
                break missingId;
            }
            // If the included video layout lacks one of its views, FragmentVideoBinding.bind
            // throws its own NullPointerException naming its own id, and that exception passes
            // straight out of this method.
            FragmentVideoBinding storytellerClipVideo = FragmentVideoBinding.bind(storytellerClipVideoView);

            // A root that is not a ConstraintLayout fails here with ClassCastException, only after
            // all lookups have succeeded.
            return new ClipBinding((ConstraintLayout) rootView, actionsContainer, composeView, playerContainer, storytellerClipFragmentActionBtn, storytellerClipFragmentActionSecondaryBtn, storytellerClipFragmentActionSpacer, storytellerClipFragmentGradient, storytellerClipFragmentLiveNotAvailable, storytellerClipFragmentPlayBtn, storytellerClipFragmentRefreshBtn, storytellerClipVideo);
        }
        // Reached only through a break, with id still holding the id of the lookup that returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
