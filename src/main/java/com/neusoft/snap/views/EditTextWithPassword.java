/*
 * EditText with a trailing icon that switches a password field between masked and visible text.
 * init loads a transparent placeholder and a theme-dependent show icon, and a text watcher calls
 * setDrawable on every edit. A finger lifted inside a strip at the right edge flips mShowPwdFlag,
 * swaps the transformation method and the icon, and redraws.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;

import com.neusoft.nmaf.common.ConfigInfo;
import com.neusoft.snap.R;

public class EditTextWithPassword extends EditText {

  private Context mContext;

  private Drawable imgInable;

  private Drawable imgAble;

  private DisplayMetrics dm;

  private boolean mShowPwdFlag = false;

  public EditTextWithPassword(Context context) {
    super(context);

    mContext = context;

    init();
  }

  public EditTextWithPassword(Context context, AttributeSet attrs) {
    super(context, attrs);

    mContext = context;

    // mContext must be set before init, which loads drawables through it; parseStyle runs after,
    // so an icon from XML replaces the theme default.
    init();
    parseStyle(context, attrs);
  }

  public EditTextWithPassword(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    init();

    parseStyle(context, attrs);
  }

  private void parseStyle(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithDel);
      // Index 0 of the EditTextWithDel styleable supplies the icon; after the first toggle it is
      // replaced by the theme's icons.
      Drawable img = a.getDrawable(0);
      if (img != null) {
        imgAble = img;
        setDrawable();
      }

      a.recycle();
    }
  }

  private void init() {
    imgInable = mContext.getResources().getDrawable(R.drawable.tranparent);

    // Any theme other than "Blue" gets the red icons.
    if (ConfigInfo.getTheme().equals("Blue")) {
      imgAble = mContext.getResources().getDrawable(R.drawable.edit_show_pwd_icon);
    } else {
      imgAble = mContext.getResources().getDrawable(R.drawable.edit_show_pwd_icon_red);
    }

    dm = getResources().getDisplayMetrics();

    this.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        setDrawable();
      }
    });

    setDrawable();
  }

  private void setDrawable() {

    // Zero length shows the transparent placeholder, though the hit strip still toggles while the
    // field is empty.
    if (length() < 1) {
      setCompoundDrawablesWithIntrinsicBounds(null, null, imgInable, null);
    } else {
      setCompoundDrawablesWithIntrinsicBounds(null, null, imgAble, null);
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    handleShowHideEvent(event);
    return super.onTouchEvent(event);
  }

  private void handleShowHideEvent(MotionEvent event) {
    // Only ACTION_UP toggles, so one tap flips once; the event still reaches super.onTouchEvent
    // for normal editing.
    if (imgAble != null && event.getAction() == MotionEvent.ACTION_UP) {
      int eventX = (int) event.getRawX();
      int eventY = (int) event.getRawY();
      Rect rect = new Rect();
      getGlobalVisibleRect(rect);
      // The hit strip widens with screen width in pixels: up to 480 it is 100 px, up to 720 130,
      // up to 1080 150, else 200; e.g. on a 1080-wide screen with rect.right 1040 it starts at
      // 890.
      if (dm.widthPixels <= 480) {
        rect.left = rect.right - 100;
      } else if (dm.widthPixels <= 720) {
        rect.left = rect.right - 130;
      } else if (dm.widthPixels <= 1080) {
        rect.left = rect.right - 150;
      } else {
        rect.left = rect.right - 200;
      }

      // The top edge is fixed at 45 instead of the view's own top; the bottom stays the visible
      // bottom.
      rect.top = 45;
      if (rect.contains(eventX, eventY)) {
        mShowPwdFlag = !mShowPwdFlag;
        // true means plain text with the hide icon, false masked text with the show icon.
        if (mShowPwdFlag) {
          setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          if (ConfigInfo.getTheme().equals("Blue")) {
            imgAble = mContext.getResources().getDrawable(R.drawable.edit_hide_pwd_icon);
          } else {
            imgAble = mContext.getResources().getDrawable(R.drawable.edit_hide_pwd_icon_red);
          }

        } else {
          setTransformationMethod(PasswordTransformationMethod.getInstance());
          if (ConfigInfo.getTheme().equals("Blue")) {
            imgAble = mContext.getResources().getDrawable(R.drawable.edit_show_pwd_icon);
          } else {
            imgAble = mContext.getResources().getDrawable(R.drawable.edit_show_pwd_icon_red);
          }

        }
        setDrawable();
      }
    }
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }

  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    super.setPadding(left, top, right, bottom);
  }

}
