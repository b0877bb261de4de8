/*
 * Has no variables of its own. The toolbar (actionbar) and the drawer (vw_navigation_component) are
 * included layouts with their own bindings; invalidation, pending checks, the lifecycle owner and
 * each pass are forwarded to them.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ActivitySinglepaneDrawerBindingImpl extends ActivitySinglepaneDrawerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots are used. The include in slot 0's view, the DrawerLayout, becomes the
        // navigation binding at slot 3; the include in slot 1's view, the LinearLayout, becomes
        // the actionbar binding at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"vw_navigation_component"},
            new int[] {3},
            new int[] {R.layout.vw_navigation_component});
        sIncludes.setIncludes(1,
            new String[] {"actionbar"},
            new int[] {2},
            new int[] {R.layout.actionbar});
        // root_container has no expression, so it is mapped by id into slot 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root_container, 4);
    }
    @NonNull
    private final androidx.drawerlayout.widget.DrawerLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivitySinglepaneDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 DrawerLayout, 1 LinearLayout, 2 toolbar binding, 3 navigation binding, 4
        // root_container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySinglepaneDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (com.vallavel.alliance.core.databinding.VwNavigationComponentBinding) bindings[3]
            , (com.vallavel.alliance.core.databinding.ActionbarBinding) bindings[2]
            );
        this.mboundView0 = (androidx.drawerlayout.widget.DrawerLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links each child to this binding, so a child's rebind request is routed through this
        // binding and runs in its pass.
        setContainedBinding(this.navigationComponent);
        setContainedBinding(this.mainToolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The own flag is set first, and then each child is invalidated, so a single
                // scheduled pass refreshes all three.
                mDirtyFlags = 0x1L;
        }
        navigationComponent.invalidateAll();
        mainToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The result is true if this binding or either child still has work pending.
        if (navigationComponent.hasPendingBindings()) {
            return true;
        }
        if (mainToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Always returns false: variables for the toolbar must be set on mainToolbar directly.
        variableSet = false;
            return variableSet;
    }


    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Both children get the same owner, so their observed data follows the same lifecycle as
        // this layout.
        super.setLifecycleOwner(lifecycleOwner);
        navigationComponent.setLifecycleOwner(lifecycleOwner);
        mainToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions of its own exist, so the pass clears the flags and then runs each child's
        // pending pass, navigation before toolbar.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(navigationComponent);
        executeBindingsOn(mainToolbar);
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
