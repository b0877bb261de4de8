/*
 * Binds the clip pager's header controls and story pager from a root that has already been
 * inflated; there is no inflate method here. bind looks up nine required views in a fixed order
 * and throws at the first one that is absent, so every instance holds all nine. The root is never
 * cast and is kept as a plain View.
 */
package com.torsano.poll;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torsano.R;

/**
 * The clip pager's header and pager views, bound on the root of either of its layouts
 * (storyteller_fragment_pager_embedded or storyteller_activity_pager), which share these ids.
 */
public final class ClipHeaderBinding implements ViewBinding {
    /**
     * Kept as View, so getRoot reports no narrower type and bind needs no cast.
     */
    @NonNull
    private final View rootView;

    /**
     * Found under storyteller_clipFragment_headerGroup; the field name and the id differ, so
     * search by the id when editing the layouts.
     */
    @NonNull
    public final ConstraintLayout storytellerClipFragmentClipHeaderContainer;

    @NonNull
    public final AppCompatImageButton storytellerClipFragmentCloseBtn;

    @NonNull
    public final AppCompatImageView storytellerClipFragmentHeaderImage;

    @NonNull
    public final AppCompatTextView storytellerClipFragmentHeaderTitle;

    @NonNull
    public final AppCompatImageButton storytellerClipFragmentSearchBtn;

    /**
     * The ViewPager2 under storyteller_storyPager, required like every field here.
     */
    @NonNull
    public final ViewPager2 storytellerStoryPager;

    @NonNull
    public final FrameLayout storytellerStoryPagerContainer;

    @NonNull
    public final AppCompatImageView storytellerStoryPagerPlaycard;

    @NonNull
    public final ProgressBar storytellerStoryPagerProgressBar;

    /**
     * Private; reached only from bind, once every lookup has succeeded.
     */
    private ClipHeaderBinding(@NonNull View rootView,
            @NonNull ConstraintLayout storytellerClipFragmentClipHeaderContainer,
            @NonNull AppCompatImageButton storytellerClipFragmentCloseBtn,
            @NonNull AppCompatImageView storytellerClipFragmentHeaderImage,
            @NonNull AppCompatTextView storytellerClipFragmentHeaderTitle,
            @NonNull AppCompatImageButton storytellerClipFragmentSearchBtn,
            @NonNull ViewPager2 storytellerStoryPager,
            @NonNull FrameLayout storytellerStoryPagerContainer,
            @NonNull AppCompatImageView storytellerStoryPagerPlaycard,
            @NonNull ProgressBar storytellerStoryPagerProgressBar) {
        this.rootView = rootView;
        this.storytellerClipFragmentClipHeaderContainer = storytellerClipFragmentClipHeaderContainer;
        this.storytellerClipFragmentCloseBtn = storytellerClipFragmentCloseBtn;
        this.storytellerClipFragmentHeaderImage = storytellerClipFragmentHeaderImage;
        this.storytellerClipFragmentHeaderTitle = storytellerClipFragmentHeaderTitle;
        this.storytellerClipFragmentSearchBtn = storytellerClipFragmentSearchBtn;
        this.storytellerStoryPager = storytellerStoryPager;
        this.storytellerStoryPagerContainer = storytellerStoryPagerContainer;
        this.storytellerStoryPagerPlaycard = storytellerStoryPagerPlaycard;
        this.storytellerStoryPagerProgressBar = storytellerStoryPagerProgressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ClipHeaderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A null lookup breaks out of this block to the throw below, with id holding that lookup's
        // id; with both the close and the search buttons missing, only the close button is named.
        missingId: {
            // findChildViewById searches the root's children and their descendants but not the
            // root itself, and it returns null when the root is not a ViewGroup, so such a root
            // fails at this first lookup.
            id = R.id.storyteller_clipFragment_headerGroup;
            ConstraintLayout storytellerClipFragmentClipHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentClipHeaderContainer == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_closeBtn;
            AppCompatImageButton storytellerClipFragmentCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentCloseBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_header_image;
            AppCompatImageView storytellerClipFragmentHeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentHeaderImage == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_header_title;
            AppCompatTextView storytellerClipFragmentHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentHeaderTitle == null) {
                break missingId;
            }

            id = R.id.storyteller_clipFragment_searchBtn;
            AppCompatImageButton storytellerClipFragmentSearchBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerClipFragmentSearchBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_storyPager;
            ViewPager2 storytellerStoryPager = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryPager == null) {
                break missingId;
            }

            // The container and the pager are separate required lookups, so each id must be
            // present in the bound layout.
            id = R.id.storyteller_storyPager_container;
            FrameLayout storytellerStoryPagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryPagerContainer == null) {
                break missingId;
            }

            id = R.id.storyteller_storyPager_playcard;
            AppCompatImageView storytellerStoryPagerPlaycard = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryPagerPlaycard == null) {
                break missingId;
            }

            // Last required lookup; passing it means all nine views were found.
            id = R.id.storyteller_storyPager_progressBar;
            ProgressBar storytellerStoryPagerProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryPagerProgressBar == null) {
                break missingId;
            }

            return new ClipHeaderBinding(rootView, storytellerClipFragmentClipHeaderContainer, storytellerClipFragmentCloseBtn, storytellerClipFragmentHeaderImage, storytellerClipFragmentHeaderTitle, storytellerClipFragmentSearchBtn, storytellerStoryPager, storytellerStoryPagerContainer, storytellerStoryPagerPlaycard, storytellerStoryPagerProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
