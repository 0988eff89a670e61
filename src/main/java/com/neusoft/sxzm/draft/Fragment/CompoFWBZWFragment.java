/*
 * Hosts a rich-text editor for a manuscript body and keeps its HTML, plain text and word count in
 * step with a BusinessContentEntityNew. reload seeds the editor and fields from an entity,
 * reloadZW puts extra HTML in front of what is held, asyncTask pulls the editor's current HTML
 * back through a listener, and setManuscriptEntity copies the held state into another entity.
 * Editor callbacks update the text and count as the user types and report formatting at the
 * cursor, which the toolbar mirrors by swapping plain and "_b" icons. The action status decides
 * through refreshWin whether the editor and toolbars can be used.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.utils.RichEditorTinymce;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.contact.GlideApp;
import com.neusoft.sxzm.draft.KeyboardStateObserver;
import com.neusoft.sxzm.draft.callback.IFlowLaunch;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.FragmentFlowZWDataEntity;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 文字稿 富文本编辑器
 */

public class CompoFWBZWFragment extends CompoBaseFragment implements IListLaunch, IFlowLaunch,IManauscriptAsyncTask {
    /**
     * Entity supplied by reload; it stays null until then, and while it is null reloadZW and
     * setManuscriptEntity do nothing. Its image, video and audio lists are what
     * setManuscriptEntity passes on.
     */
    private BusinessContentEntityNew mBusinessContentEntity;

    // 控制台父layout
    private LinearLayout mConsoleLayout;

    //工具箱父layout
    private LinearLayout mFondLayout;
    // 底部工具条
    private HorizontalScrollView mFondScrollVies;
    //    显示底部上下箭头
    private ImageView nextImage;
    //    控制文工具条更换图标
    private ImageView actionConsoleImage;
    //输入内容字数
    private TextView contentSizeView;

    //字体颜色选项
    private PrintView fontBlack, fontYello, fontBlue, fontGreen, fontRed, fongViolet;

    /**
     * Toolbar icons that mirror the editor's formatting; each is switched between a plain drawable
     * and its "_b" variant by the decoration listener or setFontSizeStatusByFontSize.
     */
    private ImageView imgBold, imgUnderLine, imgEditRigth, imgEditCenter, imgEditLeft, imgEditItalic, imgT14, imgT16, imgT18, imgIndentChange, imgNumList;

    // 内容编辑富文本控件
    private RichEditorTinymce mContentWebView;
    /**
     * Callback from the latest asyncTask call; the completion listener signals the parameter it
     * captured, not this field.
     */
    private IManauscriptAsyncTaskItme asyncTaskItme;

    /**
     * 判断 底部工具条应该向左还是向右箭头
     */
    boolean isRight = true;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment; callbacks post UI work through it.
     */
    private Handler mHandle = new Handler() {
    };

    /**
     * Last HTML held by the fragment, set by reload, reloadZW or asyncTask; typing does not change
     * it, only asyncTask pulls the editor's HTML into it.
     */
    private String mHtmlContent = null;
    /**
     * Plain text of the body, replaced by each onTextChange callback and by reload and reloadZW.
     */
    public String mTextContent = null;
    /**
     * Count written out by setManuscriptEntity; set from the entity in reload and by every
     * onTextSize callback, and 0 until either happens.
     */
    private int iWordNum = 0;

