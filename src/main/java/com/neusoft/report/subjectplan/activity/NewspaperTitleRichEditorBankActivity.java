/*
 * An Android screen for editing an HTML body in a rich editor: it is seeded from an "htmlContent"
 * intent extra and, on commit, hands the edited HTML back under the same key with RESULT_OK.
 * initEventAndData binds the views and then runs initView, which loads the content and wires the
 * change listeners and the commit and back buttons, and then initEdit, which wires the formatting
 * toolbar. initEdit also registers a decoration listener that repaints the toolbar icons and color
 * checkboxes to match the styles the editor reports. The latest HTML and plain text live in static
 * fields, so they are shared by every instance and outlive the screen. A horizontally scrolled
 * font panel is shown or hidden by one button and paged by another, whose direction
 * refreshScrollView flips when the panel reaches either end.
 */
package com.neusoft.report.subjectplan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.business.utils.RichEditorTinymce;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.contact.GlideApp;
import com.neusoft.databinding.ActivityNewspaperTitleRicheditorBankBinding;
import com.neusoft.sxzm.bean.ImageBean;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SimpleActivity, parameterised with the generated binding for the layout that getLayout
 * returns; that binding supplies mBinding, which initEventAndData reads.
 */
public class NewspaperTitleRichEditorBankActivity extends SimpleActivity<ActivityNewspaperTitleRicheditorBankBinding> {


    public static final int REQUEST_CODE = 10002;

    private RelativeLayout contentLayout;
    /**
     * Static, so the value survives this activity and is seen by every instance. It is written
     * from the intent extra, from each HTML change callback and from the commit save callback.
     */
    public static String mHtmlContent;
    /**
     * Static plain-text copy of the editor content, written by whichever text change listener the
     * editor calls.
     */
    public static String mTextContent;

    private TextView fileSize, contentSizeView;
    private SeekBar progress;
    private AlertDialog dialog;
    private TextView cancel_tv, sure_tv;
    private int iSize = 0;

    private BusinessContentEntityNew mBusinessContentEntity;
    private final List<ImageBean> mImageBeanList = new ArrayList<>();

    private int CAMERA_REQUEST_CODE = 100;
    private int REQUEST_CODE_SEND_MEDIALBRARY = 100;
    private int REQUEST_CODE_SELECT_PHOTO = 101;
    private int REQUEST_CODE_SELECT_VIDEO = 102;
    private int REQUEST_CODE_SELECT_AUDIO = 103;
    private int REQUEST_CODE_SELECT_MATERIAL = 1000;


    private int REQUEST_SELECT_IMAGES_CODE = 1;

    private List<BusinessUploadFileEntity> asUpdateFailed = new ArrayList<>();
    /**
     * Holds the size last passed to onTextSize by the listener registered in initEdit; the
     * listener in initView ignores that value.
     */
    private int iWordNum = 0;
    private BroadcastReceiver uploadProgressReceiver;

    private Handler mHandle = new Handler();


    /**
     * Scroller around the font panel. refreshScrollView measures its first child to find the
     * right-hand scroll limit.
     */
    private HorizontalScrollView mFondScrollVies;
    private LinearLayout mFondLayout;
    private LinearLayout mConsoleLayout;
    private RichEditorTinymce mContentWebView;
    private ImageView nextImage, actionConsoleImage;
    /**
     * Direction for the next_console_item button: true pages 200 px to the right and false pages
     * 200 px to the left. Only refreshScrollView changes it, and only at either end of the scroll
     * range.
     */
    boolean isRight = true;


