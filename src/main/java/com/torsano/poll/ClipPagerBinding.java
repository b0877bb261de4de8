/*
 * Inflates or binds the clip pager host layout, which has one required view: the fragment
 * container under storyteller_fragment_container_view. bind throws if that view is missing and
 * casts the root to FrameLayout.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * Binding of storyteller_clip_pager_host: the root and the container the clips fragment is put in.
 */
public final class ClipPagerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FragmentContainerView clipsContainer;

    /**
     * Public, so a caller can also build one from views it already holds, skipping bind's lookup
     * and cast.
     */
    public ClipPagerBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView clipsContainer) {
        this.rootView = rootView;
        this.clipsContainer = clipsContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClipPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClipPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand makes the returned root the layout's own view;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.storyteller_clip_pager_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClipPagerBinding bind(@NonNull View rootView) {
        // With only one required view there is no labelled block: the check and the throw sit
        // inline.
        int id = R.id.storyteller_fragment_container_view;
        FragmentContainerView clipsContainer = ViewBindings.findChildViewById(rootView, id);
        if (clipsContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root that is not a FrameLayout fails here with ClassCastException.
        return new ClipPagerBinding((FrameLayout) rootView, clipsContainer);
    }
}
