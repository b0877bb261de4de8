/*
 * Binds one menu row's views to a MenuItem and an AllianceMenuViewModel. Each setter stores its
 * value, ORs a bit into mDirtyFlags (0x1 for the view model, 0x2 for the item) and requests a
 * rebind. invalidateAll sets 0x4, which stands for a full pass. executeBindings later takes and
 * clears those bits under the lock, recomputes only the values that depend on a set bit, and
 * writes them to the views. Taps on the wrapper come back through _internalCallbackOnClick, which
 * hands the current item to the view model.
 */
package com.vallavel.alliance.core.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.vallavel.alliance.components.menu.AllianceMenuViewModel;
import com.vallavel.alliance.components.menu.MenuBindingAdapters;
import com.vallavel.alliance.components.menu.MenuItem;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.core.generated.callback.OnClickListener;
import com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters;
import com.vallavel.alliance.ui.util.listhelpers.MenuListHelper;
import com.vallavel.alliance.ui.views.widgets.AllianceImageView;

public class ListItemMenuBindingImpl extends ListItemMenuBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    
    /**
     * Root row at binding index 0. It is not passed to the superclass constructor, so it is held
     * here, mainly to receive the item's background color.
     */
    private final RelativeLayout mboundView0;
    
    /**
     * Built once with source id 1. It is attached to menuItemWrapper only during a full (0x4)
     * pass.
     */
    private final View.OnClickListener mCallback10;

    /**
     * Pending-change bits, guarded by synchronized(this): 0x1 is the view model, 0x2 the item and
     * 0x4 everything. The field starts at -1, but the constructor's invalidateAll replaces that
     * with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ListItemMenuBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 5 bound views into an array, and the private constructor casts
        // them by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ListItemMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 1 to 4 become the parent's named fields, and index 0 is the root kept in
        // mboundView0. The 0 is the number of observed fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (AllianceImageView) bindings[4]
            , (AllianceImageView) bindings[2]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[1]
            );
        this.groupState.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menuItemImage.setTag(null);
        this.menuItemLabel.setTag(null);
        this.menuItemWrapper.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 1);
        // Schedules the first full bind, so every view is written once even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone makes every section of executeBindings run,
                // since each mask it tests (0x5, 0x6, 0x4) contains 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first pass, and again after any setter
            // until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.configViewModel == variableId) {
            setConfigViewModel((AllianceMenuViewModel) variable);
        }
        else if (BR.configItem == variableId) {
            setConfigItem((MenuItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfigViewModel(@Nullable AllianceMenuViewModel ConfigViewModel) {
        // Only the dirty bit is written under the lock. executeBindings reads this field after
        // taking the bits, so it sees the latest value.
        this.mConfigViewModel = ConfigViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.configViewModel);
        super.requestRebind();
    }
    @Override
    public void setConfigItem(@Nullable MenuItem ConfigItem) {
        // Bit 0x2 re-runs every item-derived write but not the text color, which depends only on
        // bit 0x1.
        this.mConfigItem = ConfigItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.configItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside MenuItem or the view model do not
        // rebind by themselves; the setter must be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the bits in one locked step. A setter that runs during this pass
        // leaves its bit for the next pass instead of having it lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AllianceMenuViewModel configViewModel = mConfigViewModel;
        MenuItem configItem = mConfigItem;
        int configViewModelTextColor = 0;
        float menuItemLabelTextSize = 0;
        String configItemDisplayName = null;
        String configItemAccessibilityText = null;
        String configItemIconIdentifier = null;
        int groupStateVisibility = 0;
        boolean configItemIsInGroup = false;
        Drawable groupStateDrawable = null;
        int configItemBackgroundColor = 0;
        int menuItemImageVisibility = 0;
        boolean configItemIsSubmenuOpened = false;
        boolean configItemShouldShowIcon = false;
        boolean configItemHasSubmenu = false;
        float menuItemLabelPaddingStart = 0;
        boolean menuItemLabelAllCaps = false;

        // Mask 0x5 matches a view-model change or a full pass. A null view model leaves the text
        // color at 0.
        if ((dirtyFlags & 0x5L) != 0) {



                if (configViewModel != null) {
                    // read configViewModel.textColor
                    configViewModelTextColor = configViewModel.getTextColor();
                }
        }
        // Mask 0x6 matches an item change or a full pass. With a null item every flag stays false,
        // giving the icon-off margin, a GONE group arrow with ic_down_arrow, all caps on, the
        // title text size, and a null label and description.
        if ((dirtyFlags & 0x6L) != 0) {


                // read MenuListHelper.iconVisibilityState(configItem)
                menuItemImageVisibility = MenuListHelper.iconVisibilityState(configItem);


                if (configItem != null) {
                    // read configItem.shouldShowIcon
                    configItemShouldShowIcon = configItem.getShouldShowIcon();
                    // read configItem.iconIdentifier
                    configItemIconIdentifier = configItem.getIconIdentifier();
                    // read configItem.displayName
                    configItemDisplayName = configItem.getDisplayName();
                    // read configItem.getBackgroundColor()
                    configItemBackgroundColor = configItem.getBackgroundColor();
                    // read configItem.hasSubmenu
                    configItemHasSubmenu = configItem.hasSubmenu();
                    // read configItem.getAccessibilityText()
                    configItemAccessibilityText = configItem.getAccessibilityText();
                    // read configItem.isSubmenuOpened
                    configItemIsSubmenuOpened = configItem.isSubmenuOpened();
                    // read configItem.isInGroup()
                    configItemIsInGroup = configItem.isInGroup();
                }
            // These four blocks record branch bits 0x8 to 0x1000 in the local copy only.
            // mDirtyFlags was already cleared, so they do not carry into later passes.
            if((dirtyFlags & 0x6L) != 0) {
                    if(configItemShouldShowIcon) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
            }
            if((dirtyFlags & 0x6L) != 0) {
                    if(configItemHasSubmenu) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
            }
            if((dirtyFlags & 0x6L) != 0) {
                    if(configItemIsSubmenuOpened) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
            }
            // After these blocks, each flag picks one resource. shouldShowIcon true gives start
            // padding from list_item_menu_image_margin_on, and false gives the _off dimension.
            // isInGroup true gives the submenu text size and no all-caps, and false gives the
            // title size with all-caps.
            if((dirtyFlags & 0x6L) != 0) {
                    if(configItemIsInGroup) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
            }


                // read (configItem.shouldShowIcon) ? (@dimen/list_item_menu_image_margin_on) : (@dimen/list_item_menu_image_margin_off)
                menuItemLabelPaddingStart = (configItemShouldShowIcon) ? (menuItemLabel.getResources().getDimension(R.dimen.list_item_menu_image_margin_on)) : (menuItemLabel.getResources().getDimension(R.dimen.list_item_menu_image_margin_off));


                // read (configItem.hasSubmenu) ? (View.VISIBLE) : (View.GONE)
                groupStateVisibility = (configItemHasSubmenu) ? (View.VISIBLE) : (View.GONE);


                // read (configItem.isSubmenuOpened) ? (@drawable/ic_up_arrow) : (@drawable/ic_down_arrow)
                groupStateDrawable = (configItemIsSubmenuOpened) ? (AppCompatResources.getDrawable(groupState.getContext(), R.drawable.ic_up_arrow)) : (AppCompatResources.getDrawable(groupState.getContext(), R.drawable.ic_down_arrow));

                // read !configItem.isInGroup
                menuItemLabelAllCaps = !configItemIsInGroup;

                // read (configItem.isInGroup) ? (@dimen/menu_item_submenu_text_size) : (@dimen/menu_item_title_text_size)
                menuItemLabelTextSize = (configItemIsInGroup) ? (menuItemLabel.getResources().getDimension(R.dimen.menu_item_submenu_text_size)) : (menuItemLabel.getResources().getDimension(R.dimen.menu_item_title_text_size));
        }
        // Writes all item-derived values together. Example: hasSubmenu true with isSubmenuOpened
        // false makes the group arrow VISIBLE with ic_down_arrow, and hasSubmenu false hides it
        // with GONE whatever the opened state.
        if ((dirtyFlags & 0x6L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.groupState, groupStateDrawable);
            this.groupState.setVisibility(groupStateVisibility);
            MenuBindingAdapters.setMenuItemBackgroundColor(this.mboundView0, configItemBackgroundColor);
            ImageBindingAdapters.setImageResource(this.menuItemImage, configItemIconIdentifier);
            this.menuItemImage.setVisibility(menuItemImageVisibility);
            // The size comes from getDimension, so it is in pixels and is applied as a pixel size.
            TextViewBindingAdapter.setTextSize(this.menuItemLabel, menuItemLabelTextSize);
            MenuBindingAdapters.setMenuFont(this.menuItemLabel, configItemIsInGroup);
            ViewBindingAdapter.setPaddingStart(this.menuItemLabel, menuItemLabelPaddingStart);
            TextViewBindingAdapter.setText(this.menuItemLabel, configItemDisplayName);
            // setAllCaps needs API 14. Grouped items get mixed case, and top-level items get all
            // caps.
            if (getBuildSdkInt() >= 14) {
                this.menuItemLabel.setAllCaps(menuItemLabelAllCaps);
            }
            // The content description goes on the wrapper that receives clicks, not on the label.
            if (getBuildSdkInt() >= 4) {
                this.menuItemWrapper.setContentDescription(configItemAccessibilityText);
            }
        }
        // Runs only on a full pass. The tint key and the listener depend on neither variable, so
        // the setters never re-apply them.
        if ((dirtyFlags & 0x4L) != 0) {

                // A fixed string passed to ImageBindingAdapters, which resolves the tint from it.
                ImageBindingAdapters.setImageTintColor(this.menuItemImage, "persona_menu.list_text_color,PrimaryMenuText");
                this.menuItemWrapper.setOnClickListener(mCallback10);
        }
        // Example: setConfigViewModel sets 0x1. Since 0x1 & 0x5 is non-zero and 0x1 & 0x6 is zero,
        // only this text color write runs.
        if ((dirtyFlags & 0x5L) != 0) {

                MenuBindingAdapters.setMenuTextColor(this.menuItemLabel, configViewModelTextColor);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // configItem
        MenuItem configItem = mConfigItem;
        // viewModel
        AllianceMenuViewModel viewModel = mConfigViewModel;



        // Both fields are read at tap time, so the click uses whatever is bound then. With no view
        // model the tap is ignored, but a null item is still passed on.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.handleItemClick(configItem);
        }
    }
}