    /**
     * Layout resource that SimpleActivity inflates; it must contain every id that findViewById
     * looks up in this class.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_newspaper_title_richeditor_bank;
    }

    /**
     * Takes the editor and content layout from the binding and looks up the other views by id. It
     * then runs initView before initEdit, so the text listener set in initEdit is registered after
     * the one set in initView.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mContentWebView = mBinding.editor;
        contentLayout = mBinding.contentLayout;
        mConsoleLayout = (LinearLayout) findViewById(R.id.action_layout);
        mFondLayout = (LinearLayout) findViewById(R.id.font_layout);
        mFondScrollVies = (HorizontalScrollView) findViewById(R.id.font_scroll_view);
        nextImage = (ImageView) findViewById(R.id.next_image);
        actionConsoleImage = (ImageView) findViewById(R.id.action_console_image);

        // Focuses the editor as the screen opens, through the editor's own setFocus and through
        // the standard View focus request.
        mContentWebView.setFocus();
        mContentWebView.requestFocus();

        // Keeps the arrow icon and paging direction in step when the user drags the panel by hand,
        // and after a smooth scroll started by the paging button has settled.
        // View.setOnScrollChangeListener exists only from API level 23.
        mFondScrollVies.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                refreshScrollView(v);
            }
        });


        // initView must run first: it loads the incoming HTML and sets the base listeners, and
        // initEdit then adds its own text listener on top.
        initView();

        initEdit();
    }

    /**
     * Loads the incoming HTML, sets the keyboard resize mode, registers the HTML and text
     * listeners, and wires the commit and back buttons.
     */
    private void initView() {
        // Without the extra, the editor keeps its default content and the static mHtmlContent
        // keeps whatever an earlier instance left in it.
        if (null != this.getIntent() && getIntent().hasExtra("htmlContent")) {
            mHtmlContent = getIntent().getStringExtra("htmlContent");
            mContentWebView.setHtml(mHtmlContent);
        }
        // ADJUST_RESIZE shrinks the window above the soft keyboard instead of letting the keyboard
        // cover the bottom of the editor and its toolbar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //html的监听回调
        mContentWebView.setOnHtmlChangeListener(new RichEditorTinymce.OnHtmlChangeListener() {
            @Override
            public void onHtmlChange(String html) {
                // Runs on each HTML change, so the static field tracks the editor even if the user
                // leaves with the back button and never commits.
                mHtmlContent = html;
            }
        });

        //内容的实时监听
        mContentWebView.setOnTextChangeListener(new RichEditorTinymce.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mTextContent = text;
            }

            @Override
            public void onTextSize(int size) {

            }
        });

        // Commit fetches the HTML through a callback. setResult and finish run only inside that
        // callback, so the screen stays open until the editor delivers the content.
        findViewById(R.id.action_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.getHtmlContent(new RichEditorTinymce.OnHtmlSaveListener() {
                    @Override
                    public void onHtmlChange(String html) {
                        mHtmlContent = html;
                        Intent intent = new Intent();
                        // The result uses the same "htmlContent" key that initView reads, so a
                        // caller can pass the value back in unchanged to reopen the editor.
                        intent.putExtra("htmlContent", mHtmlContent);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }
        });
        // Back hides the keyboard and finishes without setResult, so the caller receives
        // RESULT_CANCELED and no data; the static mHtmlContent still holds the last edit.
        findViewById(R.id.back).setOnClickListener(view -> {
            hideSoftInput(view);
            finish();
        });
    }

    /**
     * Wires every toolbar control to an editor command and registers the decoration listener that
     * repaints the toolbar to match what the editor reports. Each listener is registered on the
     * main thread before any user tap can reach it.
     */
    private void initEdit() {
        // Debugging is enabled only in debuggable builds from KitKat on, the API level from which this call is offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            RichEditorTinymce.setWebContentsDebuggingEnabled(true);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //内容的实时监听
        mContentWebView.setOnTextChangeListener(new RichEditorTinymce.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mTextContent = text;
            }

            @Override
            public void onTextSize(int size) {
                iWordNum = size;
            }
        });


        // Toggles the font panel. Only GONE counts as closed, so a panel in any other visibility
        // state is hidden. The keyboard is dismissed before the panel opens so that the two do not
        // compete for space.
        findViewById(R.id.action_console).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFondLayout.getVisibility() == View.GONE){
                    hideSoftInput(v);
                    showFontLayout(true);
                }else{
                    showFontLayout(false);
                }
            }
        });


        // Hides the soft keyboard and does nothing else.
        findViewById(R.id.action_keyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v);
            }
        });

        // Pages the font panel by 200 px in the current direction. For example, with scrollX 350
        // and a scroll limit of 500, going right aims at 550, which the scroll view holds within
        // its range at 500. refreshScrollView runs at once, while the smooth scroll may still be
        // moving, so the scroll change listener is what catches the final position.
        findViewById(R.id.next_console_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isRight){
                    mFondScrollVies.smoothScrollTo(mFondScrollVies.getScrollX()+200,0);
                }else {
                    mFondScrollVies.smoothScrollTo(mFondScrollVies.getScrollX() -200,0);
                }
                refreshScrollView(view);
            }
        });

        // The buttons from here to the alignment buttons each send a single command to the editor.
        // They keep no toggle state; their highlighted icons are set later by the decoration
        // listener.
        findViewById(R.id.action_remove_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.removeFormat();
            }
        });


        findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.undo();
            }
        });

        findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.redo();
            }
        });

        findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setBold();
            }
        });

        findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setItalic();
            }
        });

        findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setSubscript();
            }
        });

        findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setSuperscript();
            }
        });

        findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setUnderline();
            }
        });

        // The six heading buttons pass heading levels 1 to 6 to the editor.
        findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(1);
            }
        });

        findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(2);
            }
        });

        findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(3);
            }
        });

        findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(4);
            }
        });

        findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(5);
            }
        });

        findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setHeading(6);
            }
        });

        // The fixed-size buttons highlight their own size icon before sending the size, so the
        // toolbar reacts at once; the decoration listener may repaint it later from what the
        // editor reports.
        findViewById(R.id.action_heading14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(14);
                mContentWebView.setFontSize(14);
            }
        });

        findViewById(R.id.action_heading16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(16);
                mContentWebView.setFontSize(16);
            }
        });

        findViewById(R.id.action_heading18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(18);
                mContentWebView.setFontSize(18);
            }
        });


        findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            // Each color button keeps its own toggle, which starts false. The first tap sends red,
            // the second black, and so on alternately. The toggle ignores the color actually under
            // the cursor, so after the cursor moves a tap can send the color that is already
            // there.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mContentWebView.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });


        findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            // Same alternation as the text color button, but between yellow, on the first tap, and
            // transparent.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mContentWebView.setTextBackgroundColor(isChanged ? Color.TRANSPARENT : Color.YELLOW);
                isChanged = !isChanged;
            }
        });

        findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setIndent();
            }
        });

        findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setOutdent();
            }
        });

        findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setAlignLeft();
            }
        });

        findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setAlignCenter();
            }
        });

        findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setAlignRight();
            }
        });

        findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.action_indentchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setIndentChange();
            }
        });

        findViewById(R.id.action_numlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setNumlist();
            }
        });




        // Each color swatch passes a fixed integer to setFontColor. The checkbox icon on each
        // swatch is not set here; it follows the RGB value reported to the decoration listener.
        fontBlack = (PrintView) findViewById(R.id.font_color_black);
        fontBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0);
            }
        });

        fontYello = (PrintView) findViewById(R.id.font_color_yellow);
        fontYello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(15844367);
            }
        });
        fontBlue = (PrintView) findViewById(R.id.font_color_blue);
        fontBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(3512539);
            }
        });
        fontGreen = (PrintView) findViewById(R.id.font_color_green);
        fontGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(2998891);
            }
        });
        fontRed = (PrintView) findViewById(R.id.font_color_red);
        fontRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(14695981);
            }
        });
        fongViolet = (PrintView) findViewById(R.id.font_color_violet);
        fongViolet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(12151513);
            }
        });

        // These icon fields are read by the decoration listener and by
        // setFontSizeStatusByFontSize, so they must be assigned before the listener is registered
        // below.
        imgBold = (ImageView) findViewById(R.id.img_action_bold);
        imgUnderLine = (ImageView) findViewById(R.id.img_edit_underline);
        imgEditRigth = (ImageView) findViewById(R.id.img_edit_rigth);
        imgEditCenter = (ImageView) findViewById(R.id.img_edit_center);
        imgEditLeft = (ImageView) findViewById(R.id.img_edit_left);
        imgEditItalic = (ImageView) findViewById(R.id.img_edit_italic);
        imgT14 = (ImageView) findViewById(R.id.img_t14);
        imgT16 = (ImageView) findViewById(R.id.img_t16);
        imgT18 = (ImageView) findViewById(R.id.img_t18);
        imgIndentChange = (ImageView) findViewById(R.id.img_edit_indentchange);
        imgNumList = (ImageView) findViewById(R.id.img_edit_numlist);

        /**
         * 字体样式的监听
         */
        mContentWebView.setOnDecorationChangeListener(new RichEditorTinymce.OnDecorationStateListener() {
            // Receives the styles at the cursor as a list of types. RGB entries set the color
            // checkboxes, FONTSIZE entries set the size icons, and every other entry is collected
            // by enum name in appearList to choose the plain or "_b" variant of each style icon.
            @Override
            public void onStateChangeListener(String text, List<RichEditorTinymce.Type> types) {
                ArrayList<String> appearList = new ArrayList<>();
                // Records whether any FONTSIZE entry arrived. Without one, the 16 icon is
                // highlighted as the default.
                boolean iRET = false;
                for (int i = 0; i < types.size(); i++) {
                    // Compares the RGB value with six fixed strings, ignoring case. A matching
                    // swatch is checked and the other five are cleared; an unknown value clears
                    // all six. If the list holds no RGB entry, the checkboxes keep their previous
                    // state.
                    if (RichEditorTinymce.Type.RGB == types.get(i)) {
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
                        iRET = true;
                    } else {
                        appearList.add(types.get(i).name());
                    }
                }

                // For example, a list holding only BOLD and ITALIC has no FONTSIZE entry, so 14
                // and 18 show plain and 16 shows highlighted.
                if (!iRET) {
                    setFontSizeStatusByFontSize(16);
                }

                // The matching uses Type.name(), so renaming an enum constant in RichEditorTinymce
                // would silently leave the matching icon plain. The "_b" drawable marks a style
                // that is active.
                if (appearList.contains("BOLD")) {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_bold_b)
                            .into(imgBold);
                } else {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_bold)
                            .into(imgBold);
                }

                if (appearList.contains("UNDERLINE")) {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_underline_b)
                            .into(imgUnderLine);
                } else {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_underline)
                            .into(imgUnderLine);
                }

                appearList.contains("ORDEREDLIST");
                appearList.contains("UNORDEREDLIST");


                if (appearList.contains("ITALIC")) {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_italic_b)
                            .into(imgEditItalic);
                } else {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_italic)
                            .into(imgEditItalic);
                }

                if (appearList.contains("JUSTIFYLEFT")) {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_left_b)
                            .into(imgEditLeft);
                } else {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_left)
                            .into(imgEditLeft);
                }

                if (appearList.contains("JUSTIFYCENTER")) {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_center_b)
                            .into(imgEditCenter);
                } else {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_center)
                            .into(imgEditCenter);
                }

                if (appearList.contains("JUSTIFYRIGHT")) {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_rigth_b)
                            .into(imgEditRigth);
                } else {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_rigth)
                            .into(imgEditRigth);
                }

                // LINUMBER drives the numbered-list icon.
                if (appearList.contains("LINUMBER")) {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_numlist_b)
                            .into(imgNumList);
                } else {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_numlist)
                            .into(imgNumList);
                }
                // TEXTINDENT drives the first-line indent icon.
                if (appearList.contains("TEXTINDENT")) {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_indentchange_b)
                            .into(imgIndentChange);
                } else {
                    GlideApp.with((Activity) mContext)
                            .load(R.drawable.edit_indentchange)
                            .into(imgIndentChange);
                }
            }
        });
    }
    /**
     * Assigned in initEdit and null until then. The decoration listener and
     * setFontSizeStatusByFontSize both depend on them.
     */
    private PrintView fontBlack, fontYello, fontBlue, fontGreen, fontRed,fongViolet;
    private ImageView imgBold, imgUnderLine, imgEditRigth, imgEditCenter,
            imgEditLeft, imgEditItalic, imgT14,imgT16,imgT18, imgIndentChange, imgNumList;

    /**
     * Keeps the panel visibility and the console icon in step: the "_b" icon while the panel is
     * open, the plain icon while it is closed.
     */
    private void showFontLayout(boolean isOpen){
        if(isOpen){
            mFondLayout.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).
                    load(R.drawable.edit_font_b).
                    into(actionConsoleImage);
        }else{
            mFondLayout.setVisibility(View.GONE);
            GlideApp.with(mContext).
                    load(R.drawable.edit_font).
                    into(actionConsoleImage);
        }
    }


    /**
     * endScroll is the width of the panel content minus the visible width; for example, 1200 − 700
     * = 500. Only an exact 0 or an exact endScroll changes the arrow and direction, so positions
     * in between keep the last direction. Measured widths are 0 before layout, which makes
     * endScroll 0, so the first branch wins. If the content is narrower than the view, endScroll
     * is negative and scrollX 0 still takes the first branch.
     */
    private void refreshScrollView(View view){
        int endScroll = mFondScrollVies.getChildAt(0).getMeasuredWidth()-mFondScrollVies.getMeasuredWidth();
        if(mFondScrollVies.getScrollX() == 0){
            GlideApp.with(view).
                    load(R.drawable.right_btn).
                    into(nextImage);
            isRight = true;
        }else if(mFondScrollVies.getScrollX() == endScroll){
            GlideApp.with(view).
                    load(R.drawable.left_btn).
                    into(nextImage);
            isRight = false;
        }
    }


    //设置字体大小的选择状态
    private void setFontSizeStatusByFontSize(int type) {
        // Highlights the icon for 14, 16 or 18 and resets the other two. Any other value, such as
        // 12, leaves all three plain.
        if (type == 14) {
            GlideApp.with(mContext)
                    .load(R.drawable.t14_b)
                    .into(imgT14);
        } else {
            GlideApp.with(mContext)
                    .load(R.drawable.t14)
                    .into(imgT14);
        }

        if (type == 16) {
            GlideApp.with(mContext)
                    .load(R.drawable.t16_b)
                    .into(imgT16);
        } else {
            GlideApp.with(mContext)
                    .load(R.drawable.t16)
                    .into(imgT16);
        }

        if (type == 18) {
            GlideApp.with(mContext)
                    .load(R.drawable.t18_b)
                    .into(imgT18);
        } else {
            GlideApp.with(mContext)
                    .load(R.drawable.t18)
                    .into(imgT18);
        }
    }
}
