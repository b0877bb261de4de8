/*
 * Typed access to the list_item_media_detail layout: its bound views and variables, and factories that inflate or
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
import androidx.databinding.DataBindingComponent;
/**
 * Carries two nullable variables, a Media item and a ContentViewModel, which the concrete subclass
 * turns into view updates.
 */
public abstract class ListItemMediaDetailBinding extends ViewDataBinding {
  /**
   * The one exposed view, assigned once in the constructor.
   */
  @NonNull
  public final android.widget.LinearLayout listItemArticleDetailContainer;

  @Bindable
  protected com.vallavel.alliance.data.models.content.Media mItem;

  /**
   * Set through setVm, independently of the item; null until then.
   */
  @Bindable
  protected com.vallavel.alliance.data.viewmodel.ContentViewModel mVm;

  /**
   * The subclass resolves the container view and hands it in, so no lookup happens here.
   */
  protected ListItemMediaDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout listItemArticleDetailContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemArticleDetailContainer = listItemArticleDetailContainer;
  }

  /**
   * Abstract; the subclass decides how a new item reaches the views.
   */
  public abstract void setItem(@Nullable com.vallavel.alliance.data.models.content.Media item);

  @Nullable
  public com.vallavel.alliance.data.models.content.Media getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable com.vallavel.alliance.data.viewmodel.ContentViewModel vm);

  @Nullable
  public com.vallavel.alliance.data.viewmodel.ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemMediaDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Shorthand for the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMediaDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_media_detail under root, attaching it only when attachToRoot is true, and
    // wraps it in the typed binding.
    return ViewDataBinding.<ListItemMediaDetailBinding>inflateInternal(inflater, R.layout.list_item_media_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must add the view and give it layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMediaDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemMediaDetailBinding>inflateInternal(inflater, R.layout.list_item_media_detail, null, false, component);
  }

  @NonNull
  public static ListItemMediaDetailBinding bind(@NonNull View view) {
    // Binds an existing view through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMediaDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // view has to be the root of a list_item_media_detail layout, because the generic result is
    // cast down to this type.
    return (ListItemMediaDetailBinding)bind(component, view, R.layout.list_item_media_detail);
  }
}
