/*
 * Holds final references to four views of the video upload main layout, one a RecyclerView. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding, then
 * stores each view as passed, so the subclass controls which inflated view fills each field.
 */
package com.neusoft.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for activity_video_upload_main.
 */
public abstract class ActivityVideoUploadMainBinding extends ViewDataBinding {
  @NonNull
  public final View btnUpload;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final View rlTitleBack;

  @NonNull
  public final View viewAddPhoto;

  protected ActivityVideoUploadMainBinding(Object _bindingComponent, View _root, int _localFieldCount, View btnUpload, RecyclerView recycleView, View rlTitleBack, View viewAddPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpload = btnUpload;
    this.recycleView = recycleView;
    this.rlTitleBack = rlTitleBack;
    this.viewAddPhoto = viewAddPhoto;
  }
}
