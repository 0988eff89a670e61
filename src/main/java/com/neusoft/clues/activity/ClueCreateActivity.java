/*
 * Collects a new clue's fields and attached images and videos, then submits them to the server.
 * setContent reads per-file size and file-count limits from the local dictionary, builds the form,
 * hides rows based on the clue-type extra, and requests the problem-type and severity lists, which
 * arrive later through launchData. The selected media live in static lists on MyAdapter and
 * VideoSelectorAdapter that the picker screens share; onResume copies them into the grid lists and
 * appends an "isAddBtn" add cell. toRepthe validates through checkContentEmpty and then either
 * uploads fields plus files through SubjectUploadFileLogic or posts fields alone through
 * CluesLogic. A success callback from either path reaches closeActivity, which clears the shared
 * selections and finishes with RESULT_OK.
 */
package com.neusoft.clues.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.clues.logic.CluesLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.common.adapter.ReptheGridImageAdapter;
import com.neusoft.common.adapter.ReptheGridVideoAdapter;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.ImageFileResizeHelper;
import com.neusoft.common.utils.RestViewHeight;
import com.neusoft.common.views.exoplayer.ExoPlayerActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.common.views.videofloderloader.VideoSelectorActivity;
import com.neusoft.common.views.videofloderloader.VideoSelectorAdapter;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.group.baseui.CCPEditText;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.map.logic.MapService;
import com.neusoft.report.repthe.activity.SelectListActivity;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.report.subjectplan.dto.TagsDto;
import com.neusoft.report.subjectplan.logic.SubjectUploadFileLogic;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import okhttp3.Call;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 新建线索页面
 */
public class ClueCreateActivity extends KJFragmentActivity implements View.OnClickListener, IListLaunch {

    /**
     * Intent extra key for the clue type id. Its value decides which rows are shown, which checks
     * run and which fields are sent, and it is sent as clueOrigin.
     */
    public static String CLUETYPE = "clueType";
    //区分图片、视频的标志
    private static final int IMAGE_TYPE = 1;
    /**
     * ItemLongDeleteClickListener receives these two values, but it compares mediaType against the
     * literals 1 and 2, so both places must change together.
     */
    private static final int VIDEO_TYPE = 2;
    /**
     * Per-file size limit taken from the FILE_SIZE_PER dictionary entry in setContent and copied
     * into Constant.UPDATE_IMAGE_SIZE. It stays 0 when there is not exactly one entry or the value
     * does not parse as an integer.
     */
    private int UPDATE_IMAGES_SIZE;

    private FrameLayout titleLayout;
    private RelativeLayout imageviewGohome;
    private RelativeLayout imageviewClose;


    private TextView detailsTextviewTitle;
    //底部标记
    private LinearLayout btnBox;
    //提交按钮
    private RelativeLayout btnOK;
    private RelativeLayout btnMore;
    //拍视频 拍照
    private RelativeLayout butAdd;
    //删除按钮
    private RelativeLayout btnDel;

    private RelativeLayout butCheck;
    private TextView textCheck;
    private RelativeLayout butCqhJy;

    private TextView textSearch;

    //图片视屏公用覆盖层
    private ImageView imageviewDark;

    private CCPEditText txtThemeName;/*主题名称*/
    private LinearLayout linearLayoutAddress;/*地址*/
    private TextView textAddressHint;
    private TextView textAddress;/*地址*/

    private LinearLayout linearLayoutTags;/*标签*/
    private TextView linearLayoutColumnHint;
    private TextView textTags;/*标签内容*/

    private LinearLayout linearLayoutSort;/*问题类型*/
    private TextView linearLayoutColumnSortHint;
    private TextView textSort;/*问题类型内容*/

    private LinearLayout linearLayoutDegree;/*问题程度*/
    private TextView linearLayoutColumnDegreeHint;
    private TextView textDegree;/*问题程度内容*/

    private LinearLayout onclickStartTime;
    private TextView lableStartTimeView;
    private TextView textStartTime;

    private LinearLayout linearLayoutCluePhone;/*线索反馈电话*/
    private CCPEditText txtCluePhone;/*线索反馈电话内容*/

    private CCPEditText txtCluePeople;/*线索反馈人员内容*/

    private LinearLayout linearLayoutResponsibleUnit;/*责任单位*/
    private LinearLayout linearlayoutDisposalOpinion;/*处置意见*/
    private LinearLayout linearlayoutLyricalOriginalSite;/*与情原文地址*/
    private CCPEditText txtClueResponsibleUnit;/*责任单位内容*/
    private LinearLayout linearLayoutOther;/*处置意见\与情原文地址*/
    private CCPEditText txtDisposalOpinion;/*处置意见内容*/
    private CCPEditText txtLyricalOriginalSite;/*与情原文地址内容*/


    private CCPEditText txtContent;
    private InputMethodManager imm;

    private GridView gridView;
    private GridView videoGridView;
    private Button imageviewOk;

    private SweetAlertDialog pDialog;

    /**
     * Starting point handed to the map picker. The values are reset in initControl, replaced by
     * the map result in onActivityResult, and sent only for clues that are not YQHY.
     */
    private double longitude = 114.053535;
    private double latitude = 22.556625;
    /**
     * Set by initControl and by the map result. getPostParams sends it as both clueLocation and
     * locationDetail.
     */
    private String themeAddress;

    /**
     * Request codes for the three SelectListActivity pickers. onActivityResult also handles the
     * literal 15, which carries the map location result.
     */
    private final int SHOW_TAGS = 1;
    private final int SHOW_SORT = 4;
    private final int SHOW_DEGREE = 5;

    private CustomDatePicker2 customDatePicker;
    private SubjectUploadFileLogic subjectUploadFileLogic = null;

    private ReptheInfoLogic logic;

