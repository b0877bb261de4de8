/*
 * Binds the quiz summary layout to its views. inflate inflates the layout unattached, adds it to
 * the parent when asked, and passes the new root to bind. bind looks up nine required children by
 * id: six guidelines, the score text, the share text and the share card. The guidelines must be
 * present but are not kept. If any child is absent, bind leaves the labelled block and throws a
 * NullPointerException that names the id it was looking for.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * View binding of storyteller_quiz_ui_summary: the final score and the share button of a finished quiz.
 */
public final class StorytellerQuizUiSummaryBinding implements ViewBinding {
    /**
     * bind casts the view it is given to ConstraintLayout, so a root of any other type fails there
     * with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView storytellerQuizFinalScore;

    @NonNull
    public final AppCompatTextView storytellerQuizShare;

    @NonNull
    public final CardView storytellerQuizSummaryShareContainer;

    public StorytellerQuizUiSummaryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView storytellerQuizFinalScore,
            @NonNull AppCompatTextView storytellerQuizShare,
            @NonNull CardView storytellerQuizSummaryShareContainer) {
        this.rootView = rootView;
        this.storytellerQuizFinalScore = storytellerQuizFinalScore;
        this.storytellerQuizShare = storytellerQuizShare;
        this.storytellerQuizSummaryShareContainer = storytellerQuizSummaryShareContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StorytellerQuizUiSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the new root is not added to any container and the caller must add
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StorytellerQuizUiSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation and adds the view itself below. This way the inflater
        // returns the layout's own root rather than the parent, and bind receives that root.
        View root = inflater.inflate(R.layout.storyteller_quiz_ui_summary, parent, false);
        // With attachToParent true, parent must be non-null or the addView call throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StorytellerQuizUiSummaryBinding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup, so after a break it names the first missing view.
        int id;
        missingId:
        {
            id = R.id.storyteller_guideline_quiz_left;
            // Looks only among rootView's descendants. The guidelines are checked so an incomplete
            // layout fails here, but they are not stored in the binding.
            Guideline storytellerGuidelineQuizLeft = ViewBindings.findChildViewById(rootView, id);
            if (storytellerGuidelineQuizLeft == null) {
                break missingId;
            }

            id = R.id.storyteller_guideline_quiz_right;
            Guideline storytellerGuidelineQuizRight = ViewBindings.findChildViewById(rootView, id);
            if (storytellerGuidelineQuizRight == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_final_score;
            AppCompatTextView storytellerQuizFinalScore = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizFinalScore == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_share;
            AppCompatTextView storytellerQuizShare = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizShare == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_summary_bottom;
            Guideline storytellerQuizSummaryBottom = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizSummaryBottom == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_summary_score_bottom_guideline;
            Guideline storytellerQuizSummaryScoreBottomGuideline = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizSummaryScoreBottomGuideline == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_summary_score_top_guideline;
            Guideline storytellerQuizSummaryScoreTopGuideline = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizSummaryScoreTopGuideline == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_summary_share_container;
            CardView storytellerQuizSummaryShareContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizSummaryShareContainer == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_summary_top;
            Guideline storytellerQuizSummaryTop = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizSummaryTop == null) {
                break missingId;
            }

            // Reached only when all nine lookups found their view.
            return new StorytellerQuizUiSummaryBinding((ConstraintLayout) rootView, storytellerQuizFinalScore, storytellerQuizShare, storytellerQuizSummaryShareContainer);
        }
        // Turns the int id into its full resource name. For example, a missing share text gives a
        // message ending in "id/storyteller_quiz_share".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
