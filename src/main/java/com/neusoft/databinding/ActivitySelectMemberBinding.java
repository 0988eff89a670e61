/*
 * Holds the select member layout's views: a RecyclerView, a submit view, a no-data view and the
 * binding of an included title layout. The constructor stores each one and registers the title
 * binding as contained.
 */
package com.neusoft.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for activity_select_member.
 */
public abstract class ActivitySelectMemberBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final View submit;

  @NonNull
  public final LayoutBdzhTitleBinding title;

  @NonNull
  public final View txtNoData;

  protected ActivitySelectMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerview, View submit, LayoutBdzhTitleBinding title, View txtNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.submit = submit;
    this.title = title;
    // Registering title as contained must follow the assignment above, since it reads the field.
    // The library then ties the title's rebinds to this binding.
    setContainedBinding(this.title);
    this.txtNoData = txtNoData;
  }
}
