/*
 * Binds a layout whose root is itself the video view, so bind looks up no children and only casts
 * the root. rootView and explainerVideo end up referencing the same VideoView.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

public final class FullscreenVideoViewBinding implements ViewBinding {
    @NonNull
    private final VideoView rootView;

    @NonNull
    public final VideoView explainerVideo;

    private FullscreenVideoViewBinding(@NonNull VideoView rootView,
            @NonNull VideoView explainerVideo) {
        this.rootView = rootView;
        this.explainerVideo = explainerVideo;
    }

    @Override
    @NonNull
    public VideoView getRoot() {
        return rootView;
    }

    @NonNull
    public static FullscreenVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FullscreenVideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fullscreen_video_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FullscreenVideoViewBinding bind(@NonNull View rootView) {
        // An explicit check, because with no child lookups a null root would otherwise surface
        // only as a bare failure later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A cast instead of a lookup: it throws ClassCastException if the inflated root is not a
        // VideoView.
        VideoView explainerVideo = (VideoView) rootView;

        return new FullscreenVideoViewBinding((VideoView) rootView, explainerVideo);
    }
}
