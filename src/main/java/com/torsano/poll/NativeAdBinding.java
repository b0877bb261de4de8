package com.torsano.poll;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of storyteller_fragment_clip_native_ad: the root and the container the native ad's view is
 * put in. NativeAdClipFragment looks the container up itself and builds it with this constructor.
 */
public final class NativeAdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout storytellerAdContainer;

    public NativeAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout storytellerAdContainer) {
        this.rootView = rootView;
        this.storytellerAdContainer = storytellerAdContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
