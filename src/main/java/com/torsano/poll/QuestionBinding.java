/*
 * Wraps an inflated text quiz question layout and exposes four answer cards, four nested answer
 * bindings, four spacer views and two footer counter texts. The inflate overloads build the tree
 * from R.layout.storyteller_quiz_ui_text and hand it to bind. bind looks up fourteen children by
 * id in a fixed order and either constructs the binding or throws, naming the first missing id.
 * All fields are final and set once through the private constructor.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * View binding of storyteller_quiz_ui_text: up to four answers, each in a card with a spacer above
 * it, and the question counter below them.
 */
public final class QuestionBinding implements ViewBinding {
    /**
     * Private root returned by getRoot, and the same object bind received, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView answerContainer1;

    @NonNull
    public final CardView answerContainer2;

    @NonNull
    public final CardView answerContainer3;

    @NonNull
    public final CardView answerContainer4;

    /**
     * Nested binding for the first answer, made by AnswerViewBinding.bind from the view found
     * under storyteller_quiz_answer_1, independently of the card under
     * storyteller_quiz_answer_1_container.
     */
    @NonNull
    public final AnswerViewBinding answerView1;

    @NonNull
    public final AnswerViewBinding answerView2;

    @NonNull
    public final AnswerViewBinding answerView3;

    @NonNull
    public final AnswerViewBinding answerView4;

    /**
     * Plain View found under storyteller_quiz_space_1; nothing here reads or changes it.
     */
    @NonNull
    public final View spacer1;

    @NonNull
    public final View spacer2;

    @NonNull
    public final View spacer3;

    @NonNull
    public final View spacer4;

    /**
     * Text view under storyteller_quiz_footer_question_count; its sibling field below is found
     * under a separate id, so both must be present for bind to succeed.
     */
    @NonNull
    public final AppCompatTextView storytellerQuizFooterQuestionCount;

    @NonNull
    public final AppCompatTextView storytellerQuizFooterQuestionCountOf;

    /**
     * Private and called only from bind, after every one of the fourteen lookups returned a view.
     * The parameter order puts spacers before the footer texts, which differs from the lookup
     * order in bind.
     */
    private QuestionBinding(@NonNull LinearLayout rootView,
            @NonNull CardView answerContainer1,
            @NonNull CardView answerContainer2,
            @NonNull CardView answerContainer3,
            @NonNull CardView answerContainer4,
            @NonNull AnswerViewBinding answerView1,
            @NonNull AnswerViewBinding answerView2,
            @NonNull AnswerViewBinding answerView3,
            @NonNull AnswerViewBinding answerView4,
            @NonNull View spacer1,
            @NonNull View spacer2,
            @NonNull View spacer3,
            @NonNull View spacer4,
            @NonNull AppCompatTextView storytellerQuizFooterQuestionCount,
            @NonNull AppCompatTextView storytellerQuizFooterQuestionCountOf) {
        this.rootView = rootView;
        this.answerContainer1 = answerContainer1;
        this.answerContainer2 = answerContainer2;
        this.answerContainer3 = answerContainer3;
        this.answerContainer4 = answerContainer4;
        this.answerView1 = answerView1;
        this.answerView2 = answerView2;
        this.answerView3 = answerView3;
        this.answerView4 = answerView4;
        this.spacer1 = spacer1;
        this.spacer2 = spacer2;
        this.spacer3 = spacer3;
        this.spacer4 = spacer4;
        this.storytellerQuizFooterQuestionCount = storytellerQuizFooterQuestionCount;
        this.storytellerQuizFooterQuestionCountOf = storytellerQuizFooterQuestionCountOf;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent and no attaching; the root then gets no layout params
     * from a parent.
     */
    @NonNull
    public static QuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false in every case, so root is the layout's own top view;
        // attaching is handled separately below.
        View root = inflater.inflate(R.layout.storyteller_quiz_ui_text, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, otherwise this throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuestionBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so its last value survives a break and names the failed
        // lookup in the error message.
        int id;
        missingId:
        {
            // Search order is: four cards, four answer views, the two footer texts, then four
            // spacers. The first absent view ends the search.
            id = R.id.storyteller_quiz_answer_1_container;
            CardView answerContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (answerContainer1 == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_answer_2_container;
            CardView answerContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (answerContainer2 == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_answer_3_container;
            CardView answerContainer3 = ViewBindings.findChildViewById(rootView, id);
            if (answerContainer3 == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_answer_4_container;
            CardView answerContainer4 = ViewBindings.findChildViewById(rootView, id);
            if (answerContainer4 == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_answer_1;
            View answerView1Root = ViewBindings.findChildViewById(rootView, id);
            if (answerView1Root == null) {
                break missingId;
            }
            // Runs only after answerView1Root was found, so AnswerViewBinding.bind always receives
            // a non-null view.
            AnswerViewBinding answerView1 = AnswerViewBinding.bind(answerView1Root);

            id = R.id.storyteller_quiz_answer_2;
            View answerView2Root = ViewBindings.findChildViewById(rootView, id);
            if (answerView2Root == null) {
                break missingId;
            }
            AnswerViewBinding answerView2 = AnswerViewBinding.bind(answerView2Root);

            id = R.id.storyteller_quiz_answer_3;
            View answerView3Root = ViewBindings.findChildViewById(rootView, id);
            if (answerView3Root == null) {
                break missingId;
            }
            AnswerViewBinding answerView3 = AnswerViewBinding.bind(answerView3Root);

            id = R.id.storyteller_quiz_answer_4;
            View answerView4Root = ViewBindings.findChildViewById(rootView, id);
            if (answerView4Root == null) {
                break missingId;
            }
            AnswerViewBinding answerView4 = AnswerViewBinding.bind(answerView4Root);

            // Footer texts are checked before the spacers. For example, if both this view and
            // storyteller_quiz_space_2 are absent, id still holds
            // storyteller_quiz_footer_question_count at the break, and that id is the one
            // reported.
            id = R.id.storyteller_quiz_footer_question_count;
            AppCompatTextView storytellerQuizFooterQuestionCount = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizFooterQuestionCount == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_footer_question_count_of;
            AppCompatTextView storytellerQuizFooterQuestionCountOf = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizFooterQuestionCountOf == null) {
                break missingId;
            }

            // Spacers are looked up last; a missing spacer is only reported when everything before
            // it was found.
            id = R.id.storyteller_quiz_space_1;
            View spacer1 = ViewBindings.findChildViewById(rootView, id);
            if (spacer1 == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_space_2;
            View spacer2 = ViewBindings.findChildViewById(rootView, id);
            if (spacer2 == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_space_3;
            View spacer3 = ViewBindings.findChildViewById(rootView, id);
            if (spacer3 == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_space_4;
            View spacer4 = ViewBindings.findChildViewById(rootView, id);
            if (spacer4 == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded. The cast requires the root to be a
            // LinearLayout, and any other type throws ClassCastException.
            return new QuestionBinding((LinearLayout) rootView, answerContainer1, answerContainer2, answerContainer3, answerContainer4, answerView1, answerView2, answerView3, answerView4, spacer1, spacer2, spacer3, spacer4, storytellerQuizFooterQuestionCount, storytellerQuizFooterQuestionCountOf);
        }
        // Reached only through a break, since success returns inside the block; id is the first
        // missing view's id, resolved here to its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as NullPointerException, so code that guards a bind call must catch
        // that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
