/*
 * Binds one grid cell to a Person item and a ContentViewModel. The image view loads
 * item.getImageUrl() through loadFrescoImage, and the TextView in mboundView2 shows
 * item.getFullName() in a color from AllianceColor.getColorList over the view model's component.
 * The CardView root gets a content description built from the item's accessibility text with the
 * BUTTON trait. setItem and setVm set bits 0x1 and 0x2, so item data and text color refresh
 * separately; bit 0x4 marks a full refresh. A click on the card goes through mCallback28 into
 * _internalCallbackOnClick, which hands the current item to the view model.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;

public class GridItemCheerleaderBindingImpl extends GridItemCheerleaderBinding implements com.vallavel.alliance.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id-only views are mapped; all three slots come from bound views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback28;

    public GridItemCheerleaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the CardView (0), the image view (1) and the name TextView (2).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GridItemCheerleaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            );
        this.listItemArticleImage.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback28 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 selects the listener branch, which no setter ever triggers. It also lies
                // in both the 0x5 and 0x6 masks, so the first pass binds everything.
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
        // Returns false for ids other than item and vm; a value of the wrong type fails the cast.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.vallavel.alliance.data.models.content.Person) variable);
        }
        else if (BR.vm == variableId) {
            setVm((com.vallavel.alliance.data.viewmodel.ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.vallavel.alliance.data.models.content.Person Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setVm(@Nullable com.vallavel.alliance.data.viewmodel.ContentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vallavel.alliance.data.models.content.Person item = mItem;
        com.vallavel.alliance.data.viewmodel.ContentViewModel vm = mVm;
        java.lang.String vmComponentParentMapStyleConfigPrimaryColorNamesTextColor = null;
        java.lang.String imageSrcImageUrl = null;
        java.lang.String itemFullName = null;
        java.lang.String contentDescriptionHelperGetTraitedLabelItemAccessibilityTextADATraitBUTTON = null;
        java.lang.String itemAccessibilityText = null;
        com.vallavel.alliance.data.models.configuration.Component vmComponent = null;

        // Mask 0x5 covers an item change or a full refresh. With a null item, the URL, name and
        // accessibility text all stay null, and getTraitedLabel still runs with a null label.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.imageUrl
                    imageSrcImageUrl = item.getImageUrl();
                    // read item.accessibilityText
                    itemAccessibilityText = item.getAccessibilityText();
                    // read item.fullName
                    itemFullName = item.getFullName();
                }


                // read ContentDescriptionHelper.getTraitedLabel(item.accessibilityText, ContentDescriptionHelper.ADATrait.BUTTON)
                contentDescriptionHelperGetTraitedLabelItemAccessibilityTextADATraitBUTTON = com.vallavel.alliance.ui.util.ContentDescriptionHelper.getTraitedLabel(itemAccessibilityText, com.vallavel.alliance.ui.util.ContentDescriptionHelper.ADATrait.BUTTON);
        }
        // Mask 0x6 covers a vm change or a full refresh. A null vm leaves vmComponent null, yet
        // getColorList is still called with it.
        if ((dirtyFlags & 0x6L) != 0) {



                if (vm != null) {
                    // read vm.component
                    vmComponent = vm.getComponent();
                }


                // read AllianceColor.getColorList(vm.component, ("name_text_color"), ("style_config.primary_color"))
                vmComponentParentMapStyleConfigPrimaryColorNamesTextColor = com.vallavel.alliance.sys.providers.constants.AllianceColor.getColorList(vmComponent, "name_text_color", "style_config.primary_color");
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.listItemArticleImage, imageSrcImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemFullName);
            // setContentDescription exists from API level 4, so the call is skipped below that.
            if (getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(contentDescriptionHelperGetTraitedLabelItemAccessibilityTextADATraitBUTTON);
            }
        }
        // The click listener never changes, so it is attached only on a full refresh, not on item
        // or vm updates.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback28);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setComponentTextColor(this.mboundView2, vmComponentParentMapStyleConfigPrimaryColorNamesTextColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // item
        com.vallavel.alliance.data.models.content.Person item = mItem;
        // vm
        com.vallavel.alliance.data.viewmodel.ContentViewModel vm = mVm;



        // mItem and mVm are read at click time, not from the last bind, so a click sees the latest
        // values even before a pending rebind runs. sourceId is not checked because this binding
        // has a single listener. With a null vm the click does nothing; a null item is still
        // passed to handleItemClick.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.handleItemClick(item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so there is nothing to react to.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
