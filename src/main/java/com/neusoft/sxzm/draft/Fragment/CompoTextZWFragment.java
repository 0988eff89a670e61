package com.neusoft.sxzm.draft.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.activity.RichEditorActivity;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.business.utils.CommonPopupWindow;
import com.neusoft.business.utils.RichEditor;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.contact.GlideApp;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.bean.BusinessAudioBean;
import com.neusoft.sxzm.bean.BusinessVideoBean;
import com.neusoft.sxzm.draft.KeyboardStateObserver;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.materialbank.activity.MaterialSelectActivity;
import com.neusoft.sxzm.materialbank.obj.AudioEntity;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankVideoEntity;
import com.neusoft.sxzm.materialbank.obj.VideoEntity;
import com.neusoft.sxzm.upload.activity.BusinessPhotoUploadActivity;
import com.neusoft.sxzm.upload.activity.BusinessVideoUploadActivity;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.service.UploadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class CompoTextZWFragment extends CompoBaseFragment implements IListLaunch, View.OnClickListener, RichEditorActivity.getStoryContent {

    private final String TAG = CompoTextZWFragment.class.getName();
    private RichEditor mContentWebView;
    private EditText mTitleEditText;
    private LinearLayout mConsoleLayout, mFondLayout;
    private HorizontalScrollView mFondScrollVies;
    private ImageView nextImage, actionConsoleImage;
    private TextView titleSizeView, contentSizeView;
    /**
     * Mobile ids of files shown in the body as local placeholders whose upload has not finished;
     * an id is added on the upload-list broadcast and removed only on the matching finish
     * broadcast, so a failed upload keeps verification blocked.
     */
    private List<String> asUpdateFile = new ArrayList<>();
    private ImageView imgBold, imgUnderLine, imgEditRigth, imgEditCenter, imgEditLeft, imgEditItalic, imgT14, imgT16, imgT18;
    /**
     * Manuscript loaded by launchData or replaced by the rich editor activity's result; media
     * picked or uploaded here is appended to its lists, so it must be non-null for those lists to
     * be kept.
     */
    private BusinessContentEntityNew mBusinessContentEntity;
    private CommonPopupWindow popupWindow;
    /**
     * Source of the image last tapped in the editor; the pop-up actions act only when it contains
     * "//", which holds for the server-prefixed addresses built in this class but not for a local
     * file path such as one starting with a single slash.
     */
    private String currentUrl = "";

    /**
     * 快速实例化
     *
     * @param libraryId         稿件的阶段，草稿（dradt），发布（release）
     */
    public static CompoTextZWFragment newInstance(String libraryId, String storyId,
                                                  UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus mActionEnum) {
        // The four values travel in the argument bundle rather than constructor parameters, so
        // they survive when the system re-creates the fragment.
        CompoTextZWFragment fragment = new CompoTextZWFragment();
        Bundle args = new Bundle();
        args.putString("libraryId", libraryId);
        args.putString("storyId", storyId);
        args.putSerializable("manuscriptType", manuscriptType);
        args.putSerializable("actionStatus", mActionEnum);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initCreate() {
        // The null check lets this method and onCreateView share one receiver: whichever runs
        // first registers it and the other skips, so updates are never delivered twice.
        super.initCreate();
        if (uploadProgressReceiver == null) {
            registerBroadcast();
        }
        // Starts the asynchronous fetch; the result is drawn into views in loadBusinesCompo, so
        // the views from onCreateView need to exist by the time it arrives.
        loadDate();
    }

    /**
     * Returns the plain body text as last set by the HTML change listener, loadBusinesCompo or
     * setContent; null until one of them runs.
     */
    public String getContentText() {
        return mTextContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers again only if onDestroyView has cleared the receiver, which happens when the
        // view is rebuilt after being torn down.
        if (uploadProgressReceiver == null) {
            registerBroadcast();
        }
        View view = inflater.inflate(R.layout.compo_text_fragmeng, container, false);
        titleSizeView = (TextView) view.findViewById(R.id.title_size_textView);
        contentSizeView = (TextView) view.findViewById(R.id.content_size_textView);
        mTitleEditText = (EditText) view.findViewById(R.id.edit_title);
        mConsoleLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        mFondLayout = view.findViewById(R.id.font_layout);
        mFondScrollVies = view.findViewById(R.id.font_scroll_view);
        nextImage = view.findViewById(R.id.next_image);
        actionConsoleImage = view.findViewById(R.id.action_console_image);
        // Every scroll of the font toolbar re-checks whether it touched either end, so the arrow
        // icon and scroll direction flip there.
        mFondScrollVies.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                refreshScrollView(v);
            }
        });
        // The 255 limit here matches the maximum shown in the title counter below and in
        // loadBusinesCompo, so the counter can never read above its own ceiling.
        InputFilter[] filters = {new InputFilter.LengthFilter(255)};
        mTitleEditText.setFilters(filters);
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getString needs an attached fragment; text set while the fragment is detached
                // would otherwise throw here instead of only skipping the counter update.
                if (isAdded()) {
                    titleSizeView.setText(getString(R.string.manuscript_title_size, s.length(), 255));
                }
            }
        });
        // initEdit must run before refreshWin, since refreshWin toggles mContentWebView, which
        // initEdit looks up.
        initEdit(view);
        refreshWin();
        return view;
    }

    /**
     * Direction of the toolbar's next button: true scrolls right, false scrolls left; it only
     * changes when refreshScrollView finds the scroll exactly at one end.
     */
    boolean isRight = true;

    /**
     * Compares the scroll offset with its limit, the content width minus the visible width; with
     * content 900 px wide in a 600 px view the limit is 300, so the right arrow shows at offset 0
     * and the left arrow at exactly 300, while offsets in between keep the previous arrow and
     * direction.
     */
    private void refreshScrollView(View v) {
        int max = mFondScrollVies.getChildAt(0).getMeasuredWidth() - mFondScrollVies.getMeasuredWidth();
        if (mFondScrollVies.getScrollX() == 0) {
            GlideApp.with(v).load(R.drawable.right_btn).into(nextImage);
            isRight = true;
        } else if (mFondScrollVies.getScrollX() == max) {
            GlideApp.with(v).load(R.drawable.left_btn).into(nextImage);
            isRight = false;
        }
    }

    private void initEdit(View view) {
        mContentWebView = (RichEditor) view.findViewById(R.id.content_webView);
        // When the keyboard appears the font panel closes, so the two never share the reduced
        // screen space.
        KeyboardStateObserver keyboardStateObserver = KeyboardStateObserver.getKeyboardStateObserver(view);
        keyboardStateObserver.setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                showFontLayout(false);
            }

            @Override
            public void onKeyboardHide() {
            }
        });
        // The static WebView debugging switch exists from API 19; here it is turned on only when
        // the app's own manifest marks the build debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RichEditor.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Editor defaults: 18 font size, black text on a white background, and 10 px bottom
        // padding so the last line is not flush with the edge.
        mContentWebView.setEditorFontSize(18);
        mContentWebView.setEditorFontColor(getResources().getColor(R.color.black));
        mContentWebView.setEditorBackgroundColor(Color.WHITE);
        mContentWebView.setPadding(0, 0, 0, 10);
        String str = getResources().getString(R.string.richedit_input_place_hint);
        mContentWebView.setPlaceholder(str);
        // ADJUST_RESIZE shrinks the activity window above the keyboard, keeping the editor and
        // toolbar reachable while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mContentWebView.setOnHtmlChangeListener(new RichEditor.OnHtmlChangeListener() {
            @Override
            public void onHtmlChange(String html) {
                // Every change keeps mHtmlContent and mTextContent current, so save, verification
                // and the character counter always read the latest body without asking the web
                // view.
                mHtmlContent = html;
                mTextContent = getContentSize(mHtmlContent);
                // The counter counts the Jsoup body text with carriage returns and line feeds
                // removed; for "<p>ab</p><p>c</p>" the text is "ab c", so it shows 4, spaces
                // included, and shows 0 when the text is null.
                contentSizeView.setText(getString(R.string.content_number_size, String.valueOf((mTextContent != null ? mTextContent.replaceAll("(?:\n|\r)", "").length() : 0))));
            }
        });

        // Called by the editor when the user retries failed uploads; each id is re-sent only while
        // UploadService is running, and when it is not running nothing changes for that id.
        mContentWebView.setOnRetryStateListener(new RichEditor.OnRetryStateListener() {
            @Override
            public void onRetryListener(String state, List<String> mobileIdList) {
                for (String mobileId : mobileIdList) {
                    boolean isStart = Utils.isServiceWork(getActivity(), UploadService.class.getName());
                    if (isStart) {
                        Intent intent = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START");
                        intent.putExtra("mobileId", mobileId);
                        // The placeholder switches back to its loading look before the start
                        // broadcast goes out, so the service's next failure or finish broadcast
                        // lands on a placeholder already in that state.
                        mContentWebView.updateLoading(mobileId);
                        getActivity().sendBroadcast(intent);
                    }
                }
            }
        });

        view.findViewById(R.id.action_console).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the panel opens; otherwise the keyboard observer
                // above would close the panel again as soon as the keyboard showed.
                if (mFondLayout.getVisibility() == View.GONE) {
                    hideSoftInput(v);
                    showFontLayout(true);
                } else {
                    showFontLayout(false);
                }
            }
        });
        view.findViewById(R.id.action_keyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v);
            }
        });
        view.findViewById(R.id.next_console_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the font toolbar 200 px in the direction stored in isRight; the smooth
                // scroll may still be moving when refreshScrollView runs, so the scroll listener
                // is what catches arrival at an end.
                if (isRight)
                    mFondScrollVies.smoothScrollTo(mFondScrollVies.getScrollX() + 200, 0);
                else
                    mFondScrollVies.smoothScrollTo(mFondScrollVies.getScrollX() - 200, 0);
                refreshScrollView(v);
            }
        });
        view.findViewById(R.id.action_remove_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.removeFormat();
            }
        });
        view.findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.undo();
            }
        });
        view.findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.redo();
            }
        });
        view.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setBold();
            }
        });
        view.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setItalic();
            }
        });
        view.findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setSubscript();
            }
        });
        view.findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setSuperscript();
            }
        });
        view.findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setUnderline();
            }
        });
        view.findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setHeading(1);
            }
        });
        view.findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setHeading(2);
            }
        });
        view.findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setHeading(3);
            }
        });
        view.findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setHeading(4);
            }
        });
        view.findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setHeading(5);
            }
        });
        view.findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setHeading(6);
            }
        });

        // The three size buttons send the levels 2, 3 and 4 to the editor's setFontSize.
        view.findViewById(R.id.action_heading14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setFontSize(2);
            }
        });
        view.findViewById(R.id.action_heading16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setFontSize(3);
            }
        });
        view.findViewById(R.id.action_heading18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContentWebView.setFontSize(4);
            }
        });

        view.findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            // Per-button toggle kept inside the listener object: odd presses apply red and even
            // presses black, whatever color the current selection already has.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mContentWebView.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });

        view.findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            // Same alternating toggle as the text color button: odd presses apply a yellow
            // highlight and even presses a transparent one.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mContentWebView.setTextBackgroundColor(isChanged ? Color.TRANSPARENT : Color.YELLOW);
                isChanged = !isChanged;
            }
        });

        view.findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setIndent();
            }
        });

        view.findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setOutdent();
            }
        });

        view.findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setAlignLeft();
            }
        });

        view.findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setAlignCenter();
            }
        });

        view.findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setAlignRight();
            }
        });


        view.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoSheet();
            }
        });

        view.findViewById(R.id.action_insert_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        view.findViewById(R.id.action_insert_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioSheet();
            }
        });

        imgBold = view.findViewById(R.id.img_action_bold);
        imgUnderLine = view.findViewById(R.id.img_edit_underline);
        imgEditRigth = view.findViewById(R.id.img_edit_rigth);
        imgEditCenter = view.findViewById(R.id.img_edit_center);
        imgEditLeft = view.findViewById(R.id.img_edit_left);
        imgEditItalic = view.findViewById(R.id.img_edit_italic);
        imgT14 = view.findViewById(R.id.img_t14);
        imgT16 = view.findViewById(R.id.img_t16);
        imgT18 = view.findViewById(R.id.img_t18);
        // The editor reports the formatting active at the cursor; each toolbar icon swaps to its
        // "_b" drawable when its type is present and back to the plain drawable when absent, so
        // every tracked icon is rewritten on each report.
        mContentWebView.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {

            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {

                // The enum names are copied into strings so the checks below can use contains with
                // the literal type names.
                ArrayList<String> tmpLList = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    tmpLList.add(types.get(i).name());
                }

                if (tmpLList.contains("BOLD")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_bold_b).into(imgBold);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_bold).into(imgBold);
                }

                if (tmpLList.contains("UNDERLINE")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_underline_b).into(imgUnderLine);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_underline).into(imgUnderLine);
                }

                if (tmpLList.contains("ORDEREDLIST")) {
                }

                if (tmpLList.contains("UNORDEREDLIST")) {
                }
                if (tmpLList.contains("ITALIC")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_italic_b).into(imgEditItalic);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_italic).into(imgEditItalic);
                }

                if (tmpLList.contains("JUSTIFYLEFT")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_left_b).into(imgEditLeft);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_left).into(imgEditLeft);
                }

                if (tmpLList.contains("JUSTIFYCENTER")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_center_b).into(imgEditCenter);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_center).into(imgEditCenter);
                }

                if (tmpLList.contains("JUSTIFYRIGHT")) {
                    GlideApp.with(getContext()).load(R.drawable.edit_rigth_b).into(imgEditRigth);
                } else {
                    GlideApp.with(getContext()).load(R.drawable.edit_rigth).into(imgEditRigth);
                }

            }

        });
        
        // The pop-up must be built before the image click listener below can show it, because that
        // listener dereferences popupWindow.
        initPop();
        mContentWebView.setImageClickListener(new RichEditor.ImageClickListener() {
            @Override
            public void onImageClick(String imageUrl) {
                // The keyboard is closed first so the pop-up menu is not covered, and the tapped
                // image's source is stored for the menu actions to use.
                hideSoftInput(mContentWebView);
                currentUrl = imageUrl;
                popupWindow.showBottom(mContentWebView, 0.5f);
            }
        });

    }

    /**
     * Builds the image pop-up once per view: three actions insert a line break above the tapped
     * image, insert one below it, or wrap it as a figure, each only when currentUrl looks like a
     * server address.
     */
    private void initPop() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.newapp_pop_picture, null);
        contentView.findViewById(R.id.linear_cancle).setOnClickListener(view1 -> {
            popupWindow.dismiss();
        });

        contentView.findViewById(R.id.linear_up_pic).setOnClickListener(view1 -> {
            // A tapped image still showing its local placeholder has no "//" in its source, so the
            // user is told to wait for the upload instead of the action running.
            if (currentUrl != null && currentUrl.indexOf("//") > -1) {
                mContentWebView.insertBRUpImageByImageUrl(currentUrl);
            } else {
                CCPApplication.getInstance().showToast("图片上传未完成。请在上传完成后重试!");
            }
            // The pop-up closes whether or not the action ran, so a refused action still returns
            // the user to the editor.
            popupWindow.dismiss();
        });

        contentView.findViewById(R.id.linear_down_pic).setOnClickListener(view1 -> {
            if (currentUrl != null && currentUrl.indexOf("//") > -1) {
                mContentWebView.insertBRDownImageByImageUrl(currentUrl);
            } else {
                CCPApplication.getInstance().showToast("图片上传未完成。请在上传完成后重试!");
            }
            popupWindow.dismiss();
        });

        contentView.findViewById(R.id.linear_pic_fig).setOnClickListener(view1 -> {
            if (currentUrl != null && currentUrl.indexOf("//") > -1) {
                mContentWebView.insertImageFigByImageUrl(currentUrl);
            } else {
                CCPApplication.getInstance().showToast("图片上传未完成。请在上传完成后重试!");
            }
            popupWindow.dismiss();
        });
        popupWindow = new CommonPopupWindow.Builder(getContext())
                .setView(contentView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();
        // Any dismissal, including a touch outside the pop-up, hands input back to the editor.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mContentWebView.setInputEnabled(true);
            }
        });
    }

    /**
     * Keeps the font panel's visibility and the console icon in step: the "_b" icon while the
     * panel is open, the plain one while it is closed.
     */
    private void showFontLayout(boolean isShow) {
        if (isShow) {
            mFondLayout.setVisibility(View.VISIBLE);
            GlideApp.with(getContext()).load(R.drawable.edit_font_b).into(actionConsoleImage);
        } else {
            mFondLayout.setVisibility(View.GONE);
            GlideApp.with(getContext()).load(R.drawable.edit_font).into(actionConsoleImage);
        }
    }

    /**
     * The token of any view attached to the window is enough to close the keyboard for that
     * window.
     */
    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Of these codes only REQUEST_CODE_SELECT_MATERIAL is used to start an activity for a result
     * in this class; the others are matched in onActivityResult or passed as the "requestCode"
     * extra, and REQUEST_CODE_SEND_MEDIALBRARY and CAMERA_REQUEST_CODE share the value 100.
     */
    private int REQUEST_CODE_SEND_MEDIALBRARY = 100;
    private int REQUEST_CODE_SELECT_PHOTO = 101;
    private int REQUEST_CODE_SELECT_VIDEO = 102;
    private int REQUEST_CODE_SELECT_AUDIO = 103;
    private int REQUEST_CODE_SELECT_MATERIAL = 1000;
    private int REQUEST_SELECT_IMAGES_CODE = 0X01;
    private int CAMERA_REQUEST_CODE = 100;

    /**
     * Shows a bottom sheet for adding a picture or video: upload choices open the upload
     * activities, and material choices open the material picker for a result.
     */
    private void showPhotoSheet() {
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.picture_menu_new, null);
        // A minimum width far above any screen width makes the inflated menu as wide as the dialog
        // allows.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);
        TextView take_photo = (TextView) layout.findViewById(R.id.take_photo);
        TextView select_photo = (TextView) layout.findViewById(R.id.select_photo);
        TextView take_video = (TextView) layout.findViewById(R.id.take_video);
        TextView select_video = (TextView) layout.findViewById(R.id.select_video);
        TextView my_material = (TextView) layout.findViewById(R.id.my_material);
        TextView public_material = (TextView) layout.findViewById(R.id.public_material);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);

        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload activities are started with startActivity, not for a result, so
                // onActivityResult is never called for them; the code only travels as an intent
                // extra.
                Intent i = new Intent();
                i.setClass(getContext(), BusinessPhotoUploadActivity.class);
                i.putExtra("requestCode", CAMERA_REQUEST_CODE);
                startActivity(i);
                dlg.dismiss();
            }
        });

        select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), BusinessPhotoUploadActivity.class);
                i.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                // maxSelectNum 1 limits the gallery pick to a single file per upload.
                i.putExtra("maxSelectNum", 1);
                startActivity(i);
                dlg.dismiss();
            }
        });

        take_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), BusinessVideoUploadActivity.class);
                i.putExtra("requestCode", CAMERA_REQUEST_CODE);
                startActivity(i);
                dlg.dismiss();
            }
        });

        select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), BusinessVideoUploadActivity.class);
                i.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                i.putExtra("maxSelectNum", 1);
                startActivity(i);
                dlg.dismiss();
            }
        });

        my_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // materialScope 0 opens the user's own materials, while public_material below
                // sends 1; both return to onActivityResult under REQUEST_CODE_SELECT_MATERIAL.
                Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
                if (mBusinessContentEntity != null) {
                    intent.putExtra("storyType", mBusinessContentEntity.getStoryType());
                }
                intent.putExtra("materialScope", 0);
                // Counts of media already attached are passed along, each falling back to 0 when
                // the manuscript or that list is missing.
                if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null) {
                    intent.putExtra("selectedPhotoNum", mBusinessContentEntity.getImages().size());
                } else {
                    intent.putExtra("selectedPhotoNum", 0);
                }
                if (mBusinessContentEntity != null && mBusinessContentEntity.getVideos() != null) {
                    intent.putExtra("selectedVideoNum", mBusinessContentEntity.getVideos().size());
                } else {
                    intent.putExtra("selectedVideoNum", 0);
                }
                if (mBusinessContentEntity != null && mBusinessContentEntity.getAudios() != null) {
                    intent.putExtra("selectedAudioNum", mBusinessContentEntity.getAudios().size());
                } else {
                    intent.putExtra("selectedAudioNum", 0);
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_MATERIAL);
                dlg.dismiss();
            }
        });

        public_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
                if (mBusinessContentEntity != null) {
                    intent.putExtra("storyType", mBusinessContentEntity.getStoryType());
                }
                intent.putExtra("materialScope", 1);
                if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null) {
                    intent.putExtra("selectedPhotoNum", mBusinessContentEntity.getImages().size());
                } else {
                    intent.putExtra("selectedPhotoNum", 0);
                }
                if (mBusinessContentEntity != null && mBusinessContentEntity.getVideos() != null) {
                    intent.putExtra("selectedVideoNum", mBusinessContentEntity.getVideos().size());
                } else {
                    intent.putExtra("selectedVideoNum", 0);
                }
                if (mBusinessContentEntity != null && mBusinessContentEntity.getAudios() != null) {
                    intent.putExtra("selectedAudioNum", mBusinessContentEntity.getAudios().size());
                } else {
                    intent.putExtra("selectedAudioNum", 0);
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_MATERIAL);
                dlg.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlg.dismiss();
            }
        });
        // Only the cancel label is drawn in fake bold, marking it off from the choices.
        TextPaint tPaint = cancel.getPaint();
        tPaint.setFakeBoldText(true);

        // The window attributes pin the dialog to the bottom edge at x 0, and touches outside do
        // not close it, so the user must pick an entry or cancel.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * Builds the audio bottom sheet from its own layout, sized and pinned to the bottom in the
     * same way as showPhotoSheet.
     */
    private void showAudioSheet() {
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.picture_audio_menu, null);
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);
        TextView my_material = (TextView) layout.findViewById(R.id.my_material);
        TextView public_material = (TextView) layout.findViewById(R.id.public_material);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);

        my_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        public_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlg.dismiss();
            }
        });
        TextPaint tPaint = cancel.getPaint();
        tPaint.setFakeBoldText(true);

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * 刷新按钮状态
     */
    private void refreshWin() {
        // The create, edit and modify states make title and body editable with the toolbar shown;
        // any other state turns the screen read-only, and both paths leave the font panel closed.
        switch (mActionStatus) {
            case create:
            case edit:
            case modify:
                mFondLayout.setVisibility(View.GONE);
                mConsoleLayout.setVisibility(View.VISIBLE);
                mTitleEditText.setEnabled(true);
                mContentWebView.setEnabled(true);
                mContentWebView.setReadOnly(false);
                mContentWebView.setOnLongClickListener(null);
                break;
            default:
                mFondLayout.setVisibility(View.GONE);
                mConsoleLayout.setVisibility(View.GONE);
                mTitleEditText.setEnabled(false);
                mContentWebView.setEnabled(false);
                mContentWebView.setReadOnly(true);
                // Returning true consumes the long press, so a read-only body offers no selection
                // or context menu.
                mContentWebView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadDate() {
        // Both ids go into the conditions map and are also passed separately; launchData receives
        // the GET_SINGLE_FILE result and launchDataError any failure.
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put(Constant.LIBRARY_ID, libraryId);
        conditions.put(Constant.STORY_ID, storyId);
        mCompoLogic.getSingleFile(conditions, libraryId, storyId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void launchData(Object object, Object urlEnum, Object libraryId) {
        // Results for any other request type are ignored here.
        if (urlEnum == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) {
            // The object is cast without a check, so the GET_SINGLE_FILE result must be a
            // BusinessContentEntityNew.
            mBusinessContentEntity = (BusinessContentEntityNew) object;
            loadBusinesCompo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 功能：处理contentHTML 内存中的稿件和数据库同步
     */

    private String getNewContent(String htmlContentStr, boolean isReloadEntity) {
        // Wraps the HTML in a full document with a fixed viewport, UTF-8 charset and the two
        // bundled stylesheets, and, when isReloadEntity is true and a manuscript exists, rebuilds
        // its image, audio and video lists to only the entries whose elements the HTML still
        // contains; returns the input unchanged if anything throws.
        Document doc = null;
        try {
            doc = Jsoup.parse(htmlContentStr);
            org.jsoup.nodes.Element head = doc.head();
            head.append("<meta name=\"viewport\" content=\"user-scalable=no\">");
            head.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> ");
            head.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\">");
            head.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\">");
            if (isReloadEntity && mBusinessContentEntity != null) {
                // 读取图片节点信息
                List<BusinessManuscriptImageEntity> mBMImageList = mBusinessContentEntity.getImages();
                if (mBMImageList != null && mBMImageList.size() > 0) {
                    List<BusinessManuscriptImageEntity> mBMImageTmpList = new ArrayList<>();
                    Elements mBMImageElments = doc.getElementsByTag("figure");
                    if (mBMImageElments != null && mBMImageElments.size() > 0) {
                        // Each image entry claims the first unclaimed figure with at least two
                        // child nodes whose img src equals the entry's address; the temporary
                        // isFound attribute marks a figure as claimed, so two entries with the
                        // same address need two figures, and with only one figure just the first
                        // entry is kept.
                        for (BusinessManuscriptImageEntity manuscriptImageEntity : mBMImageList) {
                            //判断这个节点是否存在
                            for (org.jsoup.nodes.Element element : mBMImageElments) {
                                if (element != null && element.childNodes() != null && element.childNodes().size() >= 2
                                        && !"true".equalsIgnoreCase(element.attr("isFound"))) {
                                    String caption = null;
                                    boolean isFound = false;
                                    for (Node node : element.childNodes()) {
                                        if ("img".equalsIgnoreCase(node.nodeName())) {
                                            String imgSrc = node.attr("src");

                                            if (manuscriptImageEntity.getUrl().equals(imgSrc)) {

                                                mBMImageTmpList.add(manuscriptImageEntity);
                                                isFound = true;
                                            }
                                        } else if ("figcaption".equalsIgnoreCase(node.nodeName())) {
                                            // The caption is taken from the first figcaption that
                                            // follows the matching img among the figure's
                                            // children; a figcaption placed before the img leaves
                                            // the caption null, and that null is still written to
                                            // the entry.
                                            if (isFound && caption == null)
                                                caption = ((Element) node).text();
                                        }
                                    }
                                    if (isFound) {
                                        element.attr("isFound", String.valueOf(isFound));
                                        manuscriptImageEntity.setCaption(caption);
                                        break;
                                    }
                                }
                            }
                        }
                        // The claim markers are stripped again so they never reach the returned
                        // HTML.
                        for (org.jsoup.nodes.Element element : mBMImageElments) {
                            element.removeAttr("isFound");
                        }
                    }
                    // The old list is emptied in place before being replaced, so any other holder
                    // of that same list object also ends up with an empty list; the kept entries
                    // follow the order of the manuscript's list, and with no figure in the HTML
                    // the list becomes empty.
                    mBusinessContentEntity.getImages().clear();
                    mBusinessContentEntity.setImages(null);
                    mBusinessContentEntity.setImages(mBMImageTmpList);

                }
                // 读取音频节点信息
                List mBMAudioList = mBusinessContentEntity.getAudios();
                if (mBMAudioList != null && mBMAudioList.size() > 0) {
                    List<BusinessAudioBean> mBMAudioTmpList = new ArrayList<>();
                    Elements mBMAudioElments = doc.getElementsByTag("audio");
                    if (mBMAudioElments != null && mBMAudioElments.size() > 0) {
                        // Audio runs the other way round: for each audio element in document order
                        // the first entry with an equal src is added, so two elements with the
                        // same src add that entry twice, and entries without an element are
                        // dropped.
                        for (org.jsoup.nodes.Element element : mBMAudioElments) {
                            for (BusinessAudioBean manuscriptAudioEntity : (List<BusinessAudioBean>) mBMAudioList) {
                                String audioSrc = element.attr("src");

                                if (manuscriptAudioEntity.getUrl().equals(audioSrc)) {

                                    mBMAudioTmpList.add(manuscriptAudioEntity);
                                    break;
                                }
                            }
                        }
                    }
                    mBusinessContentEntity.getAudios().clear();
                    mBusinessContentEntity.setAudios(null);
                    mBusinessContentEntity.setAudios(mBMAudioTmpList);
                }
                // 读取视频节点信息
                List mBMVideoList = mBusinessContentEntity.getVideos();
                if (mBMVideoList != null && mBMVideoList.size() > 0) {
                    List<BusinessVideoBean> mBMVideoTmpList = new ArrayList<>();
                    Elements mBMVideoElments = doc.getElementsByTag("iframe");
                    if (mBMVideoElments != null && mBMVideoElments.size() > 0) {
                        for (org.jsoup.nodes.Element element : mBMVideoElments) {
                            for (BusinessVideoBean manuscriptVideoEntity : (List<BusinessVideoBean>) mBMVideoList) {
                                String videoSrc = element.attr("src");
                                // Video matching uses containment, not equality, because the
                                // iframe holds a player page whose src parameter embeds the stored
                                // address: an entry X matches an iframe whose src is
                                // "...player.html?src=X&p=...".
                                if (videoSrc.indexOf(manuscriptVideoEntity.getUrl()) >= 0) {
                                    mBMVideoTmpList.add(manuscriptVideoEntity);

                                    break;
                                }
                            }
                        }
                    }
                    mBusinessContentEntity.getVideos().clear();
                    mBusinessContentEntity.setVideos(null);
                    mBusinessContentEntity.setVideos(mBMVideoTmpList);
                }


            }
        } catch (Exception ex) {
            return htmlContentStr;
        }

        // Returns the whole document, head included, unlike setContentEditableByTag, which returns
        // only the body.
        return doc.toString();
    }

    /**
     * 功能：根据Tag将所有节点启用或禁用编辑模式
     *
     * @param content        网页Html内容
     * @param tag            html节点
     * @param isContentEdate 是否启用编辑模式
     */
    private String setContentEditableByTag(String content, String tag, boolean isContentEdate) {
        // Sets contentEditable to the given flag on every element with the tag; on success only
        // the body's inner HTML comes back, so any head is dropped, while null input returns null
        // and a parse failure returns the input unchanged.
        if (content == null) return content;
        String newContent = content;
        Document doc = null;
        try {
            doc = Jsoup.parse(newContent);
            Elements elements = doc.getElementsByTag(tag);
            if (elements != null && elements.size() > 0) {
                for (Element element : elements) {
                    element.attr("contentEditable", String.valueOf(isContentEdate));
                }
            }
            newContent = doc.body().html();
        } catch (Exception ex) {

        }
        return newContent;
    }

    /**
     * 功能：提取内容数量
     *
     * @param content 网页Html内容
     */
    private String getContentSize(String content) {
        // Returns the Jsoup body text, tags removed and whitespace collapsed, rather than a count;
        // callers measure its length themselves, and null input returns null.
        if (content == null) return content;
        String newContent = content;
        Document doc = null;
        try {
            doc = Jsoup.parse(newContent);
            newContent = doc.body().text();
        } catch (Exception ex) {
        }
        return newContent;
    }


    /**
     * Current body HTML, written by the change listener, loadBusinesCompo, setManuscriptEntity and
     * the rich editor activity's result.
     */
    private String mHtmlContent = null;
    public String mTextContent = null;

    /**
     * 功能：装载组件中数据
     */
    private void loadBusinesCompo() {
        // Fills the title, both counters and the body from the manuscript; the body counter shows
        // the stored word count rather than a recount.
        if (mBusinessContentEntity != null) {
            mTitleEditText.setText(mBusinessContentEntity.getTitle());
            titleSizeView.setText(getString(R.string.manuscript_title_size, mBusinessContentEntity.getTitle() != null ? mBusinessContentEntity.getTitle().length() : 0, 255));
            contentSizeView.setText(getString(R.string.content_number_size, mBusinessContentEntity.getWordCount() != null ? mBusinessContentEntity.getWordCount() : 0));

            if (mBusinessContentEntity != null && mBusinessContentEntity.getLibrary() != null && mBusinessContentEntity.getLibrary().equals("release")) {
                // 装载正式稿件
                mHtmlContent = setContentEditableByTag(mBusinessContentEntity.getHtmlContent(), "figcaption", true);
                mContentWebView.setHtml(mHtmlContent);
                mTextContent = mBusinessContentEntity.getContent();
            } else {
                // 装载草稿稿件
                mHtmlContent = setContentEditableByTag(mBusinessContentEntity.getHtmlContent(), "figcaption", true);
                mTextContent = mBusinessContentEntity.getContent();
                mContentWebView.setHtml(mHtmlContent);
            }
            // The console is reloaded after the views, so it sees the same manuscript the editor
            // now shows.
            mManauscriptConsole.reload(mBusinessContentEntity);
        }
    }


    @Override
    public void launchDataError(ErrorInfo error) {
        // Only positive error codes are shown to the user; zero and negative codes fail silently,
        // and the code is cast to Integer, so it must be one.
        if ((Integer) error.getErrorCode() > 0) {
            CCPApplication.getInstance().showToast(error.getErrorMsg());
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus mActionEnum) {
        this.mActionStatus = mActionEnum;
        // Re-applies editability right away, so a state change takes effect without reloading the
        // manuscript.
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew mBusinessContentEntity) {
        // Copies the editor's state into the caller's entity; the field of the same name is
        // reached through this, which is how the two objects are told apart below.
        if (mBusinessContentEntity != null) {
            // Editing is switched off for figures and their captions before the HTML is stored,
            // which also reduces mHtmlContent to body HTML; the web view is not reloaded, so only
            // the stored copy changes.
            mHtmlContent = setContentEditableByTag(mHtmlContent, "figure", false);
            mHtmlContent = setContentEditableByTag(mHtmlContent, "figcaption", false);
            mBusinessContentEntity.setTitle(mTitleEditText.getText().toString());
            mBusinessContentEntity.setHtmlContent(mHtmlContent);
            mBusinessContentEntity.setContent(mTextContent);
            // Word count is left untouched when no text has been produced yet.
            if (mTextContent != null)
                mBusinessContentEntity.setWordCount(StoryLogic.getWordCount(mTextContent) + "");

            // 同步内容中的图片、音频、视频的信息
            if (this.mBusinessContentEntity != null) {
                //添加本地图片文字说明
                getNewContent(mHtmlContent, true);
                // The media lists handed to the caller are the pruned ones from the fragment's own
                // manuscript, and the content set a few lines above is replaced by that
                // manuscript's content.
                mBusinessContentEntity.setContent(this.mBusinessContentEntity.getContent());
                mBusinessContentEntity.setAudios(this.mBusinessContentEntity.getAudios());
                mBusinessContentEntity.setImages(this.mBusinessContentEntity.getImages());
                mBusinessContentEntity.setVideos(this.mBusinessContentEntity.getVideos());
            }
        }

    }

    @Override
    public boolean verification() {
        // Saving needs a title that is not blank after trimming and no upload still pending in
        // asUpdateFile; the title check comes first, so only its message shows when both fail.
        if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        } else if (asUpdateFile != null && asUpdateFile.size() > 0) {
            CCPApplication.getInstance().showToast(R.string.compo_update_watting);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void reload(BusinessContentEntityNew mBusinessContentEntity) {

    }

    @Override
    public void onClick(View v) {
        // The edit buttons open the full rich editor with the current HTML and manuscript under
        // request code 80, which requires mBusinessContentEntity to be non-null; the floating
        // button forwards its tag to the host activity, which must implement
        // ActionSheet.OnActionSheetSelected.
        switch (v.getId()) {
            case R.id.file_edit:
            case R.id.img_edit:
                Intent i = new Intent(getActivity(), RichEditorActivity.class);
                i.putExtra("htmlContent", mHtmlContent);
                i.putExtra("library", mBusinessContentEntity.getLibrary());
                i.putExtra("BusinessContentEntity", mBusinessContentEntity);
                startActivityForResult(i, 80);
                break;
            case R.id.fab:
                String method = (String) v.getTag();
                if (method != null) {
                    ActionSheet.OnActionSheetSelected actionSheet = (ActionSheet.OnActionSheetSelected) getActivity();
                    actionSheet.onClick(method);
                }

                break;
            default:
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the full editor replaces both the manuscript and the HTML, then reloads
        // the body through getNewContent, which prunes media lists only when a manuscript is
        // present; the early return skips the scroll at the end of this method.
        if (requestCode == 80 && resultCode == getActivity().RESULT_OK) {
            if (data != null && data.hasExtra("BusinessContentEntity"))
                mBusinessContentEntity = (BusinessContentEntityNew) data.getSerializableExtra("BusinessContentEntity");

            if (data != null && data.hasExtra("htmlContent")) {
                mHtmlContent = data.getStringExtra("htmlContent");
                mContentWebView.loadDataWithBaseURL("https://edit.newsroom.example", getNewContent(mHtmlContent, mBusinessContentEntity != null), "text/html", "utf-8", null);
            }
            mContentWebView.scrollToBottom();
            return;

        } else if ((requestCode == 11 && resultCode == getActivity().RESULT_OK) || requestCode == 14) {
            // 无需处理
        } else if (requestCode == REQUEST_CODE_SEND_MEDIALBRARY && resultCode == getActivity().RESULT_OK) {
            // This branch reads extras from data directly, so an OK result must carry an intent.
            String fileType = data.getStringExtra("type");
            if ("PHOTO".equals(fileType)) {
                String imgUrl = data.getStringExtra("url");
                String imgMd5 = data.getStringExtra("md5");
                String imgUUid = data.getStringExtra("storyId");
                String imgCaption = data.getStringExtra("uuid");
                String imgFilename = data.getStringExtra("id");
                String imgAlt = data.getStringExtra("comment");
                mContentWebView.insertImage(imgUrl, imgMd5, imgUUid, imgCaption, imgFilename, imgAlt);
            } else if ("VIDEO".equals(fileType)) {
                // 视频不在此处插入
            }
        } else if (requestCode == REQUEST_CODE_SELECT_PHOTO && resultCode == getActivity().RESULT_OK) {
            // Each checked photo uses only its first image: the address gets the fixed host
            // prefix, the MD5 is upper-cased, and a Gson round trip copies the shared fields into
            // a manuscript image entry before its addresses are overwritten with the prefixed
            // ones.
            List<MaterialBankPhotoEntity> photoList = (List<MaterialBankPhotoEntity>) data.getExtras().getSerializable("photoList");
            if (photoList != null && photoList.size() > 0) {
                Gson gson = new Gson();
                for (MaterialBankPhotoEntity photo : photoList) {
                    if (photo.isCheck()) {
                        ImageEntitiy imageEntitiy = photo.getImages().get(0);
                        if (imageEntitiy != null) {
                            String imgUrl = "//edit.newsroom.example" + imageEntitiy.getSourceUrl();
                            String imgMd5 = imageEntitiy.getMd5Value().toUpperCase();
                            String imgUUid = photo.getStoryId();
                            String imgCaption = imageEntitiy.getId();
                            String imgFilename = imageEntitiy.getId();
                            String imgAlt = imageEntitiy.getComment();
                            mContentWebView.insertImage(imgUrl, imgMd5, imgUUid, imgCaption, imgFilename, imgAlt);
                            if (mBusinessContentEntity != null) {
                                // The image list is created on first use, so a manuscript loaded
                                // without images can still collect them.
                                if (mBusinessContentEntity.getImages() == null) {
                                    mBusinessContentEntity.setImages(new ArrayList<>());
                                }
                                BusinessManuscriptImageEntity manuscriptImageEntity = gson.fromJson(gson.toJson(imageEntitiy), BusinessManuscriptImageEntity.class);
                                manuscriptImageEntity.setUrl("//edit.newsroom.example" + imageEntitiy.getSourceUrl());
                                manuscriptImageEntity.setPreviewUrl("//edit.newsroom.example" + imageEntitiy.getPreviewUrl());
                                manuscriptImageEntity.setThumbnailUrl("//edit.newsroom.example" + imageEntitiy.getThumbnailUrl());
                                manuscriptImageEntity.setFilename(imageEntitiy.getFileName());
                                manuscriptImageEntity.setDamsStoryId(photo.getStoryId());
                                mBusinessContentEntity.getImages().add(manuscriptImageEntity);
                            }
                        }
                    }
                }
            }

        } else if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == getActivity().RESULT_OK) {
            List<MaterialBankVideoEntity> videoList = (List<MaterialBankVideoEntity>) data.getExtras().getSerializable("videoList");
            if (videoList != null && videoList.size() > 0) {
                Gson gson = new Gson();
                for (MaterialBankVideoEntity video : videoList) {
                    if (video.isCheck()) {
                        // Videos go in as an iframe of the player page, with the first source file
                        // as src and the first cover image as p, which is the form getNewContent
                        // later matches by containment.
                        String videoUrl = "//edit.newsroom.example/ogcs-web/player/player.html?src=//edit.newsroom.example" + ((VideoEntity) video.getVideos().get(0)).getSourceUrl()
                                + "&p=//edit.newsroom.example" + ((MaterialBankVideoEntity.DefaultCover) video.getCovers().get(0)).getUrl();
                        mContentWebView.insertIframe(videoUrl);
                        if (mBusinessContentEntity != null) {
                            if (mBusinessContentEntity.getVideos() == null) {
                                mBusinessContentEntity.setVideos(new ArrayList<>());
                            }
                            BusinessVideoBean businessVideoBean = gson.fromJson(gson.toJson(video.getVideos().get(0)), BusinessVideoBean.class);
                            businessVideoBean.setUrl("//edit.newsroom.example" + businessVideoBean.getSourceUrl());
                            businessVideoBean.setPublishUrl("//edit.newsroom.example" + ((VideoEntity) video.getVideos().get(0)).getM3u8Url());
                            businessVideoBean.setDamsStoryId(video.getStoryId());
                            businessVideoBean.setFilename(((VideoEntity) video.getVideos().get(0)).getFileName());
                            businessVideoBean.setFirstFrameUrl("//edit.newsroom.example" + ((VideoEntity) video.getVideos().get(0)).getThumbnailUrl());
                            mBusinessContentEntity.getVideos().add(businessVideoBean);
                        }
                    }
                }
            }

        } else if (requestCode == REQUEST_CODE_SELECT_AUDIO && resultCode == getActivity().RESULT_OK) {
            List<MaterialBankAudioEntity> audioList = (List<MaterialBankAudioEntity>) data.getExtras().getSerializable("audioList");
            if (audioList != null && audioList.size() > 0) {
                Gson gson = new Gson();
                for (MaterialBankAudioEntity audio : audioList) {
                    if (audio.isCheck()) {
                        // Audio is inserted with the prefixed source address, while the stored
                        // entry also gets the prefixed m3u8 address as its publish address and its
                        // own id copied into uuid.
                        String audioUrl = "//edit.newsroom.example" + ((AudioEntity) audio.getAudios().get(0)).getSourceUrl();
                        mContentWebView.insertAudio(audioUrl);
                        if (mBusinessContentEntity != null && audio.getAudios() != null && audio.getAudios().size() > 0) {
                            if (mBusinessContentEntity.getAudios() == null) {
                                mBusinessContentEntity.setAudios(new ArrayList<>());
                            }
                            BusinessAudioBean businessAudioBean = gson.fromJson(gson.toJson(audio.getAudios().get(0)), BusinessAudioBean.class);
                            businessAudioBean.setDamsStoryId(audio.getStoryId());
                            businessAudioBean.setUuid(businessAudioBean.getId());
                            businessAudioBean.setUrl("//edit.newsroom.example" + businessAudioBean.getSourceUrl());
                            businessAudioBean.setPublishUrl("//edit.newsroom.example" + ((AudioEntity) audio.getAudios().get(0)).getM3u8Url());
                            businessAudioBean.setFilename(((AudioEntity) audio.getAudios().get(0)).getFileName());
                            mBusinessContentEntity.getAudios().add(businessAudioBean);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_MATERIAL && resultCode == getActivity().RESULT_OK) {
            //我的素材图片
            List<MaterialBankPhotoEntity> photoList = (List<MaterialBankPhotoEntity>) data.getExtras().getSerializable("photoList");
            if (photoList != null && photoList.size() > 0) {
                Gson gson = new Gson();
                for (MaterialBankPhotoEntity photo : photoList) {
                    if (photo.isCheck()) {
                        ImageEntitiy imageEntitiy = photo.getImages().get(0);
                        if (imageEntitiy != null) {
                            String imgUrl = "//edit.newsroom.example" + imageEntitiy.getSourceUrl();
                            String imgMd5 = imageEntitiy.getMd5Value().toUpperCase();
                            String imgUUid = photo.getStoryId();
                            String imgCaption = imageEntitiy.getId();
                            String imgFilename = imageEntitiy.getId();
                            String imgAlt = imageEntitiy.getComment();
                            mContentWebView.insertImage(imgUrl, imgMd5, imgUUid, imgCaption, imgFilename, imgAlt);
                            if (mBusinessContentEntity != null) {
                                if (mBusinessContentEntity.getImages() == null) {
                                    mBusinessContentEntity.setImages(new ArrayList<>());
                                }
                                BusinessManuscriptImageEntity manuscriptImageEntity = gson.fromJson(gson.toJson(imageEntitiy), BusinessManuscriptImageEntity.class);
                                manuscriptImageEntity.setUrl("//edit.newsroom.example" + imageEntitiy.getSourceUrl());
                                manuscriptImageEntity.setPreviewUrl("//edit.newsroom.example" + imageEntitiy.getPreviewUrl());
                                manuscriptImageEntity.setThumbnailUrl("//edit.newsroom.example" + imageEntitiy.getThumbnailUrl());
                                manuscriptImageEntity.setFilename(imageEntitiy.getFileName());
                                manuscriptImageEntity.setDamsStoryId(photo.getStoryId());
                                mBusinessContentEntity.getImages().add(manuscriptImageEntity);
                            }
                        }
                    }
                }
            }
            //我的素材视频
            List<MaterialBankVideoEntity> videoList = (List<MaterialBankVideoEntity>) data.getExtras().getSerializable("videoList");
            if (videoList != null && videoList.size() > 0) {
                Gson gson = new Gson();
                for (MaterialBankVideoEntity video : videoList) {
                    if (video.isCheck()) {
                        String videoUrl = "//edit.newsroom.example/ogcs-web/player/player.html?src=//edit.newsroom.example" + ((VideoEntity) video.getVideos().get(0)).getSourceUrl()
                                + "&p=//edit.newsroom.example" + ((MaterialBankVideoEntity.DefaultCover) video.getCovers().get(0)).getUrl();
                        mContentWebView.insertIframe(videoUrl);
                        if (mBusinessContentEntity != null) {
                            if (mBusinessContentEntity.getVideos() == null) {
                                mBusinessContentEntity.setVideos(new ArrayList<>());
                            }
                            BusinessVideoBean businessVideoBean = gson.fromJson(gson.toJson(video.getVideos().get(0)), BusinessVideoBean.class);
                            businessVideoBean.setUrl("//edit.newsroom.example" + businessVideoBean.getSourceUrl());
                            businessVideoBean.setPublishUrl("//edit.newsroom.example" + ((VideoEntity) video.getVideos().get(0)).getM3u8Url());
                            businessVideoBean.setDamsStoryId(video.getStoryId());
                            businessVideoBean.setFilename(((VideoEntity) video.getVideos().get(0)).getFileName());
                            businessVideoBean.setFirstFrameUrl("//edit.newsroom.example" + ((VideoEntity) video.getVideos().get(0)).getThumbnailUrl());
                            mBusinessContentEntity.getVideos().add(businessVideoBean);
                        }
                    }
                }
            }
            //我的素材音频
            List<MaterialBankAudioEntity> audioList = (List<MaterialBankAudioEntity>) data.getExtras().getSerializable("audioList");
            if (audioList != null && audioList.size() > 0) {
                Gson gson = new Gson();
                for (MaterialBankAudioEntity audio : audioList) {
                    if (audio.isCheck()) {
                        String audioUrl = "//edit.newsroom.example" + ((AudioEntity) audio.getAudios().get(0)).getSourceUrl();
                        mContentWebView.insertAudio(audioUrl);
                        if (mBusinessContentEntity != null && audio.getAudios() != null && audio.getAudios().size() > 0) {
                            if (mBusinessContentEntity.getAudios() == null) {
                                mBusinessContentEntity.setAudios(new ArrayList<>());
                            }
                            BusinessAudioBean businessAudioBean = gson.fromJson(gson.toJson(audio.getAudios().get(0)), BusinessAudioBean.class);
                            businessAudioBean.setDamsStoryId(audio.getStoryId());
                            businessAudioBean.setUuid(businessAudioBean.getId());
                            businessAudioBean.setUrl("//edit.newsroom.example" + businessAudioBean.getSourceUrl());
                            businessAudioBean.setPublishUrl("//edit.newsroom.example" + ((AudioEntity) audio.getAudios().get(0)).getM3u8Url());
                            businessAudioBean.setFilename(((AudioEntity) audio.getAudios().get(0)).getFileName());
                            mBusinessContentEntity.getAudios().add(businessAudioBean);
                        }
                    }
                }
            }
        }
        // Runs after every result other than request 80, including cancelled ones, so the editor
        // ends scrolled to its last content.
        mContentWebView.scrollToBottom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the receiver lets the next onCreateView register a new one; after destroy the
        // web view must not be used again, and a rebuilt view looks up a new one.
        unRegisterBroadcast();
        mContentWebView.destroy();
    }

    @Override
    public void setContent(String str) {
        // Called back from the rich editor with plain text only; the HTML and counter are left as
        // they are.
        mTextContent = str;
    }


    /**
     * Upload receiver; null means nothing is registered, which is the test both registration
     * points use.
     */
    private BroadcastReceiver uploadProgressReceiver;


    /**
     * Listens for the four upload actions; each action is first mapped to a type code (failed 0,
     * progress 1, finish 2, upload list 3) and then handled by that code.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS");
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH");
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED");
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST");
        uploadProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if (action == null) return;
                int tmpType = -1;
                switch (action) {
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED":
                        tmpType = 0;
                        break;
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS":
                        tmpType = 1;
                        break;
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH":
                        tmpType = 2;
                        break;
                    case "com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST":
                        tmpType = 3;
                        break;
                    default:
                        tmpType = -1;
                        break;
                }

                switch (tmpType) {
                    case 0:
                        String uploadMessage2 = intent.getStringExtra("message");
                        // A failure marks the placeholder as failed by its mobile id but leaves
                        // that id in asUpdateFile, so saving stays blocked until a retry succeeds.
                        if (intent.hasExtra("mobileId")) {
                            String mobileId = intent.getStringExtra("mobileId");
                            mContentWebView.updateFailed(mobileId);
                        }
                        break;
                    case 1:
                        int uploadIndex = intent.getIntExtra("uploadIndex", -1);
                        int uploadChunkIndex = intent.getIntExtra("uploadChunkIndex", -1);
                        break;
                    case 2:
                        String mobileId = null;
                        if (intent.hasExtra("mobileId")) {
                            mobileId = intent.getStringExtra("mobileId");
                            Log.e(TAG, "返回 mobileId = " + mobileId);
                        }
                        // A finish is applied only when it names a mobile id; that id is dropped
                        // from the pending set and its placeholder is replaced by the server
                        // image, whose comment becomes an empty string when null.
                        if (intent.hasExtra("serverReturnPhotoList") && mobileId != null) {
                            List<MaterialBankPhotoEntity> photoList = (List<MaterialBankPhotoEntity>) intent.getSerializableExtra("serverReturnPhotoList");
                            if (photoList != null && photoList.size() > 0) {
                                Gson gson = new Gson();
                                for (MaterialBankPhotoEntity photo : photoList) {
                                    ImageEntitiy imageEntitiy = photo.getImages().get(0);
                                    if (imageEntitiy != null) {
                                        asUpdateFile.remove(mobileId);
                                        mContentWebView.updateLocationImageByMd5(mobileId,
                                                "//edit.newsroom.example" + imageEntitiy.getSourceUrl(),
                                                photo.getStoryId(),
                                                "//edit.newsroom.example" + imageEntitiy.getSourceUrl(),
                                                imageEntitiy.getId(),
                                                imageEntitiy.getComment() == null ? "" : imageEntitiy.getComment());
                                        // The uploaded image is added to the manuscript's list in
                                        // the same shape as material-bank picks, so getNewContent
                                        // can later match it by address.
                                        if (mBusinessContentEntity != null) {
                                            if (mBusinessContentEntity.getImages() == null) {
                                                mBusinessContentEntity.setImages(new ArrayList<>());
                                            }
                                            BusinessManuscriptImageEntity manuscriptImageEntity = gson.fromJson(gson.toJson(imageEntitiy), BusinessManuscriptImageEntity.class);
                                            manuscriptImageEntity.setUrl("//edit.newsroom.example" + imageEntitiy.getSourceUrl());
                                            manuscriptImageEntity.setPreviewUrl("//edit.newsroom.example" + imageEntitiy.getPreviewUrl());
                                            manuscriptImageEntity.setThumbnailUrl("//edit.newsroom.example" + imageEntitiy.getThumbnailUrl());
                                            manuscriptImageEntity.setFilename(imageEntitiy.getFileName());
                                            manuscriptImageEntity.setDamsStoryId(photo.getStoryId());
                                            mBusinessContentEntity.getImages().add(manuscriptImageEntity);
                                        }
                                    }
                                }
                            }
                        }
                        if (intent.hasExtra("serverReturnVideoList") && mobileId != null) {
                            List<MaterialBankVideoEntity> videoList = (List<MaterialBankVideoEntity>) intent.getSerializableExtra("serverReturnVideoList");
                            if (videoList != null && videoList.size() > 0) {
                                Gson gson = new Gson();
                                for (MaterialBankVideoEntity video : videoList) {
                                    // A video result needs at least one file; its placeholder
                                    // image is replaced by the same player-page iframe address
                                    // used for material-bank videos.
                                    if (video.getVideos().size() > 0) {
                                        asUpdateFile.remove(mobileId);
                                        mContentWebView.updateLocationVideoByMd5(mobileId,
                                                "//edit.newsroom.example/ogcs-web/player/player.html?src=//edit.newsroom.example" + ((VideoEntity) video.getVideos().get(0)).getSourceUrl()
                                                        + "&p=//edit.newsroom.example" + ((MaterialBankVideoEntity.DefaultCover) video.getCovers().get(0)).getUrl());
                                        if (mBusinessContentEntity != null) {
                                            if (mBusinessContentEntity.getVideos() == null) {
                                                mBusinessContentEntity.setVideos(new ArrayList<>());
                                            }
                                            BusinessVideoBean businessVideoBean = gson.fromJson(gson.toJson(video.getVideos().get(0)), BusinessVideoBean.class);
                                            businessVideoBean.setUrl("//edit.newsroom.example" + businessVideoBean.getSourceUrl());
                                            businessVideoBean.setPublishUrl("//edit.newsroom.example" + ((VideoEntity) video.getVideos().get(0)).getM3u8Url());
                                            businessVideoBean.setDamsStoryId(video.getStoryId());
                                            businessVideoBean.setFilename(((VideoEntity) video.getVideos().get(0)).getFileName());
                                            businessVideoBean.setFirstFrameUrl("//edit.newsroom.example" + ((VideoEntity) video.getVideos().get(0)).getThumbnailUrl());
                                            mBusinessContentEntity.getVideos().add(businessVideoBean);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        // Each listed file becomes pending and gets a placeholder keyed by its
                        // mobile id: type 0 shows the local picture, type 1 shows the bundled
                        // video loading image, and any other type stays pending with no
                        // placeholder.
                        List<BusinessUploadFileEntity> uploadList = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadList");
                        for (BusinessUploadFileEntity file : uploadList) {
                            asUpdateFile.add(file.getMobileId());
                            if (file.getFileType() == 0) {
                                mContentWebView.insertLocationImage(file.getPicturePath(),
                                        file.getMobileId());
                            } else if (file.getFileType() == 1) { // 视频显示占位图
                                mContentWebView.insertLocationImage("/android_asset/video_load.jpg",
                                        file.getMobileId());
                            }
                        }
                        break;
                }
            }
        };
        // From API 33 the receiver is registered as not exported, so only broadcasts sent within
        // the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(uploadProgressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(uploadProgressReceiver, filter);
        }
    }

    /**
     * The null check makes repeat calls do nothing; on the first call it also stops the
     * UploadService from the business service package, a different class from the one checked in
     * the retry listener.
     */
    public void unRegisterBroadcast() {
        //注销上传进度广播
        if (uploadProgressReceiver != null) {
            getContext().unregisterReceiver(uploadProgressReceiver);
            uploadProgressReceiver = null;
            getContext().stopService(new Intent(getContext(), com.neusoft.business.service.UploadService.class));
        }
    }
}
