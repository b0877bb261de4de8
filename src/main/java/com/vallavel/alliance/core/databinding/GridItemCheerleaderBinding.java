/*
 * Typed access to the grid_item_cheerleader layout: its bound views and variables, and factories that inflate or
 * bind it. Written in the form the data-binding compiler generates.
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
 * Abstract base for the grid_item_cheerleader binding: a concrete subclass implements setItem and
 * setVm and writes the views. This class holds the shared fields and the static entry points. Each
 * entry point ends in the grid_item_cheerleader layout id.
 */
public abstract class GridItemCheerleaderBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the inflated layout and final after that, so callers reach
   * the image through this field instead of looking it up by id.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView listItemArticleImage;

  /**
   * Returned by getItem; stays null until the subclass's setItem stores a Person, and a later null
   * from the setter is stored as well.
   */
  @Bindable
  protected com.vallavel.alliance.data.models.content.Person mItem;

  /**
   * Returned by getVm; null until setVm runs in the subclass.
   */
  @Bindable
  protected com.vallavel.alliance.data.viewmodel.ContentViewModel mVm;

  /**
   * The image view must already come from the inflated hierarchy; _localFieldCount passes straight
   * through to ViewDataBinding.
   */
  protected GridItemCheerleaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView listItemArticleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemArticleImage = listItemArticleImage;
  }

  public abstract void setItem(@Nullable com.vallavel.alliance.data.models.content.Person item);

  @Nullable
  public com.vallavel.alliance.data.models.content.Person getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable com.vallavel.alliance.data.viewmodel.ContentViewModel vm);

  @Nullable
  public com.vallavel.alliance.data.viewmodel.ContentViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default binding component. The root gives the inflated cell its layout parameters,
   * and attachToRoot decides whether the cell is also added to that root.
   */
  @NonNull
  public static GridItemCheerleaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GridItemCheerleaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.grid_item_cheerleader and returns the binding made for it,
    // typed as this class.
    return ViewDataBinding.<GridItemCheerleaderBinding>inflateInternal(inflater, R.layout.grid_item_cheerleader, root, attachToRoot, component);
  }

  /**
   * With no parent given, the cell is inflated with a null root and attachToRoot false. It has no
   * parent layout parameters until something adds it.
   */
  @NonNull
  public static GridItemCheerleaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GridItemCheerleaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<GridItemCheerleaderBinding>inflateInternal(inflater, R.layout.grid_item_cheerleader, null, false, component);
  }

  /**
   * Wraps a view that is already the root of an inflated grid_item_cheerleader layout, such as a
   * reused cell, without inflating anything.
   */
  @NonNull
  public static GridItemCheerleaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GridItemCheerleaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the view.
    return (GridItemCheerleaderBinding)bind(component, view, R.layout.grid_item_cheerleader);
  }
}
