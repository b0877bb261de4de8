/*
 * Binds a layout with a ConstraintLayout root and a single required FrameLayout child. The inflate
 * overloads inflate the layout and pass its root to bind, which finds root_container. bind returns
 * the binding only if that child exists and the root is a ConstraintLayout.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

public final class HolomojiFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout rootContainer;

    private HolomojiFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout rootContainer) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HolomojiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolomojiFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params, and attaching happens in the next step.
        // If attachToParent is true with a null parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.holomoji_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HolomojiFragmentBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be named in the exception.
        int id;
        // With only one lookup, the break can only be taken when root_container is absent.
        missingId: {
            id = R.id.root_container;
            FrameLayout rootContainer = rootView.findViewById(id);
            if (rootContainer == null) {
                break missingId;
            }

            // findViewById also checks the view it is called on, so a root that itself carries
            // root_container would satisfy the lookup.
            return new HolomojiFragmentBinding((ConstraintLayout) rootView, rootContainer);
        }
        // The id is always R.id.root_container here, so the message always names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
