/*
 * Holds three views of the video player layout as final fields, one a JzvdStd player. The
 * constructor passes the binding component, root and local field count to ViewDataBinding and
 * stores the views as given.
 */
package com.neusoft.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.jzvd.JzvdStd;

/**
 * View holder for activity_video_palyer.
 */
public abstract class ActivityVideoPalyerBinding extends ViewDataBinding {
  @NonNull
  public final View include;

  @NonNull
  public final View llPreSelect;

  @NonNull
  public final JzvdStd videoPlayer;

  /**
   * videoPlayer must be a JzvdStd. The subclass casts its slot to that type before calling.
   */
  protected ActivityVideoPalyerBinding(Object _bindingComponent, View _root, int _localFieldCount, View include, View llPreSelect, JzvdStd videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.llPreSelect = llPreSelect;
    this.videoPlayer = videoPlayer;
  }
}
