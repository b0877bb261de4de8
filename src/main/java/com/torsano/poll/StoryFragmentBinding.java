/*
 * Holds final references to a story screen's views: root, header texts and image, progress
 * indicator, page pager, left and right edges, action and close controls, and two Compose hosts.
 * All are assigned once through the public constructor, which stores each argument as given
 * without any lookup or check. getRoot returns the root with its concrete custom type.
 */
package com.torsano.poll;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torsano.ui.customviews.CloseInterceptingFrameLayout;
import com.torsano.ui.pager.progress.StoryProgressBar;

/**
 * Binding of storyteller_fragment_story: one story's header, progress indicator, page pager, edges and
 * buttons. StoryFragment looks the views up itself and builds it with this constructor.
 */
public final class StoryFragmentBinding implements ViewBinding {
    /**
     * Public, unlike a private root with an accessor, so callers can read it directly as well as
     * through getRoot.
     */
    @NonNull
    public final CloseInterceptingFrameLayout rootView;

    @NonNull
    public final AppCompatButton actionBtn;

    @NonNull
    public final LinearLayoutCompat actionGroup;

    @NonNull
    public final FrameLayout adIndicator;

    @NonNull
    public final AppCompatImageButton closeBtn;

    @Nullable
    public final Guideline guideLineCardBottom;

    @NonNull
    public final ConstraintLayout headerGroup;

    @NonNull
    public final AppCompatImageView headerProfileImage;

    @NonNull
    public final AppCompatTextView headerSubTitle;

    @NonNull
    public final AppCompatTextView headerTimestamp;

    @NonNull
    public final AppCompatTextView headerTitle;

    @NonNull
    public final AppCompatImageView hintGradientTop;

    @NonNull
    public final StoryProgressBar indicator;

    @NonNull
    public final View leftEdge;

    /**
     * A ComposeView, so its content comes from a composable set on it rather than from child views
     * in the layout.
     */
    @NonNull
    public final ComposeView liveContainer;

    /**
     * A ConstraintLayout Group, so a visibility change on it applies to every view it references
     * in the layout.
     */
    @NonNull
    public final Group overlayGroup;

    @NonNull
    public final ViewPager2 pagePager;

    @NonNull
    public final ComposeView playerActions;

    @NonNull
    public final View rightEdge;

    @NonNull
    public final AppCompatImageButton searchBtn;

    public StoryFragmentBinding(@NonNull CloseInterceptingFrameLayout rootView,
            @NonNull AppCompatButton actionBtn,
            @NonNull LinearLayoutCompat actionGroup,
            @NonNull FrameLayout adIndicator,
            @NonNull AppCompatImageButton closeBtn,
            @Nullable Guideline guideLineCardBottom,
            @NonNull ConstraintLayout headerGroup,
            @NonNull AppCompatImageView headerProfileImage,
            @NonNull AppCompatTextView headerSubTitle,
            @NonNull AppCompatTextView headerTimestamp,
            @NonNull AppCompatTextView headerTitle,
            @NonNull AppCompatImageView hintGradientTop,
            @NonNull StoryProgressBar indicator,
            @NonNull View leftEdge,
            @NonNull ComposeView liveContainer,
            @NonNull Group overlayGroup,
            @NonNull ViewPager2 pagePager,
            @NonNull ComposeView playerActions,
            @NonNull View rightEdge,
            @NonNull AppCompatImageButton searchBtn) {
        this.rootView = rootView;
        this.actionBtn = actionBtn;
        this.actionGroup = actionGroup;
        this.adIndicator = adIndicator;
        this.closeBtn = closeBtn;
        this.guideLineCardBottom = guideLineCardBottom;
        this.headerGroup = headerGroup;
        this.headerProfileImage = headerProfileImage;
        this.headerSubTitle = headerSubTitle;
        this.headerTimestamp = headerTimestamp;
        this.headerTitle = headerTitle;
        this.hintGradientTop = hintGradientTop;
        this.indicator = indicator;
        this.leftEdge = leftEdge;
        this.liveContainer = liveContainer;
        this.overlayGroup = overlayGroup;
        this.pagePager = pagePager;
        this.playerActions = playerActions;
        this.rightEdge = rightEdge;
        this.searchBtn = searchBtn;
    }

    /**
     * Returns the public rootView field typed as CloseInterceptingFrameLayout, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public CloseInterceptingFrameLayout getRoot() {
        return rootView;
    }
}
