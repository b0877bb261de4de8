/*
 * Gives typed access to the fragment_empty_pager layout: a public ViewPager field, two bindable
 * Boolean flags for the loading and empty states, and static factories that inflate or bind that
 * layout. The setters are abstract and left to a subclass, while the getters return the stored
 * values, which may be null. Overloads without a component use
 * DataBindingUtil.getDefaultComponent() and delegate to the ones that take it.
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
import androidx.viewpager.widget.ViewPager;

import com.vallavel.alliance.core.R;

public abstract class FragmentEmptyPagerBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager pager;

  /**
   * Nullable Boolean; getIsLoading hands back null unchanged when no value was set.
   */
  @Bindable
  protected Boolean mIsLoading;

  @Bindable
  protected Boolean mIsEmpty;

  /**
   * Only the ViewPager is exposed; the layout's other views cannot be reached through this class.
   */
  protected FragmentEmptyPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
  }

  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setIsEmpty(@Nullable Boolean isEmpty);

  @Nullable
  public Boolean getIsEmpty() {
    return mIsEmpty;
  }

  @NonNull
  public static FragmentEmptyPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmptyPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEmptyPagerBinding>inflateInternal(inflater, R.layout.fragment_empty_pager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmptyPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmptyPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view comes back unattached, and the caller adds binding.getRoot()
    // itself.
    return ViewDataBinding.<FragmentEmptyPagerBinding>inflateInternal(inflater, R.layout.fragment_empty_pager, null, false, component);
  }

  @NonNull
  public static FragmentEmptyPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmptyPagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_empty_pager layout for the cast to hold.
    return (FragmentEmptyPagerBinding)bind(component, view, R.layout.fragment_empty_pager);
  }
}
