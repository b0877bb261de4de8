/*
 * Binds a MenuTreeItem and a MiniMenuViewModel to the account-center menu row and forwards a row
 * click to the view model. The item supplies the icon and content description, and the view model
 * supplies the background and the label text. Each setter records which variable changed as a bit
 * in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under
 * the lock and updates only the views whose inputs changed. Bit 0x1 marks the item, 0x2 the view
 * model and 0x4 a full refresh, which every mask includes.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.vallavel.alliance.components.accountcenter.MiniMenuViewModel;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.generated.callback.OnClickListener;
import com.vallavel.alliance.data.models.configuration.MenuTreeItem;

public class ListItemAccountCenterMenuBindingImpl extends ListItemAccountCenterMenuBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    // runtime
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemAccountCenterMenuBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root RelativeLayout and slots 1 and 2 the icon and text; with no includes
        // and no id map, all three are located through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemAccountCenterMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags used during lookup, and setRootTag links the root back to this binding
        // so bind() can return it later.
        this.mboundView0.setTag(null);
        this.menuConfigItemIcon.setTag(null);
        this.menuTextLine1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 1);
        // Replaces the all-ones initial value with just 0x4, so the first executeBindings reads
        // both variables and also attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x4 alone already passes every mask tested
                // in executeBindings.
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
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout; a value of the wrong type fails the cast with ClassCastException.
        if (BR.configItem == variableId) {
            setConfigItem((MenuTreeItem) variable);
        }
        else if (BR.configViewModel == variableId) {
            setConfigViewModel((MiniMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfigItem(@Nullable MenuTreeItem ConfigItem) {
        this.mConfigItem = ConfigItem;
        synchronized(this) {
            // Marks only the item bit; the lock pairs with the read-and-clear in executeBindings
            // so a change made during a binding pass is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.configItem);
        super.requestRebind();
    }
    @Override
    public void setConfigViewModel(@Nullable MiniMenuViewModel ConfigViewModel) {
        this.mConfigViewModel = ConfigViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.configViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never anything to
        // react to here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags in one locked step; setters that run after this point
            // set new bits and schedule another pass.
            mDirtyFlags = 0;
        }
        java.lang.String configItemIconIdentifier = null;
        java.lang.String configItemDisplayName = null;
        java.lang.String configViewModelDisplayNameConfigItem = null;
        android.graphics.drawable.Drawable configViewModelBackgroundShape = null;
        com.vallavel.alliance.data.models.configuration.MenuTreeItem configItem = mConfigItem;
        com.vallavel.alliance.components.accountcenter.MiniMenuViewModel configViewModel = mConfigViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            // Item values are read only when the item or full-refresh bit is set and the item is
            // non-null; otherwise they stay null.
            if ((dirtyFlags & 0x5L) != 0 && configItem != null) {
                configItemIconIdentifier = configItem.getIconIdentifier();
                configItemDisplayName = configItem.getDisplayName();
            }
            if (configViewModel != null) {
                // The label depends on both variables, so it is recomputed on any dirty bit and
                // receives the item even when that is null. Example: after setConfigViewModel
                // alone the flags are 0x2, so the label and background update while the icon and
                // content description are left unchanged.
                configViewModelDisplayNameConfigItem = configViewModel.getDisplayName(configItem);
            }
            if ((dirtyFlags & 0x6L) != 0 && configViewModel != null) {
                configViewModelBackgroundShape = configViewModel.getBackgroundShape();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, configViewModelBackgroundShape);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(configItemDisplayName);
            }

            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.setImageResource(this.menuConfigItemIcon, configItemIconIdentifier);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener reads both variables at click time, so it only needs attaching on a
            // full refresh.
            this.mboundView0.setOnClickListener(mCallback19);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.menuTextLine1, configViewModelDisplayNameConfigItem);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // configItem
        com.vallavel.alliance.data.models.configuration.MenuTreeItem configItem = mConfigItem;
        // configViewModel != null
        boolean configViewModelJavaLangObjectNull = false;
        // configViewModel
        com.vallavel.alliance.components.accountcenter.MiniMenuViewModel configViewModel = mConfigViewModel;

        // Works on local copies so both values come from a single read; a click with no view model
        // does nothing, while a null item is still passed on.
        configViewModelJavaLangObjectNull = (configViewModel) != (null);
        if (configViewModelJavaLangObjectNull) {
            configViewModel.handleItemClick(configItem);
        }
    }
}