    /**
     * Stores the four values in the argument Bundle under the keys libraryId, storyId,
     * manuscriptType and actionStatus; the two enums go in as Serializable, so a reader needs
     * getSerializable with the same key spelling.
     */
    public static CompoFWBZWFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        CompoFWBZWFragment fwbzwFragment = new CompoFWBZWFragment();
        Bundle args = new Bundle();
        args.putString("libraryId", libraryId);
        args.putString("storyId", storyId);
        args.putSerializable("manuscriptType", manuscriptType);
        args.putSerializable("actionStatus", actionStatus);
        fwbzwFragment.setArguments(args);
        return fwbzwFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.compo_fwbzw_fragmeng, container, false);
        // The views found here are used later by refreshWin, showFontLayout and refreshScrollView,
        // so those assume onCreateView has already run.
        mConsoleLayout = (LinearLayout) rootView.findViewById(R.id.action_layout);
        mFondLayout = (LinearLayout) rootView.findViewById(R.id.font_layout);
        contentSizeView = (TextView) rootView.findViewById(R.id.content_size_textView);
        mFondScrollVies = (HorizontalScrollView) rootView.findViewById(R.id.font_scroll_view);
        nextImage = (ImageView) rootView.findViewById(R.id.next_image);
        actionConsoleImage = (ImageView) rootView.findViewById(R.id.action_console_image);

        // Re-checks the arrow on every scroll of the toolbar strip, so it flips when the strip
        // reaches either end, whether moved by a drag or by the arrow button.
        mFondScrollVies.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                refreshScrollView(v);
            }
        });
        // initEdit must run first: it assigns mContentWebView, which refreshWin dereferences.
        initEdit(rootView);
        refreshWin();
        return rootView;
    }

    @Override
    public void initCreate() {
        super.initCreate();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * 根据不同的 状态 刷新页面
     */
    private void refreshWin() {
        // The inherited mActionStatus picks the mode; a null status makes the switch throw
        // NullPointerException. create, edit and modify get the same writable setup, and every
        // other status becomes read-only.
        switch (mActionStatus) {
            case create:
                mFondLayout.setVisibility(View.GONE);
                mConsoleLayout.setVisibility(View.VISIBLE);
                mContentWebView.setEnabled(true);
                mContentWebView.setWrite(true);
                mContentWebView.initTinymce(true);
                // Removes any long-click consumer that an earlier read-only pass installed, since
                // setManuscriptStatus can call this again and switch back to an editable mode.
                mContentWebView.setOnLongClickListener(null);
                break;
            case edit:
            case modify:
                mFondLayout.setVisibility(View.GONE);
                mConsoleLayout.setVisibility(View.VISIBLE);
                mContentWebView.setEnabled(true);
                mContentWebView.setWrite(true);
                mContentWebView.initTinymce(true);
                mContentWebView.setOnLongClickListener(null);
                break;
            default:
                mFondLayout.setVisibility(View.GONE);
                mConsoleLayout.setVisibility(View.GONE);
                mContentWebView.setEnabled(false);
                // Focus is dropped before the editor is made read-only.
                mContentWebView.clearFocus();
                mContentWebView.setWrite(false);
                mContentWebView.initTinymce(false);
//                控制webview不能有长按事件
                mContentWebView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true marks the long press as consumed, so the view's default
                        // long-press handling does not run.
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * reload 刷新数据
     *
     * @param entity
     */
    @Override
    public void reload(BusinessContentEntityNew entity) {
        // A null entity leaves every field and the view untouched.
        if (entity != null) {
            mBusinessContentEntity = entity;
            // 加载基础数据
            if (entity.getWordCount() != null && entity.getWordCount().trim().length() > 0) {
                // Only a non-blank count replaces iWordNum; otherwise the previous value is kept
                // and shown. parseInt gets the untrimmed string, so " 12" or any non-numeric text
                // throws NumberFormatException, which this method does not catch.
                final String str = entity.getWordCount();
                iWordNum = Integer.parseInt(str);
            }
            contentSizeView.setText(getString(R.string.content_number_size, String.valueOf(iWordNum)));
            // The editor gets the raw HTML, shown empty for null, while mHtmlContent keeps a copy
            // in which every figcaption is marked editable; that copy is what setManuscriptEntity
            // hands on until asyncTask replaces it.
            mContentWebView.setHtml(entity.getHtmlContent() == null ? "" : entity.getHtmlContent());
            mHtmlContent = setContentEditableByTag(entity.getHtmlContent(), "figcaption", true);
            // The text is taken from the entity as it is, not derived from the HTML here.
            mTextContent = entity.getContent();
        }
    }

    @Override
    public void reloadZW(String htmlContent) {
        if (mBusinessContentEntity != null) {
            // New HTML goes in front of what is held: "<p>b</p>" with "<p>a</p>" held becomes
            // "<p>b</p><p>a</p>"; a null mHtmlContent adds nothing.
            mHtmlContent = htmlContent + (mHtmlContent == null ? "" : mHtmlContent);
            // Plain text is re-derived from the combined HTML with Jsoup rather than read from the
            // editor.
            mTextContent = getContentSize(mHtmlContent);
            mBusinessContentEntity.setHtmlContent(mHtmlContent);
            mBusinessContentEntity.setContent(mTextContent);

            // The shown count is the length of that text with every CR and LF removed, so "ab\ncd"
            // shows 4 while spaces still count. iWordNum is left unchanged here, so
            // setManuscriptEntity reports the older count until onTextSize fires.
            contentSizeView.setText(getString(R.string.content_number_size, String.valueOf(mTextContent != null ? mTextContent.replaceAll("(?:\r|\n)", "").length() : 0)));
            // The editor is reloaded from the entity's HTML, which was just set to the combined
            // value, with an empty string for null.
            mContentWebView.setHtml(mBusinessContentEntity.getHtmlContent() != null ? mBusinessContentEntity.getHtmlContent() : "");
        }
    }

    /**
     * 设置状态值
     *
     * @param manuscriptStatus
     */
    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus manuscriptStatus) {
        // Stores the status and re-applies the view mode at once, which needs the views that
        // onCreateView created.
        mActionStatus = manuscriptStatus;
        refreshWin();

    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew businessContentEntity) {
        // Copies only when both entities exist, so before reload this does nothing. The target
        // receives this fragment's HTML, text and count, plus the media lists of the entity held
        // from reload.
        if (businessContentEntity != null && mBusinessContentEntity != null) {
            businessContentEntity.setHtmlContent(mHtmlContent);
            businessContentEntity.setContent(mTextContent);
            businessContentEntity.setWordCount(String.valueOf(iWordNum));
            businessContentEntity.setImages(mBusinessContentEntity.getImages());
            businessContentEntity.setVideos(mBusinessContentEntity.getVideos());
            businessContentEntity.setAudios(mBusinessContentEntity.getAudios());
        }
    }

    @Override
    public void asyncTask(final IManauscriptAsyncTaskItme asyncTaskItme) {
        this.asyncTaskItme = asyncTaskItme;
        // The HTML arrives in a listener, so mHtmlContent is current only once it fires; callers
        // have to wait for TaskFinish rather than read state right after this returns.
        mContentWebView.getHtmlContent(new RichEditorTinymce.OnHtmlSaveListener() {
            @Override
            public void onHtmlChange(String html) {
                // Saves the editor's HTML here and on the held entity, then sets the same HTML
                // back into the editor before signalling. mTextContent is not touched; it keeps
                // whatever onTextChange last reported.
                mHtmlContent = html;
                mBusinessContentEntity.setHtmlContent(html);
                mContentWebView.setHtml(html);
                // This is the final parameter captured at call time, which shadows the field; a
                // null callback just skips the signal.
                if(asyncTaskItme!=null){
                    asyncTaskItme.TaskFinish();
                }
            }
        });
    }

    @Override
    public void launchData(Object data, Object extra, Object extra1) {

    }

    @Override
    public void launchDataError(ErrorInfo error) {


    }

    private void initEdit(View rootView) {
        // Assigned before the listeners below, several of which use it, and before refreshWin
        // runs.
        mContentWebView = (RichEditorTinymce) rootView.findViewById(R.id.content_webView);
        // Each time the keyboard appears the font panel is closed and its toggle icon reset;
        // hiding the keyboard does nothing.
        KeyboardStateObserver.getKeyboardStateObserver(rootView).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                        showFontLayout(false);
                    }

                    @Override
                    public void onKeyboardHide() {
                    }
                });
        // 开启Chrome调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns on remote debugging of the editor's web content in debuggable builds. The
            // method needs API level 19, hence the check.
            mContentWebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // ADJUST_RESIZE makes the activity's window resize to leave room for the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置内容大小变更回调
        mContentWebView.setOnTextChangeListener(new RichEditorTinymce.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Keeps the latest plain text for getContentText and setManuscriptEntity.
                mTextContent = text;
            }

            @Override
            public void onTextSize(final int textSize) {
                // The count is stored at once, but the label is set through mHandle, so the
                // TextView is changed on the handler's thread rather than on the thread delivering
                // the callback.
                iWordNum = textSize;
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        contentSizeView.setText(getString(R.string.content_number_size, String.valueOf(textSize)));
                    }
                });
            }
        });
        mContentWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // In preview the editor gives up focus immediately. Otherwise, on gaining focus,
                // the editor's own setFocus runs 10 ms later through mHandle, after this focus
                // dispatch has returned; losing focus does nothing.
                if (mActionStatus == UrlConstant.ActionStatus.preview) {
                    mContentWebView.clearFocus();
                } else if (hasFocus) {
                    mHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mContentWebView.setFocus();
                        }
                    }, 10);
                }
            }
        });
        rootView.findViewById(R.id.action_console).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. When the panel is hidden the keyboard is dismissed first, and
                // because the keyboard appearing is what closes the panel, the panel then opens
                // with the keyboard gone.
                if (mFondLayout.getVisibility() == View.GONE) {
                    hideSoftInput(v);
                    showFontLayout(true);
                } else {
                    showFontLayout(false);
                }
            }
        });
        //隐藏键盘
        rootView.findViewById(R.id.action_keyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v);
            }
        });
