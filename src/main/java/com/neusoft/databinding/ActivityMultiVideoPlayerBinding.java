/*
 * Abstract binding type holding two child views: include as a plain View and viewPager as a
 * HackyViewPager. Both are stored once by the constructor and are marked NonNull.
 */
package com.neusoft.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.neusoft.common.views.HackyViewPager;

/**
 * View holder for activity_multi_video_player.
 */
public abstract class ActivityMultiVideoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final View include;

  @NonNull
  public final HackyViewPager viewPager;

  protected ActivityMultiVideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, View include, HackyViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.viewPager = viewPager;
  }
}
