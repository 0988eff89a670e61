/*
 * Edits an existing topic plan: it loads the topic by the id in the intent, fills the form, lets
 * the user change name, type, dates, commanders, participants, tags and two attachment grids, then
 * sends everything as one indexed parameter map. Both logic objects report back through launchData
 * and launchDataError. The load reply first rebuilds the attachment grids in notifyAdapter and
 * then fills the form in displayControl. A submit runs the checks in UpdateTheme, disables the
 * button and sends the map. The reply either opens the detail screen or turns the progress dialog
 * into an error. Picked images and videos live in static lists of MyAdapter and
 * VideoSelectorAdapter, which each exit handled here clears.
 */
package com.neusoft.report.subjectplan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.common.adapter.ClueCircleSendGridByKJBAdapter;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.entity.ImageEntity;
import com.neusoft.common.entity.VideoEntity;
import com.neusoft.common.utils.RestViewHeight;
import com.neusoft.common.views.exoplayer.ExoPlayerActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.common.views.videofloderloader.VideoSelectorActivity;
import com.neusoft.common.views.videofloderloader.VideoSelectorAdapter;
import com.neusoft.contact.entity.OrgContactEntity;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.group.baseui.CCPEditText;
import com.neusoft.im.ui.IMEventListen;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.library.imagepicker.ImagePicker;
import com.neusoft.library.imagepicker.data.MediaFile;
import com.neusoft.library.imagepicker.manager.SelectionManager;
import com.neusoft.library.imagepicker.utils.DataUtil;
import com.neusoft.map.logic.MapService;
import com.neusoft.report.repthe.activity.SelectListActivity;
import com.neusoft.report.subjectplan.adapter.AddPersonGridAdapter;
import com.neusoft.report.subjectplan.adapter.SubjectEnclosureAdapter;
import com.neusoft.report.subjectplan.dto.TagsDto;
import com.neusoft.report.subjectplan.dto.ThemeInfoAddDto;
import com.neusoft.report.subjectplan.dto.ThemeUpdateInfoDto;
import com.neusoft.report.subjectplan.entity.BackgroundFileEntity;
import com.neusoft.report.subjectplan.entity.DomainCodeMasterEntity;
import com.neusoft.report.subjectplan.entity.MaterialInfoListItemEntity;
import com.neusoft.report.subjectplan.entity.PersonInfoListItemEntity;
import com.neusoft.report.subjectplan.entity.SubjectEnclosureEntity;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;
import com.neusoft.report.subjectplan.logic.SubjectUploadFileLogic;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.neusoft.report.subjectplan.utils.FileSizeUtils;
import com.neusoft.report.subjectplan.utils.IntentDocumentView;
import com.neusoft.report.subjectplan.utils.MaxLengthWatcher;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.upload.utils.GlideLoader;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.library.utils.ToastUtils;
import ren.solid.skinloader.base.StyleFactory;

/**
 * 重大选题-编辑
 */
public class SubjectPlanEditActivity extends KJFragmentActivity implements IListLaunch {

    /**
     * Request code for the media picker that feeds the report attachment grid. Its value 1 equals
     * SHOW_TAGS, so a result with code 1 passes through both the if chain and the switch in
     * onActivityResult, and each part checks for its own extra.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;
    /**
     * Request code for the same media picker when it feeds the background attachment grid instead.
     */
    private static final int REQUEST_BG_SELECT_IMAGES_CODE = 789;

    private FrameLayout mTitleLayout;
    private TextView mTitleText;

    /**
     * Id of the topic being edited. It is read from the intent, replaced by the id the server
     * returns in displayControl, and used as the key of the load, update and upload requests.
     */
    private String themeId;
    private String themeName;
    /**
     * IM group id from the intent. It is sent as groupId for every commander and participant and
     * passed on to the detail screen.
     */
    private String imGroupId = "";
    /**
     * Both flags come from the intent and go to the detail screen unchanged; there, isCreate is
     * true only when the conductor flag is "1".
     */
    private String isThemeConductor = "";
    private String isThemeCreator = "";

    private ScrollView scroll;
    private RelativeLayout imageviewGohome;
    private Button imageviewOk;
    // 专题名称
    private CCPEditText txtThemeName;
    // 专题类型 1、普通；2、重大；3、突发
    private TextView textBgswitchNormal;
    private TextView textBgswitchMajor;
    private TextView textBgswitchBurst;
    /**
     * Default type until displayControl or a switch tap replaces it; the update sends whatever
     * value this holds.
     */
    private String themeType = "1";
    // 开始时间
    private LinearLayout onclickStartTime;
    // 结束时间
    private LinearLayout onclickEndTime;

    private TextView textStartTime;
    private TextView textEndTime;
    /**
     * Nothing here changes it, so the detail screen always receives "1".
     */
    private String themeStatus = "1";

    private LinearLayout linearLayoutAddress;
    private TextView textAddress;
    private String themeAddress;
    /**
     * Commanders shown in the first grid. The adapter and the IM user picker work on this same
     * list object, and UpdateTheme refuses to submit while it is empty.
     */
    private ArrayList<OrgContactEntity> list_zh;
    private UnScrollGridView gridviewZhAdd;
    private AddPersonGridAdapter addPersonGridAdapter_zh;

    /**
     * Participants shown in the second grid, shared with its adapter in the same way as list_zh.
     */
    private ArrayList<OrgContactEntity> list_cy;
    private UnScrollGridView gridviewCanyuAdd;
    private AddPersonGridAdapter addPersonGridAdapter_cy;

    /**
     * Reused buffer that getAllUser clears and refills, so every call returns this same list
     * object.
     */
    private final ArrayList<String> allUser = new ArrayList<>();

    /**
     * Coordinates are kept as strings because they are sent and passed on as-is and may hold "" or
     * "null"; widgetClick parses them only when opening the map.
     */
    private String longitude;
    private String latitude;

    private TextView txt_theme_name_hint;
    private TextView txt_theme_plan_type_hint;
    private TextView text_theme_plan_status_hint;
    private TextView text_address_hint;
    private TextView gridview_zh_add_hint;
    private TextView gridview_canyu_add_hint;
    private TextView txt_report_plan_hint;
    private TextView txt_report_tag_hint;
    private TextView txt_themeDesc_hint;

    private EditText txtTag;
    // 报道计划
    private String reportPlan = "";
    // 任务描述
    private String themeDesc = "";
    // 专题标签列表
    private List<String> list_themeTags;
    /**
     * Tag entities from a result with request code 30; each such result replaces the list with the
     * deserialized one.
     */
    private List<DomainCodeMasterEntity> dataList_selected;

    private CCPEditText txt_themeDesc;

    private SubjectPlanLogic subjectPlanLogic = null;
    private SubjectUploadFileLogic subjectUploadFileLogic = null;

    private SweetAlertDialog pDialog;
    private RelativeLayout loadFail;
    private TextView fail_textView;
    private ThemeUpdateInfoDto themeUpdateInfoDto;
    private boolean isThemeCreated = false; // 专题信息是否已经新建
    private boolean isFileUploadCompleted = false; // 文件是否上传完成

    /**
     * Font size table and chosen index read in initData; setTextSize, the method meant to use
     * them, has an empty body.
     */
    private int[] textSizeArr;
    private int sizeIndex;

    private CCPEditText txtReportPlan;

    private LinearLayout linearLayout_column;
    private TextView text_tags;

    /**
     * Tag names currently chosen. They are sent to the tag picker as its preselection and mapped
     * to tag keys in UpdateTheme.
     */
    private ArrayList<String> mSelect = new ArrayList<>();

    /**
     * All tag names offered by the tag picker, filled from the stored tags in onCreate.
     */
    private ArrayList<String> mDatas = new ArrayList<>();

    /**
     * Stored tag records with name and key. UpdateTheme needs them to turn chosen names into keys,
     * so when this is null no tag parameters are sent.
     */
    private List<TagsDto> tags;

    /**
     * Request code of the tag picker, also the argument passed to getTags; it shares the value 1
     * with REQUEST_SELECT_IMAGES_CODE.
     */
    private final int SHOW_TAGS = 1;

    // 待上传的背景文件
    private File[] listBackgroudFile;

