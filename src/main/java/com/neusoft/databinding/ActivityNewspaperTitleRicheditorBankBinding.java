/*
 * Exposes the views of the activity_newspaper_title_richeditor_bank layout as public final fields,
 * and offers static inflate and bind factories that return a binding for it. The fields hold
 * LinearLayout, TextView, ImageView, RelativeLayout and HorizontalScrollView widgets, plus one
 * RichEditorTinymce and six PrintView views, each assigned once by the protected constructor. The
 * inflate overloads call ViewDataBinding.inflateInternal with this layout's id, and the bind
 * overloads obtain a binding for a tree already inflated. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the deprecated variants. Because the
 * class is abstract, callers always receive a subclass instance built through that constructor.
 */
package com.neusoft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.business.utils.RichEditorTinymce;

/**
 * Code holds references of this abstract type while the object is a subclass that supplies the
 * views. The fields are final, so each reference stays fixed for the binding's life.
 */
public abstract class ActivityNewspaperTitleRicheditorBankBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionAlignCenter;

  @NonNull
  public final LinearLayout actionAlignLeft;

  @NonNull
  public final LinearLayout actionAlignRight;

  @NonNull
  public final LinearLayout actionBgColor;

  @NonNull
  public final LinearLayout actionBold;

  /**
   * The only TextView among the action fields; the rest are LinearLayout containers or, for
   * actionConsoleImage, an ImageView, so text can be set on this one directly.
   */
  @NonNull
  public final TextView actionCommit;

  @NonNull
  public final LinearLayout actionConsole;

  /**
   * actionConsoleImage, nextImage and the img fields are ImageView references, so their drawables
   * and visibility can be changed without a cast.
   */
  @NonNull
  public final ImageView actionConsoleImage;

  @NonNull
  public final LinearLayout actionHeading1;

  @NonNull
  public final LinearLayout actionHeading14;

  @NonNull
  public final LinearLayout actionHeading16;

  @NonNull
  public final LinearLayout actionHeading18;

  @NonNull
  public final LinearLayout actionHeading2;

  @NonNull
  public final LinearLayout actionHeading3;

  @NonNull
  public final LinearLayout actionHeading4;

  @NonNull
  public final LinearLayout actionHeading5;

  @NonNull
  public final LinearLayout actionHeading6;

  @NonNull
  public final LinearLayout actionIndent;

  @NonNull
  public final LinearLayout actionIndentchange;

  @NonNull
  public final LinearLayout actionInsertImage;

  @NonNull
  public final LinearLayout actionItalic;

  @NonNull
  public final LinearLayout actionKeyword;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout actionNumlist;

  @NonNull
  public final LinearLayout actionOutdent;

  @NonNull
  public final LinearLayout actionRedo;

  @NonNull
  public final LinearLayout actionRemoveFormat;

  @NonNull
  public final LinearLayout actionSubscript;

  @NonNull
  public final LinearLayout actionSuperscript;

  @NonNull
  public final LinearLayout actionTxtColor;

  @NonNull
  public final LinearLayout actionUnderline;

  @NonNull
  public final LinearLayout actionUndo;

  @NonNull
  public final RelativeLayout back;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Typed as RichEditorTinymce from com.neusoft.business.utils rather than a platform widget, so
   * that class's own methods are reachable through this field without a cast.
   */
  @NonNull
  public final RichEditorTinymce editor;

  /**
   * PrintView comes from the com.github.johnkil.print library. The six fontColor fields share this
   * type and differ only by name, so code that picks one must go by the field, not by the type.
   */
  @NonNull
  public final PrintView fontColorBlack;

  @NonNull
  public final PrintView fontColorBlue;

  @NonNull
  public final PrintView fontColorGreen;

  @NonNull
  public final PrintView fontColorRed;

  @NonNull
  public final PrintView fontColorViolet;

  @NonNull
  public final PrintView fontColorYellow;

  @NonNull
  public final LinearLayout fontLayout;

  /**
   * A HorizontalScrollView, so content inside it scrolls sideways when it is wider than the view.
   */
  @NonNull
  public final HorizontalScrollView fontScrollView;

  @NonNull
  public final ImageView imgActionBold;

  @NonNull
  public final ImageView imgEditCenter;

  @NonNull
  public final ImageView imgEditIndentchange;

  @NonNull
  public final ImageView imgEditItalic;

  @NonNull
  public final ImageView imgEditLeft;

  @NonNull
  public final ImageView imgEditNumlist;

  @NonNull
  public final ImageView imgEditRigth;

  @NonNull
  public final ImageView imgEditUnderline;

  @NonNull
  public final ImageView imgT14;

  @NonNull
  public final ImageView imgT16;

  @NonNull
  public final ImageView imgT18;

  @NonNull
  public final LinearLayout nextConsoleItem;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Parameters appear in the same alphabetical order as the fields, and many share a type, such as
   * long runs of LinearLayout and ImageView. A subclass that passes two views in swapped positions
   * still compiles but binds each field to the wrong view.
   */
  protected ActivityNewspaperTitleRicheditorBankBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionAlignCenter, LinearLayout actionAlignLeft,
      LinearLayout actionAlignRight, LinearLayout actionBgColor, LinearLayout actionBold,
      TextView actionCommit, LinearLayout actionConsole, ImageView actionConsoleImage,
      LinearLayout actionHeading1, LinearLayout actionHeading14, LinearLayout actionHeading16,
      LinearLayout actionHeading18, LinearLayout actionHeading2, LinearLayout actionHeading3,
      LinearLayout actionHeading4, LinearLayout actionHeading5, LinearLayout actionHeading6,
      LinearLayout actionIndent, LinearLayout actionIndentchange, LinearLayout actionInsertImage,
      LinearLayout actionItalic, LinearLayout actionKeyword, LinearLayout actionLayout,
      LinearLayout actionNumlist, LinearLayout actionOutdent, LinearLayout actionRedo,
      LinearLayout actionRemoveFormat, LinearLayout actionSubscript, LinearLayout actionSuperscript,
      LinearLayout actionTxtColor, LinearLayout actionUnderline, LinearLayout actionUndo,
      RelativeLayout back, LinearLayout bottomLayout, RelativeLayout contentLayout,
      RichEditorTinymce editor, PrintView fontColorBlack, PrintView fontColorBlue,
      PrintView fontColorGreen, PrintView fontColorRed, PrintView fontColorViolet,
      PrintView fontColorYellow, LinearLayout fontLayout, HorizontalScrollView fontScrollView,
      ImageView imgActionBold, ImageView imgEditCenter, ImageView imgEditIndentchange,
      ImageView imgEditItalic, ImageView imgEditLeft, ImageView imgEditNumlist,
      ImageView imgEditRigth, ImageView imgEditUnderline, ImageView imgT14, ImageView imgT16,
      ImageView imgT18, LinearLayout nextConsoleItem, ImageView nextImage,
      RelativeLayout titleLayout) {
    // The super call must come first; it stores the component and root in ViewDataBinding and
    // sizes its observer storage by _localFieldCount before any field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionAlignCenter = actionAlignCenter;
    this.actionAlignLeft = actionAlignLeft;
    this.actionAlignRight = actionAlignRight;
    this.actionBgColor = actionBgColor;
    this.actionBold = actionBold;
    this.actionCommit = actionCommit;
    this.actionConsole = actionConsole;
    this.actionConsoleImage = actionConsoleImage;
    this.actionHeading1 = actionHeading1;
    this.actionHeading14 = actionHeading14;
    this.actionHeading16 = actionHeading16;
    this.actionHeading18 = actionHeading18;
    this.actionHeading2 = actionHeading2;
    this.actionHeading3 = actionHeading3;
    this.actionHeading4 = actionHeading4;
    this.actionHeading5 = actionHeading5;
    this.actionHeading6 = actionHeading6;
    this.actionIndent = actionIndent;
    this.actionIndentchange = actionIndentchange;
    this.actionInsertImage = actionInsertImage;
    this.actionItalic = actionItalic;
    this.actionKeyword = actionKeyword;
    this.actionLayout = actionLayout;
    this.actionNumlist = actionNumlist;
    this.actionOutdent = actionOutdent;
    this.actionRedo = actionRedo;
    this.actionRemoveFormat = actionRemoveFormat;
    this.actionSubscript = actionSubscript;
    this.actionSuperscript = actionSuperscript;
    this.actionTxtColor = actionTxtColor;
    this.actionUnderline = actionUnderline;
    this.actionUndo = actionUndo;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.editor = editor;
    this.fontColorBlack = fontColorBlack;
    this.fontColorBlue = fontColorBlue;
    this.fontColorGreen = fontColorGreen;
    this.fontColorRed = fontColorRed;
    this.fontColorViolet = fontColorViolet;
    this.fontColorYellow = fontColorYellow;
    this.fontLayout = fontLayout;
    this.fontScrollView = fontScrollView;
    this.imgActionBold = imgActionBold;
    this.imgEditCenter = imgEditCenter;
    this.imgEditIndentchange = imgEditIndentchange;
    this.imgEditItalic = imgEditItalic;
    this.imgEditLeft = imgEditLeft;
    this.imgEditNumlist = imgEditNumlist;
    this.imgEditRigth = imgEditRigth;
    this.imgEditUnderline = imgEditUnderline;
    this.imgT14 = imgT14;
    this.imgT16 = imgT16;
    this.imgT18 = imgT18;
    this.nextConsoleItem = nextConsoleItem;
    this.nextImage = nextImage;
    this.titleLayout = titleLayout;
  }

  /**
   * Delegates with the default component. A null root is accepted; when root is non-null and
   * attachToRoot is true, the inflated tree is added to it, as LayoutInflater does.
   */
  @NonNull
  public static ActivityNewspaperTitleRicheditorBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewspaperTitleRicheditorBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this layout's id so that inflateInternal inflates it through DataBindingUtil and
    // returns the binding created for that tree, typed by the generic argument.
    return ViewDataBinding.<ActivityNewspaperTitleRicheditorBankBinding>inflateInternal(inflater, R.layout.activity_newspaper_title_richeditor_bank, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the returned root view is detached; the caller
   * attaches it, for example with Activity.setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityNewspaperTitleRicheditorBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewspaperTitleRicheditorBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument variant with root null and attachToRoot false. With no
    // parent, LayoutInflater does not resolve the layout parameters of the layout's root view
    // against one.
    return ViewDataBinding.<ActivityNewspaperTitleRicheditorBankBinding>inflateInternal(inflater, R.layout.activity_newspaper_title_richeditor_bank, null, false, component);
  }

  /**
   * Expects the root of a tree already inflated from this layout, and delegates with the default
   * component.
   */
  public static ActivityNewspaperTitleRicheditorBankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewspaperTitleRicheditorBankBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited static bind returns ViewDataBinding, and this cast throws ClassCastException
    // if the binding obtained for the view is of another class.
    return (ActivityNewspaperTitleRicheditorBankBinding)bind(component, view, R.layout.activity_newspaper_title_richeditor_bank);
  }
}
