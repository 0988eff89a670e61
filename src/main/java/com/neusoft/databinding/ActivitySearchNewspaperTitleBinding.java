/*
 * Exposes three views of the search newspaper title layout as final fields. The constructor
 * forwards the binding component, root and local field count to ViewDataBinding, then stores each
 * view as passed.
 */
package com.neusoft.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View holder for activity_search_newspaper_title.
 */
public abstract class ActivitySearchNewspaperTitleBinding extends ViewDataBinding {
  @NonNull
  public final View bbTrueNameText;

  @NonNull
  public final View clean;

  @NonNull
  public final View line;

  /**
   * Parameters are in alphabetical field order, which the subclass must follow when it picks
   * slots.
   */
  protected ActivitySearchNewspaperTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, View bbTrueNameText, View clean, View line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bbTrueNameText = bbTrueNameText;
    this.clean = clean;
    this.line = line;
  }
}
