/*
 * Hosts the body-text step of a material story: a title field plus a TinyMCE-based rich editor,
 * filled from data loaded for the library and story IDs held in the fragment's arguments.
 * initCreate starts the load through mCompoLogic, and launchData takes the GET_ITEM_DEFAULT
 * result, stores the entity and pushes it into the title, HTML body, word-count label and the
 * shared console. refreshWin switches editing on or off from mActionStatus, both at view creation
 * and whenever setManuscriptStatus changes it. An inner WebChromeClient moves web video into full
 * screen over the activity's decor view and restores the window afterwards.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.activity.RichEditorActivity;
import com.neusoft.business.utils.RichEditorTinymce;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.materialbank.activity.AudioSelectActivity;
import com.neusoft.sxzm.materialbank.activity.PhotoSelectActivity;
import com.neusoft.sxzm.materialbank.activity.VideoSelectActivity;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

import java.util.HashMap;

/**
 * 正文
 */
public class MaterialZWFragment extends MaterialBaseFragment implements IListLaunch, View.OnClickListener, RichEditorActivity.getStoryContent {

    /**
     * Fully qualified class name, kept as a log tag.
     */
    private final String TAG = MaterialZWFragment.class.getName();

    /**
     * Request codes passed to startActivityForResult; photo, video and audio pickers use 101, 102
     * and 103 respectively.
     */
    private int REQUEST_CODE_SEND_MEDIALBRARY = 100;
    private int REQUEST_CODE_SELECT_PHOTO = 101;
    private int REQUEST_CODE_SELECT_VIDEO = 102;
    private int REQUEST_CODE_SELECT_AUDIO = 103;

    /**
     * Action bar shown only while the status is create or edit.
     */
    private LinearLayout mConsoleLayout;

    private EditText mTitleEditText;
    private RichEditorTinymce mContentWebView;

    private TextView contentSizeView;//正文字数统计
    private TextView titleSizeView;//标题字数统计
    /**
     * Last entity received in launchData; stays null until the default load succeeds.
     */
    private MaterialStoryContentEntity mMaterialStoryContentEntity;
    /**
     * Public so RichEditorActivity's getStoryContent callback result stays reachable; written only
     * by setContent.
     */
    public String mTextContent = null;
    private String mHtmlContent = null;