//        底部切换按钮点击事件
        rootView.findViewById(R.id.next_console_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the strip 200 px in the direction held by isRight. smoothScrollTo
                // animates, so the position read straight after may not be final; the scroll
                // listener checks again while the animation runs.
                if (isRight) {
                    mFondScrollVies.smoothScrollTo(mFondScrollVies.getScrollX() + 200, 0);
                } else {
                    mFondScrollVies.smoothScrollTo(mFondScrollVies.getScrollX() - 200, 0);
                }
                refreshScrollView(v);
            }
        });
        rootView.findViewById(R.id.action_remove_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.removeFormat();
            }
        });
        rootView.findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.undo();
            }
        });
        rootView.findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.redo();
            }
        });
        rootView.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setBold();
            }
        });
        rootView.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setItalic();
            }
        });
        rootView.findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setSubscript();
            }
        });
        rootView.findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setSuperscript();
            }
        });
        rootView.findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setUnderline();
            }
        });
        rootView.findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Heading buttons pass levels 1 to 6 straight to setHeading.
                mContentWebView.setHeading(1);
            }
        });
        rootView.findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(2);
            }
        });
        rootView.findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(3);
            }
        });
        rootView.findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(4);
            }
        });
        rootView.findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(5);
            }
        });
        rootView.findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(6);
            }
        });
        //设置字号
        rootView.findViewById(R.id.action_heading14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 14 icon is highlighted straight away; the decoration listener may set the
                // icons again later from the state the editor reports.
                setFontSizeStatusByFontSize(14);
                mContentWebView.setFontSize(14);
            }
        });
        rootView.findViewById(R.id.action_heading16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(16);
                mContentWebView.setFontSize(16);
            }
        });
        rootView.findViewById(R.id.action_heading18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(18);
                mContentWebView.setFontSize(18);
            }
        });

        // isChanged belongs to this listener and starts false: the first tap applies Color.RED,
        // the second Color.BLACK, and so on alternately, whatever colour the selection really has.
        rootView.findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mContentWebView.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });
        // Same alternation with its own flag: the first tap sets a Color.YELLOW background, the
        // next Color.TRANSPARENT.
        rootView.findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mContentWebView.setTextBackgroundColor(isChanged ? Color.TRANSPARENT : Color.YELLOW);
                isChanged = !isChanged;
            }
        });
        rootView.findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setIndent();
            }
        });
        rootView.findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setOutdent();
            }
        });
        rootView.findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setAlignLeft();
            }
        });
        rootView.findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setAlignCenter();
            }
        });
        rootView.findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setAlignRight();
            }
        });
        rootView.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rootView.findViewById(R.id.action_indentchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setIndentChange();
            }
        });
        rootView.findViewById(R.id.action_numlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setNumlist();
            }
        });

        // Each swatch passes a 24-bit value to setFontColor, and the decoration listener below
        // ticks a swatch when the editor reports "RGB#" plus the same six hex digits, e.g.
        // 0x3598DB and "RGB#3598DB".
        fontBlack = (PrintView) rootView.findViewById(R.id.font_color_black);
        fontBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setFontColor(0x000000);
            }
        });
        fontYello = (PrintView) rootView.findViewById(R.id.font_color_yellow);
        fontYello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0xF1C40F);
            }
        });

        fontBlue = (PrintView) rootView.findViewById(R.id.font_color_blue);
        fontBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0x3598DB);
            }
        });
        fontGreen = (PrintView) rootView.findViewById(R.id.font_color_green);
        fontGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0x2DC26B);
            }
        });

        fontRed = (PrintView) rootView.findViewById(R.id.font_color_red);
        fontRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0xE03E2D);
            }
        });
        fongViolet = (PrintView) rootView.findViewById(R.id.font_color_violet);
        fongViolet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0xB96AD9);
            }
        });


        // 图片的编辑工具
        imgBold = (ImageView) rootView.findViewById(R.id.img_action_bold);
        imgUnderLine = (ImageView) rootView.findViewById(R.id.img_edit_underline);
        imgEditRigth = (ImageView) rootView.findViewById(R.id.img_edit_rigth);
        imgEditCenter = (ImageView) rootView.findViewById(R.id.img_edit_center);
        imgEditLeft = (ImageView) rootView.findViewById(R.id.img_edit_left);
        imgEditItalic = (ImageView) rootView.findViewById(R.id.img_edit_italic);
        imgT14 = (ImageView) rootView.findViewById(R.id.img_t14);
        imgT16 = (ImageView) rootView.findViewById(R.id.img_t16);
        imgT18 = (ImageView) rootView.findViewById(R.id.img_t18);

        imgIndentChange = (ImageView) rootView.findViewById(R.id.img_edit_indentchange);
        imgNumList = (ImageView) rootView.findViewById(R.id.img_edit_numlist);

        // Receives the formats at the cursor. Each RGB entry refreshes all six swatches, each
        // FONTSIZE entry sets the size icons, and every other type's name goes into buttonList for
        // the icon checks below.
        mContentWebView.setOnDecorationChangeListener(new RichEditorTinymce.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditorTinymce.Type> types) {
                boolean bSetDefaultFontSize = false;
                final List<String> buttonList = new ArrayList<String>();
                for (int i = 0; i < types.size(); i++) {
                    if (RichEditorTinymce.Type.RGB == types.get(i)) {
                        // Matching ignores case, so "rgb#b96ad9" ticks the same swatch as
                        // "RGB#B96AD9"; a value matching none of the six unticks all of them. With
                        // no RGB entry at all, the swatches keep their previous ticks.
                        if ("RGB#000000".equalsIgnoreCase(types.get(i).getValue())) {
                            fontBlack.setIconText(R.string.ic_check_box);
                        } else {
                            fontBlack.setIconText(R.string.ic_check_box_blank);
                        }
                        if ("RGB#B96AD9".equalsIgnoreCase(types.get(i).getValue())) {
                            fongViolet.setIconText(R.string.ic_check_box);
                        } else {
                            fongViolet.setIconText(R.string.ic_check_box_blank);
                        }
                        if ("RGB#E03E2D".equalsIgnoreCase(types.get(i).getValue())) {
                            fontRed.setIconText(R.string.ic_check_box);
                        } else {
                            fontRed.setIconText(R.string.ic_check_box_blank);
                        }
                        if ("RGB#2DC26B".equalsIgnoreCase(types.get(i).getValue())) {
                            fontGreen.setIconText(R.string.ic_check_box);
                        } else {
                            fontGreen.setIconText(R.string.ic_check_box_blank);
                        }
                        if ("RGB#3598DB".equalsIgnoreCase(types.get(i).getValue())) {
                            fontBlue.setIconText(R.string.ic_check_box);
                        } else {
                            fontBlue.setIconText(R.string.ic_check_box_blank);
                        }
                        if ("RGB#F1C40F".equalsIgnoreCase(types.get(i).getValue())) {
                            fontYello.setIconText(R.string.ic_check_box);
                        } else {
                            fontYello.setIconText(R.string.ic_check_box_blank);
                        }

                    } else if (RichEditorTinymce.Type.FONTSIZE == types.get(i)) {
                        // 10, 12, 20, 24 and 36 are recognised but have no icon, so they leave 14,
                        // 16 and 18 all plain; any other value changes no icon, yet still counts
                        // as a reported size.
                        if ("10".equalsIgnoreCase(types.get(i).getValue())) {
                            setFontSizeStatusByFontSize(10);
                        } else if ("12".equalsIgnoreCase(types.get(i).getValue())) {
                            setFontSizeStatusByFontSize(12);
                        } else if ("14".equalsIgnoreCase(types.get(i).getValue())) {
                            setFontSizeStatusByFontSize(14);
                        } else if ("16".equalsIgnoreCase(types.get(i).getValue())) {
                            setFontSizeStatusByFontSize(16);
                        } else if ("18".equalsIgnoreCase(types.get(i).getValue())) {
                            setFontSizeStatusByFontSize(18);
                        } else if ("20".equalsIgnoreCase(types.get(i).getValue())) {
                            setFontSizeStatusByFontSize(20);
                        } else if ("24".equalsIgnoreCase(types.get(i).getValue())) {
                            setFontSizeStatusByFontSize(24);
                        } else if ("36".equalsIgnoreCase(types.get(i).getValue())) {
                            setFontSizeStatusByFontSize(36);
                        }
                        bSetDefaultFontSize = true;

                    } else {
                        buttonList.add(types.get(i).name());
                    }
                }
                // With no FONTSIZE entry the 16 icon is highlighted as the default.
                if (!bSetDefaultFontSize) {
                    setFontSizeStatusByFontSize(16);
                }


                // These checks compare the type's name() string, so they depend on the exact
                // spelling of the constant names; each check loads one of two drawables through
                // Glide on every state report.
                if (buttonList.contains("BOLD")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_bold_b).into(imgBold);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_bold).into(imgBold);
                }
                if (buttonList.contains("UNDERLINE")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_underline_b).into(imgUnderLine);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_underline).into(imgUnderLine);
                }
                if (buttonList.contains("ORDEREDLIST")) {

                } else {

                }
                if (buttonList.contains("UNORDEREDLIST")) {

                } else {

                }
                if (buttonList.contains("ITALIC")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_italic_b).into(imgEditItalic);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_italic).into(imgEditItalic);
                }

                if (buttonList.contains("JUSTIFYLEFT")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_left_b).into(imgEditLeft);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_left).into(imgEditLeft);
                }
                if (buttonList.contains("JUSTIFYCENTER")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_center_b).into(imgEditCenter);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_center).into(imgEditCenter);
                }
                if (buttonList.contains("JUSTIFYRIGHT")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_rigth_b).into(imgEditRigth);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_rigth).into(imgEditRigth);
                }


                // LINUMBER and TEXTINDENT drive the icons of the setNumlist and setIndentChange
                // buttons.
                if (buttonList.contains("LINUMBER")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_numlist_b).into(imgNumList);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_numlist).into(imgNumList);
                }
                if (buttonList.contains("TEXTINDENT")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_indentchange_b).into(imgIndentChange);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_indentchange).into(imgIndentChange);
                }


            }
        });

    }

    /**
     * 显示字体的工具
     *
     * @param isShow 控制是否显示的开关
     */
    private void showFontLayout(boolean isShow) {

        // Opening shows the panel with the "_b" icon on its toggle; closing hides it and restores
        // the plain icon.
        if (isShow) {
            mFondLayout.setVisibility(View.VISIBLE);
            GlideApp.with(getContext())
                    .load(R.drawable.edit_font_b)
                    .into(actionConsoleImage);
        } else {
            mFondLayout.setVisibility(View.GONE);
            GlideApp.with(getContext())
                    .load(R.drawable.edit_font)
                    .into(actionConsoleImage);
        }
    }

    /**
     * 隐藏键盘操作
     */
    private void hideSoftInput(View v) {
        // Hides the keyboard for the window the given view belongs to; flag 0 adds no extra
        // conditions.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void setFontSizeStatusByFontSize(int fontSize) {
        // At most one of the three icons is highlighted; a size other than 14, 16 or 18 leaves all
        // three plain, e.g. 20 loads t14, t16 and t18.
        if (fontSize == 14) {
            GlideApp.with(getContext()).load(R.drawable.t14_b).into(imgT14);
        } else {
            GlideApp.with(getContext()).load(R.drawable.t14).into(imgT14);
        }

        if (fontSize == 16) {
            GlideApp.with(getContext()).load(R.drawable.t16_b).into(imgT16);
        } else {
            GlideApp.with(getContext()).load(R.drawable.t16).into(imgT16);
        }

        if (fontSize == 18) {
            GlideApp.with(getContext()).load(R.drawable.t18_b).into(imgT18);
        } else {
            GlideApp.with(getContext()).load(R.drawable.t18).into(imgT18);
        }

    }

    /**
     * 判断控件底部移动箭头的显示样式
     *
     * @param view
     */
    private void refreshScrollView(View view) {
        // rang is how far the strip can scroll: content 1000 px wide in a 400 px view gives 600.
        // At scrollX 0 the arrow points right and isRight becomes true; at exactly 600 it points
        // left and isRight becomes false; anywhere between, both stay as they were.
        int total = mFondScrollVies.getChildAt(0).getMeasuredWidth();
        int viewWidth = mFondScrollVies.getMeasuredWidth();

        int rang = total - viewWidth;
        if (mFondScrollVies.getScrollX() == 0) {
            GlideApp.with(view)
                    .load(R.drawable.right_btn)
                    .into(nextImage);
            isRight = true;
        } else if (mFondScrollVies.getScrollX() == rang) {
            GlideApp.with(view)
                    .load(R.drawable.left_btn)
                    .into(nextImage);
            isRight = false;
        }
    }


    /**
     * Returns whichever text was set last by reload, reloadZW or onTextChange; null before any of
     * them.
     */
    public String getContentText() {
        return mTextContent;
    }

    private String getContentSize(String htmlContent) {
        // Null in gives null out, and if parsing throws the HTML itself comes back. Otherwise the
        // result is the body's text with tags removed, joined as Jsoup's text() does it.
        if (htmlContent == null) {
            return htmlContent;
        }
        try {
            final Document document = Jsoup.parse(htmlContent);
            final Element bodyElement = document.body();
            final String textContent = bodyElement.text();
            return textContent;
        } catch (Exception e) {

        }
        return htmlContent;
    }

    /**
     * Gives every element named by tag a contentEditable attribute of isEditable and returns the
     * body's inner HTML, so head content is dropped and the markup comes back as Jsoup writes it.
     * Null gives null, a parse failure returns the input, and HTML without the tag is still
     * rewritten.
     */
    private String setContentEditableByTag(String htmlContent, String tag, boolean isEditable) {
        if (htmlContent == null) {
            return htmlContent;
        }
        try {
            final Document document = Jsoup.parse(htmlContent);
            final Elements elementsByTag = document.getElementsByTag(tag);
            if (elementsByTag != null && elementsByTag.size() > 0) {
                for (Element element : elementsByTag) {
                    element.attr("contentEditable", String.valueOf(isEditable));
                }
            }
            final Element bodyElement = document.body();
            final String textContent = bodyElement.html();
            return textContent;
        } catch (Exception e) {

        }
        return htmlContent;
    }

    @Override
    public void setFlowData(FragmentFlowZWDataEntity entity) {

    }


    /**
     * Always passes; this fragment adds no check of its own.
     */
    @Override
    public boolean verification() {
        return true;
    }
}
