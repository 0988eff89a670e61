/*
 * Abstract binding type that exposes seven child views of one layout as public final fields. The
 * constructor sets each field once.
 */
package com.neusoft.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.neusoft.report.subjectplan.view.TitleBar;

/**
 * View holder for activity_examine.
 */
public abstract class ActivityExamineBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  /**
   * clean, opinionInputLayout and submit are typed as plain View, so callers must cast them to use
   * anything more specific.
   */
  @NonNull
  public final View clean;

  @NonNull
  public final EditText edit;

  @NonNull
  public final View opinionInputLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final View submit;

  @NonNull
  public final TitleBar titlebar;

  /**
   * Takes the views in the order the fields are declared; the subclass supplies them from the
   * mapped layout.
   */
  protected ActivityExamineBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkbox, View clean, EditText edit, View opinionInputLayout, RecyclerView recycleView, View submit, TitleBar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.clean = clean;
    this.edit = edit;
    this.opinionInputLayout = opinionInputLayout;
    this.recycleView = recycleView;
    this.submit = submit;
    this.titlebar = titlebar;
  }
}
