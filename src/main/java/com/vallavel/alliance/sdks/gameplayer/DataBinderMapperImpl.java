/*
 * Resolves this module's layout ids and binding tags to data-binding classes. A layout id is first
 * turned into a local index through INTERNAL_LAYOUT_ID_LOOKUP, and only a nonzero index leads to
 * the tag check and the binding constructor. getLayoutId goes the other way, from a tag string to
 * a layout id through InnerLayoutIdLookup. convertBrIdToString reads InnerBrLookup, and
 * collectDependencies adds the base-adapters mapper next to this one.
 */
package com.vallavel.alliance.sdks.gameplayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.sdks.gameplayer.databinding.ActivityNflGameplayerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Generated form: the game player module's mapper for its one layout with a binding,
 * activity_nfl_gameplayer. The app-level mapper adds it beside the core module's.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must stay above zero, because SparseIntArray.get returns 0 for an unknown key and 0 here means
   * "not this module's layout".
   */
  private static final int LAYOUT_ACTIVITYNFLGAMEPLAYER = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vallavel.alliance.sdks.gameplayer.R.layout.activity_nfl_gameplayer, LAYOUT_ACTIVITYNFLGAMEPLAYER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id this mapper does not know gives 0, so the method skips the tag check and returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Without a tag the view cannot be matched to a layout variant, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNFLGAMEPLAYER: {
          // The tag must name both the layout and its variant suffix _0. Any other tag on a known
          // layout throws below.
          if("layout/activity_nfl_gameplayer_0".equals(tag)) {
            return new ActivityNflGameplayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nfl_gameplayer is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // In the array form, a known layout only has the tag of its first view checked. No binding is
    // built, so the method returns null either way.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same "none" value that getDataBinder reads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 is mapped, so any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_nfl_gameplayer_0", com.vallavel.alliance.sdks.gameplayer.R.layout.activity_nfl_gameplayer);
    }
  }
}
