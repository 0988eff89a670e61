/*
 * A rich-text editing screen built around a RichEditorTinymce web view. It loads starting HTML
 * from the "htmlContent" intent extra. Toolbar buttons forward formatting commands to the editor,
 * and the editor reports the formatting at the cursor back through a decoration listener, which
 * repaints the toolbar icons and highlights. A text listener keeps the static mTextContent and the
 * word count current. The commit button fetches the HTML asynchronously, returns it with the word
 * count through setResult, and finishes. A touch listener records the last touch point, and the
 * long-press popup uses it to place itself.
 */
package com.neusoft.report.subjectplan.activity;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.business.utils.RichEditorTinymce;
import com.neusoft.common.utils.DensityHelper;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.contact.GlideApp;
import com.neusoft.databinding.ActivityNewspaperTitleRicheditorBinding;
import com.neusoft.im.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class NewspaperTitleRichEditorActivity extends SimpleActivity<ActivityNewspaperTitleRicheditorBinding> {
    public static final int REQUEST_CODE = 10002;
    /**
     * Both fields are static, so they outlive this activity and are shared by every instance;
     * initView resets mTextContent to "" on each start, but mHtmlContent keeps a previous value
     * when no "htmlContent" extra is given.
     */
    public static String mHtmlContent;
    public static String mTextContent;

    /**
     * View references are filled in initEventAndData and initEdit; listeners registered there read
     * them later, so they must be assigned before any callback fires.
     */
    private LinearLayout mFondLayout, mConsoleLayout;
    private HorizontalScrollView mFondScrollVies;
    private ImageView nextImage, actionConsoleImage;
    private RelativeLayout contentLayout;
    private RichEditorTinymce mContentWebView;
    private PrintView fontBlack, fongViolet, fontRed, fontGreen, fontBlue, fontYello;
    private ImageView imgBold, imgUnderLine, imgEditRigth, imgEditCenter, imgEditLeft, imgEditItalic, imgIndentChange, imgNumList;
    private TextView textSize14, textSize16, textSize18;

    @Override
    protected int getLayout() {
        return R.layout.activity_newspaper_title_richeditor;
    }

    /**
     * The editor is bound and initialised first because both initView (which calls setHtml) and
     * initEdit (which registers listeners) call into mContentWebView.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mContentWebView = mBinding.editor;
        mContentWebView.initTinymce(true);
        mContentWebView.setFocus();
        mContentWebView.requestFocus();

        contentLayout = mBinding.contentLayout;
        mConsoleLayout = (LinearLayout) findViewById(R.id.action_layout);
        mFondLayout = (LinearLayout) findViewById(R.id.font_layout);
        mFondScrollVies = findViewById(R.id.font_scroll_view);
        nextImage = findViewById(R.id.next_image);
        actionConsoleImage = findViewById(R.id.action_console_image);
        // Refreshes the arrow icon and scroll direction on every scroll, so the next-item button
        // follows manual swipes as well as its own scrolling.
        mFondScrollVies.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                refreshScrollView(v);
            }
        });
        initView();
        initEdit();
    }

    //获取剪切板内容
    public String getClipboardMsg() {
        String msg = "";
        ClipboardManager clipboardManager = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return msg;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return msg;
            }
            // ClipData.Item.getText returns null for items that carry only a URI or an Intent, so
            // this check covers non-text clips.
            CharSequence sequence = item.getText();
            if (sequence == null) {
                return msg;
            }
            msg = sequence.toString();
        }
        return msg;
    }


    /**
     * Loads the starting content and wires the commit and back buttons. When the extra is present,
     * mTextContent starts out as that same HTML string until the editor's text listener replaces
     * it.
     */
    private void initView() {
        mTextContent = "";
        if (getIntent() != null && getIntent().hasExtra("htmlContent")){
            mHtmlContent = getIntent().getStringExtra("htmlContent");
            mTextContent = mHtmlContent != null ? mHtmlContent : "";
            mContentWebView.setHtml(mHtmlContent);
        }
        // With ADJUST_RESIZE the window shrinks when the soft keyboard opens, so the layout is
        // resized to fit above it; initEdit sets the same mode again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        findViewById(R.id.action_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HTML is fetched through a callback, so setResult and finish run only when
                // the editor delivers it. iWordNum is the last count reported by onTextSize, or 0
                // if the editor never reported one.
                mContentWebView.getHtmlContent(new RichEditorTinymce.OnHtmlSaveListener() {
                    @Override
                    public void onHtmlChange(String htmlChange) {
                        mHtmlContent = htmlChange;
                        Intent intent = new Intent();
                        intent.putExtra("htmlContent", mHtmlContent);
                        intent.putExtra("iWordNum", iWordNum);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        });
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // "htmlContent" extra.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v);
                finish();
            }
        });
    }

    /**
     * Chooses screen coordinates for a popup near (x, y). It opens below the point unless that
     * would run past the screen bottom, and to the right of the point when x is in the left half
     * of the screen. Example: screen 1080x1920, content 300x200, x=700, y=1800; 1800+200 > 1920,
     * so y becomes 1600; 700 >= 540, so x becomes 700-300-144 = 256, giving (256, 1600).
     */
    public int[] calculatePopWindowPos(View anchorView, View contentView, int x, int y) {

        final int windowPos[] = new int[2];
        int screenHeight = CommonUtil.getScreenHeight(anchorView.getContext());
        int screenWidth = CommonUtil.getScreenWidth(anchorView.getContext());
        boolean onBottom = true;
        boolean rightLeft = true;

        // A measure spec of 0 means UNSPECIFIED mode with size 0, so the content reports its
        // natural size, which is needed before the window is shown.
        contentView.measure(0, 0);
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        if ((y + contentHeight) > screenHeight) {
            onBottom = false;
        }
        // Integer division: on a 1080-wide screen, x=539 still counts as the left half and x=540
        // as the right half.
        if (x < screenWidth / 2) {
            rightLeft = true;
        } else {
            rightLeft = false;
        }
        if (onBottom) {
            windowPos[1] = y;
        } else {
            windowPos[1] = y - contentHeight;
        }

        // When opening leftward, the x position also subtracts a fixed 144 pixels beyond the
        // content width.
        if (rightLeft) {
            windowPos[0] = x;
        } else {
            // 从右向左展开
            windowPos[0] = x - contentWidth - 72*2;
        }
        return windowPos;
    }

    /**
     * Inflates the action-sheet layout into a focusable popup 160dp wide with wrapping height. It
     * shows the popup at the absolute screen position from calculatePopWindowPos, measured from
     * the top-start corner, and returns it so the caller can dismiss it.
     */
    public PopupWindow createPopupWindow(Context mContext, View anchorView, int x, int y) {
        View mActionSheetView = LayoutInflater.from(mContext).inflate(R.layout.action_sheet_camera, null, false);
        PopupWindow mPopupWindow = new PopupWindow();
        mPopupWindow.setContentView(mActionSheetView);
        mPopupWindow.setHeight(WRAP_CONTENT);
        mPopupWindow.setWidth(DensityHelper.dip2px(mContext, 160.0F));
        // A background drawable is set together with outside-touchable so that touches outside the
        // popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        int windowPos[] = calculatePopWindowPos(anchorView, mActionSheetView, x, y);
        int[] location = new int[2];
        mActionSheetView.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
        return mPopupWindow;
    }

    /**
     * X and Y hold the last touch point in the editor view's own coordinates; the touch listener
     * writes them and the long-press popup reads them. isRight is the direction the next-item
     * button scrolls, and refreshScrollView flips it.
     */
    int X, Y;
    boolean isRight = true;
    private int iWordNum = 0;

    /**
     * Registers every editor listener and toolbar click handler. It also looks up the swatch and
     * icon views before the decoration listener that repaints them is registered.
     */
    private void initEdit() {

        // Remote WebView debugging is turned on only when the app is built with the debuggable
        // flag.
        mContentWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // onTextChange keeps mTextContent equal to the editor's latest text, which the paste
        // action below reuses; onTextSize stores the word count sent on commit.
        mContentWebView.setOnTextChangeListener(new RichEditorTinymce.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mTextContent = text;
            }

            @Override
            public void onTextSize(int wordNum) {
                iWordNum = wordNum;
            }
        });
        // The long-press popup offers cancel and paste-from-clipboard. Returning true marks the
        // long press as handled, so the view does not also run its default long-press behaviour.
        mContentWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_msg_manage_layout, null);
                //new一个PopupWindow
                final PopupWindow mPopupWindow = new PopupWindow(WRAP_CONTENT, WRAP_CONTENT);
                mPopupWindow.setContentView(convertView);

                //使pop窗口获取焦点,如果没有焦点,pop窗口中的控件不会有焦点
                mPopupWindow.setFocusable(true);

                //设置这个可以实现点击空白处,关闭pop
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.update();

                // The popup's own size is measured in UNSPECIFIED mode before it is shown, because
                // the offsets below depend on its width and height.
                convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int height = convertView.getMeasuredHeight();
                // The drop-down offsets are relative to the anchor's bottom-left corner. The x
                // offset centres the popup on the touch, and the y offset climbs back up to the
                // touch row, then a further three popup heights. Example: view height 1000, Y=600,
                // popup 200x50; yoff = -(1000-600) - 150 = -550, so the popup top is at 450 and
                // its bottom is at 500, 100 px above the touch.
                int width = convertView.getMeasuredWidth();

                //设置pop在点击点的显示位置
                mPopupWindow.showAsDropDown(v, X - width / 2, 0 - (v.getHeight() - Y) - height * 3);

                convertView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });

                // The button labelled copy replaces the whole editor content with mTextContent
                // followed by the clipboard text via setHtml. It does not insert at the cursor, so
                // any formatting not carried in mTextContent is lost.
                convertView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContentWebView.setHtml(mTextContent + getClipboardMsg());
                        mPopupWindow.dismiss();
                    }
                });

                return true;
            }
        });

        // Returning false lets the event continue to the web view, so scrolling, cursor placement
        // and long-press detection still work while the coordinates are recorded.
        mContentWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                X = (int) event.getX();
                Y = (int) event.getY();
                Log.e("test", "X:" + X + ",Y:" + Y);
                return false;
            }
        });

        // Toggles the font panel. The keyboard is hidden only when the panel opens, so the panel
        // is not left squeezed beside it.
        findViewById(R.id.action_console).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFondLayout.getVisibility() == View.GONE) {
                    hideSoftInput(v);
                    showFontLayout(true);
                } else {
                    showFontLayout(false);
                }
            }
        });

        findViewById(R.id.action_keyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v);
            }
        });

        // Scrolls the toolbar 200 px in the current direction; HorizontalScrollView clamps
        // smoothScrollTo to its scroll range. refreshScrollView runs again here, and the scroll
        // listener also calls it as the scroll moves.
        findViewById(R.id.next_console_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRight) {
                    mFondScrollVies.smoothScrollTo(mFondScrollVies.getScrollX() + 200, 0);
                } else {
                    mFondScrollVies.smoothScrollTo(mFondScrollVies.getScrollX() - 200, 0);
                }
                refreshScrollView(v);
            }
        });

        // This button and the ones after it, through the heading levels, each forward one command
        // to the editor; none of them touches the toolbar here, because the active state comes
        // back through the decoration listener.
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

        // Heading levels 1 to 6 each have their own button, passing the level as an int.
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

        // Each size button highlights its label first so the toolbar changes at once, then applies
        // the size; a later decoration callback may repaint the highlight again.
        findViewById(R.id.Size14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(14);
                mContentWebView.setFontSize(14);
            }
        });

        findViewById(R.id.Size16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(16);
                mContentWebView.setFontSize(16);
            }
        });

        findViewById(R.id.Size18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(18);
                mContentWebView.setFontSize(18);
            }
        });

        // isChanged belongs to this listener instance and persists between clicks, so clicks
        // alternate RED, BLACK, RED, and so on, starting with RED.
        findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mContentWebView.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });

        // Toggles in the same way as the text colour: first YELLOW, then TRANSPARENT, alternating.
        findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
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

        // Indent-change and numbered-list have their own editor commands; their active state shows
        // through the TEXTINDENT and LINUMBER names in the decoration listener.
        findViewById(R.id.action_indentchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setIndentChange();
            }
        });

        findViewById(R.id.action_numlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setNumlist();
            }
        });

        // Each swatch sends an integer whose hex digits match the "RGB#..." string the decoration
        // listener checks for that swatch, so applying a colour later marks that swatch as
        // checked. Black sends 0 and is checked against "RGB#000000".
        fontBlack = (PrintView) findViewById(R.id.font_color_black);
        fontBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setFontColor(0);
            }
        });
        fontYello = (PrintView) findViewById(R.id.font_color_yellow);
        fontYello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setFontColor(0xF1C40F);
            }
        });

        fontBlue = (PrintView) findViewById(R.id.font_color_blue);
        fontBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setFontColor(0x3598DB);
            }
        });

        fontGreen = (PrintView) findViewById(R.id.font_color_green);
        fontGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setFontColor(0x2DC26B);
            }
        });

        fontRed = (PrintView) findViewById(R.id.font_color_red);
        fontRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setFontColor(0xE03E2D);
            }
        });


        fongViolet = (PrintView) findViewById(R.id.font_color_violet);
        fongViolet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setFontColor(0xB96AD9);
            }
        });

        // The icon and size-label views are assigned here, before the decoration listener below is
        // registered, because that listener writes to them.
        imgBold = (ImageView) findViewById(R.id.img_action_bold);
        imgUnderLine = (ImageView) findViewById(R.id.img_edit_underline);
        imgEditRigth = (ImageView) findViewById(R.id.img_edit_rigth);
        imgEditCenter = (ImageView) findViewById(R.id.img_edit_center);
        imgEditLeft = (ImageView) findViewById(R.id.img_edit_left);
        imgEditItalic = (ImageView) findViewById(R.id.img_edit_italic);
        textSize14 = (TextView) findViewById(R.id.TextSize14);
        textSize16 = (TextView) findViewById(R.id.TextSize16);
        textSize18 = (TextView) findViewById(R.id.TextSize18);
        imgIndentChange = (ImageView) findViewById(R.id.img_edit_indentchange);
        imgNumList = (ImageView) findViewById(R.id.img_edit_numlist);

        // Repaints the toolbar from the formatting the editor reports for the current position.
        // RGB entries set each swatch to checked or unchecked, FONTSIZE entries set the size
        // highlight, and every other type's enum name is collected for the icon checks below. If
        // several RGB entries arrive, the last one decides the swatches.
        mContentWebView.setOnDecorationChangeListener(new RichEditorTinymce.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditorTinymce.Type> types) {
                List<String> listFontStyles = new ArrayList<>();
                boolean isFontSizeSet = false;
                for (int i = 0; i < types.size(); i++) {
                    // If no RGB entry arrives at all, the swatches keep whatever state the
                    // previous callback left.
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
                        // Only 14, 16 and 18 have labels, so 10, 12, 20, 24 and 36 turn all three
                        // grey. A value not listed here, such as "15", still counts as set but
                        // makes no call, leaving the previous highlight in place.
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
                        isFontSizeSet = true;
                    } else {
                        listFontStyles.add(types.get(i).name());
                    }
                }
                // When the editor reports no font size, the 16 label is highlighted.
                if (!isFontSizeSet) {
                    setFontSizeStatusByFontSize(16);
                }
                // Each style icon loads its "_b" drawable when its enum name is present and the
                // plain drawable otherwise; the names checked must match the
                // RichEditorTinymce.Type constant names exactly.
                if (listFontStyles.contains("BOLD")) {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_bold_b).into(imgBold);
                } else {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_bold).into(imgBold);
                }
                if (listFontStyles.contains("UNDERLINE")) {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_underline_b).into(imgUnderLine);
                } else {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_underline).into(imgUnderLine);
                }
                listFontStyles.contains("ORDEREDLIST");
                listFontStyles.contains("UNORDEREDLIST");

                if (listFontStyles.contains("ITALIC")) {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_italic_b).into(imgEditItalic);
                } else {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_italic).into(imgEditItalic);
                }

                if (listFontStyles.contains("JUSTIFYLEFT")) {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_left_b).into(imgEditLeft);
                } else {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_left).into(imgEditLeft);
                }

                if (listFontStyles.contains("JUSTIFYCENTER")) {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_center_b).into(imgEditCenter);
                } else {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_center).into(imgEditCenter);
                }

                if (listFontStyles.contains("JUSTIFYRIGHT")) {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_rigth_b).into(imgEditRigth);
                } else {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_rigth).into(imgEditRigth);
                }

                //扩展编辑菜单样式显示
                if (listFontStyles.contains("LINUMBER")) {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_numlist_b).into(imgNumList);
                } else {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_numlist).into(imgNumList);
                }

                // TEXTINDENT drives the indent-change icon in the same way that LINUMBER drives
                // the numbered-list icon above.
                if (listFontStyles.contains("TEXTINDENT")) {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_indentchange_b).into(imgIndentChange);
                } else {
                    GlideApp.with((Activity) mContext).load(R.drawable.edit_indentchange).into(imgIndentChange);
                }
            }
        });
    }

    /**
     * Shows or hides the font panel and switches the console icon to match, so the icon always
     * reflects whether the panel is open.
     */
    private void showFontLayout(boolean isShow) {
        if (isShow) {
            mFondLayout.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(R.drawable.edit_font_b).into(actionConsoleImage);
        } else {
            mFondLayout.setVisibility(View.GONE);
            GlideApp.with(mContext).load(R.drawable.edit_font).into(actionConsoleImage);
        }
    }

    /**
     * The maximum scroll offset is the child's width minus the viewport's width. Example: a 1500
     * px child in a 1000 px viewport gives 500. At 0 it shows the right arrow and scrolls right;
     * at exactly 500 it shows the left arrow and scrolls left; between the ends both stay
     * unchanged, so the direction holds until an end is reached. The view argument serves only as
     * Glide's context.
     */
    private void refreshScrollView(View view) {
        int viewWidth = mFondScrollVies.getChildAt(0).getMeasuredWidth();
        int scrollViewWidth = mFondScrollVies.getMeasuredWidth();
        int screenWith = viewWidth - scrollViewWidth;
        if (mFondScrollVies.getScrollX() == 0) {
            GlideApp.with(view).load(R.drawable.right_btn).into(nextImage);
            isRight = true;
        } else if (mFondScrollVies.getScrollX() == screenWith) {
            GlideApp.with(view).load(R.drawable.left_btn).into(nextImage);
            isRight = false;
        }
    }

    /**
     * Colours at most one of the three size labels blue, the one equal to textSize, and greys the
     * others; any other size greys all three.
     */
    private void setFontSizeStatusByFontSize(int textSize) {
        if (textSize == 14) {
            textSize14.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize14.setTextColor(getResources().getColor(R.color.gray));
        }
        if (textSize == 16) {
            textSize16.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize16.setTextColor(getResources().getColor(R.color.gray));
        }
        if (textSize == 18) {
            textSize18.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize18.setTextColor(getResources().getColor(R.color.gray));
        }
    }
}
