/*
 * Holds the views of the category details layout. bind looks up the one required child by id and
 * throws if it is absent, and the inflate overloads inflate the layout and hand its root to bind.
 * The root is cast to FrameLayout, so the layout's root must be one.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsano.R;

/**
 * Binding of storyteller_activity_category_details: the container the category's Compose content is put in.
 */
public final class ActivityCategoryDetailsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout storytellerClipCategoryDetailsComposeViewContainer;

    public ActivityCategoryDetailsBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout storytellerClipCategoryDetailsComposeViewContainer) {
        this.rootView = rootView;
        this.storytellerClipCategoryDetailsComposeViewContainer = storytellerClipCategoryDetailsComposeViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCategoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCategoryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets attachToParent false, so the parent only supplies layout params; when
        // attaching is asked for, addView adds the root afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.storyteller_activity_category_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCategoryDetailsBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup break out with id still holding the missing
        // view's id, which the throw below turns into a resource name.
        missingId: {
            id = R.id.storyteller_clip_category_details_compose_view_container;
            FrameLayout storytellerClipCategoryDetailsComposeViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipCategoryDetailsComposeViewContainer == null) {
                break missingId;
            }
            return new ActivityCategoryDetailsBinding((FrameLayout) rootView, storytellerClipCategoryDetailsComposeViewContainer);
        }
        // getResourceName gives the package:type/entry form of the id and throws
        // Resources.NotFoundException for an id with no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
