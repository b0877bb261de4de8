/*
 * Typed access to the list_item_menu layout: its bound views and variables, and factories that inflate or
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
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import com.vallavel.alliance.components.menu.AllianceMenuViewModel;
import com.vallavel.alliance.components.menu.MenuBindingAdapters;
import com.vallavel.alliance.components.menu.MenuItem;
import com.vallavel.alliance.ui.util.listhelpers.MenuListHelper;
import com.vallavel.alliance.ui.views.widgets.AllianceImageView;
/**
 * Exposes four views of a menu row and two variables: the menu view model and the MenuItem the row
 * renders.
 */
public abstract class ListItemMenuBinding extends ViewDataBinding {
  /**
   * Image view named for group state; like the other view fields it is final and non-null once
   * constructed.
   */
  @NonNull
  public final AllianceImageView groupState;

  @NonNull
  public final AllianceImageView menuItemImage;

  @NonNull
  public final TextView menuItemLabel;

  /**
   * Row wrapper layout; the subclass constructor hands in all four views.
   */
  @NonNull
  public final RelativeLayout menuItemWrapper;

  /**
   * Both variables start null and change only through their abstract setters, so the getters can
   * return null before binding.
   */
  @Bindable
  protected AllianceMenuViewModel mConfigViewModel;

  @Bindable
  protected MenuItem mConfigItem;

  /**
   * The parameter order must match the subclass's call (groupState, menuItemImage, menuItemLabel,
   * menuItemWrapper); swapping the two image views would still compile but would bind the wrong
   * views.
   */
  protected ListItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AllianceImageView groupState,
      AllianceImageView menuItemImage,
      TextView menuItemLabel,
      RelativeLayout menuItemWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupState = groupState;
    this.menuItemImage = menuItemImage;
    this.menuItemLabel = menuItemLabel;
    this.menuItemWrapper = menuItemWrapper;
  }

  /**
   * Abstract; the subclass defines how the view model reaches the views.
   */
  public abstract void setConfigViewModel(@Nullable AllianceMenuViewModel configViewModel);

  @Nullable
  public AllianceMenuViewModel getConfigViewModel() {
    return mConfigViewModel;
  }

  /**
   * Set separately from the view model, so a row can take a new MenuItem while keeping its view
   * model.
   */
  public abstract void setConfigItem(@Nullable MenuItem configItem);

  @Nullable
  public MenuItem getConfigItem() {
    return mConfigItem;
  }

  @NonNull
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so adapters see that component if one is
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_menu; when attachToRoot is false, root only provides layout params.
    return ViewDataBinding.<ListItemMenuBinding>inflateInternal(inflater, R.layout.list_item_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // For inflation without a parent; the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemMenuBinding>inflateInternal(inflater, R.layout.list_item_menu, null, false, component);
  }

  @NonNull
  public static ListItemMenuBinding bind(@NonNull View view) {
    // Wraps an already inflated list_item_menu root without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the shared bind which binding to build; the cast relies on it being
    // list_item_menu.
    return (ListItemMenuBinding)bind(component, view, R.layout.list_item_menu);
  }
}
