/*
 * Inflates or binds the quiz answer option layout and holds typed references to its answer text,
 * background and two result tags. Both inflate overloads end in bind, which looks up the four
 * views in a fixed order and throws at the first missing one. Because of that check, every
 * instance holds all four views.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * View binding of storyteller_quiz_ui_text_option: one quiz answer, its background and the tags
 * that mark it correct or incorrect once answered.
 */
public final class AnswerViewBinding implements ViewBinding {
    /**
     * Whatever view was passed to bind, kept with no type check and returned by getRoot.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatTextView answerText;

    @NonNull
    public final View background;

    @NonNull
    public final View correctTag;

    @NonNull
    public final View incorrectTag;

    /**
     * Private, so bind is the only way to build one, which is what makes the four non-null fields
     * hold.
     */
    private AnswerViewBinding(@NonNull View rootView, @NonNull AppCompatTextView answerText, @NonNull View background,
            @NonNull View correctTag, @NonNull View incorrectTag) {
        this.rootView = rootView;
        this.answerText = answerText;
        this.background = background;
        this.correctTag = correctTag;
        this.incorrectTag = incorrectTag;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout params declared on the XML root are dropped until the view is
        // added to some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnswerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand makes the inflater return the layout's own
        // root rather than the parent, while the parent still supplies layout params;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.storyteller_quiz_ui_text_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnswerViewBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so on failure the message names the first missing view in
        // lookup order; with both tags missing, only the correct tag is reported.
        int id;
        missingId:
        {
            id = R.id.storyteller_quiz_answer;
            AppCompatTextView answerText = ViewBindings.findChildViewById(rootView, id);
            if (answerText == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_correct_tag;
            View correctTag = ViewBindings.findChildViewById(rootView, id);
            if (correctTag == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_incorrect_tag;
            View incorrectTag = ViewBindings.findChildViewById(rootView, id);
            if (incorrectTag == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_text_backgroud;
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            return new AnswerViewBinding(rootView, answerText, background, correctTag, incorrectTag);
        }
        // getResourceName gives package:type/entry, so the message ends in a form like
        // id/storyteller_quiz_correct_tag.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
