/*
 * Inflates the embedded clip layout and wraps its root without looking up any child views, so
 * nothing here can fail because an id is missing.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torsano.R;

/**
 * Binding of storyteller_fragment_clip_embedded, the clip layout inside the clips switcher; ClipBinding
 * binds its views.
 */
public final class ClipBindingInflated implements ViewBinding {
    @NonNull
    private final View rootView;

    private ClipBindingInflated(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ClipBindingInflated inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand makes the returned root the layout's own view;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.storyteller_fragment_clip_embedded, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ClipBindingInflated(root);
    }
}
