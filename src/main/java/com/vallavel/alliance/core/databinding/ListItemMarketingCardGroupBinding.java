/*
 * Gives typed access to the list_item_marketing_card_group layout, a horizontal pager of the cards of
 * one group, with the bindable MarketingCardGroup and ContentViewModel.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.R;

/**
 * ListItemMarketingCardGroupBindingImpl implements the setters and passes the group to
 * marketingPager. This class keeps the pager field, the two bindable variables and the factories
 * for list_item_marketing_card_group.
 */
public abstract class ListItemMarketingCardGroupBinding extends ViewDataBinding {
  /**
   * The pager is the layout's root view itself (slot 0 in the impl), so it is the same view that
   * getRoot returns.
   */
  @NonNull
  public final com.vallavel.alliance.ui.views.marketingcards.MarketingCardPagerLayout marketingPager;

  /**
   * The group handed to the pager. A null value is stored here, but the impl does not pass it on.
   */
  @Bindable
  protected com.vallavel.alliance.data.models.content.MarketingCardGroup mItem;

  /**
   * Stored and flagged by setVm; the impl's binding pass never reads it.
   */
  @Bindable
  protected com.vallavel.alliance.data.viewmodel.ContentViewModel mVm;

  /**
   * The subclass passes the pager in after mapBindings has located it.
   */
  protected ListItemMarketingCardGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.vallavel.alliance.ui.views.marketingcards.MarketingCardPagerLayout marketingPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.marketingPager = marketingPager;
  }

  public abstract void setItem(@Nullable com.vallavel.alliance.data.models.content.MarketingCardGroup item);

  @Nullable
  public com.vallavel.alliance.data.models.content.MarketingCardGroup getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable com.vallavel.alliance.data.viewmodel.ContentViewModel vm);

  @Nullable
  public com.vallavel.alliance.data.viewmodel.ContentViewModel getVm() {
    return mVm;
  }

  /**
   * The root supplies the pager row's layout parameters, and attachToRoot true also adds the row
   * to root. The default component is used.
   */
  @NonNull
  public static ListItemMarketingCardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.list_item_marketing_card_group and returns its binding,
    // typed as this class.
    return ViewDataBinding.<ListItemMarketingCardGroupBinding>inflateInternal(inflater, R.layout.list_item_marketing_card_group, root, attachToRoot, component);
  }

  /**
   * With no parent, the row is inflated with a null root and attachToRoot false.
   */
  @NonNull
  public static ListItemMarketingCardGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemMarketingCardGroupBinding>inflateInternal(inflater, R.layout.list_item_marketing_card_group, null, false, component);
  }

  /**
   * Wraps an already inflated list_item_marketing_card_group root without creating views.
   */
  @NonNull
  public static ListItemMarketingCardGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding ViewDataBinding builds for this view.
    return (ListItemMarketingCardGroupBinding)bind(component, view, R.layout.list_item_marketing_card_group);
  }
}
