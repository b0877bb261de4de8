/*
 * Has no variables of its own; the included toolbar (actionbar) has its own binding, to which
 * invalidation, pending checks, the lifecycle owner and each pass are forwarded.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ActivitySinglepaneToolbarOnlyBindingImpl extends ActivitySinglepaneToolbarOnlyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"actionbar"},
            new int[] {1},
            new int[] {R.layout.actionbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root_container, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySinglepaneToolbarOnlyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySinglepaneToolbarOnlyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.vallavel.alliance.core.databinding.ActionbarBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate the root view, so the view's tag
        // is free for other uses.
        this.mboundView0.setTag(null);
        // Links the toolbar's binding to this one, so its rebind requests run through this
        // binding.
        setContainedBinding(this.mainToolbar);
        setRootTag(root);
        // Marks everything dirty so the first binding pass runs and reaches the toolbar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only bit this class defines, and it means a full refresh.
                mDirtyFlags = 0x1L;
        }
        // Invalidates the toolbar too; otherwise a full refresh here would leave the toolbar's
        // views as they were.
        mainToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding counts as pending if it or the toolbar still has dirty flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mainToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variables are declared for this layout, so every id is rejected and false goes back
        // to the caller.
        variableSet = false;
            return variableSet;
    }


    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is zero, so no observable field is watched and there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so an invalidation that arrives during
            // the pass sets new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The toolbar's pending bindings run inside this pass, so both update together.
        executeBindingsOn(mainToolbar);
    }

    /**
     * Starts as all ones; the constructor's invalidateAll replaces it with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
