/*
 * Gives typed access to the list_item_ad layout, a row holding one banner, with the bindable Ad and
 * ContentViewModel.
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
 * Unlike the other row bindings here, it exposes no child view. ListItemAdBindingImpl keeps the
 * root FrameLayout private and fills it with banner views itself.
 */
public abstract class ListItemAdBinding extends ViewDataBinding {
  /**
   * Read by executeBindings in ListItemAdBindingImpl; while it is null, the row holds no banner
   * after a pass.
   */
  @Bindable
  protected com.vallavel.alliance.ui.views.ads.Ad mItem;

  /**
   * Stored and flagged by setVm, but the binding pass in ListItemAdBindingImpl never reads it.
   */
  @Bindable
  protected com.vallavel.alliance.data.viewmodel.ContentViewModel mVm;

  /**
   * Takes no view arguments because the layout exposes no child views.
   */
  protected ListItemAdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable com.vallavel.alliance.ui.views.ads.Ad item);

  @Nullable
  public com.vallavel.alliance.ui.views.ads.Ad getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable com.vallavel.alliance.data.viewmodel.ContentViewModel vm);

  @Nullable
  public com.vallavel.alliance.data.viewmodel.ContentViewModel getVm() {
    return mVm;
  }

  /**
   * The root supplies the row's layout parameters, and attachToRoot true also adds the row to it.
   * The default component is used.
   */
  @NonNull
  public static ListItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.list_item_ad and returns its binding, typed as this class.
    return ViewDataBinding.<ListItemAdBinding>inflateInternal(inflater, R.layout.list_item_ad, root, attachToRoot, component);
  }

  /**
   * The row is inflated with a null parent and attachToRoot false, so it starts detached.
   */
  @NonNull
  public static ListItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemAdBinding>inflateInternal(inflater, R.layout.list_item_ad, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_ad; no new views are created.
   */
  @NonNull
  public static ListItemAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAdBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding ViewDataBinding builds for the view.
    return (ListItemAdBinding)bind(component, view, R.layout.list_item_ad);
  }
}
