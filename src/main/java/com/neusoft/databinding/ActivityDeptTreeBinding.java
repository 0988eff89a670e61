/*
 * Abstract binding type for a layout with no referenced child views. It only passes the component,
 * the root and the local field count to ViewDataBinding.
 */
package com.neusoft.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View holder for activity_dept_tree.
 */
public abstract class ActivityDeptTreeBinding extends ViewDataBinding {
  protected ActivityDeptTreeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
