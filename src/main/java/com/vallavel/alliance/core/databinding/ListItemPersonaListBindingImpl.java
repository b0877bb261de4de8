/*
 * Binds a persona row. A Persona supplies the logo, the display name and the card's content
 * description, and a ContentViewModel receives taps on the card. Setters mark 0x1 (vm) or 0x2
 * (item) and request a rebind, while invalidateAll marks 0x4. executeBindings clears the bits and
 * writes views by mask, and clicks are routed through _internalCallbackOnClick.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.generated.callback.OnClickListener;
import com.vallavel.alliance.data.models.configuration.Persona;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters;
import com.vallavel.alliance.ui.views.widgets.AllianceTextView;

public class ListItemPersonaListBindingImpl extends ListItemPersonaListBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    
    
    /**
     * Built once with source id 1 and attached to the card only on a full pass.
     */
    private final View.OnClickListener mCallback17;

    /**
     * Pending-change bits, guarded by synchronized(this): 0x1 is the vm, 0x2 the item and 0x4
     * everything.
     */
    private long mDirtyFlags = -1L;

    public ListItemPersonaListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListItemPersonaListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root card, 1 the image and 2 the title. All three become the parent's
        // named fields, so no local view fields are kept.
        super(bindingComponent, root, 0
            , (AllianceTextView) bindings[2]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[1]
            );
        this.listItemArticleTitle.setTag(null);
        this.listItemContentCard.setTag(null);
        this.listItemPersonaImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.vm == variableId) {
            setVm((ContentViewModel) variable);
        }
        else if (BR.item == variableId) {
            setItem((Persona) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable ContentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 matches neither mask used below (0x6, 0x4), so setting only the vm makes
            // executeBindings write nothing. The click path still reads the new vm.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable Persona Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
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
        String itemLogoUrl = null;
        String itemDisplayName = null;
        String itemMenuLabel = null;
        ContentViewModel vm = mVm;
        Persona item = mItem;

        // Mask 0x6 matches an item change or a full pass. A null item leaves all three strings
        // null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.logoUrl
                    itemLogoUrl = item.getLogoUrl();
                    // read item.displayName
                    itemDisplayName = item.getDisplayName();
                    // read item.menuLabel
                    itemMenuLabel = item.getMenuLabel();
                }
        }
        // The display name labels the title, the logo URL feeds setImageViewResource, and
        // menuLabel becomes the card's content description, which needs API 4 or later.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.listItemArticleTitle, itemDisplayName);
            ImageBindingAdapters.setImageViewResource(this.listItemPersonaImage, itemLogoUrl);
            if (getBuildSdkInt() >= 4) {
                this.listItemContentCard.setContentDescription(itemMenuLabel);
            }
        }
        // The listener depends on no variable, so only a full pass attaches it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.listItemContentCard.setOnClickListener(mCallback17);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // item
        Persona item = mItem;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        ContentViewModel vm = mVm;



        // vm and item are read at tap time. A null vm ignores the tap, while a null item is still
        // passed to handleItemClick.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {

            vm.handleItemClick(item);
        }
    }
}
