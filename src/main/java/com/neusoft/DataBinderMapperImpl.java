/*
 * Maps inflated Android layouts in this module to their data-binding classes for the androidx data
 * binding library. A layout resource ID is first turned into a small local number from 1 to 19
 * through a static SparseIntArray. That number picks a switch branch, which checks the root view's
 * tag against the expected "layout/<name>_0" string before constructing the matching binding. A
 * second, lazily built map goes the other way, from such a tag string back to the resource ID, and
 * a one-entry table turns binding property ID 0 into "_all". Layouts not listed here yield null or
 * 0, and collectDependencies names two further mappers.
 */
package com.neusoft;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.neusoft.databinding.ActivityCreateNewspaperTitleBankBindingImpl;
import com.neusoft.databinding.ActivityCreateNewspaperTitleBindingImpl;
import com.neusoft.databinding.ActivityDeptTreeBindingImpl;
import com.neusoft.databinding.ActivityExamineBindingImpl;
import com.neusoft.databinding.ActivityMultiVideoPlayerBindingImpl;
import com.neusoft.databinding.ActivityMyNewspaperTitleBindingImpl;
import com.neusoft.databinding.ActivityNewspaperTitleRicheditorBankBindingImpl;
import com.neusoft.databinding.ActivityNewspaperTitleRicheditorBindingImpl;
import com.neusoft.databinding.ActivityPhotoUploadMainBindingImpl;
import com.neusoft.databinding.ActivityReadingBindingImpl;
import com.neusoft.databinding.ActivitySearchNewspaperTitleBindingImpl;
import com.neusoft.databinding.ActivitySelectDepartmentBindingImpl;
import com.neusoft.databinding.ActivitySelectMemberBindingImpl;
import com.neusoft.databinding.ActivityTheLogBindingImpl;
import com.neusoft.databinding.ActivityVideoPalyerBindingImpl;
import com.neusoft.databinding.ActivityVideoUploadMainBindingImpl;
import com.neusoft.databinding.LayoutBdzhTitleBindingImpl;
import com.neusoft.databinding.LayoutStoryBarBindingImpl;
import com.neusoft.databinding.NewappPopPictureBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each public method answers one kind of lookup for the data binding framework; the class keeps no
 * instance state, so every table is static and filled once when its class is initialised.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers for the layouts handled here run from 1 to 19 without gaps. Zero is kept free
   * because it is what the lookup table returns for a missing key, so no constant may be set to 0.
   */
  private static final int LAYOUT_ACTIVITYCREATENEWSPAPERTITLE = 1;

  private static final int LAYOUT_ACTIVITYCREATENEWSPAPERTITLEBANK = 2;

  private static final int LAYOUT_ACTIVITYDEPTTREE = 3;

  private static final int LAYOUT_ACTIVITYEXAMINE = 4;

  private static final int LAYOUT_ACTIVITYMULTIVIDEOPLAYER = 5;

  private static final int LAYOUT_ACTIVITYMYNEWSPAPERTITLE = 6;

  private static final int LAYOUT_ACTIVITYNEWSPAPERTITLERICHEDITOR = 7;

  private static final int LAYOUT_ACTIVITYNEWSPAPERTITLERICHEDITORBANK = 8;

  private static final int LAYOUT_ACTIVITYPHOTOUPLOADMAIN = 9;

  private static final int LAYOUT_ACTIVITYREADING = 10;

  private static final int LAYOUT_ACTIVITYSEARCHNEWSPAPERTITLE = 11;

  private static final int LAYOUT_ACTIVITYSELECTDEPARTMENT = 12;

  private static final int LAYOUT_ACTIVITYSELECTMEMBER = 13;

  private static final int LAYOUT_ACTIVITYTHELOG = 14;

  private static final int LAYOUT_ACTIVITYVIDEOPALYER = 15;

  private static final int LAYOUT_ACTIVITYVIDEOUPLOADMAIN = 16;

  private static final int LAYOUT_LAYOUTBDZHTITLE = 17;

  private static final int LAYOUT_LAYOUTSTORYBAR = 18;

  private static final int LAYOUT_NEWAPPPOPPICTURE = 19;

  /**
   * Maps a resource ID to its local number, with a capacity of 19 to match the entry count.
   * SparseIntArray.get with no default yields 0 for an ID that was never put, which is how
   * getDataBinder tells unknown layouts apart.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // A layout added to the switch below also needs a line here, or its branch can never be
    // reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_newspaper_title, LAYOUT_ACTIVITYCREATENEWSPAPERTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_newspaper_title_bank, LAYOUT_ACTIVITYCREATENEWSPAPERTITLEBANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dept_tree, LAYOUT_ACTIVITYDEPTTREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_examine, LAYOUT_ACTIVITYEXAMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multi_video_player, LAYOUT_ACTIVITYMULTIVIDEOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_newspaper_title, LAYOUT_ACTIVITYMYNEWSPAPERTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_newspaper_title_richeditor, LAYOUT_ACTIVITYNEWSPAPERTITLERICHEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_newspaper_title_richeditor_bank, LAYOUT_ACTIVITYNEWSPAPERTITLERICHEDITORBANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_upload_main, LAYOUT_ACTIVITYPHOTOUPLOADMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reading, LAYOUT_ACTIVITYREADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_newspaper_title, LAYOUT_ACTIVITYSEARCHNEWSPAPERTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_department, LAYOUT_ACTIVITYSELECTDEPARTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_member, LAYOUT_ACTIVITYSELECTMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_the_log, LAYOUT_ACTIVITYTHELOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_palyer, LAYOUT_ACTIVITYVIDEOPALYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_upload_main, LAYOUT_ACTIVITYVIDEOUPLOADMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bdzh_title, LAYOUT_LAYOUTBDZHTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_story_bar, LAYOUT_LAYOUTSTORYBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.newapp_pop_picture, LAYOUT_NEWAPPPOPPICTURE);
  }

  /**
   * Builds the binding for a single root view inflated from layoutId. Example: layoutId equal to
   * R.layout.activity_reading looks up 10 and takes the LAYOUT_ACTIVITYREADING branch. If the
   * view's tag is "layout/activity_reading_0", it returns a new ActivityReadingBindingImpl
   * wrapping that view and component.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown ID maps to 0 and falls straight through to the final return, without the tag
    // being read.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails at once with a RuntimeException rather than
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every branch either returns a binding or throws, so once a case matches, control never
      // reaches the null return below.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCREATENEWSPAPERTITLE: {
          // The tag must equal the exact string, including the _0 suffix; equals is called on the
          // literal, so a tag that is not a String simply fails the check.
          if("layout/activity_create_newspaper_title_0".equals(tag)) {
            return new ActivityCreateNewspaperTitleBindingImpl(component, view);
          }
          // A mismatched tag, for instance "layout/activity_reading_1" reaching the
          // activity_reading case, is reported together with the received value.
          throw new IllegalArgumentException("The tag for activity_create_newspaper_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATENEWSPAPERTITLEBANK: {
          if("layout/activity_create_newspaper_title_bank_0".equals(tag)) {
            return new ActivityCreateNewspaperTitleBankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_newspaper_title_bank is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEPTTREE: {
          if("layout/activity_dept_tree_0".equals(tag)) {
            return new ActivityDeptTreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dept_tree is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXAMINE: {
          if("layout/activity_examine_0".equals(tag)) {
            return new ActivityExamineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_examine is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMULTIVIDEOPLAYER: {
          if("layout/activity_multi_video_player_0".equals(tag)) {
            return new ActivityMultiVideoPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_multi_video_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYNEWSPAPERTITLE: {
          if("layout/activity_my_newspaper_title_0".equals(tag)) {
            return new ActivityMyNewspaperTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_newspaper_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSPAPERTITLERICHEDITOR: {
          if("layout/activity_newspaper_title_richeditor_0".equals(tag)) {
            return new ActivityNewspaperTitleRicheditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_newspaper_title_richeditor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSPAPERTITLERICHEDITORBANK: {
          if("layout/activity_newspaper_title_richeditor_bank_0".equals(tag)) {
            return new ActivityNewspaperTitleRicheditorBankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_newspaper_title_richeditor_bank is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOUPLOADMAIN: {
          if("layout/activity_photo_upload_main_0".equals(tag)) {
            return new ActivityPhotoUploadMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_upload_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREADING: {
          if("layout/activity_reading_0".equals(tag)) {
            return new ActivityReadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reading is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHNEWSPAPERTITLE: {
          if("layout/activity_search_newspaper_title_0".equals(tag)) {
            return new ActivitySearchNewspaperTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_newspaper_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTDEPARTMENT: {
          if("layout/activity_select_department_0".equals(tag)) {
            return new ActivitySelectDepartmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_department is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTMEMBER: {
          if("layout/activity_select_member_0".equals(tag)) {
            return new ActivitySelectMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHELOG: {
          if("layout/activity_the_log_0".equals(tag)) {
            return new ActivityTheLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_the_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPALYER: {
          if("layout/activity_video_palyer_0".equals(tag)) {
            return new ActivityVideoPalyerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_palyer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOUPLOADMAIN: {
          if("layout/activity_video_upload_main_0".equals(tag)) {
            return new ActivityVideoUploadMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_upload_main is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBDZHTITLE: {
          if("layout/layout_bdzh_title_0".equals(tag)) {
            return new LayoutBdzhTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bdzh_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTORYBAR: {
          if("layout/layout_story_bar_0".equals(tag)) {
            return new LayoutStoryBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_story_bar is invalid. Received: " + tag);
        }
        // Last of the 19 local numbers; a new layout needs its own constant, a put in both static
        // tables and a case here.
        case  LAYOUT_NEWAPPPOPPICTURE: {
          if("layout/newapp_pop_picture_0".equals(tag)) {
            return new NewappPopPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for newapp_pop_picture is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, meaning this mapper supplies
    // no binding for it.
    return null;
  }

  /**
   * Variant for a layout whose content spans several root views. It returns null for a null or
   * empty array and also returns null on every other path; its only other effect is the tag check
   * on the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; a known layout with an untagged first view throws instead of
      // returning null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view tag such as "layout/activity_examine_0" back into its layout resource ID,
   * here R.layout.activity_examine. A null tag or an unlisted tag returns 0, so callers must treat
   * 0 as not found.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup here triggers its static initialiser, so the map is
    // built only when a tag is first resolved.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only after the null check; unboxing a missing entry directly would
    // throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name of a binding property ID. Only 0, matching BR._all, is known, and
   * SparseArray.get returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int id) {
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  /**
   * Lists the other mappers the framework should also consult: the base adapters mapper and the
   * one in com.neusoft.commonlib. A fresh list holding fresh instances is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.neusoft.commonlib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the property-name table in its own class, so it is built only on the first call to
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Key 0 and the name "_all" must stay in step with BR._all.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string and holding real resource IDs rather
   * than local numbers. Its keys must match the strings compared in getDataBinder, or getLayoutId
   * and getDataBinder will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Each key is "layout/" plus the layout name plus "_0", the same form the switch compares
      // against.
      sKeys.put("layout/activity_create_newspaper_title_0", R.layout.activity_create_newspaper_title);
      sKeys.put("layout/activity_create_newspaper_title_bank_0", R.layout.activity_create_newspaper_title_bank);
      sKeys.put("layout/activity_dept_tree_0", R.layout.activity_dept_tree);
      sKeys.put("layout/activity_examine_0", R.layout.activity_examine);
      sKeys.put("layout/activity_multi_video_player_0", R.layout.activity_multi_video_player);
      sKeys.put("layout/activity_my_newspaper_title_0", R.layout.activity_my_newspaper_title);
      sKeys.put("layout/activity_newspaper_title_richeditor_0", R.layout.activity_newspaper_title_richeditor);
      sKeys.put("layout/activity_newspaper_title_richeditor_bank_0", R.layout.activity_newspaper_title_richeditor_bank);
      sKeys.put("layout/activity_photo_upload_main_0", R.layout.activity_photo_upload_main);
      sKeys.put("layout/activity_reading_0", R.layout.activity_reading);
      sKeys.put("layout/activity_search_newspaper_title_0", R.layout.activity_search_newspaper_title);
      sKeys.put("layout/activity_select_department_0", R.layout.activity_select_department);
      sKeys.put("layout/activity_select_member_0", R.layout.activity_select_member);
      sKeys.put("layout/activity_the_log_0", R.layout.activity_the_log);
      sKeys.put("layout/activity_video_palyer_0", R.layout.activity_video_palyer);
      sKeys.put("layout/activity_video_upload_main_0", R.layout.activity_video_upload_main);
      sKeys.put("layout/layout_bdzh_title_0", R.layout.layout_bdzh_title);
      sKeys.put("layout/layout_story_bar_0", R.layout.layout_story_bar);
      sKeys.put("layout/newapp_pop_picture_0", R.layout.newapp_pop_picture);
    }
  }
}