    /**
     * Attaches length watchers with limits of 500 characters for the name, 2000 for the report
     * plan and 200 for the description, each with its own message resource.
     */
    private void initInputControl(){
    	txtThemeName.addTextChangedListener(new MaxLengthWatcher(500, txtThemeName, this,getString(R.string.report_textwatcher_reportname)));
		txtReportPlan.addTextChangedListener(new MaxLengthWatcher(2000, txtReportPlan,this,getString(R.string.report_textwatcher_reportplan)));
		txt_themeDesc.addTextChangedListener(new MaxLengthWatcher(200, txt_themeDesc, this, getString(R.string.report_textwatcher_reportmemo)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tags are read before super.onCreate, so mDatas is already filled by the time the tag row
        // can be tapped.
        tags = CCPApplication.getInstance().getAuthorityDao().getTags(SHOW_TAGS);
        // mContext is set early because the attachment grids and pickers built later in onCreate
        // pass it to their adapters and builders.
        mContext = this;
        if (tags != null) {
            mDatas.clear();
            for (TagsDto tagsDto : tags) {
                mDatas.add(tagsDto.getTagName());
            }
        }

        super.onCreate(savedInstanceState);
        System.gc();
        Bundle bundle = this.getIntent().getExtras();

        // Without extras nothing below runs: no load request is sent, and the attachment grids and
        // option pickers are never created.
        if (bundle != null) {
            this.themeId = bundle.getString("themeId");
            this.imGroupId = bundle.getString("imGroupId");
            this.isThemeConductor=bundle.getString("isThemeConductor");
            this.isThemeCreator=bundle.getString("isThemeCreator");
            // Order matters here. initControl resets the people and media lists before startLoad
            // sends the request whose reply refills them, and both attachment adapters exist
            // before that reply can reach notifyAdapter.
            this.initControl();
            this.startLoad();
            initInputControl();// 基本字段整改
            initEnclosure();
            initBgEnclosure();
            initCustomOptionPicker();
        }
    }

    @Override
    protected void setContent() {
        // Finds every view and wires the click handlers. initTimePicker runs at the end because
        // the two date rows call pvTime.show.
        setContentView(R.layout.subject_plan_edit_activity);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        bg_recycle_view = (RecyclerView) findViewById(R.id.bg_recycle_view);
        scroll = (ScrollView) findViewById(R.id.scroll);
        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        // The activity itself is the listener for these views, and widgetClick dispatches on the
        // view id.
        imageviewGohome.setOnClickListener(this);
        imageviewOk = (Button) findViewById(R.id.imageview_ok);
        imageviewOk.setOnClickListener(this);
        // 专题名称
        txtThemeName = (CCPEditText) findViewById(R.id.txt_theme_name);
        // 专题类型:
        textBgswitchNormal = (TextView) findViewById(R.id.text_bgswitch_normal);
        textBgswitchMajor = (TextView) findViewById(R.id.text_bgswitch_major);
        textBgswitchBurst = (TextView) findViewById(R.id.text_bgswitch_burst);

        linearLayoutAddress = (LinearLayout) findViewById(R.id.linearLayout_address);
        linearLayoutAddress.setOnClickListener(this);

        // The tag row opens SelectListActivity with all tag names and the current selection. Its
        // result comes back under request code 1, the value of SHOW_TAGS.
        findViewById(R.id.linearLayout_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
                intent.putStringArrayListExtra("list_info", mDatas);
                intent.putStringArrayListExtra("select_list_info", mSelect);
                intent.putExtra("title_name", getResources().getString(R.string.report_intent_label_theme_column));
                startActivityForResult(intent, 1);
            }
        });

        textStartTime = (TextView) findViewById(R.id.textStartTime);
        textEndTime = (TextView) findViewById(R.id.textEndTime);

        onclickStartTime = (LinearLayout) findViewById(R.id.onclickStartTime);
        onclickStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // show receives the target TextView so that onTimeSelect can tell from the view id
                // which of the two fields to fill.
                pvTime.show(textStartTime);
            }
        });

        onclickEndTime = (LinearLayout) findViewById(R.id.onclickEndTime);
        onclickEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pvTime.show(textEndTime);
            }
        });

        textAddress = (TextView) findViewById(R.id.text_address);
        txt_theme_name_hint = (TextView) findViewById(R.id.txt_theme_name_hint);
        txt_theme_plan_type_hint = (TextView) findViewById(R.id.txt_theme_plan_type_hint);
        text_address_hint = (TextView) findViewById(R.id.text_address_hint);
        gridview_zh_add_hint = (TextView) findViewById(R.id.gridview_zh_add_hint);
        gridview_canyu_add_hint = (TextView) findViewById(R.id.gridview_canyu_add_hint);
        txt_report_plan_hint = (TextView) findViewById(R.id.txt_report_plan_hint);
        imageGridView_hint = (TextView) findViewById(R.id.imageGridView_hint);
        txt_theme_name_hint = (TextView) findViewById(R.id.txt_theme_name_hint);
        gridviewZhAdd = (UnScrollGridView) findViewById(R.id.gridview_zh_add);
        txtReportPlan = (CCPEditText) findViewById(R.id.txt_report_plan);
        gridviewCanyuAdd = (UnScrollGridView) findViewById(R.id.gridview_canyu_add);
        txtTag = (EditText) findViewById(R.id.txt_tag);
        txt_themeDesc = (CCPEditText) findViewById(R.id.txt_themeDesc);
        loadFail = (RelativeLayout) this.findViewById(R.id.load_fail);
        fail_textView = (TextView) this.findViewById(R.id.fail_textView);
        fail_textView.setOnClickListener(this);

        mImageGirdView = (GridView) findViewById(R.id.imageGridView);
        mVideoGridView = (GridView) findViewById(R.id.videoGridView);

        linearLayout_column = (LinearLayout) findViewById(R.id.linearLayout_column);
        text_tags = (TextView) findViewById(R.id.text_tags);

        mTitleLayout = (FrameLayout) findViewById(R.id.title_layout);
        mTitleText = (TextView) findViewById(R.id.details_textview_title);

        this.mTitleText.setText(R.string.report_intent_label_theme_plan_edit);
        this.mTitleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        this.mTitleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
        initTimePicker();// 时间控件实例化
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        this.aty = this;
        // Both logic objects report back through the IListLaunch callbacks launchData and
        // launchDataError, which this activity implements.
        subjectPlanLogic = new SubjectPlanLogic();
        subjectPlanLogic.setDelegate(this);
        subjectUploadFileLogic = new SubjectUploadFileLogic();
        subjectUploadFileLogic.setDelegate(this);
        dataList_selected = new ArrayList<DomainCodeMasterEntity>();
    }

    @Override
    protected void initData() {
        super.initData();
        textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
        // A missing setting falls back to index 1.
        sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);

        setTextSize();

        // Each segment tap highlights its own segment, dims the other two and sets themeType: "1"
        // normal, "2" major and "3" burst, as the field comment lists.
        textBgswitchNormal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                textBgswitchNormal.setTextColor(getResources().getColor(R.color.white));
                textBgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_on);
                textBgswitchMajor.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_off);
                textBgswitchBurst.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_off);
                themeType = "1";
            }
        });
        textBgswitchMajor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textBgswitchNormal.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_off);
                textBgswitchMajor.setTextColor(getResources().getColor(R.color.white));
                textBgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_on);
                textBgswitchBurst.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_off);
                themeType = "2";
            }
        });
        textBgswitchBurst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textBgswitchNormal.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_off);
                textBgswitchMajor.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_off);
                textBgswitchBurst.setTextColor(getResources().getColor(R.color.white));
                textBgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_on);
                themeType = "3";
            }
        });
    }

    /**
     * 进入载入动画
     */
    private void startLoad() {
        // A fresh DTO is created first so the field is not null while the request is out;
        // launchData replaces it on success.
        this.themeUpdateInfoDto = new ThemeUpdateInfoDto();

        // The progress dialog is kept in the field so that launchData can cancel it and
        // launchDataError can turn it into an error dialog.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setCircleRadius(90);
        pDialog.setTitleText(getResources().getString(R.string.dialog_report_loading_data_message));
        pDialog.setCancelable(false);
        pDialog.show();

        // Hiding the failure panel lets this method also serve as the retry action that
        // fail_textView triggers through widgetClick.
        loadFail.setVisibility(View.GONE);
        // --------- 加载主信息 ------------
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request carries the device id and the topic id; the reply comes back through
        // launchData with the LOADDATA action.
        params.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        params.put("themeId", this.themeId);
        this.subjectPlanLogic.getSubjectInfoById(params, this.themeId);
    }

    private void initControl() {
        // Fixed sample address and coordinates are shown until displayControl writes the server's
        // location.
        themeAddress = "示例城示例街一号";
        longitude = String.valueOf(114.053535);
        latitude = String.valueOf(22.556625);
        textAddress.setText(themeAddress);

        list_zh = new ArrayList<OrgContactEntity>();
        // The adapter holds list_zh itself, so changes to the list show up after
        // notifyDataSetChanged without handing over a new list.
        this.addPersonGridAdapter_zh = new AddPersonGridAdapter(aty, list_zh, "zh");
        gridviewZhAdd = (UnScrollGridView) this.findViewById(R.id.gridview_zh_add);
        gridviewZhAdd.setAdapter(this.addPersonGridAdapter_zh);
        gridviewZhAdd.setOnItemLongClickListener(new UserItemLongDeleteClickListener());
        gridviewZhAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {

                // The IM user picker receives list_zh for both of its list arguments, and its
                // finish callback refreshes the grid.
                CCPApplication.getInstance().getImAgent().showUserSelect(getResources().getString(R.string.subject_zh_title),
                    list_zh, list_zh, new IMEventListen() {

                        @Override
                        public void finish() {

                            addPersonGridAdapter_zh.notifyDataSetChanged();

                        }
                    });

            }
        });

        list_cy = new ArrayList<OrgContactEntity>();
        this.addPersonGridAdapter_cy = new AddPersonGridAdapter(aty, list_cy, "cy");
        gridviewCanyuAdd = (UnScrollGridView) this.findViewById(R.id.gridview_canyu_add);
        gridviewCanyuAdd.setAdapter(this.addPersonGridAdapter_cy);
        gridviewCanyuAdd.setOnItemLongClickListener(new CYUserItemLongDeleteClickListener());
        gridviewCanyuAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {

                CCPApplication.getInstance().getImAgent().showUserSelect(getResources().getString(R.string.subject_cy_title),
                    list_cy, list_cy, new IMEventListen() {

                        @Override
                        public void finish() {

                            addPersonGridAdapter_cy.notifyDataSetChanged();

                        }
                    });

            }
        });
        
        // This listener replaces the CYUserItemLongDeleteClickListener set a few lines above, so
        // for the participant grid this one is what runs.
        gridviewCanyuAdd.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一条点击不处理
                if (position == addPersonGridAdapter_cy.getCount() - 1) {
                    return true;
                }
                // The index goes into a field so that the dialog's confirm callback removes the
                // row that was pressed; returning true consumes the long press.
                selectDeleteIndex_cy = position;
                
                final SweetAlertDialog pDialog = new SweetAlertDialog(SubjectPlanEditActivity.this, 6);
                pDialog.setTitleText(getResources().getString(R.string.dialog_report_add_confirm)).setContentText("\n")
                .setConfirmText(getResources().getString(R.string.dialog_report_add_ok))
                .setCancelText(getResources().getString(R.string.dialog_report_add_cancel))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        list_cy.remove(selectDeleteIndex_cy);
                        addPersonGridAdapter_cy.notifyDataSetChanged();
                        sDialog.cancel();

                    }
                }).show();
                pDialog.setCanceledOnTouchOutside(true);
                return true;
            }
        });

        // 标签
        list_themeTags = new ArrayList<String>();

        // The image grid starts with only the add cell; onResume later rebuilds it from the server
        // images and the shared local selection.
        mImageGirdView = (GridView) findViewById(R.id.imageGridView);
        mVideoGridView = (GridView) findViewById(R.id.videoGridView);

        if (!this.imageList.isEmpty())
            this.imageList.clear();
        // The grid holds at most 9 images, so the add cell appears only while fewer than 9 entries
        // are listed.
        if (this.imageList.size() < 9) {
            this.imageList.add(new ImageEntity("isAddBtn", "isAddBtn"));
        }
        mImageByKJBAdapter = new ClueCircleSendGridByKJBAdapter(this.getApplicationContext(), this.imageList,
            R.layout.circle_clue_send_grid_item);
        mImageGirdView.setAdapter(mImageByKJBAdapter);
        // The grid height is recomputed after the data changes, with 4 given as the column
        // argument.
        RestViewHeight.restGridViewHeight(mImageGirdView, 4);
        mImageGirdView.setOnItemClickListener(new ImageItemClickListener());
        mImageGirdView.setOnItemLongClickListener(new ItemLongDeleteClickListener(1));


        // mVids starts with only the add marker.
        if (!this.mVids.isEmpty())
            this.mVids.clear();
        if (this.mVids.size() < 9) {
            this.mVids.add("isAddBtn");
        }

    }

    /**
     * 判断当前参与人和指挥人人数不能超过200
     * @return 
     */
    private boolean validationSelectUser() {
        // Counts both lists as they are, so a person listed as commander and participant counts
        // twice. Example: 150 commanders and 51 participants give 201, which fails the 200 limit.
        int total = 0;

        if (list_zh != null) {
            total = total + list_zh.size();
        }
        if (list_cy != null) {
            total = total + list_cy.size();
        }

        return total <= 200;
    }

    /**
     * 取得所有的参与者ID
     *
     * @return
     */
    private ArrayList<String> getAllUser() {
        // Participants are copied first, then commanders, and duplicates are kept.
        allUser.clear();
        if (this.list_cy != null) {
            copyUserId(this.list_cy);
        }
        if (this.list_zh != null) {
            copyUserId(this.list_zh);
        }
        return allUser;
    }

    /**
     * 取得指挥人和参与人ID
     * @param list
     */
    private void copyUserId(List<OrgContactEntity> list) {
        if (list != null) {
            for (OrgContactEntity entity : list) {
                allUser.add(entity.getUserId());
            }
        }
    }

    /**
     * Rebuilds both media lists from scratch on each call: server items first, then the shared
     * local selection, then the add cell. displayControl and the delete dialog call it directly to
     * refresh the grids.
     */
    @Override
    protected void onResume() {
        // 显示从相册选择的图片
        if (!this.imageList.isEmpty())
            this.imageList.clear();
        // 显示服务器图片
        if (this.dataList_image != null) {
            for (MaterialInfoListItemEntity materialInfoListItemEntity : this.dataList_image) {
                this.imageList.add(new ImageEntity(materialInfoListItemEntity.getFileThumbnail(),
                    materialInfoListItemEntity.getFileUrl(), materialInfoListItemEntity.getFileId(), "net"));
            }
        }

        // Local images come from the static MyAdapter.mSelectedImage, which ImageSelectorActivity
        // fills; they are tagged "local" so the delete handler can tell them from "net" server
        // images.
        for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
            this.imageList.add(new ImageEntity("isLocalFile", MyAdapter.mSelectedImage.get(i), "", "local"));
        }

        // Example: 3 server images and 5 local ones give 8 cells, so the add cell becomes the
        // ninth; with 9 images it is left out.
        if (this.imageList.size() < 9) {
            this.imageList.add(new ImageEntity("isAddBtn", "isAddBtn"));
        }
        mImageByKJBAdapter.notifyDataSetChanged();
        RestViewHeight.restGridViewHeight(mImageGirdView, 4);

        // 显示从相册选择的视频
        if (!this.mVidsDislay.isEmpty())
            this.mVidsDislay.clear();
        // 显示服务器视频
        if (this.dataList_video != null) {
            for (MaterialInfoListItemEntity materialInfoListItemEntity : this.dataList_video) {
                this.mVidsDislay.add(new VideoEntity(materialInfoListItemEntity.getFileThumbnail(), materialInfoListItemEntity
                    .getFileUrl(), materialInfoListItemEntity.getFileId()));
            }
        }

        if (!mVids.isEmpty())
            mVids.clear();
        mVids.addAll(VideoSelectorAdapter.mSelectedVideo);
        // Videos are capped at 3: the add marker is kept only while local plus server videos
        // number fewer than 3.
        if ((mVids.size() + dataList_video.size()) < 3) {
            Log.d("debug.out", "");
            mVids.add("isAddBtn");
        }
        // super.onResume runs only after both lists are rebuilt.
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        // The back button clears the static selections so the next picker session starts empty.
        if (id == R.id.imageview_gohome) {
            MyAdapter.mSelectedImage.clear();
            VideoSelectorAdapter.mSelectedVideo.clear();
            this.finish();
        } else if (id == R.id.imageview_ok) {
            // 提交更新专题
            UpdateTheme();
        } else if (id == R.id.linearLayout_address) {
            // 暂无地址
            if (longitude.equals("") || longitude.equals("null") || latitude.equals("") || latitude.equals("null")) {
                return;
            }

            // Empty coordinates or the literal text "null" skip the map. Text that does not parse
            // as a number throws inside this try and also returns without a message.
            try {
                final double d_longitude = Double.valueOf(longitude);
                final double d_latitude = Double.valueOf(latitude);

                // Location permission is requested with code 30001. Only on success is the map
                // shown, and only when device location is on; otherwise a dialog offers the
                // location settings.
                ZbPermission.needPermission(aty, 30001, Permission.LOCATION, new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        int sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
                        int[] textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
                        // The stored font index is used only when it falls inside the size array.
                        if (textSizeArr.length > sizeIndex) {
                            MapService.getMapService().setTextSize(
                                textSizeArr[SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1)]);
                        }


                        if (isLocationEnabled()) {
                            MapService.getMapService().showLocationMap(SubjectPlanEditActivity.this, d_longitude, d_latitude, true,
                                true);
                        } else {
                            showLocServiceDialog(aty);
                        }
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        Toast.makeText(aty, R.string.permission_fail_info, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                return;
            }
        } else if (id == R.id.text_bgswitch_normal) {
            textBgswitchNormal.setTextColor(getResources().getColor(R.color.white));
            textBgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_on);
            textBgswitchMajor.setTextColor(getResources().getColor(R.color.text_blue_color));
            textBgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_off);
            textBgswitchBurst.setTextColor(getResources().getColor(R.color.text_blue_color));
            textBgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_off);
            themeType = "1";
        } else if (id == R.id.text_bgswitch_major) {
            textBgswitchNormal.setTextColor(getResources().getColor(R.color.text_blue_color));
            textBgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_off);
            textBgswitchMajor.setTextColor(getResources().getColor(R.color.white));
            textBgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_on);
            textBgswitchBurst.setTextColor(getResources().getColor(R.color.text_blue_color));
            textBgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_off);
            themeType = "2";
        } else if (id == R.id.text_bgswitch_burst) {
            textBgswitchNormal.setTextColor(getResources().getColor(R.color.text_blue_color));
            textBgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_off);
            textBgswitchMajor.setTextColor(getResources().getColor(R.color.text_blue_color));
            textBgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_off);
            textBgswitchBurst.setTextColor(getResources().getColor(R.color.white));
            textBgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_on);
            themeType = "3";
        } else if (id == R.id.fail_textView) {
            // Retry after a failed load.
            this.startLoad();
        }
    }

    @SuppressLint("InlinedApi")
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(getContentResolver(),Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return false;

        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }

    /**
     * Offers a jump to the location settings. NEW_TASK lets startActivity work from any Context.
     * When no location settings screen exists, the general settings screen is tried, and a failure
     * there is only logged.
     */
    private void showLocServiceDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.phone_location_title)
                .setMessage(R.string.phone_location_message)
                .setNegativeButton(R.string.datepicker_cancle, null)
                .setPositiveButton(R.string.permission_request_dlg_action,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    // The Android SDK doc says that the
                                    // location settings activity
                                    // may not be found. In that case show the
                                    // general settings.

                                    // General settings activity
                                    intent.setAction(Settings.ACTION_SETTINGS);
                                    try {
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).show();
    }

    /**
     * 更新专题
     */
    private void UpdateTheme() {
        // The warning dialog is built before the checks but shown only when the 200-person limit
        // is exceeded; this local shadows the pDialog field.
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText(getString(R.string.progress_title))
                .setContentText(getString(R.string.toast_invite_group_exceed_edit_200))
                .setConfirmText(getString(R.string.my_setting_password_submit)).setConfirmClickListener(

                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                }
        );

        // 验证专题名称是否为空
        if (this.txtThemeName.getText().toString().trim().equals("")) {
            // 提示：请填写专题名称
            Toast.makeText(this, getResources().getString(R.string.report_intent_label_theme_plan_add_theme_name),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // 验证直报人是否为空
        if (this.list_zh.size() == 0) {
            // 提示：请添加直报人！
            Toast.makeText(this, getResources().getString(R.string.report_intent_label_theme_plan_add_direct_person),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 验证最多200人
        if (!this.validationSelectUser()) {
            pDialog.show();
            return;
        }


        // startTimeInit is built from today's year, month and day with all later fields passed as
        // zero. A start date earlier than it is rejected.
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        long startTimeInit = DateUtil.getDateMills(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0 , 0);

        // --------检查时间格式是否正确--------------
        long startTime = DateUtil.getDate(textStartTime.getText().toString(), DateUtil.yearFormat).getTime();
        // Both dates are parsed with DateUtil.yearFormat, and these millisecond values are also
        // what the request sends as startDate and endDate. A start equal to the end passes; only a
        // start after the end is rejected.
        long endTime = DateUtil.getDate(textEndTime.getText().toString(), DateUtil.yearFormat).getTime();

        if(startTime < startTimeInit){
            CCPApplication.getInstance().showToast(R.string.info_time_init_check);
            return;
        }
        if (startTime > endTime) {
            CCPApplication.getInstance().showToast(R.string.info_time_check);
            return;
        }

        // 专题标签列表长度 不能超过15
        boolean isValidLength = true;

        // Tag length is checked on list_themeTags, the list from the server or from a code-30
        // result, not on mSelect. Any tag longer than 15 characters blocks the submit.
        if (list_themeTags.size() > 0) {
            for (String s : list_themeTags){
                if (s != null && !s.equals("") && s.length() > 15) {
                    isValidLength = false;
                }
            }
        }

        if (!isValidLength) {
            Toast.makeText(this, getResources().getString(R.string.report_intent_label_theme_plan_add_direct_tag_hint), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // 校验指挥人和参与人有重复人员
        String fristMg = getResources().getString(R.string.report_intent_label_theme_plan_zh_cy_double);
        String secondMg = "";

        // For every commander whose id also appears among the participants, ", name" is appended.
        // Example: one shared person named A makes secondMg " , A".
        if (list_cy != null && list_cy.size() > 0) {
            for (OrgContactEntity z_entity : list_zh) {
                String z_id = z_entity.getUserId();
                String z_name = z_entity.getUserName();
                if (z_id != null) {
                    for (OrgContactEntity c_entity : list_cy) {
                        if (z_id.equals(c_entity.getUserId())) {
                            secondMg += " , " + z_name;
                        }
                    }
                }
            }
        }
        String epHint = "";
        // "".endsWith(secondMg) is true only when secondMg is empty, so the toast and early return
        // happen exactly when at least one duplicate was found.
        if (!epHint.endsWith(secondMg)) {
    		Toast.makeText(SubjectPlanEditActivity.this, fristMg + secondMg, Toast.LENGTH_SHORT).show();
            return ; 
        }

        // 提交按钮不可用状态
        imageviewOk.setEnabled(false);
        // The button is disabled before sending, and the first line of launchData and of
        // launchDataError enables it again. The pDialog field now holds this progress dialog,
        // which the callbacks cancel or turn into an error.
        this.pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        this.pDialog.getProgressHelper().setCircleRadius(90);
        this.pDialog.setTitleText(getResources().getString(R.string.dialog_report_send_subject_edit_loading));
        this.pDialog.setCancelable(false);
        this.pDialog.show();

        // Keys use indexed bean paths such as personDirectList[0].userId. The counter restarts at
        // 0 for each list, so both lists are numbered from zero.
        HashMap<String, Object> params = new HashMap<String, Object>();
        int i = 0;
        // 组装指挥人
        if (list_zh.size() > 0) {
            for (OrgContactEntity entity : list_zh) {
                params.put("personDirectList[" + i + "].themeId", themeId);
                // The tenant prefix, the tenant id followed by "~", is stripped from the id;
                // replaceAll reads that prefix as a regular expression. Example: with tenant id
                // t1, "t1~u9" is sent as "u9".
                params.put("personDirectList[" + i + "].userId", entity.getUserId().replaceAll(
                    CCPApplication.getTenantId().concat("~"), ""));
                params.put("personDirectList[" + i + "].groupId", this.imGroupId);
                params.put("personDirectList[" + i + "].trueName", entity.getUserName());
                params.put("personDirectList[" + i + "].dutyRole", entity.getType());
                i++;
            }
        }
        // 组装参与人
        i = 0;
        if (list_cy.size() > 0) {
            for (OrgContactEntity entity : list_cy) {
                params.put("personReportList[" + i + "].themeId", themeId);
                params.put("personReportList[" + i + "].userId", entity.getUserId().replaceAll(
                    CCPApplication.getTenantId().concat("~"), ""));
                params.put("personReportList[" + i + "].groupId", this.imGroupId);
                params.put("personReportList[" + i + "].trueName", entity.getUserName());
                params.put("personReportList[" + i + "].dutyRole", entity.getType());
                i++;
            }
        }
        // 专题标签
        if (mSelect != null && tags != null) {
            int tagIdx = 0;
            for (String value : mSelect) {
                for (TagsDto tagsDto : tags) {
                    if (tagsDto.getTagName().equalsIgnoreCase(value)) {
                        params.put("themeTagInfoBean.themeTags[" + tagIdx + "]", tagsDto.getTagKey());
                        tagIdx++;
                        break;
                    }
                }
            }
        }

        // 专题名称
        this.themeName = this.txtThemeName.getText().toString().trim();
        // themeName, trimmed just above, is also what gotoDetail later passes on as the title.
        this.reportPlan = txtReportPlan.getText().toString().trim();
        this.themeDesc = this.txt_themeDesc.getText().toString().trim();

        params.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        params.put("themeId", this.themeId);
        params.put("userName", CCPApplication.getSnapUserName());
        params.put("userId", CCPApplication.getUserIdWithoutTenant());

        // 专题-themeMainInfoBean
        params.put("themeMainInfoBean.themeId", this.themeId);
        params.put("themeMainInfoBean.themeName", themeName);
        params.put("themeMainInfoBean.themeType", themeType);
        params.put("themeMainInfoBean.themeDesc", themeDesc);
        params.put("themeMainInfoBean.themePlan", reportPlan);
        params.put("themeMainInfoBean.startDate", startTime);
        params.put("themeMainInfoBean.endDate", endTime);
        // 专题地址-themeLocationInfoBean
        params.put("themeLocationInfoBean.locationName", themeAddress);

        params.put("themeLocationInfoBean.longitude", longitude);
        params.put("themeLocationInfoBean.latitude", latitude);

        // Only new local files become upload File objects: the add cell has type 0, and files
        // already on the server are marked as service items. Server files are removed only through
        // the delete id lists.
        List<SubjectEnclosureEntity> uploadList = new ArrayList();
        for (SubjectEnclosureEntity e : entities) {
            if (e.getItemType() != 0 && !e.isService()) {
                uploadList.add(e);
            }
        }
        File[] tss = new File[uploadList.size()];
        for (int j = 0; j < uploadList.size(); j++) {
            tss[j] = new File(uploadList.get(j).getBackgroundFileEntity().getFileUrl());
        }
        // Ids of removed server files go as one comma-joined string; an empty list gives an empty
        // string.
        params.put("delBaoDaoFilesId", StringUtils.join(delEnclosureId.toArray(), ","));

        params.put("baoDaoUploadFiles", tss);

        List<SubjectEnclosureEntity> bguploadList = new ArrayList();
        for (SubjectEnclosureEntity e : bgEntities) {
            if (e.getItemType() != 0 && !e.isService()) {
                bguploadList.add(e);
            }
        }
        File[] bg_tss = new File[bguploadList.size()];
        for (int j = 0; j < bguploadList.size(); j++) {
            bg_tss[j] = new File(bguploadList.get(j).getBackgroundFileEntity().getFileUrl());
        }
        params.put("delbackGroundFilesId", StringUtils.join(delBgEnclosureId.toArray(), ","));

        params.put("backGroundUploadFiles", bg_tss);
        
        // The reply arrives in launchData with ADDDATA, or in launchDataError on failure.
        subjectPlanLogic.addSubjectPlanInfo(params);
    }

    /**
     * Results are handled in two passes: the if chain adds picked files to an attachment list,
     * then the switch handles tags, the map address and tag entities. resultCode is checked only
     * for codes 15 and 30.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("map", "1");
        // Codes 10401 and 10402 are the file manager picks for the report and background grids.
        // Their paths are read from FilePickerManager, not from the returned intent.
        if (requestCode == 10401) {
            // 之后就可以拿着选中后的数据进行一些操作啦
            List<String> list = FilePickerManager.INSTANCE.obtainData();
            for (String item : list) {
                // 这里打印出的将会是你选择的文件对应的在sd卡中的路径
                Log.e("FilePickerManager", item);
                fileType(entities, item);
            }
        } else if (requestCode == 10402) {
            // 之后就可以拿着选中后的数据进行一些操作啦
            List<String> list = FilePickerManager.INSTANCE.obtainData();
            for (String item : list) {
                // 这里打印出的将会是你选择的文件对应的在sd卡中的路径
                Log.e("FilePickerBGManager", item);
                fileType(bgEntities, item);
            }
        } else if (requestCode == REQUEST_SELECT_IMAGES_CODE) {
            if (data != null) {
                List<String> mImageChooseBGPaths = data.getStringArrayListExtra("selectItems");// 返回得到的图片地址
                if (mImageChooseBGPaths != null) {
                    for (String item : mImageChooseBGPaths) {
                        Log.e("mImageChooseBGPaths", item);
                        fileType(entities, item);
                    }
                }
            }
        } else if (requestCode == REQUEST_BG_SELECT_IMAGES_CODE) {
            if (data != null) {
                List<String> mImageChooseBGPaths = data.getStringArrayListExtra("selectItems");// 返回得到的图片地址
                if (mImageChooseBGPaths != null) {
                    for (String item : mImageChooseBGPaths) {
                        Log.e("mImageChooseBGPaths", item);
                        fileType(bgEntities, item);
                    }
                }
            }
        }


        String str = "";
        switch (requestCode) {

            // 返回专题标签
            case SHOW_TAGS: {
                // Chosen names replace mSelect and are shown joined with "、"; a result without the
                // extra leaves both the selection and the label unchanged.
                if (data != null && data.hasExtra("select_list_info")) {
                    List<String> tags_select = data.getStringArrayListExtra("select_list_info");

                    if (tags_select != null) {
                        StringBuffer sb = null;
                        mSelect.clear();
                        for (String s : tags_select) {
                            if (sb == null) {
                                sb = new StringBuffer();
                            } else {
                                sb.append("、");
                            }
                            mSelect.add(s);
                            sb.append(s);
                        }
                        if (sb != null) {
                            text_tags.setText(sb.toString());
                        } else {
                            text_tags.setText("");
                        }
                    } else {
                        text_tags.setText("");
                    }
                }
                break;
            }

            // Code 15 carries a picked address and coordinates. The coordinates are stored as
            // decimal strings, so a latitude of 22.5 becomes "22.5".
            case 15:
                Log.e("map", "2");
                if (null != data) {
                    Log.e("map", "3");
                    if (resultCode == RESULT_OK) {
                        Log.e("map", "4");
                        Bundle bundleAddress = data.getExtras();
                        themeAddress = bundleAddress.getString("address");
                        longitude = "" + bundleAddress.getDouble("lng");
                        latitude = "" + bundleAddress.getDouble("lat");
                        textAddress.setText(themeAddress);
                        Log.e("map", "" + textAddress);
                    }
                }
                break;
            case 30:
            	{
                    // The list is cast from the serializable extra. Its values replace
                    // list_themeTags and are shown separated by spaces, or the hint text shows
                    // when the list is empty.
                    if (resultCode == RESULT_OK) {
                        dataList_selected.clear();
                        list_themeTags.clear();
                        str = "";
                        dataList_selected = (List<DomainCodeMasterEntity>) data.getExtras().getSerializable("selectData");

                        if (dataList_selected.size() > 0) {
                            for (DomainCodeMasterEntity dto : dataList_selected) {
                                str = str + dto.getValue() + " ";
                                list_themeTags.add(dto.getValue());
                            }

                            text_tags.setText(str);
                        } else {
                            text_tags.setText(getResources().getString(R.string.report_intent_label_theme_column_hint));
                        }
                    }
                    break;
                }
        }

    }

    /**
     * Scans the whole list without stopping early and returns true if any entry has the id.
     */
    private boolean checkIsExist_zh(String re_id) {
        boolean result = false;

        for (OrgContactEntity olt : list_zh) {
            if (olt.getUserId().equals(re_id)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Same scan as checkIsExist_zh, over the participants.
     */
    private boolean checkIsExist_cy(String re_id) {
        boolean result = false;

        for (OrgContactEntity olt : list_cy) {
            if (olt.getUserId().equals(re_id)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * One callback serves every request; urlMethod is compared by identity with the action
     * constants to decide what object holds.
     */
    @Override
    public void launchData(Object object, Object urlMethod, Object param) {
        // The button is enabled again on every reply, upload progress updates included.
        imageviewOk.setEnabled(true);
        // 载入主信息动画清除
        if (urlMethod == SubjectPlanLogic.SUBJECTPLAN_EDIT_ACTION.LOADDATA) {
            // On a successful load, the attachment grids are rebuilt from the reply before
            // displayControl fills the form.
            this.pDialog.cancel();
            this.loadFail.setVisibility(View.GONE);
            this.themeUpdateInfoDto = (ThemeUpdateInfoDto) object;

            notifyAdapter();
            displayControl();
        } else if (urlMethod == SubjectPlanLogic.SUBJECTPLAN_MAIN_ACTION.ADDDATA) {
            ThemeInfoAddDto addDto = (ThemeInfoAddDto) object;
            // From this point, launchDataError reports failures as file upload failures instead of
            // edit failures.
            this.isThemeCreated = true;

            // listBackgroudFile decides the branch. With files, the user is asked to confirm an
            // upload, and ComUtil supplies the size summary. Without files, the edit counts as
            // finished.
            if ((this.listBackgroudFile != null) && (this.listBackgroudFile.length > 0)) {

                String info = ComUtil.getFileListSize(this.listBackgroudFile);
                String title = aty.getResources().getString(R.string.dialog_report_upload_file_title_hint1);
                String title_hint = aty.getResources().getString(R.string.dialog_report_upload_file_title_hint2);

                String tip = title + info;
                this.pDialog.cancel();
                final SweetAlertDialog dialog = new SweetAlertDialog(this, 6);
                dialog.setTitleText(title_hint).setContentText(tip)
                        .setConfirmText(aty.getResources().getString(R.string.dialog_report_add_upload_ok))
                        .setCancelText(aty.getResources().getString(R.string.dialog_report_add_upload_cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Declining the upload still leads to the detail screen, because
                                // the update reply has already arrived.
                                sDialog.cancel();
                                gotoDetail();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        pDialog = new SweetAlertDialog(SubjectPlanEditActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.getProgressHelper().setCircleRadius(90);
                        pDialog.setTitleText(getResources().getString(R.string.dialog_report_send_subject_file_loading));
                        pDialog.setCancelable(false);
                        pDialog.show();

                        // The upload progress dialog gets a cancel button that leaves for the
                        // detail screen without waiting for the upload to end.
                        pDialog.setCancelText(aty.getResources().getString(R.string.dialog_report_add_upload_cancel_upload))
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        gotoDetail();
                                    }
                                });

                        // 上传背景图片
                        HashMap<String, Object> params = new HashMap<String, Object>();

                        // The files are tied to the topic through relationId. Progress comes back
                        // as UPLOADING and completion as UPLOADFILE.
                        params.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
                        params.put("relationId", themeId);
                        params.put("uploadFiles", listBackgroudFile);
                        subjectUploadFileLogic.addSubjectPlanUploadFile(SubjectPlanEditActivity.this, params,
                            "https://server.example/newsbdzh/api/rest/files/background");

                    }
                }).show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            } else {
                this.isFileUploadCompleted = true;
                this.gotoDetail();
            }
        } else if (urlMethod == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE) {
            // The upload finished: later errors no longer change the dialog, and the screen moves
            // on.
            this.isFileUploadCompleted = true;
            this.gotoDetail();
        } else if (urlMethod == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADING) {
            // param is the progress value shown after the hint with a percent sign; a value of 40
            // appears as the hint followed by "40%".
            if (this.pDialog != null) {
                String progress = String.valueOf(param);

                String loadHint = aty.getResources().getString(R.string.dialog_report_send_subject_file_loading_hint);
                this.pDialog.setTitleText(loadHint + progress + "%");
            }
        }
    }

    /**
     * A code of -1 gets the fixed network failure text, and any other code shows the server's
     * message. The error is shown by changing the current pDialog in place, not by opening a new
     * dialog.
     */
    @Override
    public void launchDataError(ErrorInfo error) {
        imageviewOk.setEnabled(true);
        String errorMsg = "";
        int code = Integer.parseInt(String.valueOf(error.getErrorCode()));
        if (-1 == code) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(error.getErrorMsg());
        }
        // Before the edit is saved, failures show as edit failures. After it is saved and before
        // the upload completes, they show as file upload failures. Once the upload is done, the
        // dialog is left as it is.
        if (!this.isThemeCreated) {
            this.pDialog.setTitleText(getResources().getString(R.string.dialog_report_edit_fail_text));
            this.pDialog.setContentText(-1 == code ? getResources().getString(R.string.dialog_report_add_fail_message) : errorMsg);
            this.pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        } else if (this.isThemeCreated && !this.isFileUploadCompleted) {
            this.pDialog.setTitleText(getResources().getString(R.string.dialog_report_add_send_file_fail_text));
            this.pDialog.setContentText(-1 == code ? getResources().getString(R.string.dialog_report_add_fail_message) : errorMsg);
            this.pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }

    /**
     * 专题信息赋值
     */
    private void displayControl() {
        // A null DTO leaves the form untouched. Dates are split into the m-fields with Calendar's
        // zero-based month and printed as year-MM-dd; month 0 and day 5 print as "-01-05" after
        // the year.
        if (themeUpdateInfoDto != null) {
            // -----主信息--------
            // 专题名称
            txtThemeName.setText(themeUpdateInfoDto.getThemeMainInfoBean().getThemeName());
            // 专题ID
            this.themeId = themeUpdateInfoDto.getThemeMainInfoBean().getThemeId();
            // 专题类型
            themeType = themeUpdateInfoDto.getThemeMainInfoBean().getThemeType();

            // Types other than "1", "2" or "3" leave the segment colors as they were, while
            // themeType still holds the server value that the next update sends back.
            if (themeType.equals("1")) {
                textBgswitchNormal.setTextColor(getResources().getColor(R.color.white));
                textBgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_on);
                textBgswitchMajor.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_off);
                textBgswitchBurst.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_off);
            } else if (themeType.equals("2")) {
                textBgswitchNormal.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_off);
                textBgswitchMajor.setTextColor(getResources().getColor(R.color.white));
                textBgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_on);
                textBgswitchBurst.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_off);
            } else if (themeType.equals("3")) {
                textBgswitchNormal.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_off);
                textBgswitchMajor.setTextColor(getResources().getColor(R.color.text_blue_color));
                textBgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_off);
                textBgswitchBurst.setTextColor(getResources().getColor(R.color.white));
                textBgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_on);
            }

            Date date = new Date(themeUpdateInfoDto.getThemeMainInfoBean().getStartDate());
            Calendar costCal = Calendar.getInstance();
            costCal.setTime(date);
            mStartYear = costCal.get(Calendar.YEAR);
            mStartMonth = costCal.get(Calendar.MONTH);
            mStartDay = costCal.get(Calendar.DAY_OF_MONTH);

            costCal.setTime(new Date(themeUpdateInfoDto.getThemeMainInfoBean().getEndDate()));
            mEndYear = costCal.get(Calendar.YEAR);
            mEndMonth = costCal.get(Calendar.MONTH);
            mEndDay = costCal.get(Calendar.DAY_OF_MONTH);
            textStartTime.setText(mStartYear + "-" + String.format("%02d", mStartMonth + 1) + "-"
                    + String.format("%02d", mStartDay));
            textEndTime.setText(mEndYear + "-" + String.format("%02d", mEndMonth + 1) + "-"
                    + String.format("%02d", mEndDay));

            // -----专题地址--------
            themeAddress = themeUpdateInfoDto.getThemeLocationInfoBean().getLocationName();
            longitude = themeUpdateInfoDto.getThemeLocationInfoBean().getLongitude();
            latitude = themeUpdateInfoDto.getThemeLocationInfoBean().getLatitude();

            textAddress.setText(themeAddress);

            // -----指挥人信息--------
            List<PersonInfoListItemEntity> listZhs = themeUpdateInfoDto.getPersonDirectList();

            // An empty or missing list from the server keeps the existing entries instead of
            // clearing them.
            if ((listZhs != null) && (listZhs.size() > 0)) {
                list_zh.clear();
                for (PersonInfoListItemEntity z_entity : listZhs) {

                    // Ids without "~" get the tenant id and "~" prepended, the reverse of the
                    // stripping in UpdateTheme. Example: with tenant id t1, "u9" becomes "t1~u9".
                    OrgContactEntity addPerson = new OrgContactEntity();
                    // 短ID补全租户前缀
                    addPerson.setUserId(z_entity.getUserId().indexOf("~") == -1 ? CCPApplication.getTenantId() + "~"
                            + z_entity.getUserId() : z_entity.getUserId());

                    addPerson.setUserName(z_entity.getTrueName());
                    addPerson.setIconUrl(z_entity.getHeadUrl());
                    addPerson.setGrpId(z_entity.getGroupId());
                    addPerson.setType(z_entity.getDutyRole());
                    list_zh.add(addPerson);
                }
                this.addPersonGridAdapter_zh.notifyDataSetChanged();
            }

            // -----参与人信息--------
            List<PersonInfoListItemEntity> listCys = themeUpdateInfoDto.getPersonReportList();

            if ((listCys != null) && (listCys.size() > 0)) {
                list_cy.clear();
                for (PersonInfoListItemEntity c_entity : listCys) {

                    OrgContactEntity addPerson = new OrgContactEntity();

                    addPerson.setUserId(c_entity.getUserId().indexOf("~") == -1 ? CCPApplication.getTenantId() + "~"
                            + c_entity.getUserId() : c_entity.getUserId());

                    addPerson.setUserName(c_entity.getTrueName());
                    addPerson.setIconUrl(c_entity.getHeadUrl());
                    addPerson.setGrpId(c_entity.getGroupId());
                    addPerson.setType(c_entity.getDutyRole());
                    list_cy.add(addPerson);
                }
                this.addPersonGridAdapter_cy.notifyDataSetChanged();
            }

            // -----简报计划--------
            reportPlan = themeUpdateInfoDto.getThemeMainInfoBean().getThemePlan();
            txtReportPlan.setText(reportPlan);

            // -----描述--------
            themeDesc = themeUpdateInfoDto.getThemeMainInfoBean().getThemeDesc();
            txt_themeDesc.setText(themeDesc);

            // -----专题标签--------
            dataList_selected.clear();
            list_themeTags.clear();
            // list_themeTags now points to the server's list. The names are shown joined with
            // commas and also become the tag picker preselection in mSelect.
            list_themeTags = themeUpdateInfoDto.getThemeTagInfoBean().getThemeTagNames();

            StringBuffer sb = null;
            mSelect.clear();
            for (String s : list_themeTags) {
                if (sb == null) {
                    sb = new StringBuffer();
                } else {
                    sb.append(",");
                }
                sb.append(s);
                mSelect.add(s);
            }
            text_tags.setText(sb == null ? "" : sb.toString());

            // -----背景文件--------
            this.dataList_all.clear();
            this.dataList_image.clear();
            this.dataList_video.clear();

            for (MaterialInfoListItemEntity materialInfoListItemEntity : dataList_all) {
                String fileExtendName = ComUtil.getFileExtension(materialInfoListItemEntity.getFileNameOrg());
                if (fileExtendName.equals("jpg") || fileExtendName.equals("jpeg") || fileExtendName.equals("png")
                        || fileExtendName.equals("bmp")) {
                    this.dataList_image.add(materialInfoListItemEntity);
                }
                if (fileExtendName.equals("mp4") || fileExtendName.equals("3gp") || fileExtendName.equals("mov")) {
                    this.dataList_video.add(materialInfoListItemEntity);
                }
            }
            // onResume is called directly so that the image and video cells are rebuilt from
            // dataList_image and dataList_video.
            this.onResume();
        }
    }

    /**
     * Returns true when any commander has the same user id as p1; the whole list is scanned.
     */
    private boolean checkUserInZh(OrgContactEntity p1) {
        boolean result = false;
        String userId = p1.getUserId();
        for (OrgContactEntity p2 : list_zh) {
            if (p2.getUserId().equals(userId)) {
                result = true;
            }
        }
        return result;
    }
    
    
        /**
         * Shared exit after a save: it cancels any progress dialog, clears the static selections,
         * shows the success message, opens the detail screen and finishes this one.
         */
        private void gotoDetail(){
            if (this.pDialog != null) {
                this.pDialog.cancel();
            }
            MyAdapter.mSelectedImage.clear();
            VideoSelectorAdapter.mSelectedVideo.clear();
    
            String str = aty.getResources().getString(R.string.dialog_report_edit_success_message);
            CommonUtil.showAppMsg(aty, str, AppMsg.STYLE_ALERT);
            Intent i = new Intent(aty, SubjectPlanDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("flag", "1");
            bundle.putString("id", themeId);
            bundle.putString("title", themeName);
            bundle.putString("latitude", latitude);
            bundle.putString("longitude", longitude);
            bundle.putString("imGroupId", this.imGroupId);
            bundle.putString("themeStatus",themeStatus);
            bundle.putString("isThemeConductor", this.isThemeConductor);
            bundle.putString("isThemeCreator",this.isThemeCreator);
            // isCreate is true only for a conductor flag of "1", ignoring case, and a null flag
            // gives false.
            boolean isCreate = "1".equalsIgnoreCase(isThemeConductor);
            bundle.putBoolean("isCreate", isCreate);
            i.putExtras(bundle);
            startActivity(i);
            this.finish();
        }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void onBackPressed() {
        // System back clears the shared selections the same way the back button does.
        MyAdapter.mSelectedImage.clear();
        VideoSelectorAdapter.mSelectedVideo.clear();
        super.onBackPressed();
    }

    /**
     * 取消专题直报人
     */
    private class UserItemLongDeleteClickListener implements AdapterView.OnItemLongClickListener {

        /**
         * Position saved on the long press and read later by the confirm callback.
         */
        private int pos;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {

            ImageView icon = (ImageView) view.findViewById(R.id.item_icon);

            // The add cell is recognised by its icon tag; returning false leaves the event
            // unconsumed.
            if ((icon.getTag() != null) && icon.getTag().equals("isAddBtn")) {
                return false;
            }
            this.pos = pos;
            final SweetAlertDialog pDialog = new SweetAlertDialog(SubjectPlanEditActivity.this, 6);
            pDialog.setTitleText(getString(R.string.remove_the_commander_from_the_list)).setContentText("\n")
                    .setConfirmText(getString(R.string.dialog_report_add_ok))
                    .setCancelText(getString(R.string.dialog_report_add_group_cancle_btn))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Removes by the saved position. The add cell never gets here, because
                            // it returned early.
                            list_zh.remove(UserItemLongDeleteClickListener.this.pos);
                            addPersonGridAdapter_zh.notifyDataSetChanged();
                            sDialog.cancel();

                        }
                    }).show();
            pDialog.setCanceledOnTouchOutside(true);
            return (true);
        }

    }
    
    
    /**
     * Row chosen for removal by the participant long-press handler in initControl.
     */
    private int selectDeleteIndex_cy;

	private int selectDeleteIndex_zh;

    /**
     * 取消专题参与人
     */
    private class CYUserItemLongDeleteClickListener implements AdapterView.OnItemLongClickListener {

        private int pos;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
            ImageView icon = (ImageView) view.findViewById(R.id.item_icon);

            // Same add-cell check as for commanders, based on the icon tag.
            if ((icon.getTag() != null) && icon.getTag().equals("isAddBtn")) {
                return false;
            }
            this.pos = pos;
            final SweetAlertDialog pDialog = new SweetAlertDialog(SubjectPlanEditActivity.this, 6);
            pDialog.setTitleText(getString(R.string.repthe_edit_remove_the_participant_from_the_list)).setContentText("\n")
                    .setConfirmText(getString(R.string.dialog_report_add_ok))
                    .setCancelText(getString(R.string.dialog_report_add_cancel))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            list_cy.remove(CYUserItemLongDeleteClickListener.this.pos);
                            addPersonGridAdapter_cy.notifyDataSetChanged();
                            sDialog.cancel();
                        }
                    }).show();
            pDialog.setCanceledOnTouchOutside(true);
            return (true);
        }

    }

    /* -----------------------------底层-------------------------------- */
    private TimePickerView pvTime;
    private final long lSetpTime = 1296000000;

    /**
     * Date parts of the loaded topic or of a DatePicker callback; months are zero-based, as in
     * Calendar.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;

    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;

    /**
     * Stores the picked start date and prints it with a two-digit month and day. The month is
     * shifted by one because DatePicker months start at 0; month 11 prints as "12".
     */
    private DatePickerDialog.OnDateSetListener setStartDateCallBack = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mStartYear = year;
            mStartMonth = monthOfYear;
            mStartDay = dayOfMonth;
            textStartTime.setText(mStartYear + "-" + String.format("%02d", mStartMonth + 1) + "-"
                    + String.format("%02d", mStartDay));
        }
    };

    /**
     * Same as the start callback, for the end date.
     */
    private DatePickerDialog.OnDateSetListener setEndDateCallBack = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mEndYear = year;
            mEndMonth = monthOfYear;
            mEndDay = dayOfMonth;
            textEndTime.setText(mEndYear + "-" + String.format("%02d", mEndMonth + 1) + "-"
                    + String.format("%02d", mEndDay));
        }
    };


    /**
     * One picker serves both date fields: the selected date is written to whichever TextView was
     * passed to show, matched by its id. Only year, month and day columns are shown.
     */
    private void initTimePicker() {
        // 时间选择器

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                if (v.getId() == R.id.textStartTime) {
                    textStartTime.setText(DateUtil.getStringFormatDate(date));
                } else if (v.getId() == R.id.textEndTime) {
                    textEndTime.setText(DateUtil.getStringFormatDate(date));
                }

                Log.i("pvTime", "onTimeSelect");
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true) // 是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                }).setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f).isAlphaGradient(true).build();

        // In dialog mode the content is stretched to full width and pinned to the bottom, with a
        // slide animation and a 0.3 dim.
        Dialog mDialog = pvTime.getDialog();

        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);// 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    private void setTextSize() {

    }

    /*-----------------------------------底层添加的文件----------------------------------------------*/
    private static final int IMAGE_TYPE = 1;
    private static final int VIDEO_TYPE = 2;
    private static final int VIDEO_TYPE_DISPLAY = 3;

    /*------------------------------------图片和视频布局--------------------------------------------*/
    private TextView imageGridView_hint;        // 图片框标题

    private GridView mImageGirdView;            // 浏览图片
    private GridView mVideoGridView;            // 浏览视频
    private TextView videoGridViewDislay_hint;
    private ClueCircleSendGridByKJBAdapter mImageByKJBAdapter;

    /**
     * Server media lists: dataList_image and dataList_video feed onResume and the delete dialog.
     * The ids of removed server items collect in delImageDataList and delVideoDataList.
     */
    private List<MaterialInfoListItemEntity> dataList_all = new ArrayList<MaterialInfoListItemEntity>();
    private List<MaterialInfoListItemEntity> dataList_image = new ArrayList<MaterialInfoListItemEntity>();
    private List<String> delImageDataList = new ArrayList<String>();
    private List<MaterialInfoListItemEntity> dataList_video = new ArrayList<MaterialInfoListItemEntity>();

    /**
     * Cells of the image grid, rebuilt by onResume; list positions match the adapter positions.
     */
    private List<ImageEntity> imageList = new LinkedList<ImageEntity>();
    /**
     * Local video paths plus an optional "isAddBtn" marker.
     */
    private List<String> mVids = new LinkedList<String>();
    private List<VideoEntity> mVidsDislay = new LinkedList<VideoEntity>();
    private List<String> delVideoDataList = new ArrayList<String>();
    private List<String> delAllDataList = new ArrayList<String>();
    private List<String> mAllFilesPath = new LinkedList<String>();

    private OptionsPickerView pvNoLinkOptions;
    private OptionsPickerView bgPvNoLinkOptions;
    /**
     * Two menu entries shared by both option pickers: index 0 opens the file manager and index 1
     * the media picker.
     */
    private ArrayList<String> typeList = new ArrayList<>();

    /**
     * Builds two option pickers that differ only in their request codes: 10401 and
     * REQUEST_SELECT_IMAGES_CODE for the report grid, 10402 and REQUEST_BG_SELECT_IMAGES_CODE for
     * the background grid. onActivityResult tells the target list apart by these codes.
     */
    private void initCustomOptionPicker() {

        // Runs once from onCreate; each further call would append both entries again.
        typeList.add("打开文件管理器");
        typeList.add("打开图片/视频选择器");

        //pvNoLinkOptions
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    // maxSelectable(1) limits the file manager to one path per pick.
                    FilePickerManager.INSTANCE
                            .from(SubjectPlanEditActivity.this)
                            .maxSelectable(1)//还可以设置最大选择数量
                            .forResult(10401);
                } else {
                    setSelectImage(REQUEST_SELECT_IMAGES_CODE);
                }


            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setItemVisibleCount(5)
                .build();


        pvNoLinkOptions.setPicker(typeList);//添加数据源
        // Preselects the first entry.
        pvNoLinkOptions.setSelectOptions(0, 1, 1);//设置选择的三级单位
        
        //bgPvNoLinkOptions
        
        bgPvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    FilePickerManager.INSTANCE
                            .from(SubjectPlanEditActivity.this)
                            .maxSelectable(1)//还可以设置最大选择数量
                            .forResult(10402);
                } else {
                    setSelectImage(REQUEST_BG_SELECT_IMAGES_CODE);
                }


            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setItemVisibleCount(5)
                .build();


        bgPvNoLinkOptions.setPicker(typeList);//添加数据源
        bgPvNoLinkOptions.setSelectOptions(0, 1, 1);//设置选择的三级单位
    }

    /**
     * Clears the picker's earlier selection, then opens it for one image or video with the camera
     * offered. The result returns with the given code as a selectItems list.
     */
    private void setSelectImage(int code) {
        SelectionManager.getInstance().removeAll();
        ImagePicker imagePicker = ImagePicker.getInstance()
                .setTitle("标题")
                .showCamera(true)
                .showImage(true)
                .showVideo(true)
                .setMaxCount(1)
                .setSingleType(false)
                .setImageLoader(new GlideLoader(mContext));

        imagePicker.start(this, code);
    }


    /**
     * 上传 file 浏览文件功能
     *
     * @param backgroundFileEntities
     * @param s
     */
    private void fileType(List<SubjectEnclosureEntity> backgroundFileEntities, String s) {
        // Sorts one picked path into the given attachment list by MIME type: 4 video, 2 image, 3
        // audio, 1 text and 9 for anything else, the codes listed in itemChildContentClick. Only
        // video and image entries get a thumbnail path.
        double fileSize = 0d;
        // If the size lookup throws, the size stays 0 and the file is accepted.
        try {
            fileSize = FileSizeUtils.getFileSize(new File(s));
        } catch (Exception e) {

        }
        // The size is compared with 10 in the units FileSizeUtils returns; an oversized file only
        // shows a toast and is not added.
        if (fileSize > 10) {
            ToastUtils.getInstance().showToast("上传的文件大小不能超过 20 MB！");
        } else {
            // Only paths starting with "/" are sorted, and any other string is ignored. The path
            // must not be empty, because its first character is read.
            if (s.substring(0, 1).equals("/")) {
                FileNameMap fileNameMap = URLConnection.getFileNameMap();
                // getContentTypeFor looks only at the file name, so a name with an unknown
                // extension gets null and falls into type 9.
                String contentType = fileNameMap.getContentTypeFor(s);
                if (contentType != null && contentType.contains("video")) {
                    SubjectEnclosureEntity subjectEnclosureEntity = new SubjectEnclosureEntity(4);
                    BackgroundFileEntity backgroundFileEntity = new BackgroundFileEntity();
                    backgroundFileEntity.setFileUrl(s);
                    backgroundFileEntity.setFileThumbnail(s);
                    backgroundFileEntity.setFileType("4");
                    subjectEnclosureEntity.setBackgroundFileEntity(backgroundFileEntity);
                    // Inserting at size - 1 keeps the add cell last. Example: with 2 files and the
                    // add cell, the new file goes to index 2 and the add cell moves to 3.
                    backgroundFileEntities.add(backgroundFileEntities.size() - 1, subjectEnclosureEntity);
                } else if (contentType != null && contentType.contains("image")) {
                    SubjectEnclosureEntity subjectEnclosureEntity = new SubjectEnclosureEntity(2);
                    BackgroundFileEntity backgroundFileEntity = new BackgroundFileEntity();
                    backgroundFileEntity.setFileUrl(s);
                    backgroundFileEntity.setFileThumbnail(s);
                    backgroundFileEntity.setFileType("2");
                    subjectEnclosureEntity.setBackgroundFileEntity(backgroundFileEntity);
                    backgroundFileEntities.add(backgroundFileEntities.size() - 1, subjectEnclosureEntity);
                } else if (contentType != null && contentType.contains("audio")) {
                    SubjectEnclosureEntity subjectEnclosureEntity = new SubjectEnclosureEntity(3);
                    BackgroundFileEntity backgroundFileEntity = new BackgroundFileEntity();
                    backgroundFileEntity.setFileUrl(s);
                    backgroundFileEntity.setFileType("3");
                    subjectEnclosureEntity.setBackgroundFileEntity(backgroundFileEntity);
                    backgroundFileEntities.add(backgroundFileEntities.size() - 1, subjectEnclosureEntity);
                } else if (contentType != null && contentType.contains("text")) {
                    SubjectEnclosureEntity subjectEnclosureEntity = new SubjectEnclosureEntity(1);
                    BackgroundFileEntity backgroundFileEntity = new BackgroundFileEntity();
                    backgroundFileEntity.setFileUrl(s);
                    backgroundFileEntity.setFileType("1");
                    subjectEnclosureEntity.setBackgroundFileEntity(backgroundFileEntity);
                    backgroundFileEntities.add(backgroundFileEntities.size() - 1, subjectEnclosureEntity);
                } else {
                    SubjectEnclosureEntity subjectEnclosureEntity = new SubjectEnclosureEntity(9);
                    BackgroundFileEntity backgroundFileEntity = new BackgroundFileEntity();
                    backgroundFileEntity.setFileUrl(s);
                    backgroundFileEntity.setFileType("9");
                    subjectEnclosureEntity.setBackgroundFileEntity(backgroundFileEntity);
                    backgroundFileEntities.add(backgroundFileEntities.size() - 1, subjectEnclosureEntity);
                }
                // When the list grows past maxCount, the last entry, the add cell, is dropped.
                // Example: 4 files plus the add cell become 6 entries, so the add cell goes and 5
                // files remain.
                if (backgroundFileEntities.size() > maxCount) {
                    backgroundFileEntities.remove(backgroundFileEntities.size() - 1);
                }
            }
        }
        // Both adapters are refreshed, because this method does not know which list it was given.
        subjectEnclosureAdapter.notifyDataSetChanged();
        subjectBgEnclosureAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新视图 设置已上传文件
     */
    private void notifyAdapter() {
        // Rebuilds both attachment lists from the loaded reply. Every server file is marked as a
        // service item, so removing it later records its id for deletion and a submit does not
        // upload it again. fileType must be a numeric string, since Integer.valueOf parses it.
        entities.clear();
        bgEntities.clear();

        for (BackgroundFileEntity file : themeUpdateInfoDto.getBaoDaoFileList()){
            SubjectEnclosureEntity subjectEnclosureEntity = new SubjectEnclosureEntity(Integer.valueOf(file.getFileType()));
            subjectEnclosureEntity.setBackgroundFileEntity(file);
            subjectEnclosureEntity.setService(true);
            entities.add(subjectEnclosureEntity);
        }

        // The add cell is appended only while the list is under maxCount, so with 5 server files
        // none is shown.
        if (entities.size() < maxCount) {
            entities.add(new SubjectEnclosureEntity(0));
        }

        for (BackgroundFileEntity file : themeUpdateInfoDto.getBackGroundFileList()){
            SubjectEnclosureEntity subjectEnclosureEntity = new SubjectEnclosureEntity(Integer.valueOf(file.getFileType()));
            subjectEnclosureEntity.setBackgroundFileEntity(file);
            subjectEnclosureEntity.setService(true);
            bgEntities.add(subjectEnclosureEntity);
        }

        if (bgEntities.size() < maxCount) {
            bgEntities.add(new SubjectEnclosureEntity(0));
        }
        subjectBgEnclosureAdapter.notifyDataSetChanged();
        subjectEnclosureAdapter.notifyDataSetChanged();
    }
    /*------------------------------------图片单独上传回调--------------------------------------------*/

    private class ImageItemClickListener implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Positions beyond the server plus local image count are ignored; the add cell sits
            // exactly at that count and still passes. Example: with 2 server and 3 local images,
            // position 5 is the add cell and position 6 is ignored.
            ImageView iv = (ImageView) v.findViewById(R.id.gridItemImage);
            if (position > (MyAdapter.mSelectedImage.size() + dataList_image.size())) {//防止在添加时已删除
                return;
            }
            // The add cell opens ImageSelectorActivity with the number of server images; it fills
            // MyAdapter.mSelectedImage, which onResume then reads. Other cells open
            // PhotoViewActivity at the tapped position, which matches the path list because the
            // add cell is last.
            if (iv.getTag().equals("isAddBtn")) {
                Intent intent = new Intent();
                intent.setClass(SubjectPlanEditActivity.this, ImageSelectorActivity.class);
                // 传递图片上限
                intent.putExtra("webImageNum", dataList_image.size());
                intent.putExtra("isBackBtnRollback", 1);//add tag
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(SubjectPlanEditActivity.this, PhotoViewActivity.class);
                ArrayList<String> imgArray = new ArrayList<String>();

                for (int i = 0; i < imageList.size(); i++) {
                    if (!"isAddBtn".equals(imageList.get(i).getFileUrlPath())) {
                        imgArray.add(imageList.get(i).getFileUrlPath());
                    }
                }

                intent.putStringArrayListExtra("imageArray", imgArray);
                intent.putExtra("type", 0);
                intent.putExtra("position", position);
                startActivity(intent);
            }

        }
    }

    /*------------------------------------视频单独上传回调--------------------------------------------*/
    private class VideoItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            ImageView iv = (ImageView) v.findViewById(R.id.gridItemImage);
            // Positions greater than the local selection size are ignored; the add marker at
            // exactly that size still passes.
            if (position > VideoSelectorAdapter.mSelectedVideo.size()) {//防止在添加时已删除
                return;
            }
            if (iv.getTag().equals("isAddBtn")) {
                Intent intent = new Intent();
                intent.setClass(SubjectPlanEditActivity.this, VideoSelectorActivity.class);
                intent.putExtra("isBackBtnRollback", 1);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                // The video cell's tag holds its path, which is parsed as the Uri for the player.
                intent.setClass(SubjectPlanEditActivity.this, ExoPlayerActivity.class).setData(Uri.parse(iv.getTag().toString()));
                startActivity(intent);
            }

        }
    }

    /*------------------------------------删除单独上传回调--------------------------------------------*/
    private class ItemLongDeleteClickListener implements AdapterView.OnItemLongClickListener {

        /**
         * Position saved on the long press and used by the confirm callback.
         */
        private int pos;
        private int mediaType;//1:image 2:video 3:videoDisplay

        ItemLongDeleteClickListener(int mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {

            ImageView icon = null;

            // For type 3 the cell view itself is the ImageView; other types look up gridItemImage
            // inside it.
            if (this.mediaType == 3) {
                icon = (ImageView) view;
            } else {
                icon = (ImageView) view.findViewById(R.id.gridItemImage);
            }
            if (icon.getTag().equals("isAddBtn")) {
                return false;
            }
            this.pos = pos;

            final SweetAlertDialog pDialog = new SweetAlertDialog(SubjectPlanEditActivity.this, 6);
            pDialog.setTitleText(getResources().getString(R.string.dialog_report_delete_file_title)).setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.dialog_report_add_ok))
                    .setCancelText(getResources().getString(R.string.dialog_report_add_cancel))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            if (mediaType == 1) {
                                String fileIdd;
                                int fileIndex = 0;
                                // For a server image, the matching dataList_image entry is found
                                // by fileId: the last match wins, and index 0 is used when none
                                // matches. That entry is removed and its id is kept in
                                // delImageDataList.
                                if (imageList.get(pos).getFileFrom().equals("net")) {
                                    fileIdd = imageList.get(pos).getFileId();
                                    for (int i = 0; i < dataList_image.size(); i++) {
                                        if (dataList_image.get(i).getFileId().equals(fileIdd)) {
                                            fileIndex = i;
                                        }
                                    }
                                    dataList_image.remove(fileIndex);
                                    delImageDataList.add(fileIdd);
                                    imageList.remove(pos);
                                } else {
                                    // Local images follow the server ones, so their index in the
                                    // shared selection is pos minus the server count. Example:
                                    // with 2 server images, a long press at position 3 removes
                                    // mSelectedImage index 1.
                                    imageList.remove(pos);
                                    MyAdapter.mSelectedImage.remove(pos - dataList_image.size());
                                }
                                // onResume rebuilds imageList from what remains and restores the
                                // add cell.
                                onResume();
                                mImageByKJBAdapter.notifyDataSetChanged();
                            }
                            if (mediaType == 2) {
                                mVids.remove(pos);
                                VideoSelectorAdapter.mSelectedVideo.remove(pos);

                                // Restores the add marker when it is missing and at most 8 entries
                                // remain.
                                if (!mVids.contains("isAddBtn") && mVids.size() <= 8) {
                                    mVids.add("isAddBtn");
                                }

                            }
                            if (mediaType == 3) {
                                String fileIdd;
                                int fileIndex = 0;
                                // Server videos use the same id lookup and last-match rule, then
                                // onResume rebuilds the video lists.
                                fileIdd = mVidsDislay.get(pos).getFileId();
                                for (int i = 0; i < dataList_video.size(); i++) {
                                    if (dataList_video.get(i).getFileId().equals(fileIdd)) {
                                        fileIndex = i;
                                    }
                                }
                                dataList_video.remove(fileIndex);
                                delVideoDataList.add(fileIdd);
                                mVidsDislay.remove(pos);
                                onResume();
                            }
                            sDialog.cancel();

                        }
                    }).show();
            pDialog.setCanceledOnTouchOutside(true);
            return (true);
        }

    }




    /*-----------------------------------------附件布局控制------------------------------------------*/
    private RecyclerView bg_recycle_view;
    private RecyclerView recycle_view;
    /**
     * Report attachment cells. A type-0 entry is the add cell, and the code here keeps it last.
     */
    private List<SubjectEnclosureEntity> entities = new ArrayList<>();
    private SubjectEnclosureAdapter subjectEnclosureAdapter;
    /**
     * Cell limit for each attachment grid, equal to the 5 grid columns.
     */
    private int maxCount = 5;
    private Context mContext;
    /**
     * Ids of removed report server files, sent as delBaoDaoFilesId.
     */
    private List<String> delEnclosureId = new ArrayList<>();
    
    private List<SubjectEnclosureEntity> bgEntities = new ArrayList<>();
    private SubjectEnclosureAdapter subjectBgEnclosureAdapter;
    /**
     * Ids of removed background server files, sent as delbackGroundFilesId.
     */
    private List<String> delBgEnclosureId = new ArrayList<>();

    /**
     * Sets up the report attachment grid with 5 columns and nested scrolling off, so it moves with
     * the outer ScrollView. Child clicks are routed by view id: content opens the file, clear
     * removes it and the add layout shows the source picker. The grid starts with only the add
     * cell until notifyAdapter fills it.
     */
    private void initEnclosure(){
        recycle_view.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        recycle_view.setLayoutManager(gridLayoutManager);
        entities.clear();
        subjectEnclosureAdapter = new SubjectEnclosureAdapter(entities, mContext);
        subjectEnclosureAdapter.setType(0);
        recycle_view.setAdapter(subjectEnclosureAdapter);
        subjectEnclosureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.content) {
                    itemChildContentClick(entities,adapter, view, position);
                } else if (view.getId() == R.id.clear) {
                    // Removed server files are recorded for deletion; new local files are simply
                    // dropped.
                    if (entities.get(position).isService()) {
                        delEnclosureId.add(entities.get(position).getBackgroundFileEntity().getFileId());
                    }
                    // Counts the real files. A full grid has no add cell, so one is appended after
                    // the removal. Example: with 5 files, removing one leaves 4 files plus the add
                    // cell.
                    int size = 0;
                    for (int i = 0;i<entities.size();i++) {
                        if (entities.get(i).getItemType() != 0) {
                            size++;
                        }
                    }
                    if (size == maxCount) {
                        entities.remove(position);
                        entities.add(new SubjectEnclosureEntity(0));
                    } else {
                        entities.remove(position);

                    }
                    subjectEnclosureAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.add_image_layout) {
                    pvNoLinkOptions.show();
                }
            }
        });
        SubjectEnclosureEntity subjectEnclosureEntity = new SubjectEnclosureEntity(0);
        BackgroundFileEntity backgroundFileEntity = new BackgroundFileEntity();
        entities.add(subjectEnclosureEntity);
        subjectEnclosureAdapter.notifyDataSetChanged();
    }

    /**
     * Same as initEnclosure for the background grid, with its own list, delete ids and source
     * picker.
     */
    private void initBgEnclosure(){
        bg_recycle_view.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        bg_recycle_view.setLayoutManager(gridLayoutManager);
        bgEntities.clear();
        subjectBgEnclosureAdapter = new SubjectEnclosureAdapter(bgEntities, mContext);
        subjectBgEnclosureAdapter.setType(0);
        bg_recycle_view.setAdapter(subjectBgEnclosureAdapter);
        subjectBgEnclosureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.content) {
                    itemChildContentClick(bgEntities,adapter, view, position);
                } else if (view.getId() == R.id.clear) {
                    // Removed background server files are recorded in their own delete list.
                    if (bgEntities.get(position).isService()) {
                        delBgEnclosureId.add(bgEntities.get(position).getBackgroundFileEntity().getFileId());
                    }
                    int size = 0;
                    for (int i = 0;i<bgEntities.size();i++) {
                        if (bgEntities.get(i).getItemType() != 0) {
                            size++;
                        }
                    }
                    if (size == maxCount) {
                        bgEntities.remove(position);
                        bgEntities.add(new SubjectEnclosureEntity(0));
                    } else {
                        bgEntities.remove(position);

                    }
                    subjectBgEnclosureAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.add_image_layout) {
                	bgPvNoLinkOptions.show();
                }
            }
        });
        SubjectEnclosureEntity subjectEnclosureEntity = new SubjectEnclosureEntity(0);
        BackgroundFileEntity backgroundFileEntity = new BackgroundFileEntity();
        bgEntities.add(subjectEnclosureEntity);
        subjectBgEnclosureAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a cell according to its item type. Text and other server files open their URL with
     * ACTION_VIEW, and local ones go through openFile. Images open the picker's preview, while
     * audio and video use ACTION_VIEW with a fixed MIME type.
     */
    private void itemChildContentClick(List<SubjectEnclosureEntity> subjectEnclosureEntities,BaseQuickAdapter adapter, View view, int position){
        SubjectEnclosureEntity subjectEnclosureEntity = (SubjectEnclosureEntity) adapter.getItem(position);
        // 1 文本, 2 图片, 3 音频, 4 视频, 9 其他
        switch (subjectEnclosureEntity.getItemType()) {
            // The add cell has type 0, matches no case and does nothing here.
            case 1:
            case 9:
                if (subjectEnclosureEntities.get(position).isService()) {
                    Uri uri = Uri.parse(subjectEnclosureEntity.getBackgroundFileEntity().getFileUrl());
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }  else {
                    openFile(subjectEnclosureEntity.getBackgroundFileEntity().getFileUrl());
                }
                break;
            case 2:
                toEditImage(subjectEnclosureEntities,subjectEnclosureEntity);
                break;
            case 3:
                Intent audio = new Intent(Intent.ACTION_VIEW);
                Uri audioUri = Uri.parse(subjectEnclosureEntity.getBackgroundFileEntity().getFileUrl());
                // Audio is opened with a generic audio MIME type, whatever the real file type is.
                audio.setDataAndType(audioUri, "audio/*");
                // If no audio player is found, the failure is only logged.
                try {
                    startActivity(audio);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                Intent video = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(subjectEnclosureEntity.getBackgroundFileEntity().getFileUrl());
                video.setDataAndType(uri, "video/mp4");
                startActivity(video);
                break;
        }
    }


    /**
     * Chooses a viewer intent by the text after the last dot; with no dot, the whole path is used,
     * so "report.docx" gives "docx". Matching is case-sensitive except for PDF. A file that does
     * not exist does nothing, and any launch failure shows the install hint.
     */
    protected void openFile(String filePathName) {
        // 获取文件的后缀名
        String end = filePathName.substring(filePathName.lastIndexOf(".") + 1);
        File file1 = new File(filePathName);
        try {
            // 判断键入的文件名与类型是否一致
            if (file1.exists()) {
                // 文档 类型 docx doc
                if (TextUtils.equals("doc", end) || TextUtils.equals("docx", end)) {
                    // IntentDocumentView builds the intent for each document type, and mContext,
                    // this activity, starts it.
                    mContext.startActivity(IntentDocumentView.getWordFileIntent(filePathName));
                }
                // EXCEL 类型 xls xlsx
                else if (TextUtils.equals("xls", end) || TextUtils.equals("xlsx", end)) {
                    mContext.startActivity(IntentDocumentView.getExcelFileIntent(filePathName));
                }
                // PDF类型 pdf PDF
                else if (TextUtils.equals("pdf", end) || TextUtils.equals("PDF", end)) {
                    mContext.startActivity(IntentDocumentView.getPdfFileIntent(filePathName));
                }
                // 压缩文件类型 zip rar
                else if (TextUtils.equals("zip", end) || TextUtils.equals("rar", end)) {
                    mContext.startActivity(IntentDocumentView.getZipRarFileIntent(filePathName));
                }
                // text 类型 txt txt
                else if (TextUtils.equals("txt", end) || TextUtils.equals("txt", end)) {
                    mContext.startActivity(IntentDocumentView.getTextFileIntent(filePathName, false));
                } else {
                    // Unsupported extensions only show a toast naming the extension.
                    ToastUtils.getInstance().showToast("不支持查看" + end + "格式的文件");
                    return;
                }
            }
        } catch (Exception e) {
            ToastUtils.getInstance().showToast("请先安装可以查看" + end + "格式的软件");
        }
    }

    /**
     * Collects every image cell of the given list, where fileType is "2", as MediaFile paths. It
     * finds the tapped one by URL, last match or else 0, and opens the picker in preview mode at
     * that index with request code 223.
     */
    private void toEditImage(List<SubjectEnclosureEntity> subjectEnclosureEntities,SubjectEnclosureEntity entity){
        List<MediaFile> images = new ArrayList<>();
        for (int i = 0; i < subjectEnclosureEntities.size(); i++) {
            if (subjectEnclosureEntities.get(i).getItemType() != 0 && "2".equals(subjectEnclosureEntities.get(i).getBackgroundFileEntity().getFileType())) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setPath(subjectEnclosureEntities.get(i).getBackgroundFileEntity().getFileUrl());
                images.add(mediaFile);
            }
        }
        int index = 0;
        for (int i = 0;i<images.size();i++) {
            if (entity.getBackgroundFileEntity().getFileUrl().equals(images.get(i).getPath())) {
                index = i;
            }
        }
        DataUtil.getInstance().setSelectedImg(images);
        ImagePicker.getInstance()
                .setImageLoader(new GlideLoader(mContext))
                .setMaxCount(images.size())
                .open((Activity) mContext, index, 223,true);
    }

}
