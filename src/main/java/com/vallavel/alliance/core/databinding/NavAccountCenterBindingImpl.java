/*
 * Binds an account-center header layout to an AccountCenterViewModel. The vm supplies fixed
 * drawables, texts and colours through plain getters, plus four LiveData values (show-buttons,
 * show-menu, first line, second line) that are each observed. Every change source (setVm,
 * invalidateAll, or one of the LiveData fields firing) only ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock, then
 * re-reads and re-applies only the groups whose mask matches. Three click listeners route through
 * _internalCallbackOnClick, which reads mVm at click time, so they keep working across vm swaps
 * without being reattached.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

/**
 * Implements OnClickListener.Listener so the three OnClickListener instances built in the
 * constructor hand clicks back here with their numeric id: 1 for the login background, 2 for the
 * first button, 3 for the second button.
 */
public class NavAccountCenterBindingImpl extends NavAccountCenterBinding implements com.vallavel.alliance.core.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no nested binding layouts, so mapBindings has no child
     * bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views located by resource id, each paired with its slot in the bindings array. Slots 13
        // to 15 follow the other bound views in slots 0 to 12, which gives the 16 slots passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.navigation_header, 13);
        sViewsWithIds.put(R.id.header_text_group, 14);
        sViewsWithIds.put(R.id.navheader_bottom_separator, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView0, 1, 9 and 11 are bound views with no public field in the base class.
     * executeBindings writes the background colour, the Fresco image, and the button texts and
     * text colours to them.
     */
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView9;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: mapBindings walks root and fills a 16-slot array (indices 0 to 15) with
     * the bound views, which the private constructor then hands out.
     */
    public NavAccountCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private NavAccountCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 4 because four LiveData objects are observed, under local ids 0
        // to 3 used by updateLiveDataRegistration and onFieldChange. Each cast assumes the slot
        // holds the view type the layout declares; a mismatch throws ClassCastException here.
        super(bindingComponent, root, 4
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (com.vallavel.alliance.ui.views.widgets.AllianceView) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        this.accountCenterMenu.setTag(null);
        this.button1.setTag(null);
        this.button2.setTag(null);
        this.firstLineText.setTag(null);
        this.headerTextLeft.setTag(null);
        this.headerTextRight.setTag(null);
        this.loginBackground.setTag(null);
        this.loginButtonGroup.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.secondLineText.setTag(null);
        // Stores this binding on root, which is how a later bind on the same view finds it instead
        // of creating another.
        setRootTag(root);
        // listeners
        mCallback15 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 1);
        mCallback14 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 2);
        // Must run after the callbacks exist, because the full-refresh pass attaches mCallback13
        // to 15 to their views. It also replaces the initial all-ones flag value with just 0x20.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs. 0x20 is the full-refresh bit, and every mask tested in
     * executeBindings (0x31, 0x30, 0x32, 0x34, 0x38, 0x20) includes it, so the next pass
     * recomputes every view and reattaches the listeners. The other bits are 0x1 show-buttons, 0x2
     * second line, 0x4 show-menu, 0x8 first line and 0x10 vm replaced.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, between a change being recorded and
     * executeBindings clearing mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.vm is accepted; any other id returns false and changes nothing. A value under BR.vm
     * that is not an AccountCenterViewModel fails with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.vallavel.alliance.components.accountcenter.AccountCenterViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x10, so every group except the listener group (0x20 only) reruns; the listeners
     * need no reattaching because the click handler reads mVm when invoked. Null is accepted and
     * leads to null drawables and texts, zero colours and GONE for both visibility groups.
     */
    public void setVm(@Nullable com.vallavel.alliance.components.accountcenter.AccountCenterViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Called when a LiveData registered under a local id changes; the id picks which dirty bit to
     * set. Unknown ids return false, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmShowButtons((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmSecondLine((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmShowMenu((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmFirstLine((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all marks the show-buttons bit 0x1; any other fieldId is ignored and returns false.
     * The three handlers below apply the same rule to bits 0x2, 0x4 and 0x8.
     */
    private boolean onChangeVmShowButtons(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowButtons, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSecondLine(androidx.lifecycle.MutableLiveData<java.lang.String> VmSecondLine, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowMenu(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowMenu, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFirstLine(androidx.lifecycle.MutableLiveData<java.lang.String> VmFirstLine, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: it reads from vm for each group whose mask matches the snapshot, then
     * writes to views under the same masks, so a getter runs only when its group is dirty.
     * Example: if only the first-line LiveData fires, the snapshot is 0x8. Of 0x31, 0x30, 0x32,
     * 0x34 and 0x38 only 0x38 matches, so only firstLineText is rewritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so a change that arrives while views are
        // being written sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmShowMenuViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable vmButtonDrawable = null;
        int vmButtonTextColor2 = 0;
        java.lang.String vmTitleFirst = null;
        java.lang.String vmButtonText1 = null;
        android.graphics.drawable.Drawable vmLoginBackground = null;
        java.lang.String vmTitleSecond = null;
        int vmButtonTextColor = 0;
        android.graphics.drawable.Drawable vmBackgroundColor = null;
        android.graphics.drawable.Drawable vmButtonDrawable2 = null;
        java.lang.String vmSecondLineGetValue = null;
        com.vallavel.alliance.components.accountcenter.AccountCenterViewModel vm = mVm;
        int vmShowButtonsViewVISIBLEViewGONE = 0;
        java.lang.String vmButtonText2 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmShowButtons = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmShowMenu = null;
        boolean vmShowMenuViewVISIBLE = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmSecondLine = null;
        java.lang.String vmFirstLineGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmFirstLine = null;
        boolean vmShowButtonsViewVISIBLE = false;
        java.lang.String VmBackgroundUrl = null;

        // If no bit is set, the whole read phase is skipped and the locals keep their null, zero
        // and false defaults.
        if ((dirtyFlags & 0x3fL) != 0) {


                // The show-buttons group reruns when its LiveData fires (0x1), when a new vm is
                // set (0x10) or on a full refresh (0x20). A null vm, null LiveData or null value
                // unboxes to false, which gives GONE.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (vm != null) {
                            // read vm.showButtons
                            vmShowButtons = vm.getShowButtons();
                        }
                        // Re-points local field 0 at the current vm's LiveData, so the LiveData of
                        // a replaced vm stops driving this binding. With a null vm it is called
                        // with null.
                        updateLiveDataRegistration(0, vmShowButtons);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showButtons.getValue())
                        vmShowButtonsViewVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(vmShowButtons != null ? vmShowButtons.getValue() : null);
                    if((dirtyFlags & 0x31L) != 0) {
                        if(vmShowButtonsViewVISIBLE) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showButtons.getValue()) ? View.VISIBLE : View.GONE
                        vmShowButtonsViewVISIBLEViewGONE = ((vmShowButtonsViewVISIBLE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            // These getter values have no observer, so they are re-read only on a new vm or a full
            // refresh. Changes to them inside the vm do not reach the views until one of those
            // happens.
            if ((dirtyFlags & 0x30L) != 0) {

                if (vm != null) {
                    // read vm.buttonDrawable
                    vmButtonDrawable = vm.getButtonDrawable();
                    // read vm.buttonTextColor2
                    vmButtonTextColor2 = vm.getButtonTextColor2();
                    // read vm.titleFirst
                    vmTitleFirst = vm.getTitleFirst();
                    // read vm.buttonText1
                    vmButtonText1 = vm.getButtonText1();
                    // read vm.loginBackground
                    vmLoginBackground = vm.getLoginBackground();
                    // read vm.titleSecond
                    vmTitleSecond = vm.getTitleSecond();
                    // read vm.buttonTextColor1
                    vmButtonTextColor = vm.getButtonTextColor1();
                    // read vm.backgroundColor
                    vmBackgroundColor = vm.getBackgroundColor();
                    // read vm.buttonDrawable2
                    vmButtonDrawable2 = vm.getButtonDrawable2();
                    // read vm.buttonText2
                    vmButtonText2 = vm.getButtonText2();
                    // read vm.backgroundUrl
                    VmBackgroundUrl = vm.getBackgroundUrl();
                }
            }
            // The mask 0x32 combines the second-line LiveData bit 0x2 with the vm and full-refresh
            // bits. A null LiveData leaves the text null.
            if ((dirtyFlags & 0x32L) != 0) {



                        if (vm != null) {
                            // read vm.secondLine
                            vmSecondLine = vm.getSecondLine();
                        }
                        updateLiveDataRegistration(1, vmSecondLine);


                        if (vmSecondLine != null) {
                            // read vm.secondLine.getValue()
                            vmSecondLineGetValue = vmSecondLine.getValue();
                        }
            }
            // The boolean is kept alongside the visibility value because setLoginPadding and
            // setMaxLines take the boolean itself.
            if ((dirtyFlags & 0x34L) != 0) {

                        if (vm != null) {
                            // read vm.showMenu
                            vmShowMenu = vm.getShowMenu();
                        }
                        updateLiveDataRegistration(2, vmShowMenu);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showMenu.getValue())
                        vmShowMenuViewVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(vmShowMenu != null ? vmShowMenu.getValue() : null);
                    if((dirtyFlags & 0x34L) != 0) {
                        if(vmShowMenuViewVISIBLE) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showMenu.getValue()) ? View.VISIBLE : View.GONE
                        vmShowMenuViewVISIBLEViewGONE = ((vmShowMenuViewVISIBLE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The first line follows the same pattern under local id 3 and bit 0x8.
            if ((dirtyFlags & 0x38L) != 0) {



                        if (vm != null) {
                            // read vm.firstLine
                            vmFirstLine = vm.getFirstLine();
                        }
                        updateLiveDataRegistration(3, vmFirstLine);


                        if (vmFirstLine != null) {
                            // read vm.firstLine.getValue()
                            vmFirstLineGetValue = vmFirstLine.getValue();
                        }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {

            this.accountCenterMenu.setVisibility(vmShowMenuViewVISIBLEViewGONE);
            com.vallavel.alliance.components.accountcenter.AccountCenterBindingAdapters.setLoginPadding(this.loginBackground, vmShowMenuViewVISIBLE);
            com.vallavel.alliance.components.accountcenter.AccountCenterBindingAdapters.setMaxLines(this.secondLineText, vmShowMenuViewVISIBLE);
        }
        // setWeight receives the whole vm plus the button index 1 or 2, and it is called even when
        // vm is null.
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.button1, vmButtonDrawable);
            com.vallavel.alliance.components.accountcenter.AccountCenterBindingAdapters.setWeight(this.button1, vm, 1);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.button2, vmButtonDrawable2);
            com.vallavel.alliance.components.accountcenter.AccountCenterBindingAdapters.setWeight(this.button2, vm, 2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTextLeft, vmTitleFirst);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTextRight, vmTitleSecond);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.loginBackground, vmLoginBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, vmBackgroundColor);
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.mboundView1, VmBackgroundUrl);
            // mboundView11 carries the second button's text and colour (buttonText2,
            // buttonTextColor2); mboundView9 carries the first button's.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, vmButtonText2);
            com.vallavel.alliance.components.accountcenter.AccountCenterBindingAdapters.setButtonTextColor(this.mboundView11, vmButtonTextColor2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, vmButtonText1);
            com.vallavel.alliance.components.accountcenter.AccountCenterBindingAdapters.setButtonTextColor(this.mboundView9, vmButtonTextColor);
        }
        // Runs on a full refresh only. The click listeners and the Fresco focus point do not
        // depend on vm, so they are set once per invalidateAll rather than on every setVm.
        if ((dirtyFlags & 0x20L) != 0) {

            this.button1.setOnClickListener(mCallback14);
            this.button2.setOnClickListener(mCallback15);
            this.loginBackground.setOnClickListener(mCallback13);
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.setFrescoImageFocusPoint(this.mboundView1, "centerRight");
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLineText, vmFirstLineGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.loginButtonGroup.setVisibility(vmShowButtonsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLineText, vmSecondLineGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches by the id each OnClickListener was created with; an id other than 1 to 3 does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.vallavel.alliance.components.accountcenter.AccountCenterViewModel vm = mVm;


                // mVm is copied to a local once, so a concurrent setVm cannot null it between the
                // check and the call. With no vm the click is dropped.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.handleAccountClick(getRoot().getContext());
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.vallavel.alliance.components.accountcenter.AccountCenterViewModel vm = mVm;


                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    // Same null guard as above; the root view's context is passed to the first
                    // button's handler.
                    vm.handleButton1Click(getRoot().getContext());
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.vallavel.alliance.components.accountcenter.AccountCenterViewModel vm = mVm;


                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.handleButton2Click(getRoot().getContext());
                }
                break;
            }
        }
    }
    // listener source variables
    private final com.vallavel.alliance.core.generated.callback.OnClickListener mCallback15;
    /**
     * Created in the constructor and never reassigned: mCallback13 goes on loginBackground,
     * mCallback14 on button1 and mCallback15 on button2.
     */
    private final com.vallavel.alliance.core.generated.callback.OnClickListener mCallback13;
    private final com.vallavel.alliance.core.generated.callback.OnClickListener mCallback14;
}
