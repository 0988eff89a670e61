/*
 * Typed holder for the views of the layout_story_bar layout, built on the data binding library's
 * ViewDataBinding. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * resource, and both bind overloads attach to a view that is already inflated. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). LayoutStoryBarBindingImpl
 * supplies the concrete views to the constructor, and the layout declares no binding variables.
 */
package com.neusoft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.neusoft.R;

public abstract class LayoutStoryBarBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the view mapped to its id in the
   * layout, and is final afterwards.
   */
  @NonNull
  public final RelativeLayout btnRight;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvRight;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the Impl subclass
   * passes 0.
   */
  protected LayoutStoryBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout btnRight, ImageView imgRight, RelativeLayout rlTitle,
      RelativeLayout rlTitleBack, TextView title, TextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRight = btnRight;
    this.imgRight = imgRight;
    this.rlTitle = rlTitle;
    this.rlTitleBack = rlTitleBack;
    this.title = title;
    this.tvRight = tvRight;
  }

  /**
   * root and attachToRoot behave as in LayoutInflater.inflate, and the default binding component
   * is supplied.
   */
  @NonNull
  public static LayoutStoryBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_story_bar, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static LayoutStoryBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument only types the result; inflateInternal does the inflation and creates
    // the binding.
    return ViewDataBinding.<LayoutStoryBarBinding>inflateInternal(inflater, R.layout.layout_story_bar, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, since the overload it calls passes a null root and false
   * for attach.
   */
  @NonNull
  public static LayoutStoryBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_story_bar, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LayoutStoryBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutStoryBarBinding>inflateInternal(inflater, R.layout.layout_story_bar, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_story_bar instead of inflating a new one.
   */
  public static LayoutStoryBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static LayoutStoryBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the layout id resolves to this layout's generated binding class.
    return (LayoutStoryBarBinding)bind(component, view, R.layout.layout_story_bar);
  }
}
