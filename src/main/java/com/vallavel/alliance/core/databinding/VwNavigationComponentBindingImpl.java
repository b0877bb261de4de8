/*
 * Binds the navigation component layout to an AllianceMenuViewModel and hosts the included
 * account-center header as a nested binding. Three dirty bits drive it: 0x1 when the header
 * reports a change, 0x2 when setVm replaces the vm, and 0x4 on invalidateAll. executeBindings
 * snapshots and clears them, refreshes the sponsor image for 0x2 or 0x4, does one-time setup for
 * 0x4, and always ends by running the header's bindings. Invalidation, pending-binding checks and
 * lifecycle owner changes are forwarded to the header so both bindings stay in step.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class VwNavigationComponentBindingImpl extends VwNavigationComponentBinding implements com.vallavel.alliance.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has 14 slots. The include entry says the view in slot 2
        // (navigationComponentMenuArea) contains the nav_account_center layout, whose binding goes
        // into slot 6 and is later cast to NavAccountCenterBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(2, 
            new String[] {"nav_account_center"},
            new int[] {6},
            new int[] {com.vallavel.alliance.core.R.layout.nav_account_center});
        // Views reached by id only, placed in slots 7 to 13 after slots 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.persona_selector_container, 7);
        sViewsWithIds.put(R.id.persona_container, 8);
        sViewsWithIds.put(R.id.persona_container_settings_button, 9);
        sViewsWithIds.put(R.id.persona_switcher_separator_one, 10);
        sViewsWithIds.put(R.id.persona_switcher_separator_two, 11);
        sViewsWithIds.put(R.id.menu_recycler_view, 12);
        sViewsWithIds.put(R.id.sponsor_separator, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public VwNavigationComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private VwNavigationComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field, id 0, is the nested header; its changes arrive through
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[3]
            , (com.vallavel.alliance.ui.views.widgets.AllianceRecyclerView) bindings[12]
            , (com.vallavel.alliance.ui.views.layouts.AllianceLinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.vallavel.alliance.core.databinding.NavAccountCenterBinding) bindings[6]
            , (com.vallavel.alliance.ui.views.widgets.AllianceRecyclerView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.vallavel.alliance.ui.views.layouts.AllianceRelativeLayout) bindings[7]
            , (com.vallavel.alliance.ui.views.widgets.AllianceView) bindings[10]
            , (com.vallavel.alliance.ui.views.widgets.AllianceView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (com.vallavel.alliance.ui.views.widgets.AllianceView) bindings[13]
            );
        this.backgroundAudio.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navSponsorContainer.setTag(null);
        this.navigationComponentMenuArea.setTag(null);
        this.navigationComponentPersonaArea.setTag(null);
        // The include slot holds a binding rather than a view, so it is registered as a contained
        // binding instead of having its tag cleared.
        setContainedBinding(this.navigationHeader);
        this.sponsorImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 1);
        // The callback is created first because the 0x4 pass attaches it to navSponsorContainer.
        invalidateAll();
    }

    /**
     * Overwrites the flags with the full-refresh bit 0x4 and invalidates the header too, so both
     * layouts are fully rebound on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        navigationHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Also returns true when only the header has pending work, since the header is run from this
     * binding's pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (navigationHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.vallavel.alliance.components.menu.AllianceMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 reruns only the sponsor image group. The content description, persona-bar visibility
     * and click listener are not recomputed on a vm swap, and the header's own vm is not touched
     * here.
     */
    public void setVm(@Nullable com.vallavel.alliance.components.menu.AllianceMenuViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Forwarded so the header's LiveData observers use the same lifecycle owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        navigationHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationHeader((com.vallavel.alliance.core.databinding.NavAccountCenterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationHeader(com.vallavel.alliance.core.databinding.NavAccountCenterBinding NavigationHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: after setVm alone the snapshot is 0x2, which matches 0x6 but not 0x4, so only the
     * footer image is reloaded before the header runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int showPersonaBarViewVISIBLEViewGONE = 0;
        java.lang.String vmFooterImageUrl = null;
        com.vallavel.alliance.components.menu.AllianceMenuViewModel vm = mVm;
        boolean showPersonaBar = false;

        if ((dirtyFlags & 0x6L) != 0) {


                if (vm != null) {
                    // read vm.footerImageUrl
                    vmFooterImageUrl = vm.getFooterImageUrl();
                }
        }
        // Runs on a full refresh only, so hasMultiplePersonas is evaluated once per invalidateAll.
        // A later change in persona count shows only after the next one.
        if ((dirtyFlags & 0x4L) != 0) {

            if (getBuildSdkInt() >= 4) {

                // The audio button's spoken label comes from getTraitedLabel with the BUTTON
                // trait.
                this.backgroundAudio.setContentDescription(com.vallavel.alliance.ui.util.ContentDescriptionHelper.getTraitedLabel("Audio", com.vallavel.alliance.ui.util.ContentDescriptionHelper.ADATrait.BUTTON));
            }
                    // read AppPersonaProvider.hasMultiplePersonas()
                    showPersonaBar = com.vallavel.alliance.data.AppPersonaProvider.hasMultiplePersonas();
                if((dirtyFlags & 0x4L) != 0) {
                    if(showPersonaBar) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read AppPersonaProvider.hasMultiplePersonas() ? View.VISIBLE : View.GONE
                    showPersonaBarViewVISIBLEViewGONE = ((showPersonaBar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            this.navSponsorContainer.setOnClickListener(mCallback23);
            this.navigationComponentPersonaArea.setVisibility(showPersonaBarViewVISIBLEViewGONE);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // A null vm leaves the URL null. The adapter receives the footer_default drawable,
            // resolved from the image view's context, as its placeholder.
            com.vallavel.alliance.ui.adapters.binders.JavaBindingAdapters.loadImageWithPlaceholder(this.sponsorImage, vmFooterImageUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.sponsorImage.getContext(),R.drawable.footer_default));
        }
        // Runs on every pass, after this binding's own writes, so the header's pending changes are
        // applied in the same pass.
        executeBindingsOn(navigationHeader);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.vallavel.alliance.components.menu.AllianceMenuViewModel vm = mVm;


        // mVm is read once into a local. The source id is not checked because mCallback23 is the
        // only callback routed here. With no vm the sponsor click does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onFooterDeepLinkClick(getRoot().getContext());
        }
    }
    // listener source variables
    private final com.vallavel.alliance.core.generated.callback.OnClickListener mCallback23;
}
