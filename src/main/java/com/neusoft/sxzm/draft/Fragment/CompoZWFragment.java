/*
 * Hosts the body-text editor of a manuscript: a title field capped at 255 characters and a
 * rich-text web editor with a formatting toolbar, a font panel and sheets for adding images, video
 * and audio. The story is requested in initCreate, arrives in launchData and is shown by
 * loadBusinesCompo; edits flow back to the caller through setManuscriptEntity. A save runs
 * verification and then asyncTask, which pulls HTML from the editor, recounts media and calls
 * TaskFinish only when the limits hold. Upload progress for local files comes in by broadcasts,
 * and external images are re-posted through ImageSave and patched in by updateContent. Two
 * handlers, mHandle and updateHander, carry these results back to the views.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.github.johnkil.print.PrintView;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.activity.RichEditorActivity;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.business.utils.RichEditorTinymce;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.contact.GlideApp;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.sxzm.bean.BusinessAudioBean;
import com.neusoft.sxzm.bean.BusinessVideoBean;
import com.neusoft.sxzm.bean.ImageBean;
import com.neusoft.sxzm.draft.KeyboardStateObserver;
import com.neusoft.sxzm.draft.adapter.UpdateImageAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.util.KeyBoardUtils;
import com.neusoft.sxzm.materialbank.activity.MaterialSelectActivity;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankVideoEntity;
import com.neusoft.sxzm.upload.activity.BusinessPhotoUploadActivity;
import com.neusoft.sxzm.upload.activity.BusinessVideoUploadActivity;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.service.UploadService;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Implements IListLaunch to receive the story-load result from mCompoLogic, View.OnClickListener
 * for the edit and fab buttons, RichEditorActivity.getStoryContent through setContent, and
 * IManauscriptAsyncTask through asyncTask, the step the hosting screen runs when saving.
 */
public class CompoZWFragment extends CompoBaseFragment  implements IListLaunch, View.OnClickListener, RichEditorActivity.getStoryContent, IManauscriptAsyncTask {
    private final String TAG = CompoZWFragment.class.getName();

    private TextView titleSizeView;
    private TextView contentSizeView;

    private EditText mTitleEditText;
    private RichEditorTinymce mContentWebView;
    private LinearLayout mConsoleLayout;
    private LinearLayout titleLayout;
    private LinearLayout mFondLayout;

    private AudioManager audioManager;
    /**
     * Uploads announced by the upload-list broadcast that have not finished yet;
     * removeUpdateFailed drops an entry on success or cancel. Because this is a
     * CopyOnWriteArrayList, each loop here walks a snapshot, so removing an entry while iterating
     * does not throw.
     */
    private CopyOnWriteArrayList<BusinessUploadFileEntity> asUpdateFailed = new CopyOnWriteArrayList<BusinessUploadFileEntity>();

    private ImageView actionConsoleImage;
    private LinearLayout actionKeyword;

    //标记具体操作到哪个图片
    private String currentSelectImageId = "";

    private int REQUEST_CODE_SEND_MEDIALBRARY = 100;
    private int REQUEST_CODE_SELECT_PHOTO = 101;
    private int REQUEST_CODE_SELECT_VIDEO = 102;
    private int REQUEST_CODE_SELECT_AUDIO = 103;
    /**
     * Request code shared by both material-selection entries of the photo sheet and by both
     * entries of the audio sheet; its result branch reads photo, video and audio lists from the
     * same intent.
     */
    private int REQUEST_CODE_SELECT_MATERIAL = 1000;
    /**
     * Passed as the requestCode extra when photos or video are picked from the gallery in the
     * upload activities.
     */
    private int REQUEST_SELECT_IMAGES_CODE = 1;
    /**
     * Shares the value 100 with REQUEST_CODE_SEND_MEDIALBRARY; it is only sent as an extra to
     * upload activities started with startActivity, so those calls never reach onActivityResult.
     */
    private int CAMERA_REQUEST_CODE = 100;

    /**
     * HTML last taken from the story or the editor; asyncTask, setManuscriptEntity,
     * saveImageToDAMS and updateContent replace it, and the checks in verification read it.
     */
    private String mHtmlContent = null;
    /**
     * Plain text reported by the editor's text listener or passed to setContent;
     * setManuscriptEntity copies it into the caller's entity.
     */
    public String mTextContent = null;
    private int iFontSize = 16;
    /**
     * Word count, set from the editor's size callback or parsed from the loaded story, and written
     * to the entity only when text exists.
     */
    private int iWordNum = 0;

    private HorizontalScrollView mFondScrollVies;

    //键盘的高度
    private int heightDiff = 0;
    /**
     * Media counts. imageSize and videoNum follow the editor's appendix listener, all three are
     * recomputed from HTML in loadBusinesCompo and asyncTask, and they gate the insert sheets (100
     * images, 30 audio) and the counts passed to the material picker.
     */
    private int imageSize = 0;
    private int videoNum = 0;
    private int audioNum = 0;
    /**
     * Only ever set to true, by either answer in showNetworkSaveMenu, so after one answer
     * verification no longer stops on embedded content.
     */
    private final AtomicBoolean isPassNetworkContent = new AtomicBoolean(false);

    /**
     * Story loaded by launchData or returned by RichEditorActivity; its image, audio and video
     * lists grow as items are inserted or uploaded and are pruned by getNewContent.
     */
    private BusinessContentEntityNew mBusinessContentEntity;
    /**
     * Check-box icons of the font-colour panel; the decoration listener checks the one whose
     * colour the editor reports.
     */
    private PrintView fontBlack;
    private PrintView fongViolet;
    private PrintView fontRed;
    private PrintView fontGreen;
    private PrintView fontBlue;
    private PrintView fontYello;

    /**
     * Toolbar icons that swap between a plain drawable and its _b variant to mirror the state the
     * editor reports.
     */
    private ImageView imgBold;
    private ImageView imgUnderLine;
    private ImageView imgEditRigth;
    private ImageView imgEditCenter;
    private ImageView imgEditLeft;

    private ImageView imgEditItalic;
    private ImageView imgIndentChange;
    private ImageView imgNumList;
    private ImageView imgT14;
    private ImageView imgT16;
    private ImageView imgT18;


    /**
     * Size labels of the font panel; setFontSizeStatusByFontSize colours the active one blue.
     */
    private TextView textSize10;
    private TextView textSize12;
    private TextView textSize14;
    private TextView textSize16;
    private TextView textSize18;

    private TextView textSize20;
    private TextView textSize24;
    private TextView textSize36;

    /**
     * True while the web view shows full-screen video; fragmentSendMessage then reports
     * BACK_PRESSED as handled.
     */
    private boolean isShowVideo = false;

    /**
     * External images queued by saveImageToDAMS for re-posting; ImageSave marks each one 2 on
     * success or 3 on failure, and updateContent applies the results.
     */
    private final List<ImageBean> mImageBeanList = new ArrayList<ImageBean>();

    /**
     * Number of ImageSave responses counted since saveImageToDAMS reset it; updateContent acts
     * only when it equals the queue size.
     */
    private int iSize = 0;

    /**
     * Bound to the looper of the thread that creates the fragment, so its work runs there. what 1
     * starts an ImageSave for the queued bean; 2 (success) and 3 (failure) each count one response
     * and let updateContent check whether all are in.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ImageBean imageBean = (ImageBean) msg.obj;
                    // The upload starts only after saveImageToDAMS has returned, because this
                    // message was queued; by then the bean is already in mImageBeanList, which
                    // ImageSave's result handler searches by index.
                    new ImageSave().start(imageBean.getUrl(), imageBean.getIndex());
                    break;
                case 2:
                    iSize += 1;
                    updateContent();
                    break;
                case 3:
                    iSize += 1;
                    updateContent();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Packs the library id, story id, manuscript type and action status under fixed keys in the
     * arguments Bundle, which Android keeps when it re-creates the fragment.
     */
    public static CompoZWFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        CompoZWFragment fragment = new CompoZWFragment();

        Bundle args = new Bundle();
        args.putString("libraryId", libraryId);
        args.putString("storyId", storyId);
        args.putSerializable("manuscriptType", manuscriptType);
        args.putSerializable("actionStatus", actionStatus);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initCreate() {
        super.initCreate();
        // The null check keeps a second call from adding another registration; onCreateView
        // registers again after onDestroyView. loadDate then requests the story, and the result
        // comes back in launchData.
        if (uploadProgressReceiver == null) {
            //注册上传进度广播接收器
            registerBroadcast();
        }

        loadDate();
    }

    /**
     * Returns the plain text last reported by the editor or passed to setContent; null until one
     * of them, or a story load, sets it.
     */
    public String getContentText() {
        return this.mTextContent;
    }

    /**
     * Adapter of the pending-upload dialog, built by showImageUpdate on the live asUpdateFailed
     * list; null until that dialog is first shown, so each refresh checks it.
     */
    private UpdateImageAdapter updateImageAdapter = null;

    /**
     * Pending-upload dialog, reused across calls; removeUpdateFailed dismisses it and clears the
     * field once no uploads remain.
     */
    private Dialog dlg = null;
    /**
     * Whether the pending-upload dialog was opened during a save; if so, emptying the upload list
     * continues the save through asyncTaskItme.TaskFinish.
     */
    private final AtomicBoolean isAutoSubmit = new AtomicBoolean(false);
    /**
     * Relays upload events from the broadcast receiver and the file-size lookup of showPanel to
     * the views. what 0 moves the progress bar, 1 shows the retry button, 2 closes the progress
     * dialog, 3 reads a file size on a worker thread and 4 shows it.
     */
    private Handler updateHander = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    String mobileId = (String) msg.obj;
                    if (CompoZWFragment.this.dialog != null && CompoZWFragment.this.dialog.isShowing()) {
                        // Progress is applied only when the message's mobileId equals the tag
                        // showPanel put on the bar, so events from other uploads do not move it;
                        // arg1 is the chunk index, and -1 means the broadcast carried none.
                        if (msg.arg1 > -1 && mobileId != null && mobileId.equalsIgnoreCase((String) CompoZWFragment.this.progress.getTag())) {
                            CompoZWFragment.this.progress.setProgress(msg.arg1);
                        }
                    }

                    // The adapter shows the same entries whose status the receiver has just
                    // changed, so a refresh is enough to show the new state.
                    if (mobileId != null && updateImageAdapter != null) {
                        CompoZWFragment.this.updateImageAdapter.notifyDataSetChanged();
                    }

                    break;
                case 1:
                    mobileId = (String) msg.obj;
                    if (CompoZWFragment.this.sure_tv != null) {
                        // The retry button appears only for the upload the progress dialog was
                        // opened for, matched against the tag showPanel set.
                        if (mobileId != null && mobileId.equalsIgnoreCase((String) CompoZWFragment.this.sure_tv.getTag())) {
                            CompoZWFragment.this.sure_tv.setVisibility(View.VISIBLE);
                        }
                    }

                    if (mobileId != null && updateImageAdapter != null) {
                        CompoZWFragment.this.updateImageAdapter.notifyDataSetChanged();
                    }

                    break;
                case 2:
                    if (CompoZWFragment.this.dialog != null && CompoZWFragment.this.dialog.isShowing()) {
                        mobileId = (String) msg.obj;

                        // Only the dialog of this upload is closed; a finish for another mobileId
                        // leaves it open.
                        if (mobileId != null && mobileId.equalsIgnoreCase((String) CompoZWFragment.this.progress.getTag())) {
                            CompoZWFragment.this.dialog.dismiss();
                        }
                    }
                    break;
                case 3:
                    String pathTag = (String) msg.obj;

