/*
 * Shows the view model's logo URL in the logo view while the toolbar state is LOGO and a logo is
 * known; otherwise the title text shows. Bit 0x1 marks a new view model, 0x2 a full refresh.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ActionbarBindingImpl extends ActionbarBinding {

    /**
     * Both stay null because the actionbar layout includes no other layouts and maps no view by id
     * alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActionbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses three slots: 0 is the root, 1 the logo view and 2 the title view, which the private
        // constructor casts and hands to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActionbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on the mapped views and stores this binding on the root, then schedules
        // the first pass through invalidateAll.
        this.toolbarLogo.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, but executeBindings tests the mask 0x3, so a full refresh rereads
                // the view model exactly as a new one would.
                mDirtyFlags = 0x2L;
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
        // Only BR.viewModel (9) is accepted, and any other id, such as BR.vm, returns false. An
        // object that is not an ActionbarViewModel throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.vallavel.alliance.components.actionbar.ActionbarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.vallavel.alliance.components.actionbar.ActionbarViewModel ViewModel) {
        // The field is written before the flag, so the pass scheduled by requestRebind reads the
        // new model. Passing null leaves showLogo false and the title text null.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no change callback to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setViewModel call during this pass
        // sets a fresh bit and causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vallavel.alliance.components.actionbar.ActionbarViewModel viewModel = mViewModel;
        java.lang.String viewModelLiveUrl = null;
        java.lang.String viewModelLiveText = null;
        boolean showLogo = false;
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.liveUrl, viewModel.liveText and viewModel.toolbarState
                    viewModelLiveUrl = viewModel.getLiveUrl();
                    viewModelLiveText = viewModel.getLiveText();
                    // With state LOGO and a URL, showLogo is true: the logo loads and shows, and
                    // the title hides. With state LOGO and a null URL, any other state, or no view
                    // model, showLogo is false and the title shows.
                    showLogo = viewModel.getToolbarState() == com.vallavel.alliance.components.actionbar.ActionbarViewModel.ToolbarState.LOGO
                            && viewModelLiveUrl != null;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (showLogo) {
                // The image is loaded only when it will be shown; a hidden logo keeps whatever it
                // last displayed.
                com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.toolbarLogo, viewModelLiveUrl);
            }
            this.toolbarLogo.setVisibility(showLogo ? android.view.View.VISIBLE : android.view.View.GONE);
            // The text is set even when the title is hidden, so it is already correct if the state
            // later leaves LOGO.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, viewModelLiveText);
            this.toolbarTitle.setVisibility(showLogo ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x2 before the first
     * pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
