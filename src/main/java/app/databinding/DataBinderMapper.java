/*
 * Resolves an inflated layout to its generated binding class. A layout resource id is first turned
 * into a small local code through layoutIds. getDataBinder then switches on that code, checks that
 * the root view's tag names the same layout, and builds the matching binding implementation.
 * getLayoutId runs the other way, from a tag string back to the resource id. collectDependencies
 * hands the library's base adapter mapper to the framework. When a layout is added or removed,
 * layoutIds, the LAYOUT_ codes, the tag strings and both switches must be changed together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;

import app.databinding2.AboutUsBindingImpl;
import app.databinding2.AuthDialogBindingImpl;
import app.databinding2.DocItemBindingImpl;
import app.databinding2.DocListBindingImpl;
import app.databinding2.DocViewBindingImpl;
import app.databinding2.HomeBindingImpl;
import app.databinding2.IasFileItemBindingImpl;
import app.databinding2.LastFileBindingImpl;
import app.databinding2.LastItemIasFileBindingImpl;
import app.databinding2.LocalFileBindingImpl;
import app.databinding2.PermissionViewBindingImpl;
import app.databinding2.RotateTextBindingImpl;
import app.databinding2.RotateTextGroupBindingImpl;
import app.databinding2.WatermarkSixGridsBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapper extends androidx.databinding.DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as no match.
   */
  private static final int LAYOUT_AUTHDIALOG = 1;

  private static final int LAYOUT_FRAGMENTABOUTUS = 2;

  private static final int LAYOUT_FRAGMENTDOCITEM = 3;

  private static final int LAYOUT_FRAGMENTDOCLIST = 4;

  private static final int LAYOUT_FRAGMENTDOCVIEW = 5;

  private static final int LAYOUT_FRAGMENTHOME = 6;

  private static final int LAYOUT_FRAGMENTLASTFILE = 7;

  private static final int LAYOUT_FRAGMENTLOCALFILE = 8;

  private static final int LAYOUT_FRAGMENTPERMISSIONVIEW = 9;

  private static final int LAYOUT_LASTITEMIASFILE = 10;

  private static final int LAYOUT_LISTITEMIASFILE = 11;

  private static final int LAYOUT_WATERMARK1GRIDLAYOUT = 12;

  private static final int LAYOUT_WATERMARK4GRIDSLAYOUT = 13;

  private static final int LAYOUT_WATERMARK6GRIDSLAYOUT = 14;

  /**
   * Keys are layout resource ids and values are the LAYOUT_ codes; the capacity of 14 matches the
   * fourteen entries put below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(14);

  static {
    layoutIds.put(R.layout.auth_dialog, LAYOUT_AUTHDIALOG);
    layoutIds.put(R.layout.fragment_about_us, LAYOUT_FRAGMENTABOUTUS);
    layoutIds.put(R.layout.fragment_doc_item, LAYOUT_FRAGMENTDOCITEM);
    layoutIds.put(R.layout.fragment_doc_list, LAYOUT_FRAGMENTDOCLIST);
    layoutIds.put(R.layout.fragment_doc_view, LAYOUT_FRAGMENTDOCVIEW);
    layoutIds.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    layoutIds.put(R.layout.fragment_last_file, LAYOUT_FRAGMENTLASTFILE);
    layoutIds.put(R.layout.fragment_local_file, LAYOUT_FRAGMENTLOCALFILE);
    layoutIds.put(R.layout.fragment_permission_view, LAYOUT_FRAGMENTPERMISSIONVIEW);
    layoutIds.put(R.layout.last_item_ias_file, LAYOUT_LASTITEMIASFILE);
    layoutIds.put(R.layout.list_item_ias_file, LAYOUT_LISTITEMIASFILE);
    layoutIds.put(R.layout.watermark_1grid_layout, LAYOUT_WATERMARK1GRIDLAYOUT);
    layoutIds.put(R.layout.watermark_4grids_layout, LAYOUT_WATERMARK4GRIDSLAYOUT);
    layoutIds.put(R.layout.watermark_6grids_layout, LAYOUT_WATERMARK6GRIDSLAYOUT);
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added next, and each call returns a new list.
    ArrayList<androidx.databinding.DataBinderMapper> dataBinders = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    dataBinders.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return dataBinders;
  }

  /**
   * Returns null for layouts not in layoutIds, and throws when a known layout's tag is missing or
   * different.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unknown ids come back as 0 and fall through to the null return. For example,
    // R.layout.fragment_home gives 6, which selects LAYOUT_FRAGMENTHOME; with the tag
    // "layout/fragment_home_0" that case returns a new HomeBindingImpl.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag must name the layout, and a missing tag on a known layout is an error
      // rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_AUTHDIALOG: {
          // equals is called on the literal, so a tag that is not the expected string fails the
          // match and reaches the exception below.
          if ("layout/auth_dialog_0".equals(tag)) {
            return new AuthDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for auth_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUTUS: {
          if ("layout/fragment_about_us_0".equals(tag)) {
            return new AboutUsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCITEM: {
          if ("layout/fragment_doc_item_0".equals(tag)) {
            return new DocItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_doc_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCLIST: {
          if ("layout/fragment_doc_list_0".equals(tag)) {
            return new DocListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_doc_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCVIEW: {
          if ("layout/fragment_doc_view_0".equals(tag)) {
            return new DocViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_doc_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLASTFILE: {
          if ("layout/fragment_last_file_0".equals(tag)) {
            return new LastFileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_last_file is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALFILE: {
          if ("layout/fragment_local_file_0".equals(tag)) {
            return new LocalFileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_file is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSIONVIEW: {
          if ("layout/fragment_permission_view_0".equals(tag)) {
            return new PermissionViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LASTITEMIASFILE: {
          if ("layout/last_item_ias_file_0".equals(tag)) {
            return new LastItemIasFileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for last_item_ias_file is invalid. Received: " + tag);
        }
        // list_item_ias_file is built by IasFileItemBindingImpl, whose name does not follow the
        // layout name.
        case  LAYOUT_LISTITEMIASFILE: {
          if ("layout/list_item_ias_file_0".equals(tag)) {
            return new IasFileItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ias_file is invalid. Received: " + tag);
        }
        // The three watermark layouts map to RotateTextBindingImpl, RotateTextGroupBindingImpl and
        // WatermarkSixGridsBindingImpl, so keep these pairs in step with the tag strings.
        case  LAYOUT_WATERMARK1GRIDLAYOUT: {
          if ("layout/watermark_1grid_layout_0".equals(tag)) {
            return new RotateTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for watermark_1grid_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WATERMARK4GRIDSLAYOUT: {
          if ("layout/watermark_4grids_layout_0".equals(tag)) {
            return new RotateTextGroupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for watermark_4grids_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WATERMARK6GRIDSLAYOUT: {
          if ("layout/watermark_6grids_layout_0".equals(tag)) {
            return new WatermarkSixGridsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for watermark_6grids_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutIds, because every known id either returns a
    // binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tags have the form "layout/NAME_0".
    if (tag == null) {
      // A null tag maps to 0, the same value returned for any unrecognised tag.
      return 0;
    }
    // Each case pairs a tag with the resource id that layoutIds turns back into a local code, so
    // this switch mirrors the one in getDataBinder.
    switch (tag) {
      case "layout/auth_dialog_0": return R.layout.auth_dialog;
      case "layout/fragment_about_us_0": return R.layout.fragment_about_us;
      case "layout/fragment_doc_item_0": return R.layout.fragment_doc_item;
      case "layout/fragment_doc_list_0": return R.layout.fragment_doc_list;
      case "layout/fragment_doc_view_0": return R.layout.fragment_doc_view;
      case "layout/fragment_home_0": return R.layout.fragment_home;
      case "layout/fragment_last_file_0": return R.layout.fragment_last_file;
      case "layout/fragment_local_file_0": return R.layout.fragment_local_file;
      case "layout/fragment_permission_view_0": return R.layout.fragment_permission_view;
      case "layout/last_item_ias_file_0": return R.layout.last_item_ias_file;
      case "layout/list_item_ias_file_0": return R.layout.list_item_ias_file;
      case "layout/watermark_1grid_layout_0": return R.layout.watermark_1grid_layout;
      case "layout/watermark_4grids_layout_0": return R.layout.watermark_4grids_layout;
      case "layout/watermark_6grids_layout_0": return R.layout.watermark_6grids_layout;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR ids are translated here, and every id maps to null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before layoutIds is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout the first view must carry a tag or a RuntimeException is thrown; in every
    // other case the result is null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
