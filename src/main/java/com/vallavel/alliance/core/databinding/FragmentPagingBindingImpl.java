/*
 * Drives the spinner (mboundView1) from isLoading and the empty text (mboundView2) from isEmpty once
 * loading is over. Bits: 0x1 isEmpty, 0x2 isLoading, 0x4 full refresh.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

/**
 * Each setter marks its bit and requests a rebind. The next pass recomputes both visibilities from
 * the two flags together.
 */
public class FragmentPagingBindingImpl extends FragmentPagingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The tabs and the pager have ids but no expressions, so they take slots 3 and 4. Slots 1
        // and 2 are the spinner and the empty text.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tabs, 3);
        sViewsWithIds.put(R.id.pager_with_tabs, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragmentPagingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the spinner, the empty text, the tabs and the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPagingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is swapped here (4, then 3) to match the superclass's parameter order of
        // pager, then tabs.
        super(bindingComponent, root, 0
            , (com.vallavel.alliance.ui.views.widgets.AllianceViewPager) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The first pass runs with both flags treated as false, so the spinner and the empty text
        // both start GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set; because the pass checks the mask 0x7, this still triggers a
                // full recompute.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A value that is not a Boolean causes a ClassCastException at the cast. Unknown ids
        // return false.
        if (BR.isEmpty == variableId) {
            setIsEmpty((java.lang.Boolean) variable);
        }
        else if (BR.isLoading == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsEmpty(@Nullable java.lang.Boolean IsEmpty) {
        this.mIsEmpty = IsEmpty;
        synchronized(this) {
            // OR keeps a pending isLoading change, so both values are handled in the same pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isEmpty);
        super.requestRebind();
    }
    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so values set during this pass cause another pass.
        java.lang.Boolean isEmpty = mIsEmpty;
        java.lang.Boolean isLoading = mIsLoading;
        boolean loading = false;
        boolean empty = false;
        // Any of the three bits triggers the pass, and both flags are unboxed together, because
        // each view depends on both flags.
        if ((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns null into false. For example, isLoading null and isEmpty TRUE
                // give loading false and empty true, so the empty text shows.
                loading = androidx.databinding.ViewDataBinding.safeUnbox(isLoading);
                empty = androidx.databinding.ViewDataBinding.safeUnbox(isEmpty);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The spinner shows while loading; the empty text only once loading is over.
            this.mboundView1.setVisibility(loading ? android.view.View.VISIBLE : android.view.View.GONE);
            // With loading true and empty true, the result is false and the text stays GONE until
            // loading ends.
            this.mboundView2.setVisibility((!loading && empty) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /**
     * All ones until the constructor's invalidateAll replaces it with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isEmpty
        flag 1 (0x2L): isLoading
        flag 2 (0x4L): null
    flag mapping end*/
}
