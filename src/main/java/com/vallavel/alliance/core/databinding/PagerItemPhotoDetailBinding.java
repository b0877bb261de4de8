/*
 * Typed access to the pager_item_photo_detail layout: its bound views and variables, and factories that inflate or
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
import com.vallavel.alliance.components.media.galleries.PhotoDetailItem;

/**
 * Abstract type that inflate and bind return; PagerItemPhotoDetailBindingImpl supplies setItem and
 * the view writes.
 */
public abstract class PagerItemPhotoDetailBinding extends ViewDataBinding {
  /**
   * The photo view, handed in by the subclass from its bindings array; the title and caption texts
   * stay private to the subclass.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView photoDetailImage;

  /**
   * Change it through setItem so the dirty bit and rebind follow; the subclass reads it in
   * executeBindings.
   */
  @Bindable
  protected PhotoDetailItem mItem;

  /**
   * _localFieldCount is how many observable fields the subclass watches.
   */
  protected PagerItemPhotoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView photoDetailImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoDetailImage = photoDetailImage;
  }

  public abstract void setItem(@Nullable PhotoDetailItem item);

  @Nullable
  public PhotoDetailItem getItem() {
    return mItem;
  }

  @NonNull
  public static PagerItemPhotoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the app-wide default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PagerItemPhotoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates pager_item_photo_detail; with attachToRoot false the caller adds the view itself.
    return ViewDataBinding.<PagerItemPhotoDetailBinding>inflateInternal(inflater, R.layout.pager_item_photo_detail, root, attachToRoot, component);
  }

  @NonNull
  public static PagerItemPhotoDetailBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PagerItemPhotoDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a pager_item_photo_detail layout.
    return (PagerItemPhotoDetailBinding)bind(component, view, R.layout.pager_item_photo_detail);
  }
}
