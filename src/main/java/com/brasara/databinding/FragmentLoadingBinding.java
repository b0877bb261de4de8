/*
 * Wraps the loading screen layout, resolving each of its required child views once and holding
 * them as fields. The only entry point is bind: the inflate overloads inflate the layout and then
 * pass its root to bind. bind looks up the children in a fixed order and builds the binding only
 * if every lookup succeeds. If any lookup fails, it throws an exception naming the first id that
 * could not be found.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;
import com.brasara.views.initialization.BackgroundView;

public final class FragmentLoadingBinding implements ViewBinding {
    /**
     * The layout root, kept private and reachable through getRoot; it is the same View object that
     * was passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView assetsDownloaded;

    @NonNull
    public final BackgroundView backgroundView;

    @NonNull
    public final AppCompatButton btnCancelLoading;

    @NonNull
    public final LinearLayoutCompat layoutAssetProgress;

    @NonNull
    public final AppCompatTextView progressLabel;

    @NonNull
    public final AppCompatTextView progressSeparator;

    @NonNull
    public final AppCompatTextView totalAssets;

    /**
     * Private, so bind is the only way to create an instance, and every instance therefore holds
     * views that were checked for null.
     */
    private FragmentLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView assetsDownloaded, @NonNull BackgroundView backgroundView,
            @NonNull AppCompatButton btnCancelLoading,
            @NonNull LinearLayoutCompat layoutAssetProgress,
            @NonNull AppCompatTextView progressLabel,
            @NonNull AppCompatTextView progressSeparator,
            @NonNull AppCompatTextView totalAssets) {
        this.rootView = rootView;
        this.assetsDownloaded = assetsDownloaded;
        this.backgroundView = backgroundView;
        this.btnCancelLoading = btnCancelLoading;
        this.layoutAssetProgress = layoutAssetProgress;
        this.progressLabel = progressLabel;
        this.progressSeparator = progressSeparator;
        this.totalAssets = totalAssets;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, so the root's
        // layout_ attributes take effect only once the view is added to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the right layout params, and
        // attaching is left to the next step. If attachToParent is true and parent is null, the
        // addView call throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoadingBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, so the return
        // inside the block runs only when all seven views were found.
        missingId: {
            id = R.id.assetsDownloaded;
            AppCompatTextView assetsDownloaded = rootView.findViewById(id);
            if (assetsDownloaded == null) {
                break missingId;
            }

            id = R.id.background_view;
            BackgroundView backgroundView = rootView.findViewById(id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.btn_cancel_loading;
            AppCompatButton btnCancelLoading = rootView.findViewById(id);
            if (btnCancelLoading == null) {
                break missingId;
            }

            id = R.id.layoutAssetProgress;
            LinearLayoutCompat layoutAssetProgress = rootView.findViewById(id);
            if (layoutAssetProgress == null) {
                break missingId;
            }

            id = R.id.progressLabel;
            AppCompatTextView progressLabel = rootView.findViewById(id);
            if (progressLabel == null) {
                break missingId;
            }

            id = R.id.progressSeparator;
            AppCompatTextView progressSeparator = rootView.findViewById(id);
            if (progressSeparator == null) {
                break missingId;
            }

            id = R.id.totalAssets;
            AppCompatTextView totalAssets = rootView.findViewById(id);
            if (totalAssets == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException
            // even though every child was found.
            return new FragmentLoadingBinding((ConstraintLayout) rootView, assetsDownloaded,
                    backgroundView, btnCancelLoading, layoutAssetProgress, progressLabel,
                    progressSeparator, totalAssets);
        }
        // Because id is reassigned before each lookup, it still holds the failing id here. For
        // example, if btn_cancel_loading is absent, the first three lookups succeed, the break
        // fires with id set to R.id.btn_cancel_loading, and the message ends with that resource's
        // full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
