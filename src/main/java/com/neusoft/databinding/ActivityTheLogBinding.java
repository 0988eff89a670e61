/*
 * Exposes the log layout's RecyclerView and TitleBar as final fields, set once by the constructor
 * after it forwards the binding component, root and local field count to ViewDataBinding.
 */
package com.neusoft.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.neusoft.report.subjectplan.view.TitleBar;

/**
 * View holder for activity_the_log.
 */
public abstract class ActivityTheLogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TitleBar titlebar;

  /**
   * The subclass supplies the views in this parameter order.
   */
  protected ActivityTheLogBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycleView, TitleBar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.titlebar = titlebar;
  }
}
