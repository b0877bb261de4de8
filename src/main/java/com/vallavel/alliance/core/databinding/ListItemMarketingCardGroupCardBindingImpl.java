/*
 * Binds a MarketingCardGroup to a card whose root is a MarketingCardPagerCard, together with top
 * and bottom headers, a title container and a call-to-action text. setItem stores the group and
 * marks bit 0x1, and invalidateAll marks the full-rebind bit 0x4. executeBindings takes a snapshot
 * of those bits, reads the group once, maps its flags to visibilities and dimensions, and hands
 * the group to the pager. A single click listener, on the CTA text, calls the CTA handler with the
 * item current at click time.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

/**
 * Acts as the listener target for its own wrapping OnClickListener, so the CTA click comes back
 * into _internalCallbackOnClick.
 */
public class ListItemMarketingCardGroupCardBindingImpl extends ListItemMarketingCardGroupCardBinding implements com.vallavel.alliance.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Title container. It takes visibility, bottom padding and content description from the item.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Call-to-action text. It is the only view that gets a click listener.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    // dirty flag
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Gives the RecyclerView slot 5 of the six-slot bindings array even though no expression
        // targets it.
        sViewsWithIds.put(R.id.viewpager, 5);
    }

    public ListItemMarketingCardGroupCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 must match the highest slot index plus one. Slots 0 to 4 hold tagged views
        // and slot 5 holds the id-only RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemMarketingCardGroupCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the bottom header, 2 the top header, 0 the root pager card and 5 the
        // RecyclerView. Slots 1 and 4 are taken below as the title layout and the CTA text.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.vallavel.alliance.ui.views.marketingcards.MarketingCardPagerCard) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        // Clears the tags that mapBindings used to find these views.
        this.marketingGroupHeaderBottom.setTag(null);
        this.marketingGroupHeaderTop.setTag(null);
        this.marketingPager.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 1);
        // Makes the first executeBindings a full pass, so the colours and the CTA listener get
        // attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit. Only it triggers the one-time block at the end
                // of executeBindings.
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
        // Accepts BR.item and BR.vm. Any other id returns false so the caller knows this layout
        // did not use it.
        if (BR.item == variableId) {
            setItem((com.vallavel.alliance.data.models.content.MarketingCardGroup) variable);
        }
        else        if (BR.vm == variableId) {
            setVm((com.vallavel.alliance.data.viewmodel.ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.vallavel.alliance.data.models.content.MarketingCardGroup Item) {
        // Stored before the dirty bit is set, so the pass that sees bit 0x1 reads this item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setVm(@Nullable com.vallavel.alliance.data.viewmodel.ContentViewModel Vm) {
        // Only stores the view model. It sets no dirty bit and asks for no rebind, and
        // executeBindings never reads mVm, so calling it changes no view.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable local fields, so outside changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under one lock means a setItem that arrives during the pass
        // queues its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemHasLargeHeader = false;
        int itemShouldShowTitleViewVISIBLEViewGONE = 0;
        boolean itemHasSmallHeader = false;
        int itemShowCTAViewVISIBLEViewGONE = 0;
        float headerTopMarginLeft = 0.0f;
        java.lang.String itemHeaderTwo = null;
        java.lang.String itemAccessibilityText = null;
        com.vallavel.alliance.data.models.content.MarketingCardGroup item = mItem;
        java.lang.String itemHeader = null;
        boolean itemShouldShowTitle = false;
        java.lang.String itemCTAWithChevron = null;
        float ctaPaddingBottom = 0.0f;
        float titlePadding = 0.0f;
        boolean itemShowCTA = false;
        int itemHasSmallHeaderViewVISIBLEViewGONE = 0;
        int itemHasLargeHeaderViewVISIBLEViewGONE = 0;


        // Mask 0x5 means either the item changed (0x1) or a full rebind was requested (0x4). Bit
        // 0x2 is outside the mask and does not gate this work.
        if ((dirtyFlags & 0x5L) != 0) {



            // A null item leaves every flag false and every string null. All optional views then
            // become GONE and the "no"/small dimensions are chosen.
            if (item != null) {
                // read item.CTAWithChevron
                itemCTAWithChevron = item.getCTAWithChevron();
                // read item.hasLargeHeader
                itemHasLargeHeader = item.hasLargeHeader();
                // read item.showCTA
                itemShowCTA = item.showCTA();
                // read item.headerTwo
                itemHeaderTwo = item.getHeaderTwo();
                // read item.accessibilityText
                itemAccessibilityText = item.getAccessibilityText();
                // read item.shouldShowTitle
                itemShouldShowTitle = item.getShouldShowTitle();
                // read item.hasSmallHeader
                itemHasSmallHeader = item.hasSmallHeader();
                // read item.header
                itemHeader = item.getHeader();
            }
            if((dirtyFlags & 0x5L) != 0) {
                // Records in the local copy which branch was taken. Example: hasLargeHeader false
                // picks mcard_no_large_header_margin for the top header and
                // mcard_cta_padding_small for the CTA, and hides the bottom header.
                if(itemHasLargeHeader) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemShowCTA) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemShouldShowTitle) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemHasSmallHeader) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read item.hasLargeHeader ? @dimen/mcard_small_margin_large_header : @dimen/mcard_no_large_header_margin
                headerTopMarginLeft = marketingGroupHeaderTop.getResources().getDimension(itemHasLargeHeader ? R.dimen.mcard_small_margin_large_header : R.dimen.mcard_no_large_header_margin);
                // read item.hasLargeHeader ? View.VISIBLE : View.GONE
                itemHasLargeHeaderViewVISIBLEViewGONE = itemHasLargeHeader ? android.view.View.VISIBLE : android.view.View.GONE;
                // read item.hasLargeHeader ? @dimen/mcard_cta_padding_large : @dimen/mcard_cta_padding_small
                ctaPaddingBottom = mboundView4.getResources().getDimension(itemHasLargeHeader ? R.dimen.mcard_cta_padding_large : R.dimen.mcard_cta_padding_small);
                // read item.showCTA ? View.VISIBLE : View.GONE
                itemShowCTAViewVISIBLEViewGONE = itemShowCTA ? android.view.View.VISIBLE : android.view.View.GONE;
                // read item.shouldShowTitle ? View.VISIBLE : View.GONE
                itemShouldShowTitleViewVISIBLEViewGONE = itemShouldShowTitle ? android.view.View.VISIBLE : android.view.View.GONE;
                // read item.shouldShowTitle ? @dimen/mcard_title_padding : @dimen/mcard_no_title_padding
                titlePadding = mboundView1.getResources().getDimension(itemShouldShowTitle ? R.dimen.mcard_title_padding : R.dimen.mcard_no_title_padding);
                // read item.hasSmallHeader ? View.VISIBLE : View.GONE
                itemHasSmallHeaderViewVISIBLEViewGONE = itemHasSmallHeader ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Pushes values only when the item changed or a full rebind is running, so unrelated
        // rebinds leave these views alone.
        if ((dirtyFlags & 0x5L) != 0) {

            this.marketingGroupHeaderBottom.setVisibility(itemHasLargeHeaderViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marketingGroupHeaderBottom, itemHeaderTwo);
            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setLayoutMarginLeft(this.marketingGroupHeaderTop, headerTopMarginLeft);
            this.marketingGroupHeaderTop.setVisibility(itemHasSmallHeaderViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marketingGroupHeaderTop, itemHeader);
            // The pager receives the whole group, including null; which cards it shows is decided
            // inside MarketingCardPagerCard.
            this.marketingPager.setMarketingCardGroup(item);
            this.mboundView1.setVisibility(itemShouldShowTitleViewVISIBLEViewGONE);
            // Unlike the single-card binding, the title here gets only a bottom padding, with no
            // margin-style padding on the other sides.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView1, titlePadding);
            this.mboundView4.setVisibility(itemShowCTAViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemCTAWithChevron);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView4, ctaPaddingBottom);
            // The content description is set only when the build SDK level is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.mboundView1.setContentDescription(itemAccessibilityText);
            }
        }
        // Runs only on a full rebind, so the header colour key and the CTA listener are attached
        // once rather than on every item change.
        if ((dirtyFlags & 0x4L) != 0) {

            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setComponentTextColor(this.marketingGroupHeaderBottom, "style_config.card_header_color");
            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setComponentTextColor(this.marketingGroupHeaderTop, "style_config.card_header_color");
            this.mboundView4.setOnClickListener(mCallback9);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.vallavel.alliance.data.models.content.MarketingCardGroup item = mItem;



        {
            // item
            item = mItem;


            // There is only one listener, so sourceId is ignored here. mItem is read at click time
            // and passed without a null check, so a click before any item is bound hands null to
            // the handler.
            com.vallavel.alliance.ui.views.marketingcards.MarketingCardClickHandler.handleMarketingCardCTAClink(getRoot().getContext(), item);
        }
    }
}
