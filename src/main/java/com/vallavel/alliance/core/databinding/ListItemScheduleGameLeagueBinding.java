/*
 * Typed access to the list_item_schedule_game_league layout: its bound views and variables, and factories that inflate or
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
import com.vallavel.alliance.data.models.configuration.Component;
import com.vallavel.alliance.data.models.content.Game;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.ui.util.listhelpers.GameListHelper;
import com.vallavel.alliance.ui.util.listhelpers.GameListStateHelper;
/**
 * Abstract type that inflate and bind return; a subclass supplies setItem, setVm and the writing
 * of the game into the league cell.
 */
public abstract class ListItemScheduleGameLeagueBinding extends ViewDataBinding {
  /**
   * The status area of the cell, handed in by the subclass constructor from its bindings array.
   */
  @NonNull
  public final com.vallavel.alliance.ui.views.layouts.AllianceLinearLayout gameCellStatusContainer;

  /**
   * The card wrapping the cell's content; final and non-null like the status container.
   */
  @NonNull
  public final com.vallavel.alliance.ui.views.layouts.databinding.ContentLinearLayout listItemContentCard;

  /**
   * Change it through setItem so the subclass can mark the game dirty and request a rebind.
   */
  @Bindable
  protected Game mItem;

  /**
   * The content view model, set through setVm for the same reason.
   */
  @Bindable
  protected ContentViewModel mVm;

  /**
   * _localFieldCount is how many observable fields the subclass watches.
   */
  protected ListItemScheduleGameLeagueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.vallavel.alliance.ui.views.layouts.AllianceLinearLayout gameCellStatusContainer,
      com.vallavel.alliance.ui.views.layouts.databinding.ContentLinearLayout listItemContentCard) {
    super(_bindingComponent, _root, _localFieldCount);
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
  public static ListItemScheduleGameLeagueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the app-wide default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemScheduleGameLeagueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_schedule_game_league; when attachToRoot is false, root only supplies
    // layout params.
    return ViewDataBinding.<ListItemScheduleGameLeagueBinding>inflateInternal(inflater, R.layout.list_item_schedule_game_league, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemScheduleGameLeagueBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for callers without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemScheduleGameLeagueBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view whose layout params are not
    // resolved against a parent.
    return ViewDataBinding.<ListItemScheduleGameLeagueBinding>inflateInternal(inflater, R.layout.list_item_schedule_game_league, null, false, component);
  }

  @NonNull
  public static ListItemScheduleGameLeagueBinding bind(@NonNull View view) {
    // Binds a view already inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemScheduleGameLeagueBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a list_item_schedule_game_league layout.
    return (ListItemScheduleGameLeagueBinding)bind(component, view, R.layout.list_item_schedule_game_league);
  }
}
