/*
 * Inflates or binds the image page layout and holds its FrameLayout root and one required image
 * view. bind throws naming storyteller_imagePage_imageView if that view is absent, and casts the
 * root to FrameLayout.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * View binding of storyteller_fragment_image: the image of an image page.
 */
public final class FragmentImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView storytellerImagePageImageView;

    private FragmentImageBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView storytellerImagePageImageView) {
        this.rootView = rootView;
        this.storytellerImagePageImageView = storytellerImagePageImageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument inflate exists here; pass null and false to inflate without a
     * parent.
     */
    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand makes the returned root the layout's own view;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.storyteller_fragment_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentImageBinding bind(@NonNull View rootView) {
        // A single lookup checked inline; a root that is not a ViewGroup yields null here and so
        // throws.
        int id = R.id.storyteller_imagePage_imageView;
        AppCompatImageView storytellerImagePageImageView = ViewBindings.findChildViewById(rootView, id);
        if (storytellerImagePageImageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root that is not a FrameLayout fails here with ClassCastException.
        return new FragmentImageBinding((FrameLayout) rootView, storytellerImagePageImageView);
    }
}