    //主题标签
    private ArrayList<String> mSelect = new ArrayList<String>();
    /**
     * Tag names from getTags(2), offered in the tag picker. mSelect holds the picked names, and
     * getPostParams maps them back to tag keys through tags.
     */
    private ArrayList<String> mDatas = new ArrayList<String>();
    private List<TagsDto> tags;


    //问题类型
    private ArrayList<String> mSelectForSort = new ArrayList<String>();
    /**
     * Display values for the problem-type picker, filled in launchData. sortData keeps the full
     * DTOs so getSortId can turn a picked value back into its code.
     */
    private ArrayList<String> mDatasForSort = new ArrayList<String>();
    private List<PublicItemDto> sortData = null;

    //问题程度
    private ArrayList<String> mSelectForDegree = new ArrayList<String>();
    /**
     * Same pairing for severity: the display values fill the picker, and degreeData supports the
     * value-to-code lookup in getDegreeId.
     */
    private ArrayList<String> mDatasForDegree = new ArrayList<String>();
    private List<PublicItemDto> degreeData = null;


    //适配器
    private ReptheGridImageAdapter mAdapter;
    private ReptheGridVideoAdapter mVideoAdapter;
    /**
     * Grid backing lists: selected paths in shared-list order, followed by an "isAddBtn" entry
     * while below the maximum. toRepthe reads the first N entries as file paths, so that order
     * must hold.
     */
    private List<String> mImgs = new LinkedList<String>();
    private List<String> mVids = new LinkedList<String>();
    /**
     * Held as a field because the upload confirm listener reads the array after toRepthe has
     * returned.
     */
    private File[] files;

    /**
     * Defaults used when the dictionary has no usable FILE_NUM entry. With FILE_NUM 9, images,
     * videos and the combined total are each capped at 9, and the total is enforced in
     * checkContentEmpty.
     */
    private int MAX_IMAGE_COUNT = 12;
    private int MAX_VIDEO_COUNT = 3;
    private int MAX_SUM_COUNT = 15;
    /**
     * Application context that the grid click listeners use to build picker, photo and player
     * intents.
     */
    private static Context mContext;
    //标识内容是否为空
    private boolean isContentEmpty = true;


    /**
     * Posts a clue without attachments; clues with attachments go through subjectUploadFileLogic
     * instead.
     */
    private CluesLogic cluesLogic;

