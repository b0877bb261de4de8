/*
 * Binds a person row. A Person supplies the image, full name and title, and a ContentViewModel
 * supplies the component whose color styles the name and which handles taps. Setters mark 0x1
 * (item) or 0x2 (vm) in mDirtyFlags and request a rebind, while invalidateAll marks 0x4 for a full
 * pass. executeBindings takes and clears the bits, then writes only the views whose inputs
 * changed.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.generated.callback.OnClickListener;
import com.vallavel.alliance.data.models.configuration.Component;
import com.vallavel.alliance.data.models.content.Person;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.sys.providers.constants.AllianceColor;
import com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters;
import com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters;
import com.facebook.drawee.view.SimpleDraweeView;

public class ListItemPersonBindingImpl extends ListItemPersonBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    
    /**
     * Root layout at index 0. The click listener is attached here, so the whole row takes taps.
     */
    private final LinearLayout mboundView0;
    /**
     * Loaded from item.imageUrl; the centerTop focus point is applied once, on a full pass.
     */
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    
    private final View.OnClickListener mCallback24;

    /**
     * Pending-change bits, guarded by synchronized(this): 0x1 is the item, 0x2 the vm and 0x4
     * everything.
     */
    private long mDirtyFlags = -1L;

    public ListItemPersonBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped. Indexes 0 to 3 become the private fields here, and the parent
        // receives none.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ListItemPersonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings (0x5, 0x6, 0x4) contains 0x4, so this forces all
                // sections to run.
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
        if (BR.item == variableId) {
            setItem((Person) variable);
        }
        else if (BR.vm == variableId) {
            setVm((ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable Person Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable ContentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes inside Person or the view model show only after a
        // setter call.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and zeroed together, so a setter's bit set during this pass survives to
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String colorString = null;
        Person item = mItem;
        String itemImageUrl = null;
        ContentViewModel vm = mVm;
        Component vmComponent = null;
        String itemFullName = null;
        String itemTitle = null;

        // A null item leaves the image URL, name and title null, and those nulls are then passed
        // to the image loader and text setters.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.fullName
                    itemFullName = item.getFullName();
                }
        }
        // With vm null, vmComponent is null and is still passed to AllianceColor.getColorList
        // along with the two fixed keys.
        if ((dirtyFlags & 0x6L) != 0) {



                // read (vm != null) ? (vm.component) : (null)
                vmComponent = (vm != null) ? (vm.getComponent()) : (null);


                // read AllianceColor.getColorList(vm.component,"name_text_color","style_config.primary_color")
                colorString = AllianceColor.getColorList(vmComponent, "name_text_color", "style_config.primary_color");
        }
            // The listener and focus point depend on no variable, so only a full pass sets them.
            if ((dirtyFlags & 0x4L) != 0) {

                    this.mboundView0.setOnClickListener(mCallback24);
                    ImageBindingAdapters.setFrescoImageFocusPoint(this.mboundView1, "centerTop");
            }
        // Example: setItem sets 0x1. Since 0x1 & 0x5 is non-zero and 0x1 & 0x6 is zero, the image
        // and both texts refresh while the name color is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {

            ImageBindingAdapters.loadFrescoImage(this.mboundView1, itemImageUrl);
            TextViewBindingAdapter.setText(this.mboundView2, itemFullName);
            TextViewBindingAdapter.setText(this.mboundView3, itemTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // Only the name view, mboundView2, gets the component color; mboundView3 is not
                // colored here.
                CustomBindingAdapters.setComponentTextColor(this.mboundView2, colorString);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        ContentViewModel vm = mVm;
        // item
        Person item = mItem;



        // vm and item are read at tap time. No vm means the tap does nothing, while a null item is
        // still forwarded.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {

            vm.handleItemClick(item);
        }
    }
}
