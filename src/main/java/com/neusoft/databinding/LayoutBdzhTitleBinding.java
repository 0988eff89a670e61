/*
 * Holds four views of the layout_bdzh_title layout, including a TextView. Other bindings that
 * include this layout reach these views through their title field. The constructor forwards the
 * binding component, root and local field count, then stores each view.
 */
package com.neusoft.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View holder for layout_bdzh_title.
 */
public abstract class LayoutBdzhTitleBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final View gotoLog;

  @NonNull
  public final View operateMore;

  @NonNull
  public final TextView topbarTitle;

  /**
   * Parameters follow alphabetical field order. The subclass maps its slots to that order.
   */
  protected LayoutBdzhTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, View back, View gotoLog, View operateMore, TextView topbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.gotoLog = gotoLog;
    this.operateMore = operateMore;
    this.topbarTitle = topbarTitle;
  }
}
