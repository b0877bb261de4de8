/*
 * Declares the abstract binding for the group-card list item, which pairs headers and a title with
 * a pager of marketing cards. It exposes the bound views as public final fields, holds the
 * bindable item and view model, and offers static inflate and bind factories. All of them resolve
 * list_item_marketing_card_group_card through ViewDataBinding, which returns the concrete
 * implementation that fills these fields.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavel.alliance.core.R;
import com.vallavel.alliance.data.models.content.MarketingCardGroup;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.ui.views.marketingcards.MarketingCardPagerCard;

/**
 * Subclasses supply setItem and setVm and the binding logic, while this class owns the view
 * references and the two bindable fields.
 */
public abstract class ListItemMarketingCardGroupCardBinding extends ViewDataBinding {
    @NonNull
    public final TextView marketingGroupHeaderBottom;
    @NonNull
    public final TextView marketingGroupHeaderTop;
    /**
     * The root view of the layout; in the implementation it receives the whole MarketingCardGroup.
     */
    @NonNull
    public final MarketingCardPagerCard marketingPager;
    /**
     * Found by id only, with no binding expression, so nothing in the binding writes to it.
     */
    @NonNull
    public final RecyclerView viewpager;
    @Bindable
    protected ContentViewModel mVm;
    @Bindable
    protected MarketingCardGroup mItem;
    protected ListItemMarketingCardGroupCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView marketingGroupHeaderBottom, TextView marketingGroupHeaderTop, MarketingCardPagerCard marketingPager,
        RecyclerView viewpager) {
        // The views arrive already found and cast by the subclass, so this constructor only stores
        // them.
        super(_bindingComponent, _root, _localFieldCount);
        this.marketingGroupHeaderBottom = marketingGroupHeaderBottom;
        this.marketingGroupHeaderTop = marketingGroupHeaderTop;
        this.marketingPager = marketingPager;
        this.viewpager = viewpager;
    }
    public abstract void setVm(@Nullable ContentViewModel vm);
    public abstract void setItem(@Nullable MarketingCardGroup item);
    @Nullable
    public MarketingCardGroup getItem() {
        return mItem;
    }

    @Nullable
    public ContentViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static ListItemMarketingCardGroupCardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, whatever was installed globally through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemMarketingCardGroupCardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the parent is used only for layout parameters, which is the
        // usual way to build RecyclerView rows.
        return (ListItemMarketingCardGroupCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_marketing_card_group_card, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemMarketingCardGroupCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemMarketingCardGroupCardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ListItemMarketingCardGroupCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_marketing_card_group_card, null, false, component);
    }
    /**
     * Expects a view inflated from list_item_marketing_card_group_card. The cast fails for a view
     * from any other layout.
     */
    public static ListItemMarketingCardGroupCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListItemMarketingCardGroupCardBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemMarketingCardGroupCardBinding)bind(component, view, R.layout.list_item_marketing_card_group_card);
    }
}
