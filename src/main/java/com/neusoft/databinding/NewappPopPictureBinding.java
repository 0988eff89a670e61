/*
 * Typed holder for the five LinearLayout rows of the newapp_pop_picture layout, on top of
 * ViewDataBinding. The four inflate overloads resolve to ViewDataBinding.inflateInternal with that
 * layout id, either attaching to a given parent or inflating detached with a null root. The two
 * bind overloads wrap a view that already exists. Any overload without a component argument
 * substitutes DataBindingUtil.getDefaultComponent(). The view references come from
 * NewappPopPictureBindingImpl, and this binding declares no variables.
 */
package com.neusoft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.neusoft.R;

public abstract class NewappPopPictureBinding extends ViewDataBinding {
  /**
   * The row fields are set once by the constructor and stay final; the layout's root view is not
   * exposed here.
   */
  @NonNull
  public final LinearLayout linearCancle;

  @NonNull
  public final LinearLayout linearDownPic;

  @NonNull
  public final LinearLayout linearPicDel;

  @NonNull
  public final LinearLayout linearPicFig;

  @NonNull
  public final LinearLayout linearUpPic;

  /**
   * The Impl subclass passes 0 for _localFieldCount because it observes no fields.
   */
  protected NewappPopPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearCancle, LinearLayout linearDownPic, LinearLayout linearPicDel,
      LinearLayout linearPicFig, LinearLayout linearUpPic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearCancle = linearCancle;
    this.linearDownPic = linearDownPic;
    this.linearPicDel = linearPicDel;
    this.linearPicFig = linearPicFig;
    this.linearUpPic = linearUpPic;
  }

  /**
   * Uses the default binding component; root and attachToRoot follow LayoutInflater.inflate.
   */
  @NonNull
  public static NewappPopPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.newapp_pop_picture, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static NewappPopPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this call with the layout id newapp_pop_picture.
    return ViewDataBinding.<NewappPopPictureBinding>inflateInternal(inflater, R.layout.newapp_pop_picture, root, attachToRoot, component);
  }

  /**
   * Produces a detached hierarchy, because the overload it calls passes a null root and false.
   */
  @NonNull
  public static NewappPopPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.newapp_pop_picture, null, false, component)
   */
  @NonNull
  @Deprecated
  public static NewappPopPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NewappPopPictureBinding>inflateInternal(inflater, R.layout.newapp_pop_picture, null, false, component);
  }

  /**
   * Binds a view already inflated from newapp_pop_picture rather than creating one.
   */
  public static NewappPopPictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static NewappPopPictureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the layout id mapping to this layout's generated binding class.
    return (NewappPopPictureBinding)bind(component, view, R.layout.newapp_pop_picture);
  }
}
