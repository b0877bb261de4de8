/*
 * Turns an inflated layout's root view into the matching binding object for the 34 layouts of this
 * module. getDataBinder first maps the Android layout resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a dense local number. It then requires the root view's tag to equal
 * the exact "layout/<name>_0" string for that layout before it constructs that layout's binding
 * class. getLayoutId goes the other way, from such a tag string back to the resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns a numeric binding variable id into its name.
 * All tables are static and filled once at class initialization, and the resource-id table, the
 * switch cases and the tag table must list the same layouts with the same tag strings.
 */
package com.vallavel.alliance.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.databinding.ActionbarBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityMainBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityPreferencesBindingImpl;
import com.vallavel.alliance.core.databinding.ActivitySinglepaneDrawerBindingImpl;
import com.vallavel.alliance.core.databinding.ActivitySinglepaneToolbarOnlyBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityVideoDetailBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentAudioDetailBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentEmptyPagerBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentPagingBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentRecyclerBindingImpl;
import com.vallavel.alliance.core.databinding.GridItemCheerleaderBindingImpl;
import com.vallavel.alliance.core.databinding.GridItemGalleryBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemAccountCenterMenuBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemAdBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemContentBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemHeaderBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardGroupBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardGroupCardBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardGroupItemBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardVideoBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMediaDetailBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMenuBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPersonBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPersonaListBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPersonaSelectorBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPlayerBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemRecoverySdkBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemRosterSortBarBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemScheduleGameBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemScheduleGameLeagueBindingImpl;
import com.vallavel.alliance.core.databinding.NavAccountCenterBindingImpl;
import com.vallavel.alliance.core.databinding.PagerItemPhotoDetailBindingImpl;
import com.vallavel.alliance.core.databinding.VwNavigationComponentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; every table is static and is only read after class initialization, so
 * all instances behave identically and share the same lookups. collectDependencies attaches the
 * base adapters mapper as its single dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The LAYOUT_ numbers run densely from 1 to 34 and serve only as switch labels inside this
   * class. None is 0, because SparseIntArray.get returns 0 for a missing key, so 0 is kept to mean
   * a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIONBAR = 1;

  /**
   * Each constant pairs with one R.layout entry in the static block below and one case in
   * getDataBinder. Adding a layout means a new unique number here, a put in the static block, a
   * case, and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYPREFERENCES = 3;

  private static final int LAYOUT_ACTIVITYSINGLEPANEDRAWER = 4;

  private static final int LAYOUT_ACTIVITYSINGLEPANETOOLBARONLY = 5;

  private static final int LAYOUT_ACTIVITYVIDEODETAIL = 6;

  private static final int LAYOUT_FRAGMENTAUDIODETAIL = 7;

  private static final int LAYOUT_FRAGMENTEMPTYPAGER = 8;

  private static final int LAYOUT_FRAGMENTPAGING = 9;

  private static final int LAYOUT_FRAGMENTRECYCLER = 10;

  private static final int LAYOUT_GRIDITEMCHEERLEADER = 11;

  private static final int LAYOUT_GRIDITEMGALLERY = 12;

  private static final int LAYOUT_LISTITEMACCOUNTCENTERMENU = 13;

  private static final int LAYOUT_LISTITEMAD = 14;

  private static final int LAYOUT_LISTITEMCONTENT = 15;

  private static final int LAYOUT_LISTITEMHEADER = 16;

  /**
   * The five marketing card constants, 17 to 21, belong to separate layouts whose tags share a
   * prefix, so each needs its own number. Reusing one would send two layouts to the same case, and
   * that case's tag check would then reject one of them.
   */
  private static final int LAYOUT_LISTITEMMARKETINGCARD = 17;

  private static final int LAYOUT_LISTITEMMARKETINGCARDGROUP = 18;

  private static final int LAYOUT_LISTITEMMARKETINGCARDGROUPCARD = 19;

  private static final int LAYOUT_LISTITEMMARKETINGCARDGROUPITEM = 20;

  private static final int LAYOUT_LISTITEMMARKETINGCARDVIDEO = 21;

  private static final int LAYOUT_LISTITEMMEDIADETAIL = 22;

  private static final int LAYOUT_LISTITEMMENU = 23;

  private static final int LAYOUT_LISTITEMPERSON = 24;

  private static final int LAYOUT_LISTITEMPERSONALIST = 25;

  private static final int LAYOUT_LISTITEMPERSONASELECTOR = 26;

  private static final int LAYOUT_LISTITEMPLAYER = 27;

  private static final int LAYOUT_LISTITEMRECOVERYSDK = 28;

  private static final int LAYOUT_LISTITEMROSTERSORTBAR = 29;

  private static final int LAYOUT_LISTITEMSCHEDULEGAME = 30;

  private static final int LAYOUT_LISTITEMSCHEDULEGAMELEAGUE = 31;

  private static final int LAYOUT_NAVACCOUNTCENTER = 32;

  private static final int LAYOUT_PAGERITEMPHOTODETAIL = 33;

  /**
   * 34 is the highest local number and equals the count of layouts, matching the capacity passed
   * to INTERNAL_LAYOUT_ID_LOOKUP and to the tag HashMap.
   */
  private static final int LAYOUT_VWNAVIGATIONCOMPONENT = 34;

  /**
   * Keyed by R.layout resource ids, which are large arbitrary integers, and valued by the small
   * local numbers above. SparseIntArray keeps its keys sorted and finds them by binary search, and
   * the initial capacity of 34 matches the number of puts, so filling it needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Filled once when the class loads, before any getDataBinder call can run. If two R.layout ids
    // were ever equal, the later put would overwrite the earlier value and one layout would reach
    // the wrong case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.actionbar, LAYOUT_ACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preferences, LAYOUT_ACTIVITYPREFERENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_singlepane_drawer, LAYOUT_ACTIVITYSINGLEPANEDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_singlepane_toolbar_only, LAYOUT_ACTIVITYSINGLEPANETOOLBARONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_detail, LAYOUT_ACTIVITYVIDEODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_detail, LAYOUT_FRAGMENTAUDIODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_empty_pager, LAYOUT_FRAGMENTEMPTYPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_paging, LAYOUT_FRAGMENTPAGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler, LAYOUT_FRAGMENTRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_item_cheerleader, LAYOUT_GRIDITEMCHEERLEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_item_gallery, LAYOUT_GRIDITEMGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_account_center_menu, LAYOUT_LISTITEMACCOUNTCENTERMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ad, LAYOUT_LISTITEMAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_content, LAYOUT_LISTITEMCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_header, LAYOUT_LISTITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card, LAYOUT_LISTITEMMARKETINGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card_group, LAYOUT_LISTITEMMARKETINGCARDGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card_group_card, LAYOUT_LISTITEMMARKETINGCARDGROUPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card_group_item, LAYOUT_LISTITEMMARKETINGCARDGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card_video, LAYOUT_LISTITEMMARKETINGCARDVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_media_detail, LAYOUT_LISTITEMMEDIADETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_menu, LAYOUT_LISTITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_person, LAYOUT_LISTITEMPERSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_persona_list, LAYOUT_LISTITEMPERSONALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_persona_selector, LAYOUT_LISTITEMPERSONASELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_player, LAYOUT_LISTITEMPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_recovery_sdk, LAYOUT_LISTITEMRECOVERYSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_roster_sort_bar, LAYOUT_LISTITEMROSTERSORTBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_schedule_game, LAYOUT_LISTITEMSCHEDULEGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_schedule_game_league, LAYOUT_LISTITEMSCHEDULEGAMELEAGUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_account_center, LAYOUT_NAVACCOUNTCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pager_item_photo_detail, LAYOUT_PAGERITEMPHOTODETAIL);
    // This table must stay in step with the InnerLayoutIdLookup entries. A layout listed here but
    // missing there would still bind from its resource id, but getLayoutId would return 0 for its
    // tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vw_navigation_component, LAYOUT_VWNAVIGATIONCOMPONENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that was never put here, for example a resource from another module, yields the
    // SparseIntArray default of 0, and the method then skips straight to returning null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive local numbers are this mapper's layouts. The tag is read only after this
    // check, so a foreign layout whose view has no tag never throws here.
    if(localizedLayoutId > 0) {
      // The root view's tag is the second key: the resource id picks the case, and the tag
      // confirms that the inflated view is the one that case's binding class expects.
      final Object tag = view.getTag();
      // A null tag on a known layout throws a plain RuntimeException. This is separate from the
      // IllegalArgumentException used when a tag is present but wrong, so the two failures can be
      // told apart.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through to the next
      // one or to the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIONBAR: {
          // The string literal sits on the left of equals, so a tag of any other type, such as an
          // Integer, simply compares false and leads to the exception instead of a
          // ClassCastException. The match is exact and case sensitive. Example: layoutId
          // R.layout.actionbar maps to 1, the tag "layout/actionbar_0" matches, and an
          // ActionbarBindingImpl is built from component and view.
          if("layout/actionbar_0".equals(tag)) {
            // A new binding object is constructed on every call and nothing is cached, so two
            // calls for the same view produce two separate bindings.
            return new ActionbarBindingImpl(component, view);
          }
          // Reached when the resource id is known but the tag differs, for example layoutId
          // R.layout.actionbar with the tag "layout/activity_main_0". The message names the
          // expected layout and appends the received tag through its toString.
          throw new IllegalArgumentException("The tag for actionbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREFERENCES: {
          if("layout/activity_preferences_0".equals(tag)) {
            return new ActivityPreferencesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preferences is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSINGLEPANEDRAWER: {
          if("layout/activity_singlepane_drawer_0".equals(tag)) {
            return new ActivitySinglepaneDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_singlepane_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSINGLEPANETOOLBARONLY: {
          if("layout/activity_singlepane_toolbar_only_0".equals(tag)) {
            return new ActivitySinglepaneToolbarOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_singlepane_toolbar_only is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEODETAIL: {
          if("layout/activity_video_detail_0".equals(tag)) {
            return new ActivityVideoDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIODETAIL: {
          if("layout/fragment_audio_detail_0".equals(tag)) {
            return new FragmentAudioDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMPTYPAGER: {
          if("layout/fragment_empty_pager_0".equals(tag)) {
            return new FragmentEmptyPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_empty_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGING: {
          if("layout/fragment_paging_0".equals(tag)) {
            return new FragmentPagingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_paging is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLER: {
          if("layout/fragment_recycler_0".equals(tag)) {
            return new FragmentRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMCHEERLEADER: {
          if("layout/grid_item_cheerleader_0".equals(tag)) {
            return new GridItemCheerleaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for grid_item_cheerleader is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMGALLERY: {
          if("layout/grid_item_gallery_0".equals(tag)) {
            return new GridItemGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for grid_item_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMACCOUNTCENTERMENU: {
          if("layout/list_item_account_center_menu_0".equals(tag)) {
            return new ListItemAccountCenterMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_account_center_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMAD: {
          if("layout/list_item_ad_0".equals(tag)) {
            return new ListItemAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCONTENT: {
          if("layout/list_item_content_0".equals(tag)) {
            return new ListItemContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHEADER: {
          if("layout/list_item_header_0".equals(tag)) {
            return new ListItemHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_header is invalid. Received: " + tag);
        }
        // Exact equality matters among the marketing card layouts. The tag
        // "layout/list_item_marketing_card_group_0" shares this tag's prefix but is rejected here,
        // and it is only accepted in the LAYOUT_LISTITEMMARKETINGCARDGROUP case below.
        case  LAYOUT_LISTITEMMARKETINGCARD: {
          if("layout/list_item_marketing_card_0".equals(tag)) {
            return new ListItemMarketingCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_marketing_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMARKETINGCARDGROUP: {
          if("layout/list_item_marketing_card_group_0".equals(tag)) {
            return new ListItemMarketingCardGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_marketing_card_group is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMARKETINGCARDGROUPCARD: {
          if("layout/list_item_marketing_card_group_card_0".equals(tag)) {
            return new ListItemMarketingCardGroupCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_marketing_card_group_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMARKETINGCARDGROUPITEM: {
          if("layout/list_item_marketing_card_group_item_0".equals(tag)) {
            return new ListItemMarketingCardGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_marketing_card_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMARKETINGCARDVIDEO: {
          if("layout/list_item_marketing_card_video_0".equals(tag)) {
            return new ListItemMarketingCardVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_marketing_card_video is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMEDIADETAIL: {
          if("layout/list_item_media_detail_0".equals(tag)) {
            return new ListItemMediaDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_media_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMENU: {
          if("layout/list_item_menu_0".equals(tag)) {
            return new ListItemMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_menu is invalid. Received: " + tag);
        }
        // list_item_person and list_item_persona_list likewise differ only after a shared prefix.
        // Each case compares its full tag, so neither layout can be bound as the other.
        case  LAYOUT_LISTITEMPERSON: {
          if("layout/list_item_person_0".equals(tag)) {
            return new ListItemPersonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_person is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPERSONALIST: {
          if("layout/list_item_persona_list_0".equals(tag)) {
            return new ListItemPersonaListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_persona_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPERSONASELECTOR: {
          if("layout/list_item_persona_selector_0".equals(tag)) {
            return new ListItemPersonaSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_persona_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPLAYER: {
          if("layout/list_item_player_0".equals(tag)) {
            return new ListItemPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_player is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMRECOVERYSDK: {
          if("layout/list_item_recovery_sdk_0".equals(tag)) {
            return new ListItemRecoverySdkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_recovery_sdk is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMROSTERSORTBAR: {
          if("layout/list_item_roster_sort_bar_0".equals(tag)) {
            return new ListItemRosterSortBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_roster_sort_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSCHEDULEGAME: {
          if("layout/list_item_schedule_game_0".equals(tag)) {
            return new ListItemScheduleGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_schedule_game is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSCHEDULEGAMELEAGUE: {
          if("layout/list_item_schedule_game_league_0".equals(tag)) {
            return new ListItemScheduleGameLeagueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_schedule_game_league is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVACCOUNTCENTER: {
          if("layout/nav_account_center_0".equals(tag)) {
            return new NavAccountCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_account_center is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGERITEMPHOTODETAIL: {
          if("layout/pager_item_photo_detail_0".equals(tag)) {
            return new PagerItemPhotoDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pager_item_photo_detail is invalid. Received: " + tag);
        }
        // This is the final case. A layout added to the constants and the static table but given
        // no case here would pass the lookup and the null-tag check, match no case, and return
        // null.
        case  LAYOUT_VWNAVIGATIONCOMPONENT: {
          if("layout/vw_navigation_component_0".equals(tag)) {
            return new VwNavigationComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vw_navigation_component is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown here. Null, rather than an exception, tells the
    // caller that this mapper has no binding for the id.
    return null;
  }

  /**
   * Variant for a layout whose root is several views. It checks its inputs but builds no binding
   * for any of this module's layouts, so every path returns null. The only exception it raises is
   * for a missing tag on the first view of a known layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null and empty arrays return null before views[0] is read; reading it would otherwise throw
    // a NullPointerException or an ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method: 0 for unknown ids, a positive number for layouts
    // listed in the static block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and the other views in the array are not inspected.
      // A null element at index 0 would throw a NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string such as "layout/list_item_ad_0" to its R.layout id. Any
   * unknown or null tag gives 0, the same value the resource-id table uses for not found.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check returns before InnerLayoutIdLookup.sKeys is touched, so a null query never
    // triggers that holder's static initializer.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup.sKeys runs that class's static initializer, so the
    // 34-entry HashMap is built on the first getLayoutId call rather than when this mapper loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing keeps a missing key from throwing a NullPointerException.
    // For example, "layout/list_item_ad_0" returns R.layout.list_item_ad, while
    // "layout/list_item_ad_1" returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding id, or null when the id is not in InnerBrLookup, since
   * SparseArray.get without a default gives null. Example: 8 gives "item", 10 gives "vm", and 11
   * or -1 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The list always holds exactly one mapper, a new instance of the base adapters mapper created
   * on each call; the capacity of 1 matches that single add.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static table is built on the first access of sKeys, which happens in
   * convertBrIdToString, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 11 equals the eleven ids, 0 to 10, put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Id 0 maps to "_all", and ids 1 to 10 follow in alphabetical order of their names. Callers
      // pass these numbers to convertBrIdToString, so changing a key changes which name that
      // number returns.
      sKeys.put(0, "_all");
      sKeys.put(1, "configItem");
      sKeys.put(2, "configViewModel");
      sKeys.put(3, "controller");
      sKeys.put(4, "details");
      sKeys.put(5, "group");
      sKeys.put(6, "isEmpty");
      sKeys.put(7, "isLoading");
      sKeys.put(8, "item");
      sKeys.put(9, "viewModel");
      sKeys.put(10, "vm");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder: it maps each tag string to the R.layout id whose
   * case accepts that tag, so a tag resolved here binds through getDataBinder. Example:
   * "layout/list_item_ad_0" gives R.layout.list_item_ad, INTERNAL_LAYOUT_ID_LOOKUP turns that into
   * 14, and the LAYOUT_LISTITEMAD case accepts the same tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested 34 up to a table of 64 buckets. Its resize threshold of 48, at
     * the default 0.75 load factor, is above the 34 entries, so filling it never resizes.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // R is fully qualified with this module's package. Each string here must match, character
      // for character, the literal in the corresponding getDataBinder case, or that layout's tag
      // resolves here but is rejected there.
      sKeys.put("layout/actionbar_0", com.vallavel.alliance.core.R.layout.actionbar);
      sKeys.put("layout/activity_main_0", com.vallavel.alliance.core.R.layout.activity_main);
      sKeys.put("layout/activity_preferences_0", com.vallavel.alliance.core.R.layout.activity_preferences);
      sKeys.put("layout/activity_singlepane_drawer_0", com.vallavel.alliance.core.R.layout.activity_singlepane_drawer);
      sKeys.put("layout/activity_singlepane_toolbar_only_0", com.vallavel.alliance.core.R.layout.activity_singlepane_toolbar_only);
      sKeys.put("layout/activity_video_detail_0", com.vallavel.alliance.core.R.layout.activity_video_detail);
      sKeys.put("layout/fragment_audio_detail_0", com.vallavel.alliance.core.R.layout.fragment_audio_detail);
      sKeys.put("layout/fragment_empty_pager_0", com.vallavel.alliance.core.R.layout.fragment_empty_pager);
      sKeys.put("layout/fragment_paging_0", com.vallavel.alliance.core.R.layout.fragment_paging);
      sKeys.put("layout/fragment_recycler_0", com.vallavel.alliance.core.R.layout.fragment_recycler);
      sKeys.put("layout/grid_item_cheerleader_0", com.vallavel.alliance.core.R.layout.grid_item_cheerleader);
      sKeys.put("layout/grid_item_gallery_0", com.vallavel.alliance.core.R.layout.grid_item_gallery);
      sKeys.put("layout/list_item_account_center_menu_0", com.vallavel.alliance.core.R.layout.list_item_account_center_menu);
      sKeys.put("layout/list_item_ad_0", com.vallavel.alliance.core.R.layout.list_item_ad);
      sKeys.put("layout/list_item_content_0", com.vallavel.alliance.core.R.layout.list_item_content);
      sKeys.put("layout/list_item_header_0", com.vallavel.alliance.core.R.layout.list_item_header);
      sKeys.put("layout/list_item_marketing_card_0", com.vallavel.alliance.core.R.layout.list_item_marketing_card);
      sKeys.put("layout/list_item_marketing_card_group_0", com.vallavel.alliance.core.R.layout.list_item_marketing_card_group);
      sKeys.put("layout/list_item_marketing_card_group_card_0", com.vallavel.alliance.core.R.layout.list_item_marketing_card_group_card);
      sKeys.put("layout/list_item_marketing_card_group_item_0", com.vallavel.alliance.core.R.layout.list_item_marketing_card_group_item);
      sKeys.put("layout/list_item_marketing_card_video_0", com.vallavel.alliance.core.R.layout.list_item_marketing_card_video);
      sKeys.put("layout/list_item_media_detail_0", com.vallavel.alliance.core.R.layout.list_item_media_detail);
      sKeys.put("layout/list_item_menu_0", com.vallavel.alliance.core.R.layout.list_item_menu);
      sKeys.put("layout/list_item_person_0", com.vallavel.alliance.core.R.layout.list_item_person);
      sKeys.put("layout/list_item_persona_list_0", com.vallavel.alliance.core.R.layout.list_item_persona_list);
      sKeys.put("layout/list_item_persona_selector_0", com.vallavel.alliance.core.R.layout.list_item_persona_selector);
      sKeys.put("layout/list_item_player_0", com.vallavel.alliance.core.R.layout.list_item_player);
      sKeys.put("layout/list_item_recovery_sdk_0", com.vallavel.alliance.core.R.layout.list_item_recovery_sdk);
      sKeys.put("layout/list_item_roster_sort_bar_0", com.vallavel.alliance.core.R.layout.list_item_roster_sort_bar);
      sKeys.put("layout/list_item_schedule_game_0", com.vallavel.alliance.core.R.layout.list_item_schedule_game);
      sKeys.put("layout/list_item_schedule_game_league_0", com.vallavel.alliance.core.R.layout.list_item_schedule_game_league);
      sKeys.put("layout/nav_account_center_0", com.vallavel.alliance.core.R.layout.nav_account_center);
      sKeys.put("layout/pager_item_photo_detail_0", com.vallavel.alliance.core.R.layout.pager_item_photo_detail);
      // Last entry: this table, INTERNAL_LAYOUT_ID_LOOKUP and the switch must all hold the same 34
      // layouts for the three to agree.
      sKeys.put("layout/vw_navigation_component_0", com.vallavel.alliance.core.R.layout.vw_navigation_component);
    }
  }
}
