/*
 * Typed access to the list_item_schedule_game layout: its bound views and variables, and factories that inflate or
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import com.vallavel.alliance.data.models.configuration.Component;
import com.vallavel.alliance.data.models.content.Game;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.sys.providers.LanguageProvider;
import com.vallavel.alliance.ui.util.listhelpers.GameListHelper;
import com.vallavel.alliance.ui.util.listhelpers.GameListStateHelper;
import com.vallavel.alliance.ui.views.layouts.AllianceLinearLayout;
import com.vallavel.alliance.ui.views.layouts.databinding.ContentLinearLayout;
import com.vallavel.alliance.ui.views.widgets.VerticalTextView;
import com.facebook.drawee.view.SimpleDraweeView;
/**
 * Abstract type that inflate and bind return; a subclass supplies setItem, setVm and the writing
 * of the game into the card views.
 */
public abstract class ListItemScheduleGameBinding extends ViewDataBinding {
  /**
   * Handed in by the subclass constructor from its bindings array; final and non-null for the
   * binding's life.
   */
  @NonNull
  public final LinearLayout gameCellOpponentInfo;

  /**
   * Holds the game's status area inside the cell.
   */
  @NonNull
  public final AllianceLinearLayout gameCellStatusContainer;

  /**
   * The card that wraps the list item's content.
   */
  @NonNull
  public final ContentLinearLayout listItemContentCard;

  /**
   * The game shown in this cell; change it through setItem so the subclass can mark it dirty and
   * rebind.
   */
  @Bindable
  protected Game mItem;

  /**
   * The content view model, also set through its abstract setter.
   */
  @Bindable
  protected ContentViewModel mVm;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches.
   */
  protected ListItemScheduleGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout gameCellOpponentInfo,
      AllianceLinearLayout gameCellStatusContainer,
      ContentLinearLayout listItemContentCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gameCellOpponentInfo = gameCellOpponentInfo;
    this.gameCellStatusContainer = gameCellStatusContainer;
    this.listItemContentCard = listItemContentCard;
  }

  public abstract void setItem(@Nullable Game item);

  @Nullable
  public Game getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemScheduleGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the app-wide default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemScheduleGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_item_schedule_game and builds its binding; with attachToRoot
    // false, root only supplies layout params.
    return ViewDataBinding.<ListItemScheduleGameBinding>inflateInternal(inflater, R.layout.list_item_schedule_game, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemScheduleGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for callers without a parent view, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemScheduleGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false yields a detached view whose root layout params are not
    // resolved against any parent.
    return ViewDataBinding.<ListItemScheduleGameBinding>inflateInternal(inflater, R.layout.list_item_schedule_game, null, false, component);
  }

  @NonNull
  public static ListItemScheduleGameBinding bind(@NonNull View view) {
    // Binds a view already inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemScheduleGameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a list_item_schedule_game layout.
    return (ListItemScheduleGameBinding)bind(component, view, R.layout.list_item_schedule_game);
  }
}
