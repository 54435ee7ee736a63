/*
 * Tells the data binding runtime which generated binding class goes with each layout of this
 * module. A layout resource id is first mapped to a small local constant, and then the root view's
 * tag is checked against the expected "layout/<name>_0" string before the matching binding is
 * constructed. The reverse direction (tag string to layout id) and the BR id to variable name
 * table are held in two lazily loaded nested holders. The runtime reaches the base adapters
 * mapper, and any layouts it handles, through collectDependencies.
 */
package com.valdano.cnvideoapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.databinding.MainBindingImpl;
import com.valdano.cnvideoapp.databinding.MainPagerBindingImpl;
import com.valdano.cnvideoapp.databinding.FontLabelBinding;
import com.valdano.cnvideoapp.databinding.AdCardFontBinding;
import com.valdano.cnvideoapp.databinding.AdBannerFontBinding;
import com.valdano.cnvideoapp.databinding.PosterImageBinding;
import com.valdano.cnvideoapp.databinding.PosterBannerBindingImpl;
import com.valdano.cnvideoapp.databinding.RecommendedBindingImpl;
import com.valdano.cnvideoapp.databinding.ShowDetailBindingImpl;
import com.valdano.cnvideoapp.databinding.ShowsFragmentBindingImpl;
import com.valdano.cnvideoapp.databinding.ShowDetailBinding3;
import com.valdano.cnvideoapp.databinding.TitleTextBinding;
import com.valdano.cnvideoapp.databinding.FontTextBinding;
import com.valdano.cnvideoapp.databinding.ContainerDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run 1 to 14 so that 0 can mean "not a layout of this module" after a
   * SparseIntArray lookup.
   */
  private static final int LAYOUT_AUTHDIALOGPROVIDERLISTFOOTERITEM = 1;

  private static final int LAYOUT_CUSTOMMEDIACONTROLLER = 2;

  private static final int LAYOUT_GENERICDISPLAYAD = 3;

  private static final int LAYOUT_MAIN = 4;

  private static final int LAYOUT_MAINPAGER = 5;

  private static final int LAYOUT_MINIONNOW = 6;

  private static final int LAYOUT_NAVITEMAD = 7;

  private static final int LAYOUT_NAVITEMADSLIMBAR = 8;

  private static final int LAYOUT_NAVITEMPOSTER = 9;

  private static final int LAYOUT_NAVITEMPOSTERWINDOWED = 10;

  private static final int LAYOUT_NAVITEMRECOMMENDED = 11;

  private static final int LAYOUT_NAVITEMSHOW = 12;

  private static final int LAYOUT_SHOWFRAGMENT = 13;

  private static final int LAYOUT_SHOWMAINCOLLAPED = 14;

  /**
   * Maps each R.layout id to its local constant, with capacity 14, one slot per put in the static
   * block; a layout of another module is not present here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_dialog_provider_list_footer_item, LAYOUT_AUTHDIALOGPROVIDERLISTFOOTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_media_controller, LAYOUT_CUSTOMMEDIACONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_panel, LAYOUT_GENERICDISPLAYAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main, LAYOUT_MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_pager, LAYOUT_MAINPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_on_now, LAYOUT_MINIONNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_card, LAYOUT_NAVITEMAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_banner, LAYOUT_NAVITEMADSLIMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poster, LAYOUT_NAVITEMPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_item_poster_windowed, LAYOUT_NAVITEMPOSTERWINDOWED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_item_recommended, LAYOUT_NAVITEMRECOMMENDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_item_show, LAYOUT_NAVITEMSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_fragment, LAYOUT_SHOWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_screen, LAYOUT_SHOWMAINCOLLAPED);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so an unknown layout skips the switch and
    // falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read once the layout is known to belong here, so a foreign layout with an
      // untagged view does not throw.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the layout name plus "_0", and the binding class
      // it constructs is fixed by the case, whatever the constant's name suggests.
      switch(localizedLayoutId) {
        case  LAYOUT_AUTHDIALOGPROVIDERLISTFOOTERITEM: {
          if ("layout/auth_dialog_provider_list_footer_item_0".equals(tag)) {
            return new TitleTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for auth_dialog_provider_list_footer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMMEDIACONTROLLER: {
          if ("layout/custom_media_controller_0".equals(tag)) {
            return new ContainerDataBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for custom_media_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERICDISPLAYAD: {
          if ("layout/content_panel_0".equals(tag)) {
            return new FontTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIN: {
          if ("layout/main_0".equals(tag)) {
            return new MainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for main is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINPAGER: {
          if ("layout/main_pager_0".equals(tag)) {
            return new MainPagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for main_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIONNOW: {
          if ("layout/mini_on_now_0".equals(tag)) {
            return new FontLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mini_on_now is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVITEMAD: {
          if ("layout/ad_card_0".equals(tag)) {
            return new AdCardFontBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ad_card is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVITEMADSLIMBAR: {
          if ("layout/ad_banner_0".equals(tag)) {
            return new AdBannerFontBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ad_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVITEMPOSTER: {
          if ("layout/poster_0".equals(tag)) {
            return new PosterImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for poster is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVITEMPOSTERWINDOWED: {
          if ("layout/nav_item_poster_windowed_0".equals(tag)) {
            return new PosterBannerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for nav_item_poster_windowed is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVITEMRECOMMENDED: {
          if ("layout/nav_item_recommended_0".equals(tag)) {
            return new RecommendedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for nav_item_recommended is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVITEMSHOW: {
          if ("layout/nav_item_show_0".equals(tag)) {
            return new ShowDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for nav_item_show is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOWFRAGMENT: {
          if ("layout/show_fragment_0".equals(tag)) {
            return new ShowsFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for show_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOWMAINCOLLAPED: {
          if ("layout/show_screen_0".equals(tag)) {
            return new ShowDetailBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for show_screen is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the runtime that this mapper does not handle the layout, leaving it to a
    // dependency.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag absent from the map yields null, which is unboxed to 0 below rather than throwing.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIdMap.brNames.get(localId);
  }

  /**
   * The table index is the BR id and the value is the variable name. Index 0, "_all", is the entry
   * for all variables at once.
   */
  private static class BrIdMap {
    static final SparseArray<String> brNames = new SparseArray<String>(7);
    static {
      brNames.put(0, "_all");
      brNames.put(1, "controller");
      brNames.put(2, "nextPlaylistVideo");
      brNames.put(3, "poster");
      brNames.put(4, "recommended");
      brNames.put(5, "show");
      brNames.put(6, "video");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder compares against, and values are the same
   * R.layout ids used in INTERNAL_LAYOUT_ID_LOOKUP, so the two tables must be kept in step when a
   * layout is added.
   */
  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(14);
    static {
      layoutIds.put("layout/auth_dialog_provider_list_footer_item_0", R.layout.auth_dialog_provider_list_footer_item);
      layoutIds.put("layout/custom_media_controller_0", R.layout.custom_media_controller);
      layoutIds.put("layout/content_panel_0", R.layout.content_panel);
      layoutIds.put("layout/main_0", R.layout.main);
      layoutIds.put("layout/main_pager_0", R.layout.main_pager);
      layoutIds.put("layout/mini_on_now_0", R.layout.mini_on_now);
      layoutIds.put("layout/ad_card_0", R.layout.ad_card);
      layoutIds.put("layout/ad_banner_0", R.layout.ad_banner);
      layoutIds.put("layout/poster_0", R.layout.poster);
      layoutIds.put("layout/nav_item_poster_windowed_0", R.layout.nav_item_poster_windowed);
      layoutIds.put("layout/nav_item_recommended_0", R.layout.nav_item_recommended);
      layoutIds.put("layout/nav_item_show_0", R.layout.nav_item_show);
      layoutIds.put("layout/show_fragment_0", R.layout.show_fragment);
      layoutIds.put("layout/show_screen_0", R.layout.show_screen);
    }
  }
}
