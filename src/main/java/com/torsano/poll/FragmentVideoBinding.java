/*
 * Inflates or binds the video page layout and holds its aspect layout, progress bar, refresh
 * image, play card image and media3 PlayerView. bind looks them up in that order and throws at the
 * first missing one, so each instance has all five. ClipBinding.bind also calls this bind on the
 * view it finds under storyteller_clip_video, so these requirements apply to that included layout
 * too. The root is cast to FrameLayout after the lookups.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;
import com.torsano.playerui.StorytellerAspectLayout;

/**
 * View binding of storyteller_fragment_video: the player in its aspect layout, the play card shown until it plays, progress and a retry button.
 */
public final class FragmentVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The player UI package's StorytellerAspectLayout; the binding only holds it.
     */
    @NonNull
    public final StorytellerAspectLayout aspectLayout;

    /**
     * Same R.id.storyteller_content_progressBar as FragmentBannerAdBinding, so renaming that id
     * affects both layouts.
     */
    @NonNull
    public final ProgressBar storytellerContentProgressBar;

    @NonNull
    public final AppCompatImageView storytellerStoryFragmentRefreshBtn;

    @NonNull
    public final AppCompatImageView storytellerVideoPagePlaycardImage;

    @NonNull
    public final PlayerView storytellerVideoPagePlayerView;

    /**
     * Private; only bind builds an instance, after all five lookups succeed.
     */
    private FragmentVideoBinding(
            @NonNull FrameLayout rootView,
            @NonNull StorytellerAspectLayout aspectLayout,
            @NonNull ProgressBar storytellerContentProgressBar,
            @NonNull AppCompatImageView storytellerStoryFragmentRefreshBtn,
            @NonNull AppCompatImageView storytellerVideoPagePlaycardImage,
            @NonNull PlayerView storytellerVideoPagePlayerView) {
        this.rootView = rootView;
        this.aspectLayout = aspectLayout;
        this.storytellerContentProgressBar = storytellerContentProgressBar;
        this.storytellerStoryFragmentRefreshBtn = storytellerStoryFragmentRefreshBtn;
        this.storytellerVideoPagePlaycardImage = storytellerVideoPagePlaycardImage;
        this.storytellerVideoPagePlayerView = storytellerVideoPagePlayerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout params declared on the XML root are dropped until the view is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand makes the returned root the layout's own view;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.storyteller_fragment_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoBinding bind(@NonNull View rootView) {
        int id;
        // id follows each lookup; when bound through ClipBinding with the play card missing, the
        // exception names storyteller_videoPage_playcardImage, not storyteller_clip_video.
        missingId:
        {
            id = R.id.aspect_layout;
            StorytellerAspectLayout aspectLayout = ViewBindings.findChildViewById(rootView, id);
            if (aspectLayout == null) {
                break missingId;
            }

            id = R.id.storyteller_content_progressBar;
            ProgressBar storytellerContentProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (storytellerContentProgressBar == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_refreshBtn;
            AppCompatImageView storytellerStoryFragmentRefreshBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentRefreshBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_videoPage_playcardImage;
            AppCompatImageView storytellerVideoPagePlaycardImage = ViewBindings.findChildViewById(rootView, id);
            if (storytellerVideoPagePlaycardImage == null) {
                break missingId;
            }

            id = R.id.storyteller_videoPage_playerView;
            PlayerView storytellerVideoPagePlayerView = ViewBindings.findChildViewById(rootView, id);
            if (storytellerVideoPagePlayerView == null) {
                break missingId;
            }

            // Because of this cast, a view reached through ClipBinding under
            // storyteller_clip_video must also be a FrameLayout.
            return new FragmentVideoBinding((FrameLayout) rootView, aspectLayout, storytellerContentProgressBar, storytellerStoryFragmentRefreshBtn, storytellerVideoPagePlaycardImage, storytellerVideoPagePlayerView);
        }
        // getResourceName gives package:type/entry, so the message ends in the form id/<name> of
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
