/*
 * Holds a ViewGroup for the department container, a submit view and the binding of an included
 * title layout. The constructor stores all three and then registers the title binding as contained
 * in this one.
 */
package com.neusoft.databinding;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View holder for activity_select_department.
 */
public abstract class ActivitySelectDepartmentBinding extends ViewDataBinding {
  @NonNull
  public final ViewGroup departmentContainer;

  @NonNull
  public final View submit;

  @NonNull
  public final LayoutBdzhTitleBinding title;

  protected ActivitySelectDepartmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewGroup departmentContainer, View submit, LayoutBdzhTitleBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.departmentContainer = departmentContainer;
    this.submit = submit;
    this.title = title;
    // Registers title as a child binding, which the library uses when it schedules the title's
    // rebinds together with this one.
    setContainedBinding(this.title);
  }
}
