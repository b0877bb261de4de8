package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * View binding of storyteller_fragment_story_native_ad: the ad's container and the progress shown while it loads.
 */
public final class StorytellerFragmentStoryNativeAdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout storytellerAdContainer;

    @NonNull
    public final ProgressBar storytellerContentProgressBar;

    public StorytellerFragmentStoryNativeAdBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout storytellerAdContainer,
            @NonNull ProgressBar storytellerContentProgressBar) {
        this.rootView = rootView;
        this.storytellerAdContainer = storytellerAdContainer;
        this.storytellerContentProgressBar = storytellerContentProgressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StorytellerFragmentStoryNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StorytellerFragmentStoryNativeAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.storyteller_fragment_story_native_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StorytellerFragmentStoryNativeAdBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.storyteller_adContainer;
            FrameLayout storytellerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerAdContainer == null) {
                break missingId;
            }

            id = R.id.storyteller_content_progressBar;
            ProgressBar storytellerContentProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (storytellerContentProgressBar == null) {
                break missingId;
            }

            return new StorytellerFragmentStoryNativeAdBinding((FrameLayout) rootView, storytellerAdContainer, storytellerContentProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
