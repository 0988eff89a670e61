/*
 * Gives typed access to the id-bearing views of the activity_create_newspaper_title layout: rows
 * of labels, arrows and layouts, a RichEditorTinymce editor with a hint TextView beside it, a
 * ScrollView, a RecyclerView and a nested binding for the included title bar. The protected
 * constructor stores views that a subclass has already looked up and cast, then links the nested
 * binding. Every static inflate overload ends in ViewDataBinding.inflateInternal with this layout
 * id, and every bind overload ends in the library bind. Leaving out the component argument
 * substitutes DataBindingUtil.getDefaultComponent().
 */
package com.neusoft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.R;
import com.neusoft.business.utils.RichEditorTinymce;

/**
 * Abstract, so an instance comes only from a subclass, reached through the static factories below.
 */
public abstract class ActivityCreateNewspaperTitleBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView center;

  @NonNull
  public final ImageView dateArrow;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView department;

  @NonNull
  public final ImageView departmentArrow;

  @NonNull
  public final RelativeLayout deptLayout;

  @NonNull
  public final EditText edit;

  /**
   * Declared as RichEditorTinymce, so the view at this id in the layout must be that class, or the
   * cast done before the constructor is called fails.
   */
  @NonNull
  public final RichEditorTinymce editContent;

  @NonNull
  public final TextView editContentHint;

  @NonNull
  public final TextView enclosureLabel;

  @NonNull
  public final RelativeLayout enclosureLayout;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView reporter;

  @NonNull
  public final ImageView reporterArrow;

  @NonNull
  public final RelativeLayout reporterLayout;

  @NonNull
  public final ImageView richEdit;

  @NonNull
  public final TextView save;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final RelativeLayout textLayout;

  /**
   * A binding of the included title layout rather than a view; the title bar's own views are
   * reached through its fields.
   */
  @NonNull
  public final LayoutBdzhTitleBinding title;

  @NonNull
  public final TextView titleCount;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView type;

  @NonNull
  public final ImageView typeArrow;

  @NonNull
  public final RelativeLayout typeLayout;

  /**
   * The argument order must follow the field list exactly: many arguments share TextView or
   * ImageView, so a swap would compile but attach the wrong view. _localFieldCount goes to the
   * base class to size its tracking of observed fields.
   */
  protected ActivityCreateNewspaperTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomLayout, TextView center, ImageView dateArrow,
      ImageView delete, TextView department, ImageView departmentArrow, RelativeLayout deptLayout,
      EditText edit, RichEditorTinymce editContent, TextView editContentHint,
      TextView enclosureLabel, RelativeLayout enclosureLayout, TextView endDate,
      RecyclerView recycleView, TextView reporter, ImageView reporterArrow,
      RelativeLayout reporterLayout, ImageView richEdit, TextView save, ScrollView scrollView,
      TextView startDate, TextView submit, TextView textCount, TextView textLabel,
      RelativeLayout textLayout, LayoutBdzhTitleBinding title, TextView titleCount,
      TextView titleLabel, RelativeLayout titleLayout, TextView type, ImageView typeArrow,
      RelativeLayout typeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.center = center;
    this.dateArrow = dateArrow;
    this.delete = delete;
    this.department = department;
    this.departmentArrow = departmentArrow;
    this.deptLayout = deptLayout;
    this.edit = edit;
    this.editContent = editContent;
    this.editContentHint = editContentHint;
    this.enclosureLabel = enclosureLabel;
    this.enclosureLayout = enclosureLayout;
    this.endDate = endDate;
    this.recycleView = recycleView;
    this.reporter = reporter;
    this.reporterArrow = reporterArrow;
    this.reporterLayout = reporterLayout;
    this.richEdit = richEdit;
    this.save = save;
    this.scrollView = scrollView;
    this.startDate = startDate;
    this.submit = submit;
    this.textCount = textCount;
    this.textLabel = textLabel;
    this.textLayout = textLayout;
    this.title = title;
    // The link is made as soon as title is assigned, so that lifecycle-owner changes and rebinding
    // can reach the included binding.
    setContainedBinding(this.title);
    this.titleCount = titleCount;
    this.titleLabel = titleLabel;
    this.titleLayout = titleLayout;
    this.type = type;
    this.typeArrow = typeArrow;
    this.typeLayout = typeLayout;
  }

  @NonNull
  public static ActivityCreateNewspaperTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The preferred overload. attachToRoot true adds the new view to root; false uses root only
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   * 
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateNewspaperTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateNewspaperTitleBinding>inflateInternal(inflater, R.layout.activity_create_newspaper_title, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateNewspaperTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, routed through the overload that passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   * 
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateNewspaperTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateNewspaperTitleBinding>inflateInternal(inflater, R.layout.activity_create_newspaper_title, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of creating a new tree.
   */
  public static ActivityCreateNewspaperTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   * 
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityCreateNewspaperTitleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this class, which relies on the library building a binding of it for
    // this layout id.
    return (ActivityCreateNewspaperTitleBinding)bind(component, view, R.layout.activity_create_newspaper_title);
  }
}
