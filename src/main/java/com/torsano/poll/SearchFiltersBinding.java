/*
 * Holds final references to the search filter sheet's root FrameLayout, its apply button, three
 * groups of option buttons and four title texts. The option buttons are grouped by name prefix:
 * date posted, content type and sort by. No lookup or inflation happens here. The public
 * constructor stores whatever views it receives, and getRoot hands back the root.
 */
package com.torsano.poll;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.torsano.R;

/**
 * The search filters sheet's views (layout storyteller_fragment_search_filters); SearchFiltersSheet
 * looks them up and builds this.
 */
public final class SearchFiltersBinding implements ViewBinding {
    /**
     * Private root, exposed only through getRoot with its concrete FrameLayout type.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final AppCompatButton applyButton;
    /**
     * The five datePosted buttons, the three contentType buttons and the four sortBy buttons are
     * plain public final fields. Nothing in this class ties the buttons of a group together or
     * tracks which one is selected.
     */
    @NonNull
    public final AppCompatButton datePostedLast24h;
    @NonNull
    public final AppCompatButton datePostedAll;
    @NonNull
    public final AppCompatButton datePostedLastMonth;
    @NonNull
    public final AppCompatButton datePostedLastWeek;
    @NonNull
    public final AppCompatButton datePostedLastYear;
    @NonNull
    public final AppCompatButton contentTypeAll;
    @NonNull
    public final AppCompatButton contentTypeClips;
    @NonNull
    public final AppCompatButton contentTypeStories;
    @NonNull
    public final AppCompatButton sortByDatePosted;
    @NonNull
    public final AppCompatButton sortByLikeCount;
    @NonNull
    public final AppCompatButton sortByRelevance;
    @NonNull
    public final AppCompatButton sortByShareCount;
    @NonNull
    public final TextView contentTypeTitle;
    @NonNull
    public final TextView datePostedTitle;
    @NonNull
    public final TextView sortByTitle;
    @NonNull
    public final TextView title;

    public SearchFiltersBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton applyButton,
            @NonNull AppCompatButton datePostedLast24h, @NonNull AppCompatButton datePostedAll,
            @NonNull AppCompatButton datePostedLastMonth, @NonNull AppCompatButton datePostedLastWeek,
            @NonNull AppCompatButton datePostedLastYear, @NonNull AppCompatButton contentTypeAll,
            @NonNull AppCompatButton contentTypeClips, @NonNull AppCompatButton contentTypeStories,
            @NonNull AppCompatButton sortByDatePosted, @NonNull AppCompatButton sortByLikeCount,
            @NonNull AppCompatButton sortByRelevance, @NonNull AppCompatButton sortByShareCount,
            @NonNull TextView contentTypeTitle, @NonNull TextView datePostedTitle,
            @NonNull TextView sortByTitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.datePostedLast24h = datePostedLast24h;
        this.datePostedAll = datePostedAll;
        this.datePostedLastMonth = datePostedLastMonth;
        this.datePostedLastWeek = datePostedLastWeek;
        this.datePostedLastYear = datePostedLastYear;
        this.contentTypeAll = contentTypeAll;
        this.contentTypeClips = contentTypeClips;
        this.contentTypeStories = contentTypeStories;
        this.sortByDatePosted = sortByDatePosted;
        this.sortByLikeCount = sortByLikeCount;
        this.sortByRelevance = sortByRelevance;
        this.sortByShareCount = sortByShareCount;
        this.contentTypeTitle = contentTypeTitle;
        this.datePostedTitle = datePostedTitle;
        this.sortByTitle = sortByTitle;
        this.title = title;
    }

    /**
     * Returns the root passed to the constructor, typed as FrameLayout so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
