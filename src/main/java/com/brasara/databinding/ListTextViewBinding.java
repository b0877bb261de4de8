/*
 * Binds a layout that consists of a single text view, which serves as both the root and the
 * modeName field.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

public final class ListTextViewBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView modeName;

    private ListTextViewBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView modeName) {
        this.rootView = rootView;
        this.modeName = modeName;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListTextViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view to the parent only when attachToParent is
        // true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.list_text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListTextViewBinding bind(@NonNull View rootView) {
        // With no child lookups to fail, this explicit null check is the only validation bind
        // performs apart from the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not an AppCompatTextView. Otherwise rootView
        // and modeName reference the same object.
        AppCompatTextView modeName = (AppCompatTextView) rootView;

        return new ListTextViewBinding((AppCompatTextView) rootView, modeName);
    }
}