    /**
     * Packs the IDs and the two enums into the argument Bundle under the keys "libraryId",
     * "storyId", "manuscriptType" and "actionStatus".
     */
    public static MaterialZWFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType type, UrlConstant.ActionStatus ActionStatus) {
        MaterialZWFragment fragment = new MaterialZWFragment();
        Bundle args = new Bundle();
        args.putString("libraryId", libraryId);
        args.putString("storyId", storyId);
        args.putSerializable("manuscriptType", type);
        args.putSerializable("actionStatus", ActionStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the base setup first, then starts the story load.
     */
    @Override
    public void initCreate() {
        super.initCreate();
        loadDate();
    }

    /**
     * Builds the request map from the library and story IDs and asks mCompoLogic for the default
     * resource; launchData consumes the reply tagged GET_ITEM_DEFAULT.
     */
    private void loadDate() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(Constant.LIBRARY_ID, libraryId);
        map.put(Constant.STORY_ID, storyId);

        mCompoLogic.getResourceDefault(map, libraryId, storyId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_zhengwen_fragmeng, container, false);
        titleSizeView = (TextView) view.findViewById(R.id.title_size_textView);
        titleSizeView.setVisibility(View.GONE);
        mTitleEditText = (EditText) view.findViewById(R.id.edit_title);
        mConsoleLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        contentSizeView = (TextView) view.findViewById(R.id.content_size_textview);
        contentSizeView.setVisibility(View.GONE);

        // 输入框显示字数统计
        InputFilter[] filters = {new InputFilter.LengthFilter(255)};
        // Caps the title at 255 characters, the same bound the counter label shows.
        mTitleEditText.setFilters(filters);
        mTitleEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards getString, which needs the fragment attached to a context; typing "abc"
                // sets the label from length 3 and limit 255.
                if (isAdded()) {
                    titleSizeView.setText(getString(R.string.manuscript_title_size, s.length(), 255));
                }
            }
        });

        // Editor must be bound before refreshWin, which calls into mContentWebView.
        initEdit(view);
        refreshWin();
        return view;
    }

    private void initEdit(View view) {
        mContentWebView = (RichEditorTinymce) view.findViewById(R.id.content_webView);
        // The custom chrome client is what lets embedded video go full screen.
        mContentWebView.setWebChromeClient(new RichEditorWebChromeClient());
        // Resizes the window for the soft keyboard so the editor area shrinks instead of being
        // covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Remote WebView debugging is turned on only for debuggable app builds and on KitKat or
        // later, where the static setter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (0 != (CCPApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            RichEditorTinymce.setWebContentsDebuggingEnabled(true);
        }


    }

    @Override
    public void reload(MaterialStoryContentEntity entity) {

    }

    /**
     * Dismisses the keyboard attached to the given view's window.
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a bottom action sheet with photo, video and audio entries; each starts its picker
     * with up to 9 selections and its own request code, then dismisses the dialog.
     */
    private void showSheet() {

        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.picture_menu, null);

        // A very large minimum width stretches the sheet across the screen width.
        layout.setMinimumWidth(10000);

        TextView photo = (TextView) layout.findViewById(R.id.photo);
        TextView video = (TextView) layout.findViewById(R.id.video);
        TextView audio = (TextView) layout.findViewById(R.id.audio);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        photo.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
            intent.putExtra("maxSelectNum", 9);
            startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
            dlg.dismiss();
        });
        video.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), VideoSelectActivity.class);
            intent.putExtra("maxSelectNum", 9);
            startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
            dlg.dismiss();
        });
        audio.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AudioSelectActivity.class);
            intent.putExtra("maxSelectNum", 9);
            startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO);
            dlg.dismiss();
        });
        cancel.setOnClickListener(v -> dlg.dismiss());
        cancel.getPaint().setFakeBoldText(true);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With bottom gravity the window is anchored to the screen's bottom edge.
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wl);
        // Only the cancel entry or a picker choice closes the sheet, not a tap outside.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * Stores the new status and reapplies the matching editability to the views at once.
     */
    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        mActionStatus = status;
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity entity) {

    }


    /**
     * Maps mActionStatus onto the editor state; every status other than create and edit falls into
     * the read-only branch.
     */
    private void refreshWin() {
        switch (mActionStatus) {
            // No break here: create first calls initTinymce(false), then continues into the edit
            // branch, which calls initTinymce(true).
            case create:
                mContentWebView.initTinymce(false);
            case edit:
                mConsoleLayout.setVisibility(View.VISIBLE);
                mTitleEditText.setEnabled(true);
                mContentWebView.setEnabled(true);
                mContentWebView.setWrite(true);
                mContentWebView.initTinymce(true);
                mContentWebView.setOnLongClickListener(null);
                break;
            // Read-only: hides the console, drops focus from title and editor and disables both.
            default:
                mConsoleLayout.setVisibility(View.GONE);
                mTitleEditText.setFocusableInTouchMode(false);
                mTitleEditText.clearFocus();
                mTitleEditText.setEnabled(false);
                mContentWebView.clearFocus();
                mContentWebView.setEnabled(false);
                mContentWebView.setWrite(true);
                mContentWebView.initTinymce(false);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only the GET_ITEM_DEFAULT reply is handled; any other status code is ignored.
     */
    @Override
    public void launchData(Object data, Object statusCode, Object extra) {
        if (statusCode == MaterialStoryLogic.GET_STORY.GET_ITEM_DEFAULT) {
            mMaterialStoryContentEntity = (MaterialStoryContentEntity) data;
            loadBusinesCompo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Does nothing without an entity; otherwise fills title, HTML body and word count, then hands
     * the same entity to mMaterialConsole so it shows matching data.
     */
    private void loadBusinesCompo() {
        if (mMaterialStoryContentEntity != null) {

            mTitleEditText.setText(mMaterialStoryContentEntity.getTitle());
            mContentWebView.setHtml(mMaterialStoryContentEntity.getHtmlContent());
            contentSizeView.setText(String.format(getString(R.string.word_number_size), mMaterialStoryContentEntity.getWordCount()));
            mMaterialConsole.reload(mMaterialStoryContentEntity);
        }
    }

    /**
     * The error code is cast to Integer; a toast with the message appears only for codes above
     * zero, so zero or negative codes pass silently.
     */
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        if ((Integer) errorInfo.getErrorCode() > 0) {
            CCPApplication.getInstance().showToast(errorInfo.getErrorMsg());
        }

    }

    /**
     * Rejects a missing title or one made only of whitespace, showing a toast; "  " trims to
     * length 0 and fails.
     */
    @Override
    public boolean verification() {

        if (mTitleEditText.getText() == null
                || mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        }
        return true;
    }

    /**
     * 处理网页视频的全屏显示
     */
    protected class RichEditorWebChromeClient extends WebChromeClient {

        /**
         * Full-screen video view currently shown; null when no video is full screen.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        /**
         * Window orientation and system UI flags saved on entry so onHideCustomView can restore
         * them.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        /**
         * Supplies a poster only while a custom view is showing, decoding a drawable by its fixed
         * numeric resource ID.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getResources(), 2130837573);
        }

        /**
         * Undoes onShowCustomView in reverse: removes the video view, restores the saved UI flags
         * and orientation, then tells WebView via the stored callback.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    this.mOriginalSystemUiVisibility
            );
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            // Requires a prior onShowCustomView, since the callback saved there is invoked and
            // then cleared.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
            mContentWebView.clearFocus();
        }

        /**
         * Enters full screen by layering the video view on the decor view after saving the current
         * window state.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while one is active closes the current full-screen view
            // instead of stacking another.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = getActivity().getWindow()
                    .getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();

            if (this.mOriginalOrientation == ActivityInfo.SCREEN_ORIENTATION_USER) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            // Kept so onHideCustomView can notify WebView when full screen ends.
            this.mCustomViewCallback = callback;
            ((FrameLayout) getActivity().getWindow().getDecorView())
                    .addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            // Applies a fixed set of system UI visibility flags while the video covers the window.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_edit:
            case R.id.img_edit:


                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * RichEditorActivity callback; stores the returned content for later use.
     */
    @Override
    public void setContent(String content) {
        mTextContent = content;
    }
}
