package com.torsano.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torsano.ui.common.StorytellerListTextView;
import com.torsano.ui.customviews.StoryRoundItemConstraintLayout;

/**
 * View binding of storyteller_item_view_story_round: the round story tile's image, its borders,
 * live chip, title and snapshot. StoryItemRoundViewHolder.create looks the views up and builds it.
 */
public final class StoryItemRoundBinding implements ViewBinding {
    @NonNull
    private final StoryRoundItemConstraintLayout rootView;

    @NonNull
    public final View storytellerStoryItemImageBorderLive;

    @NonNull
    public final View storytellerStoryItemImageBorderPlaceholder;

    @NonNull
    public final View storytellerStoryItemImageBorderUnread;

    @NonNull
    public final ConstraintLayout storytellerStoryItemImageContainer;

    @NonNull
    public final AppCompatImageView storytellerStoryItemImageMain;

    @NonNull
    public final RelativeLayout storytellerStoryItemLiveIndicatorContainer;

    @NonNull
    public final AppCompatImageView storytellerStoryItemLiveIndicatorImage;

    @NonNull
    public final StorytellerListTextView storytellerStoryItemLiveIndicatorText;

    @NonNull
    public final AppCompatImageView storytellerStoryItemSnapshot;

    @NonNull
    public final LinearLayout storytellerStoryItemTitlePlaceholderGroup;

    @NonNull
    public final StorytellerListTextView storytellerStoryItemTitleText;

    public StoryItemRoundBinding(
            @NonNull StoryRoundItemConstraintLayout rootView,
            @NonNull View storytellerStoryItemImageBorderLive,
            @NonNull View storytellerStoryItemImageBorderPlaceholder,
            @NonNull View storytellerStoryItemImageBorderUnread,
            @NonNull ConstraintLayout storytellerStoryItemImageContainer,
            @NonNull AppCompatImageView storytellerStoryItemImageMain,
            @NonNull RelativeLayout storytellerStoryItemLiveIndicatorContainer,
            @NonNull AppCompatImageView storytellerStoryItemLiveIndicatorImage,
            @NonNull StorytellerListTextView storytellerStoryItemLiveIndicatorText,
            @NonNull AppCompatImageView storytellerStoryItemSnapshot,
            @NonNull LinearLayout storytellerStoryItemTitlePlaceholderGroup,
            @NonNull StorytellerListTextView storytellerStoryItemTitleText) {
        this.rootView = rootView;
        this.storytellerStoryItemImageBorderLive = storytellerStoryItemImageBorderLive;
        this.storytellerStoryItemImageBorderPlaceholder = storytellerStoryItemImageBorderPlaceholder;
        this.storytellerStoryItemImageBorderUnread = storytellerStoryItemImageBorderUnread;
        this.storytellerStoryItemImageContainer = storytellerStoryItemImageContainer;
        this.storytellerStoryItemImageMain = storytellerStoryItemImageMain;
        this.storytellerStoryItemLiveIndicatorContainer = storytellerStoryItemLiveIndicatorContainer;
        this.storytellerStoryItemLiveIndicatorImage = storytellerStoryItemLiveIndicatorImage;
        this.storytellerStoryItemLiveIndicatorText = storytellerStoryItemLiveIndicatorText;
        this.storytellerStoryItemSnapshot = storytellerStoryItemSnapshot;
        this.storytellerStoryItemTitlePlaceholderGroup = storytellerStoryItemTitlePlaceholderGroup;
        this.storytellerStoryItemTitleText = storytellerStoryItemTitleText;
    }

    @Override
    @NonNull
    public StoryRoundItemConstraintLayout getRoot() {
        return rootView;
    }
}
