/*
 * Binds the UGC explainer layout by finding its two buttons under the root and using the root
 * itself as the explainer layout. The inflate overloads inflate the layout and delegate to bind.
 * bind throws an exception naming the missing id if either button cannot be found.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

public final class FragmentUgcExplainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton cancelBtn;

    @NonNull
    public final AppCompatButton skipBtn;

    @NonNull
    public final ConstraintLayout ugcExplainerLayout;

    private FragmentUgcExplainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton cancelBtn, @NonNull AppCompatButton skipBtn,
            @NonNull ConstraintLayout ugcExplainerLayout) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.skipBtn = skipBtn;
        this.ugcExplainerLayout = ugcExplainerLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUgcExplainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUgcExplainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then adds the view only when asked. A null parent
        // combined with attachToParent set to true fails at addView.
        View root = inflater.inflate(R.layout.fragment_ugc_explainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUgcExplainerBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be named in the exception.
        int id;
        // Only the two button lookups can break out of this block, and the cancel button is
        // checked first, so if both are missing the exception names cancel_btn.
        missingId: {
            id = R.id.cancel_btn;
            AppCompatButton cancelBtn = rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.skip_btn;
            AppCompatButton skipBtn = rootView.findViewById(id);
            if (skipBtn == null) {
                break missingId;
            }

            // The explainer layout is the root view itself, so it needs no lookup and cannot fail.
            // It is the same object as rootView, and both casts throw ClassCastException if the
            // root is not a ConstraintLayout.
            ConstraintLayout ugcExplainerLayout = (ConstraintLayout) rootView;

            return new FragmentUgcExplainerBinding((ConstraintLayout) rootView, cancelBtn, skipBtn,
                    ugcExplainerLayout);
        }
        // getResourceName turns the int id left by the failed step into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
