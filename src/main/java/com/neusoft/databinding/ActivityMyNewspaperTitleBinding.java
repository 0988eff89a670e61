/*
 * Exposes each id-bearing view of the activity_my_newspaper_title layout as a public final field,
 * and provides static factories that return a binding for that layout. The inflate overloads pass
 * this layout's id, a parent and an attach flag to ViewDataBinding.inflateInternal. The bind
 * overloads attach a binding to a view tree that is already inflated. The overloads without a
 * component argument supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * ones. The class is abstract and its constructor protected, so the returned object is a subclass
 * instance whose constructor passes the views in the parameter order declared here.
 */
package com.neusoft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.neusoft.R;
import com.neusoft.report.subjectplan.view.TitleBar;

/**
 * Every field is final and assigned once in the constructor, so a held reference points at the
 * same view object for the binding's whole life; only the state of the views themselves changes.
 */
public abstract class ActivityMyNewspaperTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView acceptAll;

  @NonNull
  public final TextView batchBaoBei;

  @NonNull
  public final TextView batchDrawUp;

  @NonNull
  public final TextView batchMarkAsYueShi;

  @NonNull
  public final LinearLayout bbhzBottomLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final LinearLayout btshBottomLayout;

  @NonNull
  public final TextView clean;

  @NonNull
  public final EditText creatertitleEdit;

  @NonNull
  public final ImageView dateEndDeleteImg;

  @NonNull
  public final ImageView dateEndImg;

  @NonNull
  public final RelativeLayout dateEndLayout;

  @NonNull
  public final ImageView dateStartDeleteImg;

  @NonNull
  public final ImageView dateStartImg;

  @NonNull
  public final RelativeLayout dateStartLayout;

  @NonNull
  public final ImageView deptDelete;

  @NonNull
  public final RelativeLayout deptLayout;

  @NonNull
  public final TextView deptName;

  /**
   * DrawerLayout, SwipeRefreshLayout and RecyclerView come from AndroidX libraries, so callers use
   * those classes' own APIs directly on these references without casting.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView examineAll;

  @NonNull
  public final TextView filter;

  /**
   * Named layout_2, yet ActivityMyNewspaperTitleBindingImpl fills it from slot 28, which
   * sViewsWithIds assigns to the view with id layout.
   */
  @NonNull
  public final RelativeLayout layout_2;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View loadNodata;

  @NonNull
  public final TextView manuscriptAll;

  @NonNull
  public final TextView mergeAll;

  @NonNull
  public final TextView paper0;

  @NonNull
  public final TextView paper1;

  @NonNull
  public final TextView paper2;

  @NonNull
  public final TextView paper3;

  @NonNull
  public final LinearLayout paperFilterLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView rejectAll;

  @NonNull
  public final TextView reportToLeader;

  @NonNull
  public final TextView saveAndReport;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout shhzBottomLayout;

  @NonNull
  public final SwipeRefreshLayout srLayout;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final RecyclerView statusRecycle;

  @NonNull
  public final LinearLayout styleClickable;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView themeAll;

  @NonNull
  public final EditText titleEdit;

  /**
   * Typed as TitleBar from com.neusoft.report.subjectplan.view, so that class's own methods are
   * reachable without a cast.
   */
  @NonNull
  public final TitleBar titlebar;

  @NonNull
  public final TextView tvDateEnd;

  @NonNull
  public final TextView tvDateStart;

  @NonNull
  public final TextView tvGENERAL;

  @NonNull
  public final TextView tvSENSITIVE;

  @NonNull
  public final TextView tvSIGNIFICANT;

  @NonNull
  public final TextView tvURGENT;

  @NonNull
  public final LinearLayout xtysBottomLayout;

  /**
   * Parameters follow the same alphabetical order as the fields, not the order of the views in the
   * layout. Many neighbouring parameters share a type, such as long runs of TextView, so a
   * subclass that swaps two arguments still compiles but binds each field to the wrong view.
   */
  protected ActivityMyNewspaperTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView acceptAll, TextView batchBaoBei, TextView batchDrawUp,
      TextView batchMarkAsYueShi, LinearLayout bbhzBottomLayout, RelativeLayout bottomLayout,
      LinearLayout bottomMenu, LinearLayout btshBottomLayout, TextView clean,
      EditText creatertitleEdit, ImageView dateEndDeleteImg, ImageView dateEndImg,
      RelativeLayout dateEndLayout, ImageView dateStartDeleteImg, ImageView dateStartImg,
      RelativeLayout dateStartLayout, ImageView deptDelete, RelativeLayout deptLayout,
      TextView deptName, DrawerLayout drawerLayout, TextView endTime, TextView examineAll,
      TextView filter, RelativeLayout layout_2, View loadNodata, TextView manuscriptAll,
      TextView mergeAll, TextView paper0, TextView paper1, TextView paper2, TextView paper3,
      LinearLayout paperFilterLayout, RecyclerView recycleView, TextView rejectAll,
      TextView reportToLeader, TextView saveAndReport, ScrollView scrollView,
      LinearLayout shhzBottomLayout, SwipeRefreshLayout srLayout, TextView startTime,
      RecyclerView statusRecycle, LinearLayout styleClickable, TextView submit, TextView themeAll,
      EditText titleEdit, TitleBar titlebar, TextView tvDateEnd, TextView tvDateStart,
      TextView tvGENERAL, TextView tvSENSITIVE, TextView tvSIGNIFICANT, TextView tvURGENT,
      LinearLayout xtysBottomLayout) {
    // Java requires the super call first; ViewDataBinding stores the component and root and sizes
    // its observer storage by _localFieldCount, which the Impl subclass sets to 0 because it
    // observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptAll = acceptAll;
    this.batchBaoBei = batchBaoBei;
    this.batchDrawUp = batchDrawUp;
    this.batchMarkAsYueShi = batchMarkAsYueShi;
    this.bbhzBottomLayout = bbhzBottomLayout;
    this.bottomLayout = bottomLayout;
    this.bottomMenu = bottomMenu;
    this.btshBottomLayout = btshBottomLayout;
    this.clean = clean;
    this.creatertitleEdit = creatertitleEdit;
    this.dateEndDeleteImg = dateEndDeleteImg;
    this.dateEndImg = dateEndImg;
    this.dateEndLayout = dateEndLayout;
    this.dateStartDeleteImg = dateStartDeleteImg;
    this.dateStartImg = dateStartImg;
    this.dateStartLayout = dateStartLayout;
    this.deptDelete = deptDelete;
    this.deptLayout = deptLayout;
    this.deptName = deptName;
    this.drawerLayout = drawerLayout;
    this.endTime = endTime;
    this.examineAll = examineAll;
    this.filter = filter;
    this.layout_2 = layout_2;
    this.loadNodata = loadNodata;
    this.manuscriptAll = manuscriptAll;
    this.mergeAll = mergeAll;
    this.paper0 = paper0;
    this.paper1 = paper1;
    this.paper2 = paper2;
    this.paper3 = paper3;
    this.paperFilterLayout = paperFilterLayout;
    this.recycleView = recycleView;
    this.rejectAll = rejectAll;
    this.reportToLeader = reportToLeader;
    this.saveAndReport = saveAndReport;
    this.scrollView = scrollView;
    this.shhzBottomLayout = shhzBottomLayout;
    this.srLayout = srLayout;
    this.startTime = startTime;
    this.statusRecycle = statusRecycle;
    this.styleClickable = styleClickable;
    this.submit = submit;
    this.themeAll = themeAll;
    this.titleEdit = titleEdit;
    this.titlebar = titlebar;
    this.tvDateEnd = tvDateEnd;
    this.tvDateStart = tvDateStart;
    this.tvGENERAL = tvGENERAL;
    this.tvSENSITIVE = tvSENSITIVE;
    this.tvSIGNIFICANT = tvSIGNIFICANT;
    this.tvURGENT = tvURGENT;
    this.xtysBottomLayout = xtysBottomLayout;
  }

  /**
   * Delegates with the default component. When root is non-null and attachToRoot is true, the
   * inflated tree is added to root; otherwise a non-null root only supplies layout parameters, as
   * with LayoutInflater.
   */
  @NonNull
  public static ActivityMyNewspaperTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyNewspaperTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout through DataBindingUtil and returns the binding created
    // for the new tree, typed by the generic argument.
    return ViewDataBinding.<ActivityMyNewspaperTitleBinding>inflateInternal(inflater, R.layout.activity_my_newspaper_title, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root view is detached and the
   * caller must attach it, for example with Activity.setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityMyNewspaperTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyNewspaperTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyNewspaperTitleBinding>inflateInternal(inflater, R.layout.activity_my_newspaper_title, null, false, component);
  }

  /**
   * Expects the root of a tree already inflated from this layout, and delegates with the default
   * component.
   */
  public static ActivityMyNewspaperTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyNewspaperTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind returns ViewDataBinding, and this cast throws ClassCastException
    // if the binding obtained for the view is of another class.
    return (ActivityMyNewspaperTitleBinding)bind(component, view, R.layout.activity_my_newspaper_title);
  }
}