                    if (pathTag != null) {
                        // File.length is read on a new thread and handed back as what 4, keeping
                        // disk access off the handler's thread; a path that is not a regular file
                        // sends nothing, and the size text stays as it was.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File f = new File(pathTag);
                                if (f.isFile()) {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = f.length();
                                    CompoZWFragment.this.updateHander.sendMessage(msg);
                                }
                            }
                        });
                        thread.start();
                    }

                    break;
                case 4:

                    // The division is done on double values, so the megabyte figure keeps its
                    // fraction: 3,145,728 bytes gives 3, shown as "3.00".
                    long length = (long) msg.obj;

                    NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    numberFormat.setMinimumFractionDigits(2);
                    CompoZWFragment.this.fileSize.setText(getResources().getString(R.string.file_number_size, numberFormat.format(length / 1024.0 / 1024)));

                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered again when the view is re-created, because onDestroyView
        // unregisters it and clears the field.
        super.onCreateView(inflater, container, savedInstanceState);
        if (uploadProgressReceiver == null) {
            registerBroadcast();
        }

        View view = inflater.inflate(R.layout.compo_zhengwen_fragmeng, container, false);

        titleSizeView = (TextView) view.findViewById(R.id.title_size_textView);
        contentSizeView = (TextView) view.findViewById(R.id.content_size_textView);

        mTitleEditText = (EditText) view.findViewById(R.id.edit_title);
        mConsoleLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        mFondLayout = (LinearLayout) view.findViewById(R.id.font_layout);
        mFondScrollVies = view.findViewById(R.id.font_scroll_view);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        actionConsoleImage = (ImageView) view.findViewById(R.id.action_console_image);

        // 255 is the same maximum shown by the title counter here and in loadBusinesCompo.
        InputFilter[] skFilters = new InputFilter[2];
        skFilters[0] = new InputFilter.LengthFilter(255);
        // 过滤代理对字符(如表情)
        skFilters[1] = (source, start, end, dest, dstart, dend) -> {
            // Returning an empty string drops the whole chunk being inserted, not just the
            // surrogate, so pasting "ab" followed by an emoji inserts nothing; returning null
            // keeps the input as typed.
            int type;
            for (int i = start; i < end; ++i) {
                type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        };
        mTitleEditText.setFilters(skFilters);
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isAdded guards getString, which needs an attached fragment; the counter shows
                // the current length against the 255 limit.
                if (isAdded() && titleSizeView != null) {
                    if (s != null && s.length() >= 0) {
                        titleSizeView.setText(getString(R.string.manuscript_title_size, s.length(), 255));
                    }
                }
            }
        });
        mTitleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the title has focus in any mode but preview, both editor panels are
                // hidden.
                if (mActionStatus != UrlConstant.ActionStatus.preview) {
                    if (hasFocus) {
                        if (null != mConsoleLayout) {
                            mConsoleLayout.setVisibility(View.GONE);
                        }
                        if (null != mFondLayout) {
                            mFondLayout.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });

        // initEdit must run first: refreshWin calls into mContentWebView and the layouts that
        // initEdit looks up and wires.
        initEdit(view);

        refreshWin();

        return view;
    }

    private int mWindowHeight = 0;

    /**
     * Looks up the editor and every toolbar control in the inflated view and attaches their
     * listeners, so every later call through mContentWebView or the panel fields depends on it
     * having run.
     */
    private void initEdit(View aView) {
        //WebView
        mContentWebView = (RichEditorTinymce) aView.findViewById(R.id.content_webView);
        mContentWebView.setWebChromeClient(new CompoZWFragment.RichEditorWebChromeClient());
        // The editor reports media counts as its content changes; imageSize and videoNum follow
        // them here, while audioNum is only refreshed from HTML.
        mContentWebView.setAppendixNumListener(new RichEditorTinymce.OnAppendixNumListener() {

            @Override
            public void getImageNum(int size) {
                imageSize = size;
            }

            @Override
            public void getVideoNum(int size) {
                videoNum = size;
            }

            @Override
            public void getAudioNum(int size) {
            }
        });

        // In preview mode the editor drops any focus it gets. Otherwise gaining focus hides the
        // title, shows the console and hides the font panel, and losing focus hides both panels.
        mContentWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mActionStatus == UrlConstant.ActionStatus.preview) {
                    mContentWebView.clearFocus();
                } else {
                    if (hasFocus) {
                        // Until a keyboard height has been measured, a single layout listener is
                        // installed to measure it. Once the height is known, the font panel is
                        // sized to it at once.
                        if (heightDiff <= 0) {
                            setListenerToRootView();
                        } else {
                            setLayoutHeight(mFondLayout, heightDiff);
                        }

                        if (titleLayout != null) {
                            titleLayout.setVisibility(View.GONE);
                            // Focus is handed to the editor's content 300 ms later, after the
                            // title has been hidden.
                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mContentWebView.setFocus();
                                }
                            }, 300);
                        }
                        if (mConsoleLayout != null) {
                            mConsoleLayout.setVisibility(View.VISIBLE);
                        }
                        if (mFondLayout != null) {
                            mFondLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (mConsoleLayout != null) {
                            mConsoleLayout.setVisibility(View.GONE);
                        }
                        if (mFondLayout != null) {
                            mFondLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Keyboard events keep the tag and icon of actionConsoleImage in step with the font panel:
        // the tag is TRUE when the panel shows with the keyboard down and FALSE when the keyboard
        // is up or the panel is closed.
        KeyboardStateObserver.getKeyboardStateObserver(aView)
                .setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                        // With the editor focused and the font panel open, a rising keyboard sets
                        // the tag to FALSE, so the next console tap closes the keyboard again.
                        if (mContentWebView.isFocused()) {
                            if (mConsoleLayout != null && mConsoleLayout.getVisibility() == View.VISIBLE && mFondLayout.getVisibility() == View.VISIBLE) {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        actionConsoleImage.setTag(Boolean.FALSE);
                                        GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_font).into(actionConsoleImage);
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onKeyboardHide() {
                        if (mConsoleLayout != null && mConsoleLayout.getVisibility() == View.VISIBLE) {
                            if (mFondLayout.getVisibility() == View.VISIBLE) {
                                // The panel is checked again after 100 ms, so a panel closed in
                                // the meantime does not set the tag to TRUE.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mFondLayout.getVisibility() == View.VISIBLE) {
                                            actionConsoleImage.setTag(Boolean.TRUE);
                                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_font_b).into(actionConsoleImage);
                                        }
                                    }
                                }, 100);
                            }
                        } else {
                            // With the console hidden and the editor unfocused, a closing keyboard
                            // closes the font panel too.
                            if (!mContentWebView.isFocused() && mFondLayout.getVisibility() == View.VISIBLE) {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        actionConsoleImage.setTag(Boolean.FALSE);
                                        mFondLayout.setVisibility(View.GONE);
                                        GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_font).into(actionConsoleImage);
                                    }
                                });

                            }
                        }
                    }
                });

        // WebView remote debugging is turned on only for debuggable builds on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (CCPApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                RichEditorTinymce.setWebContentsDebuggingEnabled(true);
            }
        }

        // mTextContent and iWordNum follow the editor as it types; the counter needs an attached
        // fragment for getString.
        mContentWebView.setOnTextChangeListener(new RichEditorTinymce.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mTextContent = text;
            }

            @Override
            public void onTextSize(int iSize) {
                iWordNum = iSize;
                if (isAdded()) {
                    contentSizeView.setText(getString(R.string.content_number_size, String.valueOf(iSize)));
                }
            }
        });

        // Each of the eight size buttons highlights its own label and applies that size to the
        // selection; the decoration listener later re-highlights from the size the editor reports.
        aView.findViewById(R.id.Size10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(10);
                mContentWebView.setFontSize(10);
            }
        });

        aView.findViewById(R.id.Size12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(12);
                mContentWebView.setFontSize(12);
            }
        });

        aView.findViewById(R.id.Size14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(14);
                mContentWebView.setFontSize(14);
            }
        });

        aView.findViewById(R.id.Size16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(16);
                mContentWebView.setFontSize(16);
            }
        });

        aView.findViewById(R.id.Size18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(18);
                mContentWebView.setFontSize(18);
            }
        });

        aView.findViewById(R.id.Size20).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(20);
                mContentWebView.setFontSize(20);
            }
        });

        aView.findViewById(R.id.Size24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(24);
                mContentWebView.setFontSize(24);
            }
        });

        aView.findViewById(R.id.Size36).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSizeStatusByFontSize(36);
                mContentWebView.setFontSize(36);
            }
        });

        // Toggles between keyboard and font panel. Any tag other than Boolean.TRUE, including the
        // initial null, closes the keyboard and shows the panel; TRUE opens the keyboard and
        // leaves the panel showing below it. The check compares identity, which works since this
        // tag is only given the Boolean.TRUE and Boolean.FALSE constants.
        aView.findViewById(R.id.action_console).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (actionConsoleImage.getTag() != Boolean.TRUE) {
                    KeyBoardUtils.closeKeybord(view, CompoZWFragment.this.getContext());
                    // The view changes are posted, so they run after the keyboard request has been
                    // issued.
                    new Handler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    actionConsoleImage.setTag(Boolean.TRUE);
                                    mFondLayout.setVisibility(View.VISIBLE);
                                    GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_font_b).into(actionConsoleImage);
                                }
                            }
                    );
                } else {
                    KeyBoardUtils.openKeybord(view, CompoZWFragment.this.getContext());
                    new Handler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    actionConsoleImage.setTag(Boolean.FALSE);
                                    mFondLayout.setVisibility(View.VISIBLE);
                                    GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_font).into(actionConsoleImage);
                                }
                            }
                    );

                }
            }
        });

        // Closes the keyboard and font panel, shows the title again and takes focus off the
        // editor; verification clicks it in code to reset the layout.
        actionKeyword = (LinearLayout) aView.findViewById(R.id.action_keyword);

        actionKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeybord(mContentWebView, CompoZWFragment.this.getContext());
                if (mFondLayout.getVisibility() != View.GONE) {
                    CompoZWFragment.this.showFontLayout(false);
                }
                if (titleLayout != null && titleLayout.getVisibility() != View.VISIBLE) {
                    titleLayout.setVisibility(View.VISIBLE);

                }
                mContentWebView.clearFocus();
            }
        });

        // This and the buttons that follow pass straight through to the editor command of the same
        // name.
        aView.findViewById(R.id.action_remove_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.removeFormat();
            }
        });
        aView.findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.undo();
            }
        });
        aView.findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.redo();
            }
        });
        aView.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setBold();
            }
        });

        aView.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setItalic();
            }
        });
        aView.findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setSubscript();
            }
        });
        aView.findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setSuperscript();
            }
        });
        aView.findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setUnderline();
            }
        });
        // The heading buttons pass levels 1 to 6 to setHeading.
        aView.findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setHeading(1);
            }
        });
        aView.findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setHeading(2);
            }
        });
        aView.findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setHeading(3);
            }
        });
        aView.findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setHeading(4);
            }
        });
        aView.findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setHeading(5);
            }
        });
        aView.findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setHeading(6);
            }
        });

        // These three set a size without calling setFontSizeStatusByFontSize, so the panel labels
        // change only when the editor reports its new state.
        aView.findViewById(R.id.action_heading14).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mContentWebView.setFontSize(14);
            }
        });
        aView.findViewById(R.id.action_heading16).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mContentWebView.setFontSize(16);
            }
        });
        aView.findViewById(R.id.action_heading18).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mContentWebView.setFontSize(18);
            }
        });
        // isChanged lives in this listener object, so the first tap colours the selection red, the
        // second black, and so on, whatever colour the text had.
        aView.findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View view) {
                mContentWebView.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });
        // Same toggle for the background: yellow on the first tap, transparent on the next.
        aView.findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View view) {
                mContentWebView.setTextBackgroundColor(isChanged ? Color.TRANSPARENT : Color.YELLOW);
                isChanged = !isChanged;
            }
        });
        aView.findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setIndent();
            }
        });
        aView.findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setOutdent();
            }
        });
        aView.findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setAlignLeft();
            }
        });
        aView.findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setAlignCenter();
            }
        });
        aView.findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setAlignRight();
            }
        });
        // The font panel and keyboard are closed before the media sheet opens.
        aView.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFondLayout.getVisibility() != View.GONE) {
                    CompoZWFragment.this.showFontLayout(false);

                }
                KeyBoardUtils.closeKeybord(mContentWebView, CompoZWFragment.this.getContext());
                CompoZWFragment.this.showPhotoSheet();
            }
        });
        aView.findViewById(R.id.action_insert_video).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        aView.findViewById(R.id.action_insert_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFondLayout.getVisibility() != View.GONE) {
                    CompoZWFragment.this.showFontLayout(false);

                }
                KeyBoardUtils.closeKeybord(mContentWebView, CompoZWFragment.this.getContext());
                CompoZWFragment.this.showAudioSheet();
            }
        });


        aView.findViewById(R.id.action_indentchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setIndentChange();
            }
        });

        aView.findViewById(R.id.action_numlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentWebView.setNumlist();
            }
        });

        // Labels that setFontSizeStatusByFontSize colours; they must be found before any size
        // click or decoration callback reaches it.
        textSize10 = (TextView) aView.findViewById(R.id.TextSize10);
        textSize12 = (TextView) aView.findViewById(R.id.TextSize12);
        textSize14 = (TextView) aView.findViewById(R.id.TextSize14);
        textSize16 = (TextView) aView.findViewById(R.id.TextSize16);
        textSize18 = (TextView) aView.findViewById(R.id.TextSize18);

        textSize20 = (TextView) aView.findViewById(R.id.TextSize20);
        textSize24 = (TextView) aView.findViewById(R.id.TextSize24);
        textSize36 = (TextView) aView.findViewById(R.id.TextSize36);

        // Colours are six-digit RGB integers with no alpha byte; the decoration listener compares
        // the same six digits in its "RGB#" strings.
        fontBlack = (PrintView) aView.findViewById(R.id.font_color_black);
        fontBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0x000000);
            }
        });

        fontYello = (PrintView) aView.findViewById(R.id.font_color_yellow);
        fontYello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0xF1C40F);
            }
        });

        fontBlue = (PrintView) aView.findViewById(R.id.font_color_blue);
        fontBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0x3598DB);
            }
        });

        fontGreen = (PrintView) aView.findViewById(R.id.font_color_green);
        fontGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0x2DC26B);
            }
        });

        fontRed = (PrintView) aView.findViewById(R.id.font_color_red);
        fontRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0xE03E2D);
            }
        });

        fongViolet = (PrintView) aView.findViewById(R.id.font_color_violet);
        fongViolet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentWebView.setFontColor(0xB96AD9);
            }
        });

        // Icons whose drawable the decoration listener replaces on each state change.
        imgBold = (ImageView) aView.findViewById(R.id.img_action_bold);
        imgUnderLine = (ImageView) aView.findViewById(R.id.img_edit_underline);
        imgEditRigth = (ImageView) aView.findViewById(R.id.img_edit_rigth);
        imgEditCenter = (ImageView) aView.findViewById(R.id.img_edit_center);
        imgEditLeft = (ImageView) aView.findViewById(R.id.img_edit_left);
        imgEditItalic = (ImageView) aView.findViewById(R.id.img_edit_italic);
        imgIndentChange = (ImageView) aView.findViewById(R.id.img_edit_indentchange);
        imgNumList = (ImageView) aView.findViewById(R.id.img_edit_numlist);

        imgT14 = (ImageView) aView.findViewById(R.id.img_t14);
        imgT16 = (ImageView) aView.findViewById(R.id.img_t16);
        imgT18 = (ImageView) aView.findViewById(R.id.img_t18);

        // Handle change on editor
        mContentWebView.setOnDecorationChangeListener(new RichEditorTinymce.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, final List<RichEditorTinymce.Type> types) {
                // The update is posted to mHandle, so all view changes run on that handler's
                // thread.
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isBold = false;
                        boolean isItalic = false;
                        boolean isUnderline = false;
                        boolean isAlignLeft = false;
                        boolean isAlignCenter = false;
                        boolean isAlignRight = false;
                        boolean setFontSize = false;
                        boolean isIndentChange = false;
                        boolean isNumList = false;
                        // Each reported type sets a flag or a panel state. An RGB entry updates
                        // all six colour boxes, checking only the matching one; a colour outside
                        // the six unchecks them all, and with no RGB entry the boxes keep their
                        // last state.
                        for (int i = 0; i < types.size(); i++) {
                            if (RichEditorTinymce.Type.RGB == types.get(i)) {
                                if ("RGB#000000".equalsIgnoreCase((types.get(i)).getValue())) {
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
                                setFontSize = true;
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

                            } else {
                                if (RichEditorTinymce.Type.BOLD == types.get(i))
                                    isBold = true;
                                if (RichEditorTinymce.Type.ITALIC == types.get(i))
                                    isItalic = true;
                                if (RichEditorTinymce.Type.UNDERLINE == types.get(i))
                                    isUnderline = true;
                                if (RichEditorTinymce.Type.JUSTIFYLEFT == types.get(i))
                                    isAlignLeft = true;
                                if (RichEditorTinymce.Type.JUSTIFYCENTER == types.get(i))
                                    isAlignCenter = true;
                                if (RichEditorTinymce.Type.JUSTIFYRIGHT == types.get(i))
                                    isAlignRight = true;
                                if (RichEditorTinymce.Type.LINUMBER == types.get(i))
                                    isNumList = true;
                                if (RichEditorTinymce.Type.TEXTINDENT == types.get(i))
                                    isIndentChange = true;


                            }
                        }
                        // With no FONTSIZE entry, 16 is highlighted, the same value as iFontSize.
                        if (!setFontSize)
                            setFontSizeStatusByFontSize(16);

                        // Every icon is redrawn on each callback, plain or _b, so a style removed
                        // in the editor is cleared here as well.
                        if (isBold) {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_bold_b).into(imgBold);
                        } else {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_bold).into(imgBold);
                        }

                        if (isUnderline) {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_underline_b).into(imgUnderLine);
                        } else {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_underline).into(imgUnderLine);
                        }

                        if (isItalic) {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_italic_b).into(imgEditItalic);
                        } else {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_italic).into(imgEditItalic);
                        }

                        if (isAlignLeft) {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_left_b).into(imgEditLeft);
                        } else {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_left).into(imgEditLeft);
                        }

                        if (isAlignCenter) {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_center_b).into(imgEditCenter);
                        } else {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_center).into(imgEditCenter);
                        }

                        if (isAlignRight) {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_rigth_b).into(imgEditRigth);
                        } else {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_rigth).into(imgEditRigth);
                        }

                        if (isNumList) {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_numlist_b).into(imgNumList);
                        } else {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_numlist).into(imgNumList);
                        }

                        if (isIndentChange) {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_indentchange_b).into(imgIndentChange);
                        } else {
                            GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_indentchange).into(imgIndentChange);
                        }
                    }

                });
            }
        });
        // Tapping an image closes the font panel, records the image id and opens the removal
        // sheet.
        mContentWebView.setImageClickListener(new RichEditorTinymce.ImageClickListener() {

            @Override
            public void onImageClick(String imageId) {
                if (mFondLayout.getVisibility() != View.GONE) {
                    actionConsoleImage.setTag(Boolean.FALSE);
                    mFondLayout.setVisibility(View.GONE);
                    GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_font).into(actionConsoleImage);
                }
                currentSelectImageId = imageId;
                showRemoveImageSheet();
            }
        });
    }

    //删除图片菜单
    private void showRemoveImageSheet() {
        // Bottom action sheet for deleting the tapped image; the large minimum width and BOTTOM
        // gravity make it span the screen's bottom edge.
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.picture_remove_image_menu, null);

        layout.setMinimumWidth(10000);

        TextView cancelTv = (TextView) layout.findViewById(R.id.cancel);

        View delete_image = layout.findViewById(R.id.delete_image);

        delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentSelectImageId.indexOf("file://") == 0) {
                    boolean isExist = false;
                    if (currentSelectImageId.indexOf("?md5=") > 0) {
                        String noExits = currentSelectImageId.substring(currentSelectImageId.indexOf("?") + 5, currentSelectImageId.length());
                        for (BusinessUploadFileEntity aBus : asUpdateFailed) {
                            if (noExits.equalsIgnoreCase(aBus.getMobileId())) {
                                isExist = true;
                                mContentWebView.removeImage(aBus.getMobileId());
                                removeUpdateFailed(aBus.getMobileId());
                                if (Utils.isServiceWork(getActivity(), UploadService.class.getName())) {
                                    Intent serviceIntent = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START");
                                    serviceIntent.putExtra("deleteMobileId", aBus.getMobileId());
                                    getActivity().sendBroadcast(serviceIntent);
                                }
                                break;
                            }
                        }
                    }

                    if (!isExist) {
                        mContentWebView.removeSelectImage(currentSelectImageId);
                    }
                } else {
                    mContentWebView.removeSelectImage(currentSelectImageId);
                }
                dlg.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        // Closing the sheet by either button turns writing back on in the editor.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mContentWebView.setWrite(true);
            }
        });

        cancelTv.getPaint().setFakeBoldText(true);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wl);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }


    /**
     * Colours exactly one of the eight size labels blue and the rest gray; a size other than 10,
     * 12, 14, 16, 18, 20, 24 or 36 leaves all of them gray.
     */
    private void setFontSizeStatusByFontSize(final int iFont) {

        if (iFont == 10) {
            textSize10.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize10.setTextColor(getResources().getColor(R.color.gray));
        }

        if (iFont == 12) {
            textSize12.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize12.setTextColor(getResources().getColor(R.color.gray));
        }

        if (iFont == 14) {
            textSize14.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize14.setTextColor(getResources().getColor(R.color.gray));
        }

        if (iFont == 16) {
            textSize16.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize16.setTextColor(getResources().getColor(R.color.gray));
        }

        if (iFont == 18) {
            textSize18.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize18.setTextColor(getResources().getColor(R.color.gray));
        }

        if (iFont == 20) {
            textSize20.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize20.setTextColor(getResources().getColor(R.color.gray));
        }

        if (iFont == 24) {
            textSize24.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize24.setTextColor(getResources().getColor(R.color.gray));
        }

        if (iFont == 36) {
            textSize36.setTextColor(getResources().getColor(R.color.select_blue));
        } else {
            textSize36.setTextColor(getResources().getColor(R.color.gray));
        }

    }

    /**
     * Showing is posted at once; hiding waits 100 ms. Both set the console tag and icon together
     * with the panel, so the toggle in initEdit reads the right state.
     */
    private void showFontLayout(boolean isShow) {
        if (isShow) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    actionConsoleImage.setTag(Boolean.TRUE);
                    mFondLayout.setVisibility(View.VISIBLE);
                    GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_font_b).into(actionConsoleImage);
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    actionConsoleImage.setTag(Boolean.FALSE);
                    mFondLayout.setVisibility(View.GONE);
                    GlideApp.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_font).into(actionConsoleImage);
                }
            }, 100);
        }
    }

    /**
     * Media sheet: camera and gallery photos and video go to the upload activities, started
     * without a result, while the two material entries open MaterialSelectActivity for
     * REQUEST_CODE_SELECT_MATERIAL.
     */
    private void showPhotoSheet() {
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.picture_menu_new, null);

        layout.setMinimumWidth(10000);

        TextView take_photo = (TextView) layout.findViewById(R.id.take_photo);
        TextView select_photo = (TextView) layout.findViewById(R.id.select_photo);

        TextView take_video = (TextView) layout.findViewById(R.id.take_video);
        TextView select_video = (TextView) layout.findViewById(R.id.select_video);

        TextView my_material = (TextView) layout.findViewById(R.id.my_material);
        TextView public_material = (TextView) layout.findViewById(R.id.public_material);

        TextView cancle = (TextView) layout.findViewById(R.id.cancel);
        // 拍照
        take_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Photo entry stops at 100 images, the same limit asyncTask applies when saving;
                // with 99 images the picker still opens.
                if (imageSize < 100) {
                    Intent intent = new Intent();
                    intent.setClass(CompoZWFragment.this.getContext(), BusinessPhotoUploadActivity.class);
                    intent.putExtra("requestCode", CAMERA_REQUEST_CODE);
                    CompoZWFragment.this.startActivity(intent);
                } else {
                    CCPApplication.getInstance().showToast(getString(R.string.manuscript_image_num, 100));
                }
                dlg.dismiss();
            }
        });

        // 相册选取
        select_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (imageSize < 100) {
                    Intent intent = new Intent();
                    intent.setClass(CompoZWFragment.this.getContext(), BusinessPhotoUploadActivity.class);
                    intent.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                    CompoZWFragment.this.startActivity(intent);
                } else {
                    CCPApplication.getInstance().showToast(getString(R.string.manuscript_image_num, 100));
                }

                dlg.dismiss();
            }
        });

        // 拍摄视频
        take_video.setOnClickListener(new View.OnClickListener() {
            // Video capture and gallery video have no count check here; the 30-video limit is
            // applied by asyncTask when saving.
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CompoZWFragment.this.getContext(), BusinessVideoUploadActivity.class);
                intent.putExtra("requestCode", CAMERA_REQUEST_CODE);
                CompoZWFragment.this.startActivity(intent);
                dlg.dismiss();
            }
        });

        // 相册视频
        select_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CompoZWFragment.this.getContext(), BusinessVideoUploadActivity.class);
                intent.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                // A gallery pick of video is limited to one item.
                intent.putExtra("maxSelectNum", 1);
                CompoZWFragment.this.startActivity(intent);
                dlg.dismiss();
            }
        });
        my_material.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CompoZWFragment.this.getActivity(), MaterialSelectActivity.class);
                // The story type is sent only once mBusinessContentEntity has been loaded.
                intent.putExtra("storyType", mBusinessContentEntity != null ? mBusinessContentEntity.getStoryType() : null);
                // The my-material entry passes scope 0 and the public-material entry scope 1.
                intent.putExtra("materialScope", 0);
                // Current counts go to the picker only when the story has the matching list;
                // without a list the picker is told 0 even if the editor already holds such items.
                if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null) {
                    intent.putExtra("selectedPhotoNum", imageSize);
                } else {
                    intent.putExtra("selectedPhotoNum", 0);
                }

                if (mBusinessContentEntity != null && mBusinessContentEntity.getVideos() != null) {
                    intent.putExtra("selectedVideoNum", videoNum);
                } else {
                    intent.putExtra("selectedVideoNum", 0);
                }

                if (mBusinessContentEntity != null && mBusinessContentEntity.getAudios() != null) {
                    intent.putExtra("selectedAudioNum", audioNum);
                } else {
                    intent.putExtra("selectedAudioNum", 0);
                }
                CompoZWFragment.this.startActivityForResult(intent,
                        REQUEST_CODE_SELECT_MATERIAL);
                dlg.dismiss();
            }
        });

        public_material.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CompoZWFragment.this.getActivity(), MaterialSelectActivity.class);
                intent.putExtra("storyType", mBusinessContentEntity != null ? mBusinessContentEntity.getStoryType() : null);
                intent.putExtra("materialScope", 1);

                if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null) {
                    intent.putExtra("selectedPhotoNum", imageSize);
                } else {
                    intent.putExtra("selectedPhotoNum", 0);
                }

                if (mBusinessContentEntity != null && mBusinessContentEntity.getVideos() != null) {
                    intent.putExtra("selectedVideoNum", videoNum);
                } else {
                    intent.putExtra("selectedVideoNum", 0);
                }

                if (mBusinessContentEntity != null && mBusinessContentEntity.getAudios() != null) {
                    intent.putExtra("selectedAudioNum", audioNum);
                } else {
                    intent.putExtra("selectedAudioNum", 0);
                }
                CompoZWFragment.this.startActivityForResult(intent,
                        REQUEST_CODE_SELECT_MATERIAL);

                dlg.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        cancle.getPaint().setFakeBoldText(true);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wl);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }


    /**
     * Shown by verification when isNetworkContent finds embedded content from elsewhere. Save
     * keeps it and delete strips it with removeNetworkElement; both set isPassNetworkContent and
     * run asyncTask again with the stored item so the save goes on. Cancel leaves the flag unset,
     * so the next save asks again.
     */
    private void showNetworkSaveMenu() {
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.compo_network_save_menu, null);

        layout.setMinimumWidth(10000);

        TextView save_element = (TextView) layout.findViewById(R.id.save_element);
        TextView del_element = (TextView) layout.findViewById(R.id.del_element);

        TextView cancle = (TextView) layout.findViewById(R.id.cancel);
        // 保存
        save_element.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPassNetworkContent.set(true);
                if (asyncTaskItme != null) {
                    asyncTask(asyncTaskItme);
                }
                dlg.dismiss();
            }
        });

        // 删除
        del_element.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mContentWebView.removeNetworkElement();
                isPassNetworkContent.set(true);
                if (asyncTaskItme != null) {
                    asyncTask(asyncTaskItme);
                }
                dlg.dismiss();
            }
        });

        // 取消
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        cancle.getPaint().setFakeBoldText(true);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wl);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * Audio comes only from material selection, allowed while audioNum is below 30; the selected
     * count passed on is the story's audio list size rather than audioNum.
     */
    private void showAudioSheet() {
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.picture_audio_menu, null);

        layout.setMinimumWidth(10000);

        TextView my_material = (TextView) layout.findViewById(R.id.my_material);
        TextView public_material = (TextView) layout.findViewById(R.id.public_material);

        TextView cancle = (TextView) layout.findViewById(R.id.cancel);

        my_material.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (audioNum < 30) {

                    Intent intent = new Intent(CompoZWFragment.this.getActivity(), MaterialSelectActivity.class);
                    intent.putExtra("storyType", "AUDIO");
                    intent.putExtra("materialScope", 0);
                    if (mBusinessContentEntity != null && mBusinessContentEntity.getAudios() != null) {
                        intent.putExtra("selectedAudioNum", mBusinessContentEntity.getAudios().size());
                    } else {
                        intent.putExtra("selectedAudioNum", 0);
                    }
                    CompoZWFragment.this.startActivityForResult(intent,
                            REQUEST_CODE_SELECT_MATERIAL);

                } else {
                    CCPApplication.getInstance().showToast(getString(R.string.manuscript_audio_num, 30));
                }

                dlg.dismiss();
            }
        });
        public_material.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (audioNum < 30) {
                    Intent intent = new Intent(CompoZWFragment.this.getActivity(), MaterialSelectActivity.class);
                    intent.putExtra("storyType", "AUDIO");
                    intent.putExtra("materialScope", 1);
                    if (mBusinessContentEntity != null && mBusinessContentEntity.getAudios() != null) {
                        intent.putExtra("selectedAudioNum", mBusinessContentEntity.getAudios().size());
                    } else {
                        intent.putExtra("selectedAudioNum", 0);
                    }
                    CompoZWFragment.this.startActivityForResult(intent,
                            REQUEST_CODE_SELECT_MATERIAL);
                } else {
                    CCPApplication.getInstance().showToast(getString(R.string.manuscript_audio_num, 30));
                }

                dlg.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        cancle.getPaint().setFakeBoldText(true);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wl);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * Applies mActionStatus to the views. create falls through into edit and modify, so it calls
     * initTinymce(false) and then initTinymce(true). Editable modes focus the title and open the
     * keyboard; every other mode disables both inputs, hides the panels and swallows long clicks
     * on the editor.
     */
    private void refreshWin() {
        switch (mActionStatus) {
            case create:
                mContentWebView.initTinymce(false);
            case edit:
            case modify: {
                mFondLayout.setVisibility(View.GONE);
                mConsoleLayout.setVisibility(View.VISIBLE);
                mTitleEditText.setEnabled(true);
                mTitleEditText.setFocusable(true);
                mTitleEditText.setFocusableInTouchMode(true);
                mTitleEditText.requestFocus();
                mTitleEditText.setSelection(mTitleEditText.getText().length());
                KeyBoardUtils.openKeybord(mTitleEditText, CompoZWFragment.this.getContext());
                mContentWebView.setEnabled(true);
                mContentWebView.setWrite(true);
                mContentWebView.initTinymce(true);
                mContentWebView.setOnLongClickListener(null);
            }
            break;
            default: {
                if (titleLayout != null && titleLayout.getVisibility() != View.VISIBLE) {
                    titleLayout.setVisibility(View.VISIBLE);
                }
                mFondLayout.setVisibility(View.GONE);
                mConsoleLayout.setVisibility(View.GONE);
                mTitleEditText.setFocusableInTouchMode(false);
                mTitleEditText.clearFocus();
                mTitleEditText.setEnabled(false);
                mContentWebView.clearFocus();
                mContentWebView.setEnabled(false);
                mContentWebView.setWrite(false);
                mContentWebView.initTinymce(false);
                mContentWebView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                });
            }
            break;
        }
    }

    /**
     * Asks mCompoLogic for the story by library and story id; the answer comes back in launchData
     * or launchDataError with the GET_SINGLE_FILE flag.
     */
    private void loadDate() {
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put(Constant.LIBRARY_ID, libraryId);
        mapQuery.put(Constant.STORY_ID, storyId);
        mCompoLogic.getSingleFile(mapQuery, libraryId, storyId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout listener is removed from the same root it was added to; the editor is then
        // blanked, its history and cache cleared, destroyed and the field set to null.
        if (rootLayoutListener != null) {
            rootLayoutView.getViewTreeObserver().removeOnGlobalLayoutListener(rootLayoutListener);
            rootLayoutListener = null;
        }
        if (mContentWebView != null) {
            mContentWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mContentWebView.clearHistory();
            mContentWebView.clearCache(true);
            mContentWebView.destroy();
            mContentWebView = null;
        }

    }

    @Override
    public void launchData(Object result, Object num_Flag, Object extra) {
        // Only the story load is handled; results with other flags are ignored.
        if (num_Flag == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) {
            mBusinessContentEntity = (BusinessContentEntityNew) result;
            loadBusinesCompo();
        }
    }

    /**
     * Parses the HTML and, when filter is true and a story is loaded, rebuilds the story's image,
     * audio and video lists to hold only items the HTML still references, by data-image-uuid,
     * data-audio-uuid or data-video-uuid or by a matching src. The lists come out in document
     * order. Returns the whole parsed document as a string; any exception returns the input, and
     * lists already replaced stay replaced.
     */
    private String getNewContent(String htmlStr, boolean filter) {
        try {
            Document doc = Jsoup.parse(htmlStr);

            if (filter && mBusinessContentEntity != null) {
                List<BusinessManuscriptImageEntity> bmie = mBusinessContentEntity.getImages();
                if (bmie != null && bmie.size() > 0) {
                    List<BusinessManuscriptImageEntity> tmpList = new ArrayList<BusinessManuscriptImageEntity>();
                    Elements imgs = doc.getElementsByTag("img");
                    if (imgs != null && imgs.size() > 0) {
                        for (Element t : imgs) {
                            for (BusinessManuscriptImageEntity aBusinessManuscriptImageEntity : bmie) {
                                // An image's caption is the text of a FIGCAPTION that directly
                                // follows it, otherwise empty.
                                Element nextElement = t.nextElementSibling();
                                if (t.attr("data-image-uuid").equalsIgnoreCase(aBusinessManuscriptImageEntity.getId())) {
                                    if (nextElement != null && "FIGCAPTION".equalsIgnoreCase(nextElement.nodeName()) && nextElement.childNodes() != null) {
                                        aBusinessManuscriptImageEntity.setCaption(nextElement.text());
                                    } else {
                                        aBusinessManuscriptImageEntity.setCaption("");
                                    }
                                    tmpList.add(aBusinessManuscriptImageEntity);

                                    break;
                                }

                                String src = t.attr("src");

                                // The src may equal any of the entity's three URLs, compared
                                // ignoring case.
                                if (!TextUtils.isEmpty(src) && (src.equalsIgnoreCase(aBusinessManuscriptImageEntity.getUrl()) || src.equalsIgnoreCase(aBusinessManuscriptImageEntity.getPreviewUrl()) || src.equalsIgnoreCase(aBusinessManuscriptImageEntity.getSourceUrl()))) {
                                    if (nextElement != null && "FIGCAPTION".equalsIgnoreCase(nextElement.nodeName()) && nextElement.childNodes() != null) {
                                        aBusinessManuscriptImageEntity.setCaption(nextElement.text());
                                    } else {
                                        aBusinessManuscriptImageEntity.setCaption("");
                                    }
                                    tmpList.add(aBusinessManuscriptImageEntity);
                                    break;
                                }
                            }
                        }
                    }

                    // clear() empties the old list object itself, so any other reference to it
                    // sees an empty list.
                    mBusinessContentEntity.getImages().clear();
                    mBusinessContentEntity.setImages(null);
                    mBusinessContentEntity.setImages(tmpList);
                }

                List<BusinessAudioBean> bai = mBusinessContentEntity.getAudios();

                if (bai != null && bai.size() > 0) {
                    List<BusinessAudioBean> tmpList = new ArrayList<BusinessAudioBean>();
                    Elements imgs = doc.getElementsByTag("audio");
                    if (imgs != null && imgs.size() > 0) {
                        for (Element t : imgs) {
                            for (BusinessAudioBean aBus : bai) {
                                if (t.attr("data-audio-uuid").equalsIgnoreCase(aBus.getId())) {
                                    tmpList.add(aBus);
                                    break;
                                }

                                // An audio tag also matches through any SOURCE child whose src
                                // equals the entity's url, m3u8 URL or publish URL.
                                List<Node> elements = t.childNodes();
                                for (Node n : elements) {
                                    if ("SOURCE".equalsIgnoreCase(n.nodeName())) {
                                        String src = n.attr("src");
                                        if (!TextUtils.isEmpty(src) && (src.equalsIgnoreCase(aBus.getUrl()) || src.equalsIgnoreCase(aBus.getM3u8Url()) || src.equalsIgnoreCase(aBus.getPublishUrl()))) {
                                            tmpList.add(aBus);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    mBusinessContentEntity.getAudios().clear();
                    mBusinessContentEntity.setAudios(null);
                    mBusinessContentEntity.setAudios(tmpList);
                }

                List<BusinessVideoBean> bas = mBusinessContentEntity.getVideos();

                if (bas != null && bas.size() > 0) {
                    List<BusinessVideoBean> tmpList = new ArrayList<BusinessVideoBean>();
                    // Video entities are kept if either an iframe or a video tag references them;
                    // both tag kinds add to the same list.
                    Elements ifs = doc.getElementsByTag("iframe");
                    if (ifs != null && ifs.size() > 0) {
                        for (Element so : ifs) {
                            for (BusinessVideoBean aBus : bas) {
                                if (so.attr("data-video-uuid").equalsIgnoreCase(aBus.getId())) {
                                    tmpList.add(aBus);
                                    break;
                                }

                                // indexOf of 0 or more requires the entity URL to appear anywhere
                                // inside src, so a src that is exactly the URL also passes.
                                if (so.attr("src").indexOf(aBus.getUrl()) >= 0) {
                                    tmpList.add(aBus);
                                    break;
                                }

                            }
                        }
                    }

                    Elements vos = doc.getElementsByTag("video");
                    if (vos != null && vos.size() > 0) {
                        for (Element so : vos) {
                            for (BusinessVideoBean aBus : bas) {
                                if (so.attr("data-video-uuid").equalsIgnoreCase(aBus.getId())) {
                                    tmpList.add(aBus);
                                    break;
                                }

                                if (so.attr("src").indexOf(aBus.getUrl()) >= 0) {
                                    tmpList.add(aBus);
                                    break;
                                }
                            }
                        }
                    }

                    mBusinessContentEntity.getVideos().clear();
                    mBusinessContentEntity.setVideos(null);
                    mBusinessContentEntity.setVideos(tmpList);
                }


            }
            return doc.toString();
        } catch (Exception e) {
            return htmlStr;
        }
    }


    /**
     * Sets contentEditable to the given value on every tag of that name and returns only the inner
     * HTML of body, without the html and head wrapper Jsoup adds; null gives null and a parse
     * failure returns the input.
     */
    private String setContentEditableByTag(String content, String tag, boolean editable) {
        if (content == null) {
            return content;
        }
        try {
            Document doc = Jsoup.parse(content);
            Elements imgs = doc.getElementsByTag(tag);
            if (imgs != null && imgs.size() > 0) {
                for (Element im : imgs) {
                    im.attr("contentEditable", String.valueOf(editable));
                }
            }
            return doc.body().html();
        } catch (Exception e) {
            return content;
        }
    }

    /**
     * Counts the tags of that name; null content or any Throwable gives 0.
     */
    private int getContentImageNum(String content, String tag) {
        if (content == null) {
            return 0;
        }
        try {
            Document doc = Jsoup.parse(content);
            Elements works = doc.getElementsByTag(tag);

            if (works != null) {
                return works.size();
            } else {
                return 0;
            }
        } catch (Throwable e) {

        }
        return 0;
    }

    /**
     * Returns the body text with non-breaking spaces (U+00A0) removed, so "a&nbsp;b" gives "ab";
     * null gives null and a parse failure returns the input.
     */
    private String getContentSize(String content) {
        if (content == null) {
            return content;
        }
        try {
            Document doc = Jsoup.parse(content);
            return doc.body().text().replace("\u00a0", "");
        } catch (Exception e) {
            return content;
        }
    }


    /**
     * Fills the views from the loaded story. Captions are made editable inside non-editable
     * figures, image and audio counts come from the HTML and the video count from the story's
     * list, and the console is told to reload. Both branches do the same work, only the order of
     * setHtml and mTextContent differs; a word count that is not an integer makes parseInt throw.
     */
    private void loadBusinesCompo() {
        if (mBusinessContentEntity != null) {
            mTitleEditText.setText(mBusinessContentEntity.getTitle());
            if (isAdded()) {
                titleSizeView.setText(getString(R.string.manuscript_title_size, mBusinessContentEntity.getTitle() != null ? mBusinessContentEntity.getTitle().length() : 0, 255));
                // The word count is shown as stored, or 0 when absent.
                contentSizeView.setText(getString(R.string.content_number_size, mBusinessContentEntity.getWordCount() != null ? mBusinessContentEntity.getWordCount() : 0));
            }

            if (mBusinessContentEntity.getWordCount() != null && mBusinessContentEntity.getWordCount().trim().length() > 0) {
                iWordNum = Integer.parseInt(mBusinessContentEntity.getWordCount());
            }

            if (mBusinessContentEntity.getLibrary() != null && mBusinessContentEntity.getLibrary().equals("release")) {
                mHtmlContent = setContentEditableByTag(mBusinessContentEntity.getHtmlContent(), "figcaption", true);
                mHtmlContent = setContentEditableByTag(mHtmlContent, "figure", false);

                imageSize = getContentImageNum(mHtmlContent, "img");
                videoNum = mBusinessContentEntity.getVideos() != null ? mBusinessContentEntity.getVideos().size() : 0;
                audioNum = getContentImageNum(mHtmlContent, "audio");

                mContentWebView.setHtml(mHtmlContent);
                mTextContent = mBusinessContentEntity.getContent();
            } else {
                mHtmlContent = setContentEditableByTag(mBusinessContentEntity.getHtmlContent(), "figcaption", true);
                mHtmlContent = setContentEditableByTag(mHtmlContent, "figure", false);

                imageSize = getContentImageNum(mHtmlContent, "img");
                videoNum = mBusinessContentEntity.getVideos() != null ? mBusinessContentEntity.getVideos().size() : 0;
                audioNum = getContentImageNum(mHtmlContent, "audio");

                mTextContent = mBusinessContentEntity.getContent();
                mContentWebView.setHtml(mHtmlContent);
            }

            // Passes the loaded story on to mManauscriptConsole.
            mManauscriptConsole.reload(mBusinessContentEntity);
        }
    }

    @Override
    public void reload(final BusinessContentEntityNew aBCE) {
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        // A positive error code shows the server message; a failed story load also closes the
        // activity, since the editor has nothing to show.
        if (((Integer) error.getErrorCode()).intValue() > 0) {
            CCPApplication.getInstance().showToast(error.getErrorMsg());
        }
        if (error.getUserInfo() != null) {
            if (StoryLogic.EDIT_FILE.GET_SINGLE_FILE == error.getUserInfo().get(Constant.KEY_FLAG)) //提示信息
            {
                CCPApplication.getInstance().showToast(R.string.create_load_failed);
                getActivity().finish();
            }
        }
    }

    /**
     * 设置编辑器的模式
     *
     * @param status 模式
     */
    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        // The keyboard is closed before the mode changes, then refreshWin applies the new mode.
        KeyBoardUtils.closeKeybord(mContentWebView, CompoZWFragment.this.getContext());
        mActionStatus = status;
        refreshWin();
    }

    /**
     * 设置编辑后的对象
     *
     * @param entity 编辑后的对象
     */
    @Override
    public void setManuscriptEntity(BusinessContentEntityNew entity) {
        // Copies the edited state into the caller's entity. getNewContent runs for its side effect
        // of pruning the loaded story's media lists against its HTML; its return value is dropped.
        // Figures and captions are then marked non-editable before the HTML is stored. setContent
        // is called twice and the later value, mTextContent, wins; the word count is written only
        // when text exists.
        if (entity != null) {

            if (mBusinessContentEntity != null) {
                mHtmlContent = mBusinessContentEntity.getHtmlContent();
                getNewContent(mHtmlContent, true);
                entity.setContent(mBusinessContentEntity.getContent());
                entity.setAudios(mBusinessContentEntity.getAudios());
                entity.setImages(mBusinessContentEntity.getImages());
                entity.setVideos(mBusinessContentEntity.getVideos());
            }

            mHtmlContent = setContentEditableByTag(mHtmlContent, "figure", false);
            mHtmlContent = setContentEditableByTag(mHtmlContent, "figcaption", false);
            entity.setTitle(mTitleEditText.getText().toString());
            entity.setHtmlContent(mHtmlContent);
            entity.setContent(mTextContent);

            if (mTextContent != null) {
                entity.setWordCount(String.valueOf(iWordNum));
            }

        }
    }

    /**
     * 界面输入校验
     *
     * @return true: 输入符合条件 false: 输入不合法
     */
    @Override
    public boolean verification() {
        // Checks run in this order and stop at the first failure: empty title, a caption over 3000
        // characters, a local upload still in the HTML, images still being re-posted, and
        // unconfirmed embedded content. Each failure resets the layout and explains with a toast
        // or a sheet.
        if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            // With the title hidden, the editor loses focus, the title returns and takes focus
            // with the cursor at the end, and the keyboard opens for it.
            if (titleLayout.getVisibility() != View.VISIBLE) {
                mContentWebView.clearFocus();
                titleLayout.setVisibility(View.VISIBLE);
                mTitleEditText.requestFocus();
                mTitleEditText.setSelection(mTitleEditText.getText().length());
                KeyBoardUtils.openKeybord(mTitleEditText, CompoZWFragment.this.getContext());
            }
            return false;
        } else {
            // 3000 is the per-caption character limit; a caption of 3001 characters fails.
            if (!imageFigcaption(3000)) {
                if (titleLayout.getVisibility() != View.VISIBLE) {
                    actionKeyword.performClick();
                } else {
                    KeyBoardUtils.closeKeybord(mTitleEditText, CompoZWFragment.this.getContext());
                }
                CCPApplication.getInstance().showToast(getString(R.string.compo_figcaption_info, 3000));
                return false;
            } else if (isUpdateFailed()) {
                if (titleLayout.getVisibility() != View.VISIBLE) {
                    actionKeyword.performClick();
                } else {
                    KeyBoardUtils.closeKeybord(mTitleEditText, CompoZWFragment.this.getContext());
                }
                CCPApplication.getInstance().showToast(R.string.compo_update_watting);
                return false;
            } else if (!saveImageToDAMS()) {
                if (titleLayout.getVisibility() != View.VISIBLE) {
                    actionKeyword.performClick();
                } else {
                    KeyBoardUtils.closeKeybord(mTitleEditText, CompoZWFragment.this.getContext());
                }
                CCPApplication.getInstance().showToast(R.string.save_image_to_dms_progress);
                return false;
            } else if (isNetworkContent() && !isPassNetworkContent.get()) {
                if (titleLayout.getVisibility() != View.VISIBLE) {
                    actionKeyword.performClick();
                } else {
                    KeyBoardUtils.closeKeybord(mTitleEditText, CompoZWFragment.this.getContext());
                }
                showNetworkSaveMenu();
                return false;
            } else {
                // Even on success the layout is reset the same way before true is returned.
                if (titleLayout.getVisibility() != View.VISIBLE) {
                    actionKeyword.performClick();
                } else {
                    KeyBoardUtils.closeKeybord(mTitleEditText, CompoZWFragment.this.getContext());
                }
                return true;
            }
        }
    }

    /*
     * 判断本地图片是否 更新失败
     */
    private boolean isUpdateFailed() {
        // True when any pending upload still has an element whose data-md5 equals its mobileId in
        // mHtmlContent; it then opens the upload list in auto-submit mode, so finishing the
        // uploads continues the save.
        Elements imgs = null;
        for (BusinessUploadFileEntity tmp : asUpdateFailed) {
            Document doc = Jsoup.parse(mHtmlContent);
            imgs = doc.body().getElementsByAttributeValue("data-md5", tmp.getMobileId());
            if (imgs.size() > 0) {
                showImageUpdate(true);
                return true;
            }
        }
        return false;
    }

    /*
     * 图说 校验
     */
    private boolean imageFigcaption(int iNum) {

        // No HTML passes; otherwise any figcaption whose text is longer than iNum fails.
        if (mHtmlContent == null) {
            return true;
        }
        Document doc = Jsoup.parse(mHtmlContent);
        Elements works = doc.getElementsByTag("figcaption");
        if (works != null && works.size() > 0) {

            for (Element e : works) {
                if (e != null) {
                    if (e.text().length() > iNum) {
                        return false;
                    }
                }
            }

        }

        return true;
    }

    /**
     * Removes the first pending upload with this mobileId and refreshes the list. When the last
     * one goes, an open list dialog is dismissed and its dismiss listener may finish the save;
     * with no dialog showing and auto-submit on, the save is finished directly. An unknown
     * mobileId changes nothing.
     */
    private void removeUpdateFailed(final String mobileId) {
        for (BusinessUploadFileEntity aBusinessUploadFileEntity : asUpdateFailed) {
            if (mobileId.equalsIgnoreCase(aBusinessUploadFileEntity.getMobileId())) {
                asUpdateFailed.remove(aBusinessUploadFileEntity);
                if (updateImageAdapter != null)
                    updateImageAdapter.notifyDataSetChanged();

                if (asUpdateFailed.size() == 0) {
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                        dlg = null;
                    } else if (isAutoSubmit.get()) {
                        if (asyncTaskItme != null) {
                            asyncTaskItme.TaskFinish();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The edit buttons open RichEditorActivity with the HTML and story under request code 80,
        // answered in onActivityResult. The fab passes its tag string to the host activity, which
        // must implement ActionSheet.OnActionSheetSelected or the cast throws.
        switch (v.getId()) {
            case R.id.file_edit:
            case R.id.img_edit:
                Intent intent = new Intent(getActivity(), RichEditorActivity.class);
                intent.putExtra("htmlContent", mHtmlContent);
                intent.putExtra("library", mBusinessContentEntity.getLibrary());
                intent.putExtra("BusinessContentEntity", mBusinessContentEntity);
                startActivityForResult(intent, 80);
                break;
            case R.id.fab:
                String actionString = (String) v.getTag();
                if (actionString != null) {
                    ((ActionSheet.OnActionSheetSelected) getActivity()).onClick(actionString);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from RichEditorActivity: the returned story replaces the loaded one first, so the
        // HTML loaded next is pruned against the new story's media lists.
        if (requestCode == 80) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    if (data.hasExtra("BusinessContentEntity")) {
                        mBusinessContentEntity = (BusinessContentEntityNew) data.getSerializableExtra("BusinessContentEntity");
                    }

                    if (data.hasExtra("htmlContent")) {
                        mHtmlContent = data.getStringExtra("htmlContent");
                        // The returned HTML is shown with loadDataWithBaseURL rather than setHtml;
                        // with a story present its media lists are pruned on the way.
                        mContentWebView.loadDataWithBaseURL("https://edit.newsroom.example", getNewContent(mHtmlContent, mBusinessContentEntity != null), "text/html", "utf-8", null);
                    }
                }
            }
        } else if ((requestCode == 11 && resultCode == Activity.RESULT_OK) || requestCode == 0x000E) {

        } else if (requestCode == REQUEST_CODE_SEND_MEDIALBRARY && resultCode == Activity.RESULT_OK) {
            // A photo from the media library becomes a JSON descriptor for insertImage. Only
            // extras present are copied, md5 is upper-cased, and each carriage return or line feed
            // in the comment becomes <br>, so "a\r\nb" becomes "a<br><br>b". The finally block
            // inserts the descriptor even if a put failed.
            if ("PHOTO".equals(data.getStringExtra("type"))) {
                JSONObject json = new JSONObject();
                try {
                    if (data.hasExtra("url")) {
                        json.put("url", data.getStringExtra("url"));
                    }
                    // md5统一转换为大写
                    if (data.hasExtra("md5")) {
                        json.put("md5", data.getStringExtra("md5").toUpperCase());
                    }

                    if (data.hasExtra("storyId")) {
                        json.put("damsStoryId", data.getStringExtra("storyId"));
                    }

                    if (data.hasExtra("uuid")) {
                        json.put("uuid", data.getStringExtra("uuid"));
                    }
                    if (data.hasExtra("comment") && data.getStringExtra("comment").trim().length() > 0) {
                        json.put("comment", data.getStringExtra("comment").replaceAll("(?:\r|\n)", "<br>"));
                    }
                } catch (Exception e) {
                } finally {
                    mContentWebView.insertImage(json);
                }
            } else if ("VIDEO".equals(data.getStringExtra("type"))) {

            }
        } else if (requestCode == REQUEST_CODE_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            // Only checked photos are used, each by its first image. The editor gets a JSON
            // descriptor and the story gains an image entity copied from the image through Gson,
            // with its URLs prefixed by the editing host.
            List<MaterialBankPhotoEntity> mlist = (List<MaterialBankPhotoEntity>) data.getExtras()
                    .getSerializable("photoList");
            if (mlist != null && mlist.size() > 0) {
                Gson aGson = new Gson();
                for (MaterialBankPhotoEntity aMaterialBankPhotoEntity : mlist) {
                    if (aMaterialBankPhotoEntity.isCheck()) {
                        ImageEntitiy aImageEntitiy = aMaterialBankPhotoEntity.getImages().get(0);
                        if (aImageEntitiy != null) {
                            JSONObject json = new JSONObject();
                            try {
                                // The prefix is protocol-relative, so the scheme comes from the
                                // page the editor is loaded in.
                                json.put("url", "//edit.newsroom.example" + aImageEntitiy.getSourceUrl());
                                json.put("md5", aImageEntitiy.getMd5Value().toUpperCase());
                                json.put("damsStoryId", aMaterialBankPhotoEntity.getStoryId());
                                json.put("uuid", aImageEntitiy.getId());
                                json.put("comment", aImageEntitiy.getComment() != null ? aImageEntitiy.getComment().replaceAll("(?:\r|\n)", "<br>") : "");


                            } catch (Exception e) {
                            } finally {
                                mContentWebView.insertImage(json);
                            }

                            if (mBusinessContentEntity != null) {
                                if (mBusinessContentEntity.getImages() == null) {
                                    mBusinessContentEntity.setImages(new ArrayList<BusinessManuscriptImageEntity>());
                                }
                                // The Gson round trip copies fields whose names both classes
                                // share; fields the target class lacks are dropped.
                                BusinessManuscriptImageEntity aBusinessManuscriptImageEntity = aGson.fromJson(aGson.toJson(aImageEntitiy), BusinessManuscriptImageEntity.class);
                                aBusinessManuscriptImageEntity.setUrl("//edit.newsroom.example" + aImageEntitiy.getSourceUrl());
                                aBusinessManuscriptImageEntity.setPreviewUrl("//edit.newsroom.example" + aImageEntitiy.getPreviewUrl());
                                aBusinessManuscriptImageEntity.setThumbnailUrl("//edit.newsroom.example" + aImageEntitiy.getThumbnailUrl());
                                aBusinessManuscriptImageEntity.setFilename(aImageEntitiy.getFileName());
                                aBusinessManuscriptImageEntity.setDamsStoryId(aMaterialBankPhotoEntity.getStoryId());
                                mBusinessContentEntity.getImages().add(aBusinessManuscriptImageEntity);
                            }
                        }
                    }
                }

            }

        } else if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == Activity.RESULT_OK) {
            // Checked videos are inserted with the player page, source URL and thumbnail; the
            // story's video entity records the m3u8 URL as publish URL and the thumbnail as first
            // frame.
            List<MaterialBankVideoEntity> mlist = (List<MaterialBankVideoEntity>) data.getExtras()
                    .getSerializable("videoList");
            if (mlist != null && mlist.size() > 0) {
                Gson aGson = new Gson();
                for (MaterialBankVideoEntity aMaterialBankVideoEntity : mlist) {
                    if (aMaterialBankVideoEntity.isCheck()) {
                        JSONObject json = new JSONObject();
                        try {

                            json.put("playerUrl", "//edit.newsroom.example" + "/ogcs-web/player/player.html");
                            json.put("url", "//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getSourceUrl());
                            json.put("thumbnailUrl", "//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getThumbnailUrl());
                            json.put("storyId", aMaterialBankVideoEntity.getStoryId());
                            json.put("uuid", aMaterialBankVideoEntity.getVideos().get(0).getId());
                            if (aMaterialBankVideoEntity.getComment() != null && aMaterialBankVideoEntity.getComment().trim().length() > 0) {
                                json.put("comment", aMaterialBankVideoEntity.getComment());
                            }

                        } catch (Exception e) {
                        } finally {
                            mContentWebView.insertVideo(json);
                        }

                        if (mBusinessContentEntity != null) {
                            if (mBusinessContentEntity.getVideos() == null) {
                                mBusinessContentEntity.setVideos(new ArrayList<BusinessVideoBean>());
                            }
                            BusinessVideoBean aBusinessVideoBean = aGson.fromJson(aGson.toJson(aMaterialBankVideoEntity.getVideos().get(0)), BusinessVideoBean.class);
                            aBusinessVideoBean.setUrl("//edit.newsroom.example" + aBusinessVideoBean.getSourceUrl());
                            aBusinessVideoBean.setPublishUrl("//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getM3u8Url());
                            aBusinessVideoBean.setDamsStoryId(aMaterialBankVideoEntity.getStoryId());
                            aBusinessVideoBean.setFilename(aMaterialBankVideoEntity.getVideos().get(0).getFileName());

                            aBusinessVideoBean.setFirstFrameUrl("//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getThumbnailUrl());
                            mBusinessContentEntity.getVideos().add(aBusinessVideoBean);
                        }
                    }
                }

            }
        } else if (requestCode == REQUEST_CODE_SELECT_AUDIO && resultCode == Activity.RESULT_OK) {
            // Checked audio items are inserted by uuid and source URL; the story entity is added
            // only when the item has at least one audio file.
            List<MaterialBankAudioEntity> mlist = (List<MaterialBankAudioEntity>) data.getExtras()
                    .getSerializable("audioList");
            if (mlist != null && mlist.size() > 0) {
                Gson aGson = new Gson();
                for (MaterialBankAudioEntity aMaterialBankAudioEntity : mlist) {
                    if (aMaterialBankAudioEntity.isCheck()) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("uuid", aMaterialBankAudioEntity.getAudios().get(0).getId());
                            json.put("url", "//edit.newsroom.example" + aMaterialBankAudioEntity.getAudios().get(0).getSourceUrl());

                        } catch (Exception e) {
                        } finally {
                            mContentWebView.insertAudio(json);
                        }

                        if (mBusinessContentEntity != null && aMaterialBankAudioEntity.getAudios() != null && aMaterialBankAudioEntity.getAudios().size() > 0) {
                            if (mBusinessContentEntity.getAudios() == null) {
                                mBusinessContentEntity.setAudios(new ArrayList<BusinessAudioBean>());
                            }
                            BusinessAudioBean aBusinessAudioBean = aGson.fromJson(aGson.toJson(aMaterialBankAudioEntity.getAudios().get(0)), BusinessAudioBean.class);
                            aBusinessAudioBean.setDamsStoryId(aMaterialBankAudioEntity.getStoryId());
                            aBusinessAudioBean.setUuid(aBusinessAudioBean.getId());
                            aBusinessAudioBean.setUrl("//edit.newsroom.example" + aBusinessAudioBean.getSourceUrl());
                            aBusinessAudioBean.setPublishUrl("//edit.newsroom.example" + aMaterialBankAudioEntity.getAudios().get(0).getM3u8Url());
                            aBusinessAudioBean.setFilename(aMaterialBankAudioEntity.getAudios().get(0).getFileName());
                            mBusinessContentEntity.getAudios().add(aBusinessAudioBean);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_MATERIAL && resultCode == Activity.RESULT_OK) {


            // The material picker may return photos, videos and audio in one intent; every item in
            // each list is inserted, with no isCheck test, and photo captions come from the
            // material entry's comment.
            List<MaterialBankPhotoEntity> mlist = (List<MaterialBankPhotoEntity>) data.getExtras()
                    .getSerializable("photoList");
            if (mlist != null && mlist.size() > 0) {
                Gson aGson = new Gson();
                for (MaterialBankPhotoEntity aMaterialBankPhotoEntity : mlist) {
                    ImageEntitiy aImageEntitiy = aMaterialBankPhotoEntity.getImages().get(0);
                    if (aImageEntitiy != null) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("url", "//edit.newsroom.example" + aImageEntitiy.getSourceUrl());
                            json.put("md5", aImageEntitiy.getMd5Value().toUpperCase());
                            json.put("damsStoryId", aMaterialBankPhotoEntity.getStoryId());
                            json.put("uuid", aImageEntitiy.getId());
                            json.put("comment", aImageEntitiy.getComment() != null ? aImageEntitiy.getComment().replaceAll("(?:\r|\n)", "<br>") : "");
                        } catch (Exception e) {
                        } finally {
                            mContentWebView.insertImage(json);
                        }

                        if (mBusinessContentEntity != null) {
                            if (mBusinessContentEntity.getImages() == null) {
                                mBusinessContentEntity.setImages(new ArrayList<BusinessManuscriptImageEntity>());
                            }
                            BusinessManuscriptImageEntity aBusinessManuscriptImageEntity = aGson.fromJson(aGson.toJson(aImageEntitiy), BusinessManuscriptImageEntity.class);
                            aBusinessManuscriptImageEntity.setUrl("//edit.newsroom.example" + aImageEntitiy.getSourceUrl());
                            aBusinessManuscriptImageEntity.setPreviewUrl("//edit.newsroom.example" + aImageEntitiy.getPreviewUrl());
                            aBusinessManuscriptImageEntity.setThumbnailUrl("//edit.newsroom.example" + aImageEntitiy.getThumbnailUrl());
                            aBusinessManuscriptImageEntity.setFilename(aImageEntitiy.getFileName());
                            aBusinessManuscriptImageEntity.setDamsStoryId(aMaterialBankPhotoEntity.getStoryId());
                            aBusinessManuscriptImageEntity.setCaption(aMaterialBankPhotoEntity.getComment());
                            mBusinessContentEntity.getImages().add(aBusinessManuscriptImageEntity);
                        }
                    }
                }
            }

            // Videos here use the https prefix and the m3u8 URL in the editor, and a single cover
            // replaces the video's own thumbnail; the story entity still records the source URL as
            // url.
            List<MaterialBankVideoEntity> videoList = (List<MaterialBankVideoEntity>) data.getExtras()
                    .getSerializable("videoList");
            if (videoList != null && videoList.size() > 0) {
                Gson aGson = new Gson();
                for (MaterialBankVideoEntity aMaterialBankVideoEntity : videoList) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("playerUrl", "https://edit.newsroom.example" + "/ogcs-web/player/player.html");
                        json.put("url", "https://edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getM3u8Url());
                        if (aMaterialBankVideoEntity.getCovers() != null && aMaterialBankVideoEntity.getCovers().size() == 1) {
                            json.put("thumbnailUrl", "https://edit.newsroom.example" + aMaterialBankVideoEntity.getCovers().get(0).getUrl());
                        } else {
                            json.put("thumbnailUrl", "https://edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getThumbnailUrl());
                        }
                        json.put("storyId", aMaterialBankVideoEntity.getStoryId());
                        json.put("uuid", aMaterialBankVideoEntity.getVideos().get(0).getId());
                        if (aMaterialBankVideoEntity.getComment() != null && aMaterialBankVideoEntity.getComment().trim().length() > 0) {
                            json.put("comment", aMaterialBankVideoEntity.getComment() != null ? aMaterialBankVideoEntity.getComment().replaceAll("(?:\r|\n)", "<br>") : "");
                        }

                    } catch (Exception e) {
                    } finally {
                        mContentWebView.insertVideo(json);
                    }

                    if (mBusinessContentEntity != null) {
                        if (mBusinessContentEntity.getVideos() == null) {
                            mBusinessContentEntity.setVideos(new ArrayList<BusinessVideoBean>());
                        }
                        BusinessVideoBean aBusinessVideoBean = aGson.fromJson(aGson.toJson(aMaterialBankVideoEntity.getVideos().get(0)), BusinessVideoBean.class);
                        aBusinessVideoBean.setUrl("//edit.newsroom.example" + aBusinessVideoBean.getSourceUrl());
                        aBusinessVideoBean.setPublishUrl("//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getM3u8Url());
                        aBusinessVideoBean.setDamsStoryId(aMaterialBankVideoEntity.getStoryId());
                        aBusinessVideoBean.setFilename(aMaterialBankVideoEntity.getVideos().get(0).getFileName());

                        aBusinessVideoBean.setFirstFrameUrl("//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getThumbnailUrl());
                        mBusinessContentEntity.getVideos().add(aBusinessVideoBean);
                    }
                }

            }

            // Audio goes in with its m3u8 URL and comment; the story entity keeps the source URL
            // as url and the m3u8 URL as publish URL.
            List<MaterialBankAudioEntity> audioList = (List<MaterialBankAudioEntity>) data.getExtras()
                    .getSerializable("audioList");
            if (audioList != null && audioList.size() > 0) {
                Gson aGson = new Gson();
                for (MaterialBankAudioEntity aMaterialBankAudioEntity : audioList) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("uuid", aMaterialBankAudioEntity.getAudios().get(0).getId());
                        json.put("url", "//edit.newsroom.example" + aMaterialBankAudioEntity.getAudios().get(0).getM3u8Url());
                        json.put("comment", aMaterialBankAudioEntity.getComment() != null ? aMaterialBankAudioEntity.getComment().replaceAll("(?:\r|\n)", "<br>") : "");
                    } catch (Exception e) {
                    } finally {
                        mContentWebView.insertAudio(json);
                    }

                    if (mBusinessContentEntity != null && aMaterialBankAudioEntity.getAudios() != null && aMaterialBankAudioEntity.getAudios().size() > 0) {
                        if (mBusinessContentEntity.getAudios() == null) {
                            mBusinessContentEntity.setAudios(new ArrayList<BusinessAudioBean>());
                        }
                        BusinessAudioBean aBusinessAudioBean = aGson.fromJson(aGson.toJson(aMaterialBankAudioEntity.getAudios().get(0)), BusinessAudioBean.class);
                        aBusinessAudioBean.setDamsStoryId(aMaterialBankAudioEntity.getStoryId());
                        aBusinessAudioBean.setUuid(aBusinessAudioBean.getId());
                        aBusinessAudioBean.setUrl("//edit.newsroom.example" + aBusinessAudioBean.getSourceUrl());
                        aBusinessAudioBean.setPublishUrl("//edit.newsroom.example" + aMaterialBankAudioEntity.getAudios().get(0).getM3u8Url());
                        aBusinessAudioBean.setFilename(aMaterialBankAudioEntity.getAudios().get(0).getFileName());
                        mBusinessContentEntity.getAudios().add(aBusinessAudioBean);
                    }
                }
            }
        }


    }

    /**
     * Handles the web view's full-screen video: the video view is laid over the whole window, and
     * removing it restores the saved orientation and system UI flags.
     */
    protected class RichEditorWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;


        @Override
        public Bitmap getDefaultVideoPoster() {
            // No poster is given unless a full-screen view is showing.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(CompoZWFragment.this.getResources(), R.drawable.ic_default_video_poster);
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView: removes the view, restores the saved flags and orientation,
            // tells the web view the custom view is gone and takes focus off the editor.
            isShowVideo = false;
            ((FrameLayout) CompoZWFragment.this.getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            CompoZWFragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            CompoZWFragment.this.getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
            mContentWebView.clearFocus();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while one is up closes the current view instead of adding
            // another.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            isShowVideo = true;
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = CompoZWFragment.this.getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = CompoZWFragment.this.getActivity().getRequestedOrientation();
            if (this.mOriginalOrientation == ActivityInfo.SCREEN_ORIENTATION_USER) {
                CompoZWFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                CompoZWFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            this.mCustomViewCallback = callback;
            ((FrameLayout) CompoZWFragment.this.getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            // The decor view gets the fixed system UI value shown; the previous value is kept for
            // onHideCustomView.
            CompoZWFragment.this.getActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(3846);
        }
    }

    @Override
    public void onPause() {
        // Before pausing, transient audio focus is requested for the music stream with a listener
        // that ignores changes; onResume abandons it with that same listener. The font panel is
        // then closed, the web view paused and the keyboard hidden.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        super.onPause();
        showFontLayout(false);
        if (mContentWebView != null) {
            mContentWebView.onPause();

            KeyBoardUtils.closeKeybord(mContentWebView, CompoZWFragment.this.getContext());
        }

    }

    private AudioManager.OnAudioFocusChangeListener listener;

    @Override
    public void onResume() {
        // The window's soft-input mode is set to pan on every resume.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();
        if (mContentWebView != null) {
            mContentWebView.onResume();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, and also stops the upload service.
        unRegisterBroadcast();
    }

    private BroadcastReceiver uploadProgressReceiver;

    @Override
    public void setContent(String html) {
        // Called through RichEditorActivity.getStoryContent; stores the given string as the
        // plain-text content.
        mTextContent = html;
    }

    /**
     * 注册上传进度广播接收器
     */
    private void registerBroadcast() {
        IntentFilter ifChangeNetWork = new IntentFilter();
        ifChangeNetWork.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS");
        ifChangeNetWork.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH");

        ifChangeNetWork.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED");
        ifChangeNetWork.addAction("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST");
        uploadProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();

                if (android.text.TextUtils.isEmpty(action)) {
                    return;
                }

                int iMsg = -1;

                switch (action) {
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS":
                        iMsg = 1;
                        break;
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH":
                        iMsg = 2;
                        break;
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED":
                        iMsg = 0;
                        break;
                    case "com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST":
                        iMsg = 3;
                        break;

                }

                switch (iMsg) {
                    case 0:
                        String errorMsg = intent.getStringExtra("message");
                        String mobileId = null;
                        // A failure marks the matching pending upload with status 3, the value
                        // showPanel reads to show the retry button, and asks updateHander to
                        // reveal that button.
                        if (intent.hasExtra("mobileId")) {
                            mobileId = intent.getStringExtra("mobileId");
                            for (BusinessUploadFileEntity aBusinessUploadFileEntity : asUpdateFailed) {
                                if (mobileId != null && mobileId.equalsIgnoreCase(aBusinessUploadFileEntity.getMobileId())) {
                                    aBusinessUploadFileEntity.setUploadStatus(3);
                                    if (updateImageAdapter != null)
                                        updateImageAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = mobileId;
                            updateHander.sendMessage(msg);

                        }
                        break;
                    case 1:

                        // uploadChunkIndex becomes the progress value; every pending entry with
                        // this mobileId gets status 1 and that chunk count.
                        int uploadIndex = intent.getIntExtra("uploadIndex", -1);
                        int uploadedNum = intent.getIntExtra("uploadChunkIndex", -1);
                        mobileId = null;
                        // 发消息通知ui数据变化
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = uploadedNum;
                        if (intent.hasExtra("mobileId")) {
                            mobileId = intent.getStringExtra("mobileId");
                            msg.obj = mobileId;
                            for (BusinessUploadFileEntity aBusinessUploadFileEntity : asUpdateFailed) {
                                if (mobileId.equalsIgnoreCase(aBusinessUploadFileEntity.getMobileId())) {
                                    aBusinessUploadFileEntity.setUploadStatus(1);
                                    aBusinessUploadFileEntity.setUploadedFragmentNum(msg.arg1);
                                }
                            }
                        }
                        updateHander.sendMessage(msg);

                        break;
                    case 2:
                        mobileId = null;
                        if (intent.hasExtra("mobileId")) {
                            mobileId = intent.getStringExtra("mobileId");
                            Log.e(TAG, "返回 mobileId = " + mobileId);
                        }


                        // A finish counts only for a mobileId still pending, so a late finish for
                        // a cancelled upload is ignored.
                        boolean isFinish = false;
                        for (BusinessUploadFileEntity aBusinessUploadFileEntity : asUpdateFailed) {
                            if (mobileId != null && mobileId.equalsIgnoreCase(aBusinessUploadFileEntity.getMobileId())) {
                                isFinish = true;
                                break;
                            }
                        }

                        if (isFinish) {
                            if (intent.hasExtra("serverReturnPhotoList")) {

                                if (mobileId != null) {

                                    List<MaterialBankPhotoEntity> mlist = (List<MaterialBankPhotoEntity>) intent.getSerializableExtra("serverReturnPhotoList");
                                    if (mlist != null && mlist.size() > 0) {
                                        Gson aGson = new Gson();
                                        for (MaterialBankPhotoEntity aMaterialBankPhotoEntity : mlist) {
                                            ImageEntitiy aImageEntitiy = aMaterialBankPhotoEntity.getImages().get(0);
                                            if (aImageEntitiy != null) {
                                                if (mBusinessContentEntity != null) {
                                                    if (mBusinessContentEntity.getImages() == null) {
                                                        mBusinessContentEntity.setImages(new ArrayList<>());
                                                    }
                                                    BusinessManuscriptImageEntity aBusinessManuscriptImageEntity = aGson.fromJson(aGson.toJson(aImageEntitiy), BusinessManuscriptImageEntity.class);
                                                    aBusinessManuscriptImageEntity.setUrl("//edit.newsroom.example" + aImageEntitiy.getSourceUrl());
                                                    aBusinessManuscriptImageEntity.setPreviewUrl(("//edit.newsroom.example" + aImageEntitiy.getPreviewUrl()));
                                                    aBusinessManuscriptImageEntity.setThumbnailUrl("//edit.newsroom.example" + aImageEntitiy.getThumbnailUrl());
                                                    aBusinessManuscriptImageEntity.setFilename(aImageEntitiy.getFileName());
                                                    aBusinessManuscriptImageEntity.setDamsStoryId(aMaterialBankPhotoEntity.getStoryId());

                                                    aBusinessManuscriptImageEntity.setMd5Value(aImageEntitiy.getMd5Value());
                                                    aBusinessManuscriptImageEntity.setId(aImageEntitiy.getId());
                                                    aBusinessManuscriptImageEntity.setMobileId(mobileId);

                                                    mBusinessContentEntity.getImages().add(aBusinessManuscriptImageEntity);
                                                    removeUpdateFailed(mobileId);

                                                    // what 2 closes the progress dialog if it belongs to
                                                    // this upload.
                                                    msg = new Message();
                                                    msg.what = 2;
                                                    msg.obj = mobileId;
                                                    updateHander.sendMessage(msg);

                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            // A finished video is inserted into the editor now, as no placeholder
                            // was added for it; the finally block removes it from the pending list
                            // even when building the descriptor fails.
                            if (intent.hasExtra("serverReturnVideoList")) {
                                if (mobileId != null) {
                                    List<MaterialBankVideoEntity> mlist = (List<MaterialBankVideoEntity>) intent.getSerializableExtra("serverReturnVideoList");
                                    if (mlist != null && mlist.size() > 0) {
                                        Gson aGson = new Gson();
                                        for (MaterialBankVideoEntity aMaterialBankVideoEntity : mlist) {
                                            if (aMaterialBankVideoEntity.getVideos().size() > 0) {
                                                JSONObject json = new JSONObject();
                                                try {

                                                    json.put("playerUrl", "//edit.newsroom.example" + "/ogcs-web/player/player.html");
                                                    json.put("url", "//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getSourceUrl());
                                                    json.put("thumbnailUrl", "//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getThumbnailUrl());
                                                    json.put("storyId", aMaterialBankVideoEntity.getStoryId());
                                                    json.put("uuid", aMaterialBankVideoEntity.getVideos().get(0).getId());
                                                    if (aMaterialBankVideoEntity.getComment() != null && aMaterialBankVideoEntity.getComment().trim().length() > 0) {
                                                        json.put("comment", aMaterialBankVideoEntity.getComment());
                                                    }

                                                } catch (Exception e) {
                                                } finally {
                                                    mContentWebView.insertVideo(json);
                                                    removeUpdateFailed(mobileId);
                                                    msg = new Message();
                                                    msg.what = 2;
                                                    msg.obj = mobileId;
                                                    updateHander.sendMessage(msg);
                                                }


                                                if (mBusinessContentEntity != null) {
                                                    if (mBusinessContentEntity.getVideos() == null) {
                                                        mBusinessContentEntity.setVideos(new ArrayList<>());
                                                    }
                                                    BusinessVideoBean aBusinessVideoBean = aGson.fromJson(aGson.toJson(aMaterialBankVideoEntity.getVideos().get(0)), BusinessVideoBean.class);
                                                    aBusinessVideoBean.setUrl("//edit.newsroom.example" + aBusinessVideoBean.getSourceUrl());
                                                    aBusinessVideoBean.setPublishUrl("//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getM3u8Url());
                                                    aBusinessVideoBean.setDamsStoryId(aMaterialBankVideoEntity.getStoryId());
                                                    aBusinessVideoBean.setFilename(aMaterialBankVideoEntity.getVideos().get(0).getFileName());
                                                    aBusinessVideoBean.setFirstFrameUrl("//edit.newsroom.example" + aMaterialBankVideoEntity.getVideos().get(0).getThumbnailUrl());
                                                    mBusinessContentEntity.getVideos().add(aBusinessVideoBean);

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        break;
                    case 3:
                        List<BusinessUploadFileEntity> fragmentUploadFileEntities = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadList");

                        for (BusinessUploadFileEntity aBusinessUploadFileEntity : fragmentUploadFileEntities) {
                            asUpdateFailed.add(aBusinessUploadFileEntity);
                            if (aBusinessUploadFileEntity.getFileType() == 0) {
                                JSONObject json = new JSONObject();
                                try {

                                    json.put("url", "file://" + aBusinessUploadFileEntity.getPicturePath() + "?md5=" + aBusinessUploadFileEntity.getMobileId());
                                    json.put("md5", aBusinessUploadFileEntity.getMobileId());
                                    json.put("damsStoryId", aBusinessUploadFileEntity.getMobileId());
                                    json.put("uuid", aBusinessUploadFileEntity.getMobileId());
                                    json.put("comment", "");
                                } catch (Exception e) {
                                } finally {
                                    mContentWebView.insertImage(json);
                                }

                            } else if (aBusinessUploadFileEntity.getFileType() == 1) {
                                CompoZWFragment.this.showPanel(aBusinessUploadFileEntity, false);
                            }
                        }
                        break;
                }


            }
        };

        // Registered as not exported, so only broadcasts from the app itself or the system reach
        // it.
        ContextCompat.registerReceiver(getContext(), uploadProgressReceiver, ifChangeNetWork, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 反注册上传进度广播
     */
    public void unRegisterBroadcast() {
        // The service stopped here is the business package's UploadService, a different class from
        // the imported UploadService that isServiceWork checks. The receiver field is cleared
        // after unregistering.
        if (uploadProgressReceiver != null) {
            getContext().unregisterReceiver(uploadProgressReceiver);
            uploadProgressReceiver = null;
            Intent serviceIntent = new Intent(getContext(), com.neusoft.business.service.UploadService.class);
            getContext().stopService(serviceIntent);
        }
    }

    /**
     * True if the HTML holds content not served by the editing host: an iframe with an empty or
     * foreign src, any video tag, or an audio tag with a foreign SOURCE or no SOURCE child. With
     * none of these, the result is false.
     */
    private boolean isNetworkContent() {

        Document doc = Jsoup.parse(mHtmlContent);
        Elements iframes = doc.getElementsByTag("iframe");
        if (iframes != null && iframes.size() > 0) {
            for (Element so : iframes) {
                String src = so.attr("src");
                if (!TextUtils.isEmpty(src) && src.indexOf("//edit.newsroom.example") != -1) {

                } else {
                    return true;
                }
            }
        }


        Elements videos = doc.getElementsByTag("video");
        if (videos != null && videos.size() > 0) {
            return true;
        }


        Elements audios = doc.getElementsByTag("audio");
        if (audios != null && audios.size() > 0) {
            for (Element so : audios) {
                if (so.childNodes() != null) {
                    List<org.jsoup.nodes.Node> elements = so.childNodes();
                    boolean hasSrc = false;
                    for (org.jsoup.nodes.Node n : elements) {
                        if ("SOURCE".equalsIgnoreCase(n.nodeName())) {
                            String src = n.attr("src");
                            if (!TextUtils.isEmpty(src) && src.indexOf("//edit.newsroom.example") != -1) {

                            } else {
                                return true;
                            }
                            hasSrc = true;
                        }
                    }
                    if (hasSrc) {
                        continue;
                    }
                }
                return true;
            }
        }
        return false;
    }


    private boolean saveImageToDAMS() {

        if (mHtmlContent == null || mHtmlContent.trim().length() == 0) {
            return true;
        }

        boolean isAllSaveToDams = true;
        // Reset so that updateContent's count, iSize against the queue size, starts fresh for this
        // pass.
        mImageBeanList.clear();
        iSize = 0;

        Document doc = Jsoup.parse(mHtmlContent);
        Elements imgs = doc.getElementsByTag("img");
        if (imgs != null && imgs.size() > 0) {
            isAllSaveToDams = true;
            for (Element t : imgs) {
                String src = t.attr("src");
                if (src != null) {
                    if (src.indexOf("file://") != -1) {
                        String md5 = t.attr("data-md5");
                        boolean isMd5 = false;
                        if (md5 != null) {
                            for (BusinessManuscriptImageEntity tmpMd5 : mBusinessContentEntity.getImages()) {
                                if (md5.equalsIgnoreCase(tmpMd5.getMobileId())) {
                                    isMd5 = true;
                                    t.attr("src", tmpMd5.getUrl());
                                    t.attr("data-md5", tmpMd5.getMd5Value().toUpperCase());
                                    t.attr("damsStoryId", tmpMd5.getDamsStoryId());
                                    t.attr("uuid", tmpMd5.getId());
                                    mHtmlContent = doc.body().html();

                                    break;
                                }
                            }
                        }

                        if (isMd5) {
                            continue;
                        }

                    } else {
                        if (src.indexOf("//edit.newsroom.example") != -1 || src.indexOf("/sxzmeds/") != -1) {
                            continue;
                        }

                        // 外部图片需先转存
                        ImageBean aImageBean = new ImageBean(src, toHexString(src), 1);
                        // The hex id lets updateContent find this img again in the story HTML when
                        // the upload returns.
                        t.attr("id", aImageBean.getIndex());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = aImageBean;
                        mHandle.sendMessage(msg);
                        mImageBeanList.add(aImageBean);
                    }

                    isAllSaveToDams = false;

                }

            }
        }

        mHtmlContent = doc.body().html();
        mBusinessContentEntity.setHtmlContent(mHtmlContent);

        return isAllSaveToDams;
    }

    /**
     * Concatenates each char's hex code with no padding or separator, so "ab" gives "6162" and
     * "a/" gives "612f".
     */
    private String toHexString(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = (int) s.charAt(i);
            str = str + Integer.toHexString(ch);
        }
        return str;
    }

    /**
     * Runs after each ImageSave response but acts only when iSize reaches the queue size.
     * Re-posted images get the new src, lose their class and gain md5, story id, uuid and
     * data-mce-src; failed ones get class updateLocationImgFailed on their FIGURE parent or on
     * themselves. The HTML is stored and reloaded; with any failure an alert is shown and the save
     * stops there, otherwise asyncTask resumes it.
     */
    private void updateContent() {
        if (iSize == mImageBeanList.size()) {
            boolean isAllSuccess = true;
            Document doc = Jsoup.parse(mBusinessContentEntity.getHtmlContent());
            for (ImageBean tmp : mImageBeanList) {
                if (tmp.getStatus() == 2) {
                    Elements imgs = doc.getElementsByAttributeValue("id", tmp.getIndex());
                    Iterator<Element> itr = imgs.iterator();
                    while (itr.hasNext()) {
                        Element t = itr.next();
                        // Attributes are set on the whole set this id matched, not just t, so
                        // every img with that id changes.
                        imgs.attr("src", tmp.getUrl());
                        imgs.removeAttr("class");
                        if (tmp.getBusinessManuscriptImageEntity() != null) {
                            imgs.attr("data-md5", tmp.getBusinessManuscriptImageEntity().getMd5Value());
                            imgs.attr("data-dams-storyid", tmp.getBusinessManuscriptImageEntity().getDamsStoryId());
                            imgs.attr("data-image-uuid", tmp.getBusinessManuscriptImageEntity().getId());
                            imgs.attr("data-mce-src", tmp.getUrl());
                        }

                    }
                } else {
                    isAllSuccess = false;
                    Elements figures = doc.getElementsByAttributeValue("id", tmp.getIndex());
                    Iterator<Element> itr = figures.iterator();
                    while (itr.hasNext()) {
                        Element t = itr.next();
                        if (t.parent().tagName().equalsIgnoreCase("FIGURE")) {
                            t.parent().attr("class", "updateLocationImgFailed");
                        } else {
                            t.attr("class", "updateLocationImgFailed");
                        }
                    }
                }
            }

            mHtmlContent = doc.body().html();
            mBusinessContentEntity.setHtmlContent(mHtmlContent);
            mContentWebView.setHtml(mHtmlContent);

            if (!isAllSuccess) {
                CommonUtil.showAppMsg(getActivity(), "图片本地化失败", AppMsg.STYLE_ALERT);
            } else {
                if (asyncTaskItme != null) {
                    asyncTask(asyncTaskItme);
                }
            }
        }
    }


    /**
     * Posts one external image URL for re-storing and reports back by index. Each instance has its
     * own StoryLogic with itself as delegate, so each result reaches the object that sent that
     * index.
     */
    class ImageSave implements IListLaunch {
        private final StoryLogic mCompoLogic = new StoryLogic();
        private String index;

        void start(final String sfFile, String index) {
            mCompoLogic.setDelegate(this);
            this.index = index;
            Map<String, Object> mapQuery = new HashMap<>();
            // The folder id is a fixed value; the index goes with the request and is read back
            // from the returned image's properties.
            mapQuery.put("folder", "5f10f8fb230a041d3c4f3af4");
            mapQuery.put("index", index);
            mapQuery.put("url", sfFile);
            mCompoLogic.postCoverPhoto(mapQuery, "editing");
        }

        @Override
        public void launchData(Object result, Object num_Flag, Object extra) {
            // The returned first image carries the index in its properties; the queued bean with
            // that index is marked 2 and given the new URL and an image entity, which is also
            // added to the story. A success whose index matches no bean sends no message, so iSize
            // does not advance.
            if (num_Flag == StoryLogic.MANUSCRIPT_RATIFY.POST_COVER_PHOTO)
            {
                MaterialBankPhotoEntity mMaterialBankPhotoEntity = (MaterialBankPhotoEntity) result;
                if (mMaterialBankPhotoEntity != null) {
                    if (mMaterialBankPhotoEntity.getImages() != null && mMaterialBankPhotoEntity.getImages().size() > 0) {
                        ImageEntitiy aImageEntitiy = mMaterialBankPhotoEntity.getImages().get(0);
                        if (aImageEntitiy.getProperties() != null) {
                            String index = (String) aImageEntitiy.getProperties().get("index");
                            for (ImageBean tmp : mImageBeanList) {
                                if (tmp.getIndex() != null && tmp.getIndex().equalsIgnoreCase(index)) {
                                    tmp.setStatus(2);
                                    tmp.setUrl(("//edit.newsroom.example" + mMaterialBankPhotoEntity.getImages().get(0).getSourceUrl()));
                                    Gson aGson = new Gson();
                                    BusinessManuscriptImageEntity aBusinessManuscriptImageEntity = aGson.fromJson(aGson.toJson(aImageEntitiy), BusinessManuscriptImageEntity.class);
                                    aBusinessManuscriptImageEntity.setUrl("//edit.newsroom.example" + aImageEntitiy.getSourceUrl());
                                    aBusinessManuscriptImageEntity.setPreviewUrl("//edit.newsroom.example" + aImageEntitiy.getPreviewUrl());
                                    aBusinessManuscriptImageEntity.setThumbnailUrl("//edit.newsroom.example" + aImageEntitiy.getThumbnailUrl());
                                    aBusinessManuscriptImageEntity.setFilename(aImageEntitiy.getFileName());
                                    aBusinessManuscriptImageEntity.setDamsStoryId(mMaterialBankPhotoEntity.getStoryId());
                                    tmp.setBusinessManuscriptImageEntity(aBusinessManuscriptImageEntity);

                                    if (mBusinessContentEntity != null) {
                                        if (mBusinessContentEntity.getImages() == null) {
                                            mBusinessContentEntity.setImages(new ArrayList<BusinessManuscriptImageEntity>());
                                        }
                                        mBusinessContentEntity.getImages().add(aBusinessManuscriptImageEntity);
                                    }
                                    mHandle.sendEmptyMessage(2);
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }

        @Override
        public void launchDataError(ErrorInfo error) {
            // The failing bean is found by this instance's own index and marked 3; the count
            // advances only when the error carries the POST_COVER_PHOTO flag.
            for (ImageBean tmp : mImageBeanList) {
                if (tmp.getIndex() != null && tmp.getIndex().equalsIgnoreCase(index)) {
                    tmp.setStatus(3);
                    break;
                }
            }
            if (error != null && error.getUserInfo() != null) {
                if (StoryLogic.MANUSCRIPT_RATIFY.POST_COVER_PHOTO == error.getUserInfo().get(com.neusoft.common.Constant.KEY_FLAG))
                {
                    mHandle.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * Save step handed in by asyncTask; the network sheet, the upload dialogs and updateContent
     * reuse it to resume the save.
     */
    private IManauscriptAsyncTaskItme asyncTaskItme;

    @Override
    public void asyncTask(IManauscriptAsyncTaskItme aItem) {
        // Fetches the editor's HTML by callback, stores it in the field and the story, which must
        // be loaded, reloads it and recounts media. TaskFinish runs only with at most 100 images,
        // at most 30 video and iframe tags together and at most 30 audio; 20 video and 11 iframe
        // tags make 31 and stop the save with a toast.
        asyncTaskItme = aItem;

        mContentWebView.getHtmlContent(new RichEditorTinymce.OnHtmlSaveListener() {
            @Override
            public void onHtmlChange(String html) {
                mHtmlContent = html;
                mBusinessContentEntity.setHtmlContent(mHtmlContent);

                mContentWebView.setHtml(html);

                KeyBoardUtils.closeKeybord(mContentWebView, CompoZWFragment.this.getContext());

                if (mFondLayout.getVisibility() != View.GONE) {
                    CompoZWFragment.this.showFontLayout(false);
                }

                imageSize = getContentImageNum(mHtmlContent, "img");
                audioNum = getContentImageNum(mHtmlContent, "audio");
                videoNum = getContentImageNum(mHtmlContent, "video"); //普通的视频组件
                videoNum += getContentImageNum(mHtmlContent, "iframe"); //网页内嵌视频

                if (imageSize > 100) {
                    CCPApplication.getInstance().showToast(getString(R.string.story_save_image_size_warning, String.valueOf(100), String.valueOf(imageSize)));
                } else {
                    if (videoNum > 30) {
                        KeyBoardUtils.closeKeybord(mTitleEditText, CompoZWFragment.this.getContext());
                        CCPApplication.getInstance().showToast(getString(R.string.story_save_video_size_warning, String.valueOf(30), String.valueOf(videoNum)));
                    } else {
                        if (audioNum > 30) {
                            KeyBoardUtils.closeKeybord(mTitleEditText, CompoZWFragment.this.getContext());
                            CCPApplication.getInstance().showToast(getString(R.string.story_save_audio_size_warning, String.valueOf(30), String.valueOf(audioNum)));
                        } else {
                            if (aItem != null) {
                                aItem.TaskFinish();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean fragmentSendMessage(IFragmentEvent.MessageType aMessageType, Message message) {
        super.fragmentSendMessage(aMessageType, message);
        // CLOSE_KEYBORD resets to the reading layout; BACK_PRESSED returns true, meaning handled,
        // while a full-screen video is up, otherwise false.
        switch (aMessageType) {
            case CLOSE_KEYBORD:
                KeyBoardUtils.closeKeybord(mContentWebView, CompoZWFragment.this.getContext());

                if (mFondLayout.getVisibility() != View.GONE) {
                    CompoZWFragment.this.showFontLayout(false);
                }

                if (titleLayout != null && titleLayout.getVisibility() != View.VISIBLE) {
                    titleLayout.setVisibility(View.VISIBLE);
                }
                break;
            case BACK_PRESSED:
                if (isShowVideo) {
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Progress dialog for one upload and its widgets, created by showPanel and read by
     * updateHander to show progress, retry and file size.
     */
    private AlertDialog dialog;
    private SeekBar progress;
    private TextView fileSize;
    private TextView sure_tv;
    private TextView cancel_tv;

    /**
     * Shows upload progress for one file. The bar's maximum is the total chunk count and its tag
     * the mobileId, so updateHander moves it only for this upload, and touches on it are
     * swallowed. Retry shows when the upload already failed (status 3); cancel removes it from the
     * editor and the pending list and asks the service to drop it. The dialog object is reused
     * across calls.
     */
    private void showPanel(BusinessUploadFileEntity bus, boolean isAutoSubmit) {

        // Set by the cancel button, so closing a cancelled dialog does not finish the save.
        AtomicBoolean isCancel = new AtomicBoolean(false);

        if (dialog == null) {
            //提示
            dialog = new AlertDialog.Builder(getActivity()).create();
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.compo_fragment_uploading_progress_dialog, null);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // The single call here passes false, so this listener does nothing for it.
                if (isAutoSubmit) {
                    if (asyncTaskItme != null && !isCancel.get()) {
                        asyncTaskItme.TaskFinish();
                    }
                }
            }
        });
        final Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(400));
        window.setContentView(v);

        progress = (SeekBar) v.findViewById(R.id.upload_progress);
        progress.setMax(bus.getUploadedAllNum());
        progress.setProgress(0);
        progress.setTag(bus.getMobileId());
        progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        fileSize = (TextView) v.findViewById(R.id.file_size_txt);

        ImageView add_pic = (ImageView) v.findViewById(R.id.add_pic);

        GlideApp.with(add_pic).load(bus.getPicturePath()).into(add_pic);
        sure_tv = (TextView) v.findViewById(R.id.sure_tv);
        if (bus.getUploadStatus() == 3)
            sure_tv.setVisibility(View.VISIBLE);
        else
            sure_tv.setVisibility(View.GONE);

        sure_tv.setTag(bus.getMobileId());
        sure_tv.setOnClickListener(v1 -> {

            if (Utils.isServiceWork(getActivity(), UploadService.class.getName())) {
                Intent serviceIntent = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START");
                serviceIntent.putExtra("mobileId", bus.getMobileId());
                getActivity().sendBroadcast(serviceIntent);
                v1.setVisibility(View.GONE);
            }

        });

        cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(v12 -> {
            isCancel.set(true);
            mContentWebView.removeImage(bus.getMobileId());
            removeUpdateFailed(bus.getMobileId());
            if (Utils.isServiceWork(getActivity(), UploadService.class.getName())) {
                Intent serviceIntent = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START");
                serviceIntent.putExtra("deleteMobileId", bus.getMobileId());
                getActivity().sendBroadcast(serviceIntent);
            }

            dialog.dismiss();
        });

        // The file size is shown through what 3, which reads the length on a worker thread.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = bus.getPicturePath();
        updateHander.sendMessage(msg);

    }


    /**
     * Lists pending uploads in a bottom dialog backed by asUpdateFailed; the dialog is reused and
     * its content rebuilt on each call. executAsync is stored in isAutoSubmit and decides whether
     * dismissing the dialog finishes the save.
     */
    private void showImageUpdate(boolean executAsync) {
        isAutoSubmit.set(executAsync);
        AtomicBoolean isDismissL = new AtomicBoolean(false);
        if (dlg == null) {
            dlg = new Dialog(getActivity(), R.style.ActionSheet);
            dlg.setCancelable(false);
        }

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.compo_fragment_uploading_image_list_dialog, null);

        layout.setMinimumWidth(1000000);

        RecyclerView recyclerView;

        LinearLayoutManager aLinearLayoutManager = new LinearLayoutManager(CompoZWFragment.this.getContext());
        aLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);


        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (asyncTaskItme != null && executAsync && !isDismissL.get()) {
                    asyncTaskItme.TaskFinish();
                }
            }
        });

        View cancle = (View) layout.findViewById(R.id.cancel);

        View cancleImage = (View) layout.findViewById(R.id.cancleImage);

        recyclerView = (RecyclerView) layout.findViewById(R.id.recycle_view);

        recyclerView.setLayoutManager(aLinearLayoutManager);
        // 设置适配器
        updateImageAdapter = new UpdateImageAdapter(asUpdateFailed);
        recyclerView.setAdapter(updateImageAdapter);

        updateImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete child only refreshes the list; the retry child asks a running upload
                // service to restart that item and hides itself.
                if (view.getId() == R.id.iv_delete_image) {
                    CompoZWFragment.this.updateImageAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_start_image) {
                    if (Utils.isServiceWork(getActivity(), UploadService.class.getName())) {
                        Intent serviceIntent = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START");
                        serviceIntent.putExtra("mobileId", ((BusinessUploadFileEntity) adapter.getItem(position)).getMobileId());
                        getActivity().sendBroadcast(serviceIntent);
                        view.setVisibility(View.GONE);
                    }
                    CompoZWFragment.this.updateImageAdapter.notifyDataSetChanged();
                }
            }

        });

        // Both close buttons set isDismissL and only hide the dialog, and hide fires no dismiss
        // callback, so they do not resume the save.
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isDismissL.set(true);
                CompoZWFragment.this.dlg.hide();
            }
        });

        cancleImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isDismissL.set(true);
                CompoZWFragment.this.dlg.hide();
            }
        });

        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wl);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        if (!isDismissL.get()) {
            dlg.show();
        }
    }

    /**
     * On each layout pass with the keyboard up, the font panel is shown under it if hidden, with
     * the keyboard icon. The listener is added once and removed in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener rootLayoutListener;
    /**
     * Root the layout listener was added to, kept so onDestroy removes it from the same view.
     */
    private View rootLayoutView;

    /**
     * Attaches the listener to the activity's android.R.id.content view; a second call returns
     * early.
     */
    private void setListenerToRootView() {
        if (rootLayoutListener != null) {
            return;
        }
        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        rootLayoutView = activityRootView;
        rootLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isShown = isKeyboardShown(activityRootView);

                if (isShown) {
                    if (mFondLayout.getVisibility() == View.GONE) {
                        Glide.with(CompoZWFragment.this.getContext()).load(R.drawable.edit_font).into(actionConsoleImage);
                        mFondLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(rootLayoutListener);
    }

    /**
     * Measures the keyboard as the gap between the root view's bottom and the visible frame's
     * bottom, keeps it in heightDiff and sizes the font panel to it whenever it is positive. A
     * keyboard counts only above 100 dp: at density 3.0 a gap of 300 px or less counts as none.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        heightDiff = rootView.getBottom() - r.bottom;
        if (heightDiff > 0) {
            setLayoutHeight(mFondLayout, heightDiff);
        }
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * metrics.density;
    }

    /**
     * Reads the system dimen navigation_bar_height in pixels and logs it.
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Navi height:" + height);
        return height;
    }

    /**
     * Sets the view's height in pixels through the layout params of its parent's type; a parent
     * that is not a FrameLayout, RelativeLayout or LinearLayout leaves the view unchanged.
     */
    private void setLayoutHeight(View view, int i) {

        ViewGroup.LayoutParams params;

        // 按父布局类型设置高度
        if (view.getParent() instanceof FrameLayout) {
            params = (FrameLayout.LayoutParams) view.getLayoutParams();
            ((FrameLayout.LayoutParams) params).height = i;
            view.setLayoutParams(params);
            view.requestLayout();

        } else if (view.getParent() instanceof RelativeLayout) {
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            ((RelativeLayout.LayoutParams) params).height = i;
            view.setLayoutParams(params);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
            ((LinearLayout.LayoutParams) params).height = i;
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    /**
     * Reads back the height set that way, or 0 for any other parent type.
     */
    private int getLayoutHeight(View view) {
        ViewGroup.LayoutParams params;

        if (view.getParent() instanceof FrameLayout) {
            params = (FrameLayout.LayoutParams) view.getLayoutParams();
            return ((FrameLayout.LayoutParams) params).height;

        } else if (view.getParent() instanceof RelativeLayout) {
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return ((RelativeLayout.LayoutParams) params).height;
        } else if (view.getParent() instanceof LinearLayout) {
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
            return ((LinearLayout.LayoutParams) params).height;
        }

        return 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The web view's own state goes into the fragment's bundle, and onViewStateRestored hands
        // it back when the bundle is present.
        super.onSaveInstanceState(outState);
        mContentWebView.saveState(outState);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) mContentWebView.restoreState(savedInstanceState);
    }

}
