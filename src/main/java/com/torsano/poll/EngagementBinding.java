/*
 * Inflates or binds the engagement page layout and holds its background image, overlay container
 * and media3 PlayerView. Both inflate overloads call bind, which looks up the three views in that
 * order, throws naming the first missing id, and then casts the root to FrameLayout. The
 * constructor is private, so every instance holds all three views.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * View binding of storyteller_fragment_engagement: a poll or quiz page over a background image or a paused player.
 */
public final class EngagementBinding implements ViewBinding {
    /**
     * Private; getRoot is the only way to reach it and returns it typed as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView storytellerEngagementBackgroundImage;

    @NonNull
    public final FrameLayout storytellerEngagementOverlayContainer;

    /**
     * The media3 PlayerView is only held here; the binding attaches no player to it.
     */
    @NonNull
    public final PlayerView storytellerEngagementPlayerView;

    private EngagementBinding(
            @NonNull FrameLayout rootView,
            @NonNull AppCompatImageView storytellerEngagementBackgroundImage,
            @NonNull FrameLayout storytellerEngagementOverlayContainer,
            @NonNull PlayerView storytellerEngagementPlayerView) {
        this.rootView = rootView;
        this.storytellerEngagementBackgroundImage = storytellerEngagementBackgroundImage;
        this.storytellerEngagementOverlayContainer = storytellerEngagementOverlayContainer;
        this.storytellerEngagementPlayerView = storytellerEngagementPlayerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EngagementBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout params declared on the XML root are dropped until the view is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EngagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand makes the returned root the layout's own view;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.storyteller_fragment_engagement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EngagementBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks past the return to the throw, with id still set; a layout lacking
        // the overlay container fails with a message ending
        // id/storyteller_engagement_overlay_container.
        missingId:
        {
            id = R.id.storyteller_engagement_backgroundImage;
            AppCompatImageView storytellerEngagementBackgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (storytellerEngagementBackgroundImage == null) {
                break missingId;
            }

            id = R.id.storyteller_engagement_overlay_container;
            FrameLayout storytellerEngagementOverlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerEngagementOverlayContainer == null) {
                break missingId;
            }

            id = R.id.storyteller_engagement_playerView;
            PlayerView storytellerEngagementPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (storytellerEngagementPlayerView == null) {
                break missingId;
            }

            // The cast runs after the lookups, so a missing view is reported before a wrong root
            // type.
            return new EngagementBinding((FrameLayout) rootView, storytellerEngagementBackgroundImage, storytellerEngagementOverlayContainer, storytellerEngagementPlayerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
