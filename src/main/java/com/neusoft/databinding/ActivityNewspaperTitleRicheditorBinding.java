/*
 * Declares the holder for the activity_newspaper_title_richeditor layout, with one final public
 * reference per identified view and static entry points that either inflate the layout or bind an
 * already inflated root. The protected constructor is the only place the fields are set, so a
 * subclass must supply all 58 views positionally in parameter order. The inflate and bind
 * overloads without a component fill in the library's default component and delegate to deprecated
 * overloads that take one. Those overloads hand the layout id to ViewDataBinding, which returns
 * the binding created for that layout.
 */
package com.neusoft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityNewspaperTitleRicheditorBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout Size14;
    @NonNull
    public final android.widget.LinearLayout Size16;
    @NonNull
    public final android.widget.LinearLayout Size18;
    @NonNull
    public final android.widget.TextView TextSize14;
    @NonNull
    public final android.widget.TextView TextSize16;
    @NonNull
    public final android.widget.TextView TextSize18;
    @NonNull
    public final android.widget.LinearLayout actionAlignCenter;
    @NonNull
    public final android.widget.LinearLayout actionAlignLeft;
    @NonNull
    public final android.widget.LinearLayout actionAlignRight;
    @NonNull
    public final android.widget.LinearLayout actionBgColor;
    @NonNull
    public final android.widget.LinearLayout actionBold;
    /**
     * Unlike most action views, which are LinearLayout, this one is a TextView. Code that handles
     * the action views together must treat them as View.
     */
    @NonNull
    public final android.widget.TextView actionCommit;
    @NonNull
    public final android.widget.LinearLayout actionConsole;
    /**
     * An ImageView; the other action entries are containers.
     */
    @NonNull
    public final android.widget.ImageView actionConsoleImage;
    @NonNull
    public final android.widget.LinearLayout actionHeading1;
    @NonNull
    public final android.widget.LinearLayout actionHeading2;
    @NonNull
    public final android.widget.LinearLayout actionHeading3;
    @NonNull
    public final android.widget.LinearLayout actionHeading4;
    @NonNull
    public final android.widget.LinearLayout actionHeading5;
    @NonNull
    public final android.widget.LinearLayout actionHeading6;
    @NonNull
    public final android.widget.LinearLayout actionIndent;
    @NonNull
    public final android.widget.LinearLayout actionIndentchange;
    @NonNull
    public final android.widget.LinearLayout actionInsertImage;
    @NonNull
    public final android.widget.LinearLayout actionItalic;
    @NonNull
    public final android.widget.LinearLayout actionKeyword;
    @NonNull
    public final android.widget.LinearLayout actionLayout;
    @NonNull
    public final android.widget.LinearLayout actionNumlist;
    @NonNull
    public final android.widget.LinearLayout actionOutdent;
    @NonNull
    public final android.widget.LinearLayout actionRedo;
    @NonNull
    public final android.widget.LinearLayout actionRemoveFormat;
    @NonNull
    public final android.widget.LinearLayout actionSubscript;
    @NonNull
    public final android.widget.LinearLayout actionSuperscript;
    @NonNull
    public final android.widget.LinearLayout actionTxtColor;
    @NonNull
    public final android.widget.LinearLayout actionUnderline;
    @NonNull
    public final android.widget.LinearLayout actionUndo;
    /**
     * A RelativeLayout, not a LinearLayout like the toolbar actions.
     */
    @NonNull
    public final android.widget.RelativeLayout back;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    /**
     * In the subclass shown, this receives slot 0, the inflated root of the layout.
     */
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    /**
     * The custom editor widget from the app's own utils package; its behaviour lives in that
     * class.
     */
    @NonNull
    public final com.neusoft.business.utils.RichEditorTinymce editor;
    /**
     * The six colour views share one type and are declared alphabetically by colour, not in the
     * order they appear in the layout.
     */
    @NonNull
    public final com.github.johnkil.print.PrintView fontColorBlack;
    @NonNull
    public final com.github.johnkil.print.PrintView fontColorBlue;
    @NonNull
    public final com.github.johnkil.print.PrintView fontColorGreen;
    @NonNull
    public final com.github.johnkil.print.PrintView fontColorRed;
    @NonNull
    public final com.github.johnkil.print.PrintView fontColorViolet;
    @NonNull
    public final com.github.johnkil.print.PrintView fontColorYellow;
    @NonNull
    public final android.widget.LinearLayout fontLayout;
    /**
     * Horizontally scrolling holder whose slot comes right after fontLayout in the subclass
     * mapping.
     */
    @NonNull
    public final android.widget.HorizontalScrollView fontScrollView;
    @NonNull
    public final android.widget.ImageView imgActionBold;
    @NonNull
    public final android.widget.ImageView imgEditCenter;
    @NonNull
    public final android.widget.ImageView imgEditIndentchange;
    @NonNull
    public final android.widget.ImageView imgEditItalic;
    @NonNull
    public final android.widget.ImageView imgEditLeft;
    @NonNull
    public final android.widget.ImageView imgEditNumlist;
    /**
     * Name kept as the layout id spells it.
     */
    @NonNull
    public final android.widget.ImageView imgEditRigth;
    @NonNull
    public final android.widget.ImageView imgEditUnderline;
    @NonNull
    public final android.widget.LinearLayout nextConsoleItem;
    @NonNull
    public final android.widget.ImageView nextImage;
    @NonNull
    public final android.widget.RelativeLayout titleLayout;
  /**
   * Parameters are in ASCII order of name, capitals first (Size14 before actionAlignCenter), and
   * each field is set from the parameter of the same name. Callers pass views by position, so two
   * LinearLayout arguments swapped by mistake still compile and only show up at run time as the
   * wrong view behind a field. Adding a view means inserting its parameter at its sorted position
   * and its argument at the same position in every subclass call.
   */
  protected ActivityNewspaperTitleRicheditorBinding(Object _bindingComponent, View _root, int _localFieldCount
    , android.widget.LinearLayout Size14
    , android.widget.LinearLayout Size16
    , android.widget.LinearLayout Size18
    , android.widget.TextView TextSize14
    , android.widget.TextView TextSize16
    , android.widget.TextView TextSize18
    , android.widget.LinearLayout actionAlignCenter
    , android.widget.LinearLayout actionAlignLeft
    , android.widget.LinearLayout actionAlignRight
    , android.widget.LinearLayout actionBgColor
    , android.widget.LinearLayout actionBold
    , android.widget.TextView actionCommit
    , android.widget.LinearLayout actionConsole
    , android.widget.ImageView actionConsoleImage
    , android.widget.LinearLayout actionHeading1
    , android.widget.LinearLayout actionHeading2
    , android.widget.LinearLayout actionHeading3
    , android.widget.LinearLayout actionHeading4
    , android.widget.LinearLayout actionHeading5
    , android.widget.LinearLayout actionHeading6
    , android.widget.LinearLayout actionIndent
    , android.widget.LinearLayout actionIndentchange
    , android.widget.LinearLayout actionInsertImage
    , android.widget.LinearLayout actionItalic
    , android.widget.LinearLayout actionKeyword
    , android.widget.LinearLayout actionLayout
    , android.widget.LinearLayout actionNumlist
    , android.widget.LinearLayout actionOutdent
    , android.widget.LinearLayout actionRedo
    , android.widget.LinearLayout actionRemoveFormat
    , android.widget.LinearLayout actionSubscript
    , android.widget.LinearLayout actionSuperscript
    , android.widget.LinearLayout actionTxtColor
    , android.widget.LinearLayout actionUnderline
    , android.widget.LinearLayout actionUndo
    , android.widget.RelativeLayout back
    , android.widget.LinearLayout bottomLayout
    , android.widget.RelativeLayout contentLayout
    , com.neusoft.business.utils.RichEditorTinymce editor
    , com.github.johnkil.print.PrintView fontColorBlack
    , com.github.johnkil.print.PrintView fontColorBlue
    , com.github.johnkil.print.PrintView fontColorGreen
    , com.github.johnkil.print.PrintView fontColorRed
    , com.github.johnkil.print.PrintView fontColorViolet
    , com.github.johnkil.print.PrintView fontColorYellow
    , android.widget.LinearLayout fontLayout
    , android.widget.HorizontalScrollView fontScrollView
    , android.widget.ImageView imgActionBold
    , android.widget.ImageView imgEditCenter
    , android.widget.ImageView imgEditIndentchange
    , android.widget.ImageView imgEditItalic
    , android.widget.ImageView imgEditLeft
    , android.widget.ImageView imgEditNumlist
    , android.widget.ImageView imgEditRigth
    , android.widget.ImageView imgEditUnderline
    , android.widget.LinearLayout nextConsoleItem
    , android.widget.ImageView nextImage
    , android.widget.RelativeLayout titleLayout
  ) {
    // _localFieldCount is the number of observable slots the base class allocates; the subclass
    // shown passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.Size14 = Size14;
    this.Size16 = Size16;
    this.Size18 = Size18;
    this.TextSize14 = TextSize14;
    this.TextSize16 = TextSize16;
    this.TextSize18 = TextSize18;
    this.actionAlignCenter = actionAlignCenter;
    this.actionAlignLeft = actionAlignLeft;
    this.actionAlignRight = actionAlignRight;
    this.actionBgColor = actionBgColor;
    this.actionBold = actionBold;
    this.actionCommit = actionCommit;
    this.actionConsole = actionConsole;
    this.actionConsoleImage = actionConsoleImage;
    this.actionHeading1 = actionHeading1;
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
    this.nextConsoleItem = nextConsoleItem;
    this.nextImage = nextImage;
    this.titleLayout = titleLayout;
  }
  /**
   * With attachToRoot true the inflated tree is added to root. With false, root only supplies
   * layout parameters for the layout's top view.
   */
  @NonNull
  public static ActivityNewspaperTitleRicheditorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * The component is passed through as Object. inflateInternal inflates this class's layout id and
   * returns the binding built for it.
   */
  @NonNull
  @Deprecated
  public static ActivityNewspaperTitleRicheditorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityNewspaperTitleRicheditorBinding)androidx.databinding.ViewDataBinding.<ActivityNewspaperTitleRicheditorBinding>inflateInternal(inflater, com.neusoft.R.layout.activity_newspaper_title_richeditor, root, attachToRoot, component);
  }
  @NonNull
  public static ActivityNewspaperTitleRicheditorBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityNewspaperTitleRicheditorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    // Uses a null parent and attachToRoot false, matching the single-argument overload above.
    return (ActivityNewspaperTitleRicheditorBinding)androidx.databinding.ViewDataBinding.<ActivityNewspaperTitleRicheditorBinding>inflateInternal(inflater, com.neusoft.R.layout.activity_newspaper_title_richeditor, null, false, component);
  }
  @NonNull
  public static ActivityNewspaperTitleRicheditorBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityNewspaperTitleRicheditorBinding bind(@NonNull android.view.View view, @Nullable Object component) {
    // The layout id tells the library which layout the view is expected to come from when it
    // builds the binding.
    return (ActivityNewspaperTitleRicheditorBinding)bind(component, view, com.neusoft.R.layout.activity_newspaper_title_richeditor);
  }
}
