/*
 * Typed access to the grid_item_gallery layout: its bound views and variables, and factories that inflate or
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
import com.vallavel.alliance.data.models.content.Photo;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;

/**
 * GridItemGalleryBindingImpl implements both setters, fills the fields and runs the bindings. A
 * tap on its root passes mItem to mVm.handleItemClick.
 */
public abstract class GridItemGalleryBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView gridItemGalleryImage;

  /**
   * Both variables start null; getItem and getVm return whatever the last setter stored, null
   * included.
   */
  @Bindable
  protected Photo mItem;

  @Bindable
  protected ContentViewModel mVm;

  /**
   * In GridItemGalleryBindingImpl the image comes from slot 1 of the mapped views; the root
   * FrameLayout in slot 0 is kept only by the subclass.
   */
  protected GridItemGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView gridItemGalleryImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridItemGalleryImage = gridItemGalleryImage;
  }

  public abstract void setItem(@Nullable Photo item);

  @Nullable
  public Photo getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  /**
   * The root supplies the cell's layout parameters; with attachToRoot true the cell is also added
   * to root. The default component is used.
   */
  @NonNull
  public static GridItemGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GridItemGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.grid_item_gallery and returns its binding, typed as this
    // class.
    return ViewDataBinding.<GridItemGalleryBinding>inflateInternal(inflater, R.layout.grid_item_gallery, root, attachToRoot, component);
  }

  /**
   * Binds a view that is already the root of an inflated grid_item_gallery layout, using the
   * default component; no views are created.
   */
  @NonNull
  public static GridItemGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GridItemGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding ViewDataBinding builds for the view.
    return (GridItemGalleryBinding)bind(component, view, R.layout.grid_item_gallery);
  }
}
