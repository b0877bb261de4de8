/*
 * Wraps an inflated image poll layout and exposes its root, four answer cards and four nested
 * answer-row bindings as final fields. Both inflate overloads build the view tree from
 * R.layout.storyteller_poll_ui_image and pass it to bind. bind looks up each required child by id
 * in a fixed order, then either builds the binding or throws. Once constructed, the instance keeps
 * the same view references for its whole lifetime.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * View binding of storyteller_poll_ui_image: an image poll, up to four answers, each a card holding a poll answer row.
 */
public final class ImagePollBinding implements ViewBinding {
    /**
     * Private and reached through getRoot; bind fills it by casting the view it was given, so it
     * is the very object the caller passed in or that inflate created.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView storytellerPollAnswer1Container;

    @NonNull
    public final CardView storytellerPollAnswer2Container;

    @NonNull
    public final CardView storytellerPollAnswer3Container;

    @NonNull
    public final CardView storytellerPollAnswer4Container;

    /**
     * Nested binding for the first answer row, built from the view under
     * storyteller_poll_answer_1; that lookup is separate from the card found under
     * storyteller_poll_answer_1_container.
     */
    @NonNull
    public final PollAnswerBinding storytellerPollAnswer1;

    @NonNull
    public final PollAnswerBinding storytellerPollAnswer2;

    @NonNull
    public final PollAnswerBinding storytellerPollAnswer3;

    @NonNull
    public final PollAnswerBinding storytellerPollAnswer4;

    /**
     * Only bind calls this, and only after every lookup succeeded, so no field can be left unset.
     */
    private ImagePollBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CardView storytellerPollAnswer1Container,
            @NonNull CardView storytellerPollAnswer2Container,
            @NonNull CardView storytellerPollAnswer3Container,
            @NonNull CardView storytellerPollAnswer4Container,
            @NonNull PollAnswerBinding storytellerPollAnswer1,
            @NonNull PollAnswerBinding storytellerPollAnswer2,
            @NonNull PollAnswerBinding storytellerPollAnswer3,
            @NonNull PollAnswerBinding storytellerPollAnswer4) {
        this.rootView = rootView;
        this.storytellerPollAnswer1Container = storytellerPollAnswer1Container;
        this.storytellerPollAnswer2Container = storytellerPollAnswer2Container;
        this.storytellerPollAnswer3Container = storytellerPollAnswer3Container;
        this.storytellerPollAnswer4Container = storytellerPollAnswer4Container;
        this.storytellerPollAnswer1 = storytellerPollAnswer1;
        this.storytellerPollAnswer2 = storytellerPollAnswer2;
        this.storytellerPollAnswer3 = storytellerPollAnswer3;
        this.storytellerPollAnswer4 = storytellerPollAnswer4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no layout params generated from a parent.
     */
    @NonNull
    public static ImagePollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False is always passed here and attaching is done by hand below. A given parent
        // therefore only supplies layout params, and root is the inflated layout itself rather
        // than the parent.
        View root = inflater.inflate(R.layout.storyteller_poll_ui_image, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePollBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed.
        int id;
        missingId:
        {
            // Lookups run in this order: the four cards, then the four answer rows, and the first
            // absent view stops the search. For example, with cards 1 and 2 present but card 3
            // absent, the break leaves id at storyteller_poll_answer_3_container and no answer row
            // is searched.
            id = R.id.storyteller_poll_answer_1_container;
            CardView storytellerPollAnswer1Container = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswer1Container == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_answer_2_container;
            CardView storytellerPollAnswer2Container = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswer2Container == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_answer_3_container;
            CardView storytellerPollAnswer3Container = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswer3Container == null) {
                break missingId;
            }

            id = R.id.storyteller_poll_answer_4_container;
            CardView storytellerPollAnswer4Container = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswer4Container == null) {
                break missingId;
            }

            // Answer rows are searched from the root, not from inside their cards, so each row id
            // must be unique within the whole layout.
            id = R.id.storyteller_poll_answer_1;
            View storytellerPollAnswer1Root = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswer1Root == null) {
                break missingId;
            }
            // Reached only once the row's view was found, so the nested bind never gets null.
            PollAnswerBinding storytellerPollAnswer1 = PollAnswerBinding.bind(storytellerPollAnswer1Root);

            id = R.id.storyteller_poll_answer_2;
            View storytellerPollAnswer2Root = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswer2Root == null) {
                break missingId;
            }
            PollAnswerBinding storytellerPollAnswer2 = PollAnswerBinding.bind(storytellerPollAnswer2Root);

            id = R.id.storyteller_poll_answer_3;
            View storytellerPollAnswer3Root = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswer3Root == null) {
                break missingId;
            }
            PollAnswerBinding storytellerPollAnswer3 = PollAnswerBinding.bind(storytellerPollAnswer3Root);

            id = R.id.storyteller_poll_answer_4;
            View storytellerPollAnswer4Root = ViewBindings.findChildViewById(rootView, id);
            if (storytellerPollAnswer4Root == null) {
                break missingId;
            }
            PollAnswerBinding storytellerPollAnswer4 = PollAnswerBinding.bind(storytellerPollAnswer4Root);

            // Runs only when all eight lookups succeeded. The cast requires rootView to be a
            // ConstraintLayout, and any other root type throws ClassCastException here.
            return new ImagePollBinding((ConstraintLayout) rootView, storytellerPollAnswer1Container, storytellerPollAnswer2Container, storytellerPollAnswer3Container, storytellerPollAnswer4Container, storytellerPollAnswer1, storytellerPollAnswer2, storytellerPollAnswer3, storytellerPollAnswer4);
        }
        // Control lands here only through a break, because the success path returns inside the
        // block; getResourceName turns the failed numeric id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