    /**
     * The limits are read before the grids are built because both adapters receive MAX_IMAGE_COUNT
     * and MAX_VIDEO_COUNT when they are constructed.
     */
    @Override
    protected void setContent() {
        PublistDao dao = new PublistDao(this);
        List<PublicItemDto> listFileSize = dao.getQueryByType(Constant.PUBLIC_TYPE.FILE_SIZE_PER);
        // The limit is applied only when exactly one entry exists. A non-integer value throws
        // inside the try, is swallowed, and the default stays.
        if (listFileSize != null && listFileSize.size() == 1) {
            try {
                UPDATE_IMAGES_SIZE = Integer.valueOf(listFileSize.get(0).getValue());
                Constant.UPDATE_IMAGE_SIZE = UPDATE_IMAGES_SIZE;
            } catch (Exception e) {

            }
        }
        List<PublicItemDto> listFileCount = dao.getQueryByType(Constant.PUBLIC_TYPE.FILE_NUM);
        if (listFileCount != null && listFileCount.size() == 1) {
            try {
                MAX_SUM_COUNT = Integer.valueOf(listFileCount.get(0).getValue());
                // One dictionary value caps images, videos and their sum alike, replacing the
                // separate 12/3/15 defaults.
                MAX_IMAGE_COUNT = MAX_SUM_COUNT;
                MAX_VIDEO_COUNT = MAX_SUM_COUNT;
            } catch (Exception e) {

            }
        }

        // The layout must be inflated before any findViewById below, or those lookups return null.
        setContentView(R.layout.clue_create_activity);

        FrameLayout title_layout = (FrameLayout) this.findViewById(R.id.title_layout);
        TextView title_text = (TextView) this.findViewById(R.id.details_textview_title);
        title_text.setText(R.string.clue_intent_label_theme_plan_clue_opinion);

        // Title bar background and text color come from the active skin style rather than fixed
        // resources.
        title_layout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        title_text.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));

        RelativeLayout view_back = (RelativeLayout) this.findViewById(R.id.imageview_gohome);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        // Loads the tag list for type 2 from the local authority store. If it is null, mDatas
        // stays empty and the tag picker opens with nothing to choose.
        tags = CCPApplication.getInstance().getAuthorityDao().getTags(2);
        if (tags != null) {
            mDatas.clear();
            for (TagsDto tag : tags) {
                mDatas.add(tag.getTagName());
            }
        }

        mContext = this.getApplicationContext();

        // initView must run first because initDatePicker and initControl write into textStartTime,
        // textAddress and txtCluePeople.
        initView();
        initDatePicker();
        initControl();

        // YQHY hides the address and phone rows, and any other type id hides the five YQHY-only
        // rows. With no extra at all, every row stays visible.
        if (getIntent().hasExtra(CLUETYPE)) {
            if (Constant.ClueType.YQHY.getId() == getIntent().getIntExtra(CLUETYPE, 0)) {
                linearLayoutAddress.setVisibility(View.GONE);/*地址*/
                linearLayoutCluePhone.setVisibility(View.GONE);/*电话*/
            } else {
                linearLayoutSort.setVisibility(View.GONE);/*问题类型*/
                linearLayoutDegree.setVisibility(View.GONE);/*问题程度*/
                linearLayoutResponsibleUnit.setVisibility(View.GONE);/*责任单位*/
                linearlayoutDisposalOpinion.setVisibility(View.GONE);/*处置意见*/
                linearlayoutLyricalOriginalSite.setVisibility(View.GONE);/*与情原文地址*/
            }
        }
        // On a fresh start the list holds only the add cell; onResume rebuilds it from the shared
        // selection right after.
        if (!mImgs.isEmpty()) {
            mImgs.clear();
        }
        if (mImgs.size() < MAX_IMAGE_COUNT) {
            mImgs.add("isAddBtn");
        }

        mAdapter = new ReptheGridImageAdapter(getApplicationContext(), mImgs, MAX_IMAGE_COUNT);
        mAdapter.setDeleteMode(true);
        gridView.setAdapter(mAdapter);
        // Height is recalculated after each content change; onResume repeats the call whenever the
        // list is refilled.
        RestViewHeight.restGridViewHeight(gridView, 4);
        gridView.setOnItemClickListener(new ItemClickListener());
        // One long-press class serves both grids; the type argument picks which shared selection a
        // delete removes from.
        gridView.setOnItemLongClickListener(new ItemLongDeleteClickListener(IMAGE_TYPE));

        //视频
        if (!mVids.isEmpty()) {
            mVids.clear();
        }
        if (mVids.size() < MAX_VIDEO_COUNT) {
            mVids.add("isAddBtn");
        }

        mVideoAdapter = new ReptheGridVideoAdapter(getApplicationContext(), mVids, MAX_VIDEO_COUNT);
        mVideoAdapter.setDeleteMode(true);
        videoGridView.setAdapter(mVideoAdapter);
        RestViewHeight.restGridViewHeight(videoGridView, 4);
        videoGridView.setOnItemClickListener(new VideoItemClickListener());
        videoGridView.setOnItemLongClickListener(new ItemLongDeleteClickListener(VIDEO_TYPE));

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each logic object reports back to this activity: successes go to launchData and failures
        // to launchDataError. The two getCodeType calls are asynchronous, so the problem-type and
        // severity pickers stay empty until their answers arrive.
        logic = new ReptheInfoLogic();
        logic.setDelegate(this);
        cluesLogic = new CluesLogic();
        cluesLogic.setDelegate(this);
        subjectUploadFileLogic = new SubjectUploadFileLogic();
        subjectUploadFileLogic.setDelegate(this);
        //获取问题分类和程度信息
        logic.getCodeType(Constant.PUBLIC_TYPE.CLUE_TYPE.name());
        logic.getCodeType(Constant.PUBLIC_TYPE.SEVERITY_TYPE.name());
    }

    /**
     * Back is always consumed here. isContentEmpty starts true and becomes false only after a
     * passing checkContentEmpty, so typing alone does not bring up the exit prompt. Other keys
     * return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isContentEmpty) {
                clearAndFinishActivity();
            } else {
                alertDailog();
            }
            return true;
        }
        return false;
    }

    /**
     * Title back button applies the same rule as the hardware Back key.
     */
    public void onBackClick(View v) {
        if (isContentEmpty) {
            clearAndFinishActivity();
        } else {
            alertDailog();
        }
    }

    /**
     * Logs the text and shows it as an in-app alert; used for every validation message.
     */
    private void showMsg(String info) {
        Log.d("debug.out", info);
        CommonUtil.showAppMsg(aty, info, AppMsg.STYLE_ALERT);
    }

    /**
     * Shared success ending for both submit paths. It closes the progress dialog, shows the
     * created message, returns the launching intent with action 0 and RESULT_OK, then clears and
     * finishes.
     */
    private void closeActivity() {
        if (pDialog != null) {
            pDialog.cancel();
        }
        Resources r = aty.getResources();
        String info = r.getString(R.string.dialog_clues_creat_success_message);
        CommonUtil.showAppMsg(aty, info, AppMsg.STYLE_ALERT);

        Intent intent = getIntent();
        intent.putExtra("action", 0);
        setResult(RESULT_OK, intent);

        clearAndFinishActivity();
    }

    /**
     * Exit confirmation that replaces pDialog. Only the confirm button leaves the screen, and a
     * touch outside the dialog dismisses it.
     */
    private void alertDailog() {
        pDialog = new SweetAlertDialog(this, 6);
        pDialog.setTitleText(getString(R.string.exit_edit)).setContentText("\n")
                .setConfirmText(getString(R.string.str_quit)).setCancelText(getString(R.string.dialog_cancle_btn))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        clearAndFinishActivity();
                    }
                }).show();
        pDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 清楚数据后finish当前Acitivity
     */
    private void clearAndFinishActivity() {
        // The shared static selections outlive this activity, so they are emptied first; otherwise
        // the next form would start with these picks. Every exit in this class goes through here.
        MyAdapter.mSelectedImage.clear();
        VideoSelectorAdapter.mSelectedVideo.clear();
        finish();
    }


    /**
     * Binds the form views. The address and start-time rows register this activity as click
     * listener and are handled by id in widgetClick; the three picker rows use their own
     * listeners.
     */
    private void initView() {
        //标题处理
        titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewClose = (RelativeLayout) findViewById(R.id.imageview_close);
        detailsTextviewTitle = (TextView) findViewById(R.id.details_textview_title);

        //自定义标题底部标记
        btnBox = (LinearLayout) findViewById(R.id.btnBox);
        butCqhJy = (RelativeLayout) findViewById(R.id.butCqhJy);
        butCheck = (RelativeLayout) findViewById(R.id.butCheck);
        textCheck = (TextView) findViewById(R.id.text_check);
        butAdd = (RelativeLayout) findViewById(R.id.butAdd);
        btnMore = (RelativeLayout) findViewById(R.id.btnMore);
        btnDel = (RelativeLayout) findViewById(R.id.btnDel);
        btnOK = (RelativeLayout) findViewById(R.id.btnOK);

        textSearch = (TextView) findViewById(R.id.text_search);

        //图片视屏公用覆盖层
        imageviewDark = (ImageView) findViewById(R.id.imageview_dark);

        txtThemeName = (CCPEditText) findViewById(R.id.txt_theme_name);
        linearLayoutAddress = (LinearLayout) findViewById(R.id.linearLayout_address);
        linearLayoutAddress.setOnClickListener(ClueCreateActivity.this);
        textAddressHint = (TextView) findViewById(R.id.text_address_hint);
        textAddress = (TextView) findViewById(R.id.text_address);
        linearLayoutTags = (LinearLayout) findViewById(R.id.linearLayout_tags);
        // Sends the full tag list and the current picks, so the picker can show earlier
        // selections; the result returns under SHOW_TAGS.
        linearLayoutTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
                intent.putStringArrayListExtra("list_info", mDatas);
                intent.putStringArrayListExtra("select_list_info", mSelect);
                intent.putExtra("title_name", getResources().getString(R.string.report_intent_label_theme_column));
                startActivityForResult(intent, SHOW_TAGS);
            }
        });
        linearLayoutColumnHint = (TextView) findViewById(R.id.linearLayout_column_hint);
        textTags = (TextView) findViewById(R.id.text_tags);

        linearLayoutSort = (LinearLayout) findViewById(R.id.linearLayout_sort);
        // Same picker as the tags, with select_type 1 added. The list comes from mDatasForSort,
        // which stays empty until launchData fills it.
        linearLayoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
                intent.putStringArrayListExtra("list_info", mDatasForSort);
                intent.putStringArrayListExtra("select_list_info", mSelectForSort);
                intent.putExtra("select_type", 1);
                intent.putExtra("title_name", getResources().getString(R.string.clue_intent_label_theme_plan_sort_message));
                startActivityForResult(intent, SHOW_SORT);
            }
        });
        linearLayoutColumnSortHint = (TextView) findViewById(R.id.linearLayout_column_sort_hint);
        textSort = (TextView) findViewById(R.id.text_sort);

        linearLayoutDegree = (LinearLayout) findViewById(R.id.linearLayout_degree);
        linearLayoutDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
                intent.putStringArrayListExtra("list_info", mDatasForDegree);
                intent.putStringArrayListExtra("select_list_info", mSelectForDegree);
                intent.putExtra("select_type", 1);
                intent.putExtra("title_name", getResources().getString(R.string.clue_intent_label_theme_plan_degree_message));
                startActivityForResult(intent, SHOW_DEGREE);
            }
        });
        linearLayoutColumnDegreeHint = (TextView) findViewById(R.id.linearLayout_column_degree_hint);
        textDegree = (TextView) findViewById(R.id.text_degree);


        onclickStartTime = (LinearLayout) findViewById(R.id.onclickStartTime);
        onclickStartTime.setOnClickListener(ClueCreateActivity.this);
        lableStartTimeView = (TextView) findViewById(R.id.lableStartTimeView);
        textStartTime = (TextView) findViewById(R.id.textStartTime);


        linearLayoutCluePhone = (LinearLayout) findViewById(R.id.linearlayout_clue_phone);
        txtCluePhone = (CCPEditText) findViewById(R.id.txt_clue_phone);

        txtCluePeople = (CCPEditText) findViewById(R.id.txt_clue_people);

        linearLayoutResponsibleUnit = (LinearLayout) findViewById(R.id.linearLayout_responsible_unit);/*责任单位*/
        linearlayoutDisposalOpinion = (LinearLayout) findViewById(R.id.linearlayout_disposal_opinion);/*处置意见*/
        linearlayoutLyricalOriginalSite = (LinearLayout) findViewById(R.id.linearlayout_lyrical_original_site);/*与情原文地址*/
        txtClueResponsibleUnit = (CCPEditText) findViewById(R.id.txt_clue_responsible_unit);/*责任单位内容*/
        linearLayoutOther = (LinearLayout) findViewById(R.id.linearLayout_other);/*处置意见\与情原文地址*/
        txtDisposalOpinion = (CCPEditText) findViewById(R.id.txt_disposal_opinion);/*处置意见内容*/
        txtLyricalOriginalSite = (CCPEditText) findViewById(R.id.txt_lyrical_original_site);/*与情原文地址内容*/


        txtContent = (CCPEditText) findViewById(R.id.txt_content);
        gridView = (GridView) findViewById(R.id.gridView);
        videoGridView = (GridView) findViewById(R.id.videoGridView);
        imageviewOk = (Button) findViewById(R.id.imageview_ok);

    }

    /**
     * The address and coordinates start at fixed defaults until the map picker returns a location,
     * and the reporter field starts as the current user's name.
     */
    private void initControl() {
        //设置初始定位地址
        themeAddress = "示例市示例区示例路1号";
        longitude = 114.053535;
        latitude = 22.556625;
        textAddress.setText(themeAddress);
        txtCluePeople.setText(CCPApplication.getSnapUserName());/*线索反馈人员默认为当前用户*/
    }

    /**
     * Dispatches on action identity. The two lookup replies replace the display lists and keep the
     * DTO lists for code lookup. The upload-progress reply updates the dialog title, and both
     * success replies close the screen.
     */
    @Override
    public void launchData(Object data, Object action, Object extra) {
        if (action == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.CLUE_TYPE) {
            if (data != null) {
                List<PublicItemDto> toList = (List<PublicItemDto>) data;
                sortData = toList;
                mDatasForSort.clear();
                for (PublicItemDto zd : toList) {
                    mDatasForSort.add(zd.getValue());
                }
            }
        } else if (action == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.SEVERITY_TYPE) {
            if (data != null) {
                List<PublicItemDto> toList = (List<PublicItemDto>) data;
                degreeData = toList;
                mDatasForDegree.clear();
                for (PublicItemDto zd : toList) {
                    mDatasForDegree.add(zd.getValue());
                }
            }
        } else if (action == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADING) {
            if (pDialog != null) {
                String info = String.valueOf(extra);
                Resources r = aty.getResources();
                String info2 = r.getString(R.string.dialog_report_send_subject_file_loading_hint);
                // extra carries the progress number, so 42 turns the title into the loading hint
                // followed by "42%".
                pDialog.setTitleText(info2 + info + "%");
            }
        } else if (action == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE) {
            // A file upload posts the clue in the same request, so a finished upload means the
            // clue was created.
            closeActivity();
        } else if (action == CluesLogic.CLUE_ACTION.ADDITION) {
            closeActivity();
        }
    }

    /**
     * Keyed by the KEY_FLAG value in the error's user info. Failed creation or upload turns the
     * progress dialog into an error dialog and leaves the form open for another try. Any other
     * failure closes the dialog and shows either the network message, for error code -1, or the
     * server's message.
     */
    @Override
    public void launchDataError(ErrorInfo info) {
        try {
            if (info.getUserInfo().get(Constant.KEY_FLAG).equals(CluesLogic.CLUE_ACTION.ADDITION)) {/*线索创建失败*/
                if (pDialog != null) {
                    Resources r = aty.getResources();
                    String message = r.getString(R.string.dialog_report_add_fail_message);
                    pDialog.setTitleText(getResources().getString(R.string.dialog_repthe_edit_fail_text));
                    pDialog.setContentText(message);
                    pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            } else if (info.getUserInfo().get(Constant.KEY_FLAG).equals(SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE)) {
                if (pDialog != null) {
                    Resources r = aty.getResources();
                    String message = r.getString(R.string.dialog_report_add_fail_message);
                    pDialog.setTitleText(getResources().getString(R.string.dialog_report_add_send_file_fail_text));
                    pDialog.setContentText(message);
                    pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            } else {
                if (pDialog != null) {
                    pDialog.cancel();
                }
                String infoMsg;
                if (Integer.parseInt(String.valueOf(info.getErrorCode())) == -1) {
                    //网络异常
                    Resources r = aty.getResources();
                    infoMsg = r.getString(R.string.common_msg_network_fail);
                } else {
                    infoMsg = String.valueOf(info.getErrorMsg());
                }
                CommonUtil.showAppMsg(aty, infoMsg, AppMsg.STYLE_ALERT);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The address row opens the map behind a location permission check. The time row opens the
     * date picker at the time currently shown.
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {

            case R.id.linearLayout_address:/*地址*/
                selectLoactionFromMap();
                break;

            case R.id.onclickStartTime:
                customDatePicker.show(textStartTime.getText().toString());
                break;

            default:
                break;
        }

    }

    /**
     * Asks for location permission under request code 30001 before opening the map, and shows a
     * toast if it is refused. The chosen place comes back in onActivityResult case 15.
     */
    private void selectLoactionFromMap() {
        // 检查是否有定位的权限，没有则先获取权限
        ZbPermission.needPermission(aty, 30001, Permission.LOCATION, new ZbPermission.ZbPermissionCallback() {
            /**
             * 成功获取权限回调
             */
            @Override
            public void permissionSuccess(int requestCode) {
                int curfont = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
                int[] fontSizes = getResources().getIntArray(R.array.text_size_listview_title);
                // The stored "wordSize" index, default 1, is applied only when the array has that
                // index. For example, a stored 3 with a three-entry array is skipped.
                if (fontSizes.length > curfont) {
                    MapService.getMapService().setTextSize(fontSizes[SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1)]);
                }
                MapService.getMapService().showLocationMap(ClueCreateActivity.this, longitude, latitude, true, true);
            }

            /**
             * 失败获取权限回调
             */
            @Override
            public void permissionFail(int requestCode) {
                Toast.makeText(aty, R.string.permission_fail_info, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The image and video pickers are started without a result, so their choices are read from the
     * shared static lists each time this screen comes back. With 3 images and a cap of 12 the grid
     * list becomes [p1, p2, p3, "isAddBtn"]; at 12 images no add cell is added. The delete
     * listener also calls this method directly to redraw both grids.
     */
    @Override
    protected void onResume() {
        //图片
        if (!mImgs.isEmpty()) {
            mImgs.clear();
        }
        mImgs.addAll(MyAdapter.mSelectedImage);
        if (mImgs.size() < MAX_IMAGE_COUNT) {
            mImgs.add("isAddBtn");
        }
        mAdapter.notifyDataSetChanged();
        RestViewHeight.restGridViewHeight(gridView, 4);

        //视频
        if (!mVids.isEmpty()) {
            mVids.clear();
        }
        mVids.addAll(VideoSelectorAdapter.mSelectedVideo);
        if (mVids.size() < MAX_VIDEO_COUNT) {
            mVids.add("isAddBtn");
        }

        mVideoAdapter.notifyDataSetChanged();
        RestViewHeight.restGridViewHeight(videoGridView, 4);

        super.onResume();
    }

    /**
     * The three list pickers share one rule: the returned list replaces the selection, and the row
     * shows it joined with "、", so ["A","B"] shows "A、B" and an empty list shows "". The result
     * code is not checked for these, only whether data carries the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case SHOW_TAGS:
                if (data != null && data.hasExtra("select_list_info")) {
                    List<String> list = data.getStringArrayListExtra("select_list_info");
                    if (list != null) {
                        mSelect.clear();
                        StringBuffer sb = null;
                        for (String s : list) {
                            if (sb == null) {
                                sb = new StringBuffer();
                            } else {
                                sb.append("、");
                            }
                            mSelect.add(s);
                            sb.append(s);
                        }
                        if (sb != null) {
                            textTags.setText(sb.toString());
                        } else {
                            textTags.setText("");
                        }
                    } else {
                        textTags.setText("");
                    }
                }
                break;


            case SHOW_SORT:
                if (data != null && data.hasExtra("select_list_info")) {
                    List<String> list = data.getStringArrayListExtra("select_list_info");
                    if (list != null) {
                        mSelectForSort.clear();
                        StringBuffer sb = null;
                        for (String s : list) {
                            if (sb == null) {
                                sb = new StringBuffer();
                            } else {
                                sb.append("、");
                            }
                            mSelectForSort.add(s);
                            sb.append(s);
                        }
                        if (sb != null) {
                            textSort.setText(sb.toString());
                        } else {
                            textSort.setText("");
                        }
                    } else {
                        textSort.setText("");
                    }
                }
                break;


            case SHOW_DEGREE:
                if (data != null && data.hasExtra("select_list_info")) {
                    List<String> list = data.getStringArrayListExtra("select_list_info");
                    if (list != null) {
                        mSelectForDegree.clear();
                        StringBuffer sb = null;
                        for (String s : list) {
                            if (sb == null) {
                                sb = new StringBuffer();
                            } else {
                                sb.append("、");
                            }
                            mSelectForDegree.add(s);
                            sb.append(s);
                        }
                        if (sb != null) {
                            textDegree.setText(sb.toString());
                        } else {
                            textDegree.setText("");
                        }
                    } else {
                        textDegree.setText("");
                    }
                }
                break;


            // Map result: address, lng and lat are applied only when data exists and the result is
            // RESULT_OK.
            case 15:/*定位地址*/
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        themeAddress = bundle.getString("address");
                        longitude = bundle.getDouble("lng");
                        latitude = bundle.getDouble("lat");
                        textAddress.setText(themeAddress);
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Seeds the time row with the current minute in the same "yyyy-MM-dd HH:mm" shape the picker
     * writes back. getPostParams converts this text into occurTime.
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        textStartTime.setText(now);

        customDatePicker = new CustomDatePicker2(this,
                new CustomDatePicker2.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        textStartTime.setText(time);
                    }
                },
                CustomDatePicker2.DataFromat.YYYYMMDDHHMM);

    }

    /**
     * Linear search from the shown value to its code. It returns null before the list arrives or
     * when nothing matches, and getPostParams then sends psType as null.
     */
    private String getSortId(String value) {
        if (sortData != null) {
            for (PublicItemDto dto : sortData) {
                if (value.equals(dto.getValue())) {
                    return dto.getCode();
                }
            }
        }
        return null;
    }

    /**
     * Same lookup against the severity list; returns null when degreeData is unset or no value
     * matches.
     */
    private String getDegreeId(String value) {
        if (degreeData != null) {
            for (PublicItemDto dto : degreeData) {
                if (value.equals(dto.getValue())) {
                    return dto.getCode();
                }
            }
        }
        return null;
    }

    /**
     * 检测各项必填项是否为空，以及附件数量是否超过上限
     *
     * @return 校验是否通过
     */
    private boolean checkContentEmpty() {
        // YQHY requires title, tag, type, severity, reporter, unit and opinion, checked in that
        // order, and only the first failure is shown. Other types require title and tag, and check
        // the phone format only if a phone is given. The tag, type and severity checks compare the
        // row text with its placeholder string. Without the CLUETYPE extra no field check runs and
        // the method returns false.
        boolean isChecked = false;
        if (getIntent().hasExtra(CLUETYPE)) {
            if (Constant.ClueType.YQHY.getId() == getIntent().getIntExtra(CLUETYPE, 0)) {
                if (txtThemeName.getText().toString().length() == 0) {/*线索标题*/
                    showMsg(getString(R.string.clue_intent_label_theme_plan_name_hint));
                    isContentEmpty = true;
                } else if (textTags.getText().toString().equals(getString(R.string.column_select_title_tag))) {/*主题标签*/
                    showMsg(getString(R.string.report_intent_label_manuscript_tags_message));
                } else if (textSort.getText().toString().equals(getString(R.string.clue_intent_label_theme_plan_sort_message_hint))) {/*问题类型*/
                    showMsg(getString(R.string.clue_intent_label_theme_plan_sort_message_hint));
                } else if (textDegree.getText().toString().equals(getString(R.string.clue_intent_label_theme_plan_degree_message_hint))) {/*问题程度*/
                    showMsg(getString(R.string.clue_intent_label_theme_plan_degree_message_hint));
                } else if (txtCluePeople.getText().toString().length() == 0) {/*线索反馈人员*/
                    showMsg(getString(R.string.clue_intent_label_theme_plan_people_message_hint));
                } else if (txtClueResponsibleUnit.getText().toString().length() == 0) {/*责任单位*/
                    showMsg(getString(R.string.clue_intent_label_theme_plan_responsible_unit_message_hint));
                } else if (txtDisposalOpinion.getText().toString().length() == 0) {/*处置意见*/
                    showMsg(getString(R.string.please_enter_a_disposition_opinion));
                } else {
                    isContentEmpty = false;
                    isChecked = true;
                }
            } else {
                if (txtThemeName.getText().toString().length() == 0) {/*线索标题*/
                    showMsg(getString(R.string.clue_intent_label_theme_plan_name_hint));
                    isContentEmpty = true;
                } else if (textTags.getText().toString().equals(getString(R.string.column_select_title_tag))) {/*主题标签*/
                    showMsg(getString(R.string.report_intent_label_manuscript_tags_message));
                } else if (txtCluePhone.getText().toString().length() != 0 && !CommonUtil.checkPhoneNumber(txtCluePhone.getText().toString())) {/*问题电话*/
                    showMsg(getString(R.string.please_enter_the_correct_phone_number));/*非必填，只校验电话格式*/
                } else {
                    isContentEmpty = false;
                    isChecked = true;
                }
            }
        }


        // Runs for every type after the field checks. With the default total of 15, 10 images plus
        // 6 videos fails and shows the count toast.
        if (MyAdapter.mSelectedImage.size() + VideoSelectorAdapter.mSelectedVideo.size() > MAX_SUM_COUNT) {
            CCPApplication.getInstance()
                    .showToast(String.format(getString(R.string.info_update_file_count),
                            MAX_SUM_COUNT));
            isChecked = false;
        }

        return isChecked;
    }

    /**
     * Stops at validation failure. The files array holds images first, then videos: with 2 images
     * and 1 video, files[0] and files[1] are images and files[2] comes from mVids.get(0). This
     * relies on onResume having placed the paths at the front of mImgs and mVids.
     */
    public void toRepthe(View v) {
        if (!checkContentEmpty()) {
            return;
        }
        int mSelectedImageSize = MyAdapter.mSelectedImage.size();
        int mSelectedVideoSize = VideoSelectorAdapter.mSelectedVideo.size();

        files = new File[mSelectedImageSize + mSelectedVideoSize];

        String se;
        //压缩判断
        for (int i = 0; i < mSelectedImageSize; i++) {
            // When compression is on, the resized file's path is uploaded instead of the original.
            if (MyAdapter.isCompress) {
                se = ImageFileResizeHelper.resizeImageFile(mImgs.get(i), this);
                files[i] = new File(se);
            } else {
                files[i] = new File(mImgs.get(i));
            }
        }
        for (int i = mSelectedImageSize; i < (mSelectedImageSize + mSelectedVideoSize); i++) {
            files[i] = new File(mVids.get(i - mSelectedImageSize));
        }

        // Any attachment leads to a confirmation that shows the total size. The dialog cannot be
        // closed by Back or by touching outside, so the user must confirm or cancel.
        if (files != null && files.length > 0) {/*有附件时上传文件*/
            String fileSize = ComUtil.getFileListSize(files);
            Resources r = aty.getResources();
            final String message = r.getString(R.string.dialog_report_upload_file_title_hint1) + fileSize;

            String infoMsg = r.getString(R.string.dialog_report_upload_file_title_hint2);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, 6);
            sweetAlertDialog.setTitleText(infoMsg).setContentText(message)
                    .setConfirmText(aty.getResources().getString(R.string.dialog_report_add_upload_ok))
                    .setCancelText(aty.getResources().getString(R.string.dialog_report_add_upload_cancel))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            // Progress dialog that cannot be cancelled by Back; launchData updates
                            // its title with upload percentages, and launchDataError turns it into
                            // an error dialog.
                            pDialog = new SweetAlertDialog(ClueCreateActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                            pDialog.getProgressHelper().setCircleRadius(90);
                            Resources r = getResources();
                            String infoMsg = r.getString(R.string.dialog_report_send_subject_file_loading);
                            pDialog.setTitleText(infoMsg);
                            pDialog.setCancelable(false);
                            pDialog.show();

                            infoMsg = aty.getResources().getString(R.string.dialog_report_add_upload_cancel_upload);
                            pDialog.setCancelText(infoMsg)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            if (pDialog != null) {
                                                pDialog.cancel();
                                            }
                                            // The clue is created by this same upload, so stopping it keeps the clue
                                            // from being created and the form open.
                                            for (Call call : HttpClientFactory.getInstance().getOkHttpClient().dispatcher().runningCalls()) {
                                                // Matches the running OkHttp call by the end of its
                                                // request path and cancels it.
                                                if (call.request().url().encodedPath().endsWith("/clues/addition")) {
                                                    call.cancel();
                                                }
                                            }
                                        }
                                    });

                            // The same field set as the no-attachment path, plus the File array
                            // under uploadFiles, sent to the clue creation endpoint as one
                            // request.
                            HashMap<String, Object> params = getPostParams();
                            params.put("uploadFiles", files);
                            String url = "https://api.example/newsbdzh/api/clues/addition";
                            subjectUploadFileLogic.addSubjectPlanUploadFile(ClueCreateActivity.this,
                                    params,
                                    url);
                        }
                    })
                    .show();
            sweetAlertDialog.setCanceledOnTouchOutside(false);
            sweetAlertDialog.setCancelable(false);
        } else {/*无附件时直接提交*/
            // No attachments: the fields are posted directly, and the reply arrives as ADDITION in
            // launchData or launchDataError.
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.setTitleText(getString(R.string.repthe_edit_in_sending));
            pDialog.setCancelable(false);
            pDialog.show();
            cluesLogic.addItion(getPostParams());
        }

    }

    /**
     * Builds the request fields shared by both submit paths. Picked tag names are matched to tags
     * ignoring case and sent as indexed keys: picks ["News","Sport"] give clueTags[0] and
     * clueTags[1]. A name with no match is skipped without leaving a gap in the indexes.
     */
    private HashMap<String, Object> getPostParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("clueTitle", txtThemeName.getText().toString());/*线索标题*/
        params.put("occurTime", DateUtil.getStringToTimestamp13(textStartTime.getText().toString()));/*时间戳*/
        params.put("informerName", txtCluePeople.getText().toString());/*线索反馈人员*/
        if (mSelect != null && tags != null) {
            int tagIndex = 0;
            for (String s : mSelect) {
                for (TagsDto tag : tags) {
                    if (tag.getTagName().equalsIgnoreCase(s)) {
                        params.put("clueTags[" + tagIndex + "]", tag.getTagKey());/*标签名称*/
                        tagIndex++;
                        break;
                    }
                }
            }
        }

        if (txtContent.getText().toString().length() != 0) {
            params.put("clueContent", txtContent.getText().toString());/*线索内容*/
        }
        // YQHY sends its type, severity, unit and opinion fields, plus the source URL when one is
        // filled in. Other types send the location and coordinates, plus the phone when one is
        // filled in.
        if (Constant.ClueType.YQHY.getId() == getIntent().getIntExtra(CLUETYPE, 0)) {
            params.put("psType", getSortId(textSort.getText().toString()));/*问题类型*/
            params.put("psSeverityType", getDegreeId(textDegree.getText().toString()));/*问题程度*/
            params.put("psChargeUnit", txtClueResponsibleUnit.getText().toString());/*责任单位*/
            params.put("psOpinion", txtDisposalOpinion.getText().toString());/*处置意见*/
            if (txtLyricalOriginalSite.getText().toString().length() != 0) {
                params.put("psOriginUrl", txtLyricalOriginalSite.getText().toString());/*与情原文地址*/
            }
        } else {
            //报题、推题
            params.put("clueLocation", themeAddress);
            params.put("locationDetail", themeAddress);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            if (txtCluePhone.getText().toString().length() != 0) {
                params.put("informerMobile", txtCluePhone.getText().toString());/*线索反馈电话*/
            }
        }
        // clueOrigin is the raw type id, which is 0 when the extra is absent. clueOriginName is
        // added only for the four listed types.
        params.put("clueOrigin", getIntent().getIntExtra(CLUETYPE, 0));/*线索来源*/
        if (Constant.ClueType.WLRD.getId() == getIntent().getIntExtra(CLUETYPE, 0)) {
            params.put("clueOriginName", getResources().getString(Constant.ClueType.WLRD.getTitle()));/*线索来源名称*/
        } else if (Constant.ClueType.XCRW.getId() == getIntent().getIntExtra(CLUETYPE, 0)) {
            params.put("clueOriginName", getResources().getString(Constant.ClueType.XCRW.getTitle()));/*线索来源名称*/
        } else if (Constant.ClueType.DHBL.getId() == getIntent().getIntExtra(CLUETYPE, 0)) {
            params.put("clueOriginName", getResources().getString(Constant.ClueType.DHBL.getTitle()));/*线索来源名称*/
        } else if (Constant.ClueType.YQHY.getId() == getIntent().getIntExtra(CLUETYPE, 0)) {
            params.put("clueOriginName", getResources().getString(Constant.ClueType.YQHY.getTitle()));/*线索来源名称*/
        }

        params.put("userId", CCPApplication.getUserIdWithoutTenant());/*用户ID*/
        params.put("userName", CCPApplication.getSnapUserName());/*用户名称*/
        params.put("reptheFlag", "1");/*是否已经报题*/
        return params;
    }

    /**
     * Left empty; this screen does not switch fragments.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Positions 0 to n-1 are pictures and position n is the add cell, so a larger position is
     * ignored. The add cell opens the image picker capped at MAX_IMAGE_COUNT and hides the
     * keyboard; a picture opens the photo viewer at its position.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            ImageView view = (ImageView) itemView.findViewById(R.id.gridItemImage);

            if (position > MyAdapter.mSelectedImage.size()) {
                return;
            }

            if (view.getTag().equals("isAddBtn")) {
                Intent intent = new Intent();
                intent.setClass(mContext, ImageSelectorActivity.class);
                intent.putExtra("isBackBtnRollback", 1);
                intent.putExtra("maxImageCount", MAX_IMAGE_COUNT);
                startActivity(intent);
                imm.hideSoftInputFromWindow(itemView.getWindowToken(), 0);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, PhotoViewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }
    }

    /**
     * A long press on the add cell returns false and is not consumed. On a picture, the position
     * is stored in pos so the confirm listener can read it later. Confirming removes that entry
     * from the shared list for the media type and calls onResume to rebuild both grids.
     */
    private class ItemLongDeleteClickListener implements AdapterView.OnItemLongClickListener {

        private int mediaType;
        private int pos;

        ItemLongDeleteClickListener(int type) {
            mediaType = type;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
            ImageView view = (ImageView) itemView.findViewById(R.id.gridItemImage);

            if (view.getTag().equals("isAddBtn")) {
                return false;
            } else {
                pos = position;
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClueCreateActivity.this, 6);
                sweetAlertDialog.setTitleText(getString(R.string.dialog_report_delete_file_title))
                        .setContentText("\n")
                        .setConfirmText(getString(R.string.dialog_report_add_ok))
                        .setCancelText(getString(R.string.dialog_report_add_cancel))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                if (mediaType == 1) {
                                    MyAdapter.mSelectedImage.remove(pos);
                                    onResume();

                                }
                                if (mediaType == 2) {
                                    VideoSelectorAdapter.mSelectedVideo.remove(pos);
                                    onResume();
                                }

                                sDialog.cancel();
                            }
                        }).show();
                sweetAlertDialog.setCanceledOnTouchOutside(true);

                return true;
            }
        }
    }

    /**
     * Same position guard as the image grid. The add cell opens the video picker capped at
     * MAX_VIDEO_COUNT; any other cell plays the video whose path is stored in the cell's tag.
     */
    private class VideoItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            ImageView view = (ImageView) itemView.findViewById(R.id.gridItemImage);

            if (position > VideoSelectorAdapter.mSelectedVideo.size()) {

                return;
            }

            if (view.getTag().equals("isAddBtn")) {
                Intent intent = new Intent();
                intent.setClass(mContext, VideoSelectorActivity.class);
                intent.putExtra("maxCount", MAX_VIDEO_COUNT);
                intent.putExtra("isBackBtnRollback", 1);
                startActivity(intent);
                imm.hideSoftInputFromWindow(itemView.getWindowToken(), 0);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, ExoPlayerActivity.class).setData(Uri.parse(view.getTag().toString()));
                startActivity(intent);
            }
        }
    }

}
