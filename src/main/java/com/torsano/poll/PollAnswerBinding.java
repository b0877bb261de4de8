/*
 * Binds a poll answer layout. bind looks up nine required children under a ConstraintLayout root
 * and fails fast with the missing view's resource name. It keeps the root, the answer text, the
 * percent text, the percent guideline and the progress view for callers. The constructor stores
 * whatever it is given, with no lookups or checks, and @NonNull is only a lint hint that is not
 * enforced at runtime.
 */
package com.torsano.poll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

public final class PollAnswerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView storytellerPollAnswer;

    @NonNull
    public final AppCompatTextView storytellerPollAnswerPercent;

    @NonNull
    public final Guideline storytellerPollGuidelinePercent;

    @NonNull
    public final View storytellerPollProgressBar;

    public PollAnswerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView storytellerPollAnswer,
            @NonNull AppCompatTextView storytellerPollAnswerPercent,
            @NonNull Guideline storytellerPollGuidelinePercent,
            @NonNull View storytellerPollProgressBar) {
        this.rootView = rootView;
        this.storytellerPollAnswer = storytellerPollAnswer;
        this.storytellerPollAnswerPercent = storytellerPollAnswerPercent;
        this.storytellerPollGuidelinePercent = storytellerPollGuidelinePercent;
        this.storytellerPollProgressBar = storytellerPollProgressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed to bind, which is the layout's top view and not one
        // of the looked-up children.
        return rootView;
    }

    @NonNull
    public static PollAnswerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its resource name.
        int id;
        // The labeled block lets every failed lookup jump to the same error path while id still
        // holds the ID just tried. Control reaches the code after the block only through break,
        // because the block ends in a return.
        missingId:
        {
            // Checks run top to bottom. If both the answer text and the percent text are absent,
            // the error names storyteller_poll_answer.
            id = R.id.storyteller_poll_answer;
            // findChildViewById returns null rather than throwing when no view under the root has
            // this ID, and that null is what triggers the break.
            AppCompatTextView storytellerPollAnswer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswer == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_answer_percent;
            AppCompatTextView storytellerPollAnswerPercent = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswerPercent == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_guideline_center;
            Guideline storytellerPollGuidelineCenter = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollGuidelineCenter == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_guideline_left;
            Guideline storytellerPollGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollGuidelineLeft == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_guideline_percent;
            Guideline storytellerPollGuidelinePercent = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollGuidelinePercent == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_guideline_right;
            Guideline storytellerPollGuidelineRight = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollGuidelineRight == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_option_image;
            AppCompatImageView storytellerPollOptionImage = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollOptionImage == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_progressBar;
            View storytellerPollProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollProgressBar == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_text_backgroud;
            View storytellerPollTextBackgroud = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollTextBackgroud == null) {
                break missingId;
            }

            // The cast runs only after all nine lookups succeed. A root that is not a
            // ConstraintLayout then throws ClassCastException instead of the missing-view error.
            return new PollAnswerBinding((ConstraintLayout) rootView, storytellerPollAnswer,
                    storytellerPollAnswerPercent, storytellerPollGuidelinePercent,
                    storytellerPollProgressBar);
        }
        // Example: the root has the answer text but no percent text, so id is
        // R.id.storyteller_poll_answer_percent. The message then ends with the full
        // package:id/storyteller_poll_answer_percent name that getResourceName produces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
