package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.torsano.R;

/**
 * Binding of storyteller_activity_pager: the story pager with its placeholder card, progress bar and the clips header.
 */
public final class ActivityPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton storytellerClipFragmentSearchBtn;

    @NonNull
    public final Group storytellerClipsPagerHeaderGroup;

    @NonNull
    public final ViewPager2 storytellerStoryPager;

    @NonNull
    public final FrameLayout storytellerStoryPagerContainer;

    @NonNull
    public final AppCompatImageView storytellerStoryPagerPlaycard;

    @NonNull
    public final ProgressBar storytellerStoryPagerProgressBar;

    public ActivityPagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton storytellerClipFragmentSearchBtn,
            @NonNull Group storytellerClipsPagerHeaderGroup,
            @NonNull ViewPager2 storytellerStoryPager,
            @NonNull FrameLayout storytellerStoryPagerContainer,
            @NonNull AppCompatImageView storytellerStoryPagerPlaycard,
            @NonNull ProgressBar storytellerStoryPagerProgressBar) {
        this.rootView = rootView;
        this.storytellerClipFragmentSearchBtn = storytellerClipFragmentSearchBtn;
        this.storytellerClipsPagerHeaderGroup = storytellerClipsPagerHeaderGroup;
        this.storytellerStoryPager = storytellerStoryPager;
        this.storytellerStoryPagerContainer = storytellerStoryPagerContainer;
        this.storytellerStoryPagerPlaycard = storytellerStoryPagerPlaycard;
        this.storytellerStoryPagerProgressBar = storytellerStoryPagerProgressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.storyteller_activity_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.storyteller_clipFragment_searchBtn;
            AppCompatImageButton storytellerClipFragmentSearchBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentSearchBtn == null) {
                break missingId;
            }
            id = R.id.storyteller_clips_pager_header_group;
            Group storytellerClipsPagerHeaderGroup = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipsPagerHeaderGroup == null) {
                break missingId;
            }
            id = R.id.storyteller_storyPager;
            ViewPager2 storytellerStoryPager = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryPager == null) {
                break missingId;
            }
            id = R.id.storyteller_storyPager_container;
            FrameLayout storytellerStoryPagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryPagerContainer == null) {
                break missingId;
            }
            id = R.id.storyteller_storyPager_playcard;
            AppCompatImageView storytellerStoryPagerPlaycard = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryPagerPlaycard == null) {
                break missingId;
            }
            id = R.id.storyteller_storyPager_progressBar;
            ProgressBar storytellerStoryPagerProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryPagerProgressBar == null) {
                break missingId;
            }
            return new ActivityPagerBinding((ConstraintLayout) rootView, storytellerClipFragmentSearchBtn, storytellerClipsPagerHeaderGroup, storytellerStoryPager, storytellerStoryPagerContainer, storytellerStoryPagerPlaycard, storytellerStoryPagerProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
