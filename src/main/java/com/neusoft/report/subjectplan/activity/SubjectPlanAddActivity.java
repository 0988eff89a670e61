/*
 * Collects the fields of a new theme plan (name, mode, date range, location, directors,
 * participants, tags, columns, photos, videos and two lists of file attachments), checks them and
 * sends them to the server. onCreate reads the tags and the current user, then sets up the views,
 * time picker, attachment grids and option pickers in a fixed order. Pickers and selectors report
 * back through onActivityResult, and through static selection lists that onResume reads. AddTheme
 * checks the form, builds an indexed form map and calls SubjectPlanLogic. The reply reaches
 * launchData, which may run a second upload of the photos and videos before gotoDetail closes the
 * screen. The flags isThemeCreated and isFileUploadCompleted, together with the shared progress
 * dialog pDialog, let launchDataError report which of the two phases failed.
 */
package com.neusoft.report.subjectplan.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.neusoft.common.adapter.ClueCircleSendGridAdapter;
import com.neusoft.common.adapter.ClueCircleSendVideoGridAdapter;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.ImageFileResizeHelper;
import com.neusoft.common.utils.RestViewHeight;
import com.neusoft.common.views.exoplayer.ExoPlayerActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.common.views.videofloderloader.VideoSelectorActivity;
import com.neusoft.common.views.videofloderloader.VideoSelectorAdapter;
import com.neusoft.contact.dao.ContactDao;
import com.neusoft.contact.entity.ContactEntity;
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
import com.neusoft.report.subjectplan.entity.BackgroundFileEntity;
import com.neusoft.report.subjectplan.entity.DomainCodeMasterEntity;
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
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import me.rosuh.filepicker.config.FilePickerManager;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.library.utils.ToastUtils;
import ren.solid.skinloader.base.StyleFactory;

/**
 * Serves as the IListLaunch delegate of both logic objects. Replies to the create call, the
 * upload, progress updates and domain-code loading all land in launchData or launchDataError.
 */
public class SubjectPlanAddActivity extends KJFragmentActivity implements
        IListLaunch {

    /**
     * Request code for the single-item image/video picker when it feeds the report attachment
     * list. Its value 1 is also the tag-selection request code, so onActivityResult can run two
     * branches for one result.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    /**
     * Request code for the same picker when it feeds the background attachment list instead.
     */
    private static final int REQUEST_BG_SELECT_IMAGES_CODE = 789;

    /**
     * Four-column grid of report attachments, backed by entities and sent as baoDaoUploadFiles.
     */
    private RecyclerView recycle_view;

    /**
     * Grid of background attachments, backed by bgEntities and sent as backGroundUploadFiles.
     */
    private RecyclerView bg_recycle_view;

    /**
     * The three segments of the theme-mode switch. A click draws the tapped segment in its "on"
     * style and the other two off, then stores the mode in themeType.
     */
    private TextView text_bgswitchNormal;
    private TextView text_bgswitchMajor;
    private TextView text_bgswitchBurst;
    private ScrollView scroll;

    /**
     * Columns picked on the column screen (request code 30), or the first loaded domain code by
     * default. AddTheme uses their values for the 15-character tag check.
     */
    private List<DomainCodeMasterEntity> dataList_selected;
    /**
     * All domain codes from the most recent LOADDATA reply.
     */
    private List<DomainCodeMasterEntity> dataList_allTag;

    private Context mContext;

    private final int SHOW_TAGS = 1;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Tags from the local authority store become mDatas, the names offered on the tag
        // selection screen. If the store returns null, mDatas is left as it was.
        tags = CCPApplication.getInstance().getAuthorityDao().getTags(1);
        if (tags != null) {
            mDatas.clear();
            for (TagsDto taf : tags) {
                mDatas.add(taf.getTagName());
            }
        }

        // The code below writes into txtThemeName, which only setContent assigns. That view must
        // therefore be bound by the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        // 获取用户信息
        dao = new ContactDao(this);
        // Reads the signed-in user's contact record; its id, name and icon become the default
        // director in initControl. A missing name, or the literal text "null", becomes an empty
        // string, so the default theme name below never begins with that text.
        if (dao != null) {
            UserEntity = dao.getContactByUserId(CCPApplication.getUserIdWithoutTenant());
            if (UserEntity != null) {
                userId = UserEntity.getUserId();
                userName = UserEntity.getUserName();
                iconUrl = UserEntity.getIconUrl();
            }
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        } else if ("null".equals(userName)) {
            userName = "";
        }

        // The flag extra picks the default theme name. Flag 1 prefills the hotspot word when it is
        // not empty. Flag 2 builds user name, a space, the current date-time string and the
        // default-name resource, and keeps the clue id. Flag 10 leaves the name blank.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            flag = bundle.getString("flag");
            if (flag.equals("1")) {
                // 从热点过来的，默认值设为热点词语
                String hotName = bundle.getString("hotName");
                if (!hotName.equals("")) {
                    themeName = hotName;
                    txtThemeName.setText(themeName);
                }
            } else if (flag.equals("2")) {
                // 从立即报道过来，默认值设为：【张三20151112 上午】外勤报道
                themeName = userName
                        + " "
                        + ComUtil.getNowDateTimeString2()
                        + getResources().getString(
                        R.string.report_intent_label_theme_plan_name_default);
                // For the user name Zhang, the text starts with "Zhang ", then the ComUtil
                // date-time string, then the default-name suffix.
                txtThemeName.setText(themeName);

                newClueId = bundle.getString("clueId");
            } else if (flag.equals("10")) {
                // 手工添加外勤报道ClueID没有
            }

        }
        // initControl must run before onResume, because onResume refreshes the media adapters it
        // creates. Both enclosure setups must also run before any picker result arrives, because
        // fileType notifies both enclosure adapters whichever list it fills.
        initControl();

        startLoad(); // 加载数据

        initInputControl();

        initTimePicker();

        initEnclosure();

        initBackgroundEnclosure();

        initCustomOptionPicker();
    }

    /**
     * Adds length watchers to the name, plan and memo fields with limits 500, 1000 and 100.
     * initControl has already added its own watchers to the same fields (500, 2000 and 200), and
     * all of them stay registered.
     */
    private void initInputControl() {
        // 任务名称 报道计划 任务备注 输入限制
        String strReportName = getResources().getString(
                R.string.report_textwatcher_reportname);
        txtThemeName.addTextChangedListener(new MaxLengthWatcher(
                500, txtThemeName, this, strReportName));

        String strReportPlan = getResources().getString(
                R.string.report_textwatcher_reportplan);
        txtReportPlan.addTextChangedListener(new MaxLengthWatcher(
                1000, txtReportPlan, this,
                strReportPlan));

        String strReportMemo = getResources().getString(
                R.string.report_textwatcher_reportmemo);
        txt_themeDesc.addTextChangedListener(new MaxLengthWatcher(
                100, txt_themeDesc, this, strReportMemo));
    }

    /**
     * Binds every view, computes the default date range and wires the title bar, tag row and date
     * rows. It must have run before onCreate's code after super.onCreate touches txtThemeName.
     */
    @Override
    protected void setContent() {
        setContentView(R.layout.subject_plan_add_activity);

        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);

        bg_recycle_view = (RecyclerView) findViewById(R.id.bg_recycle_view);

        scroll = (ScrollView) findViewById(R.id.scroll);

        // The start date is today; the end date is now plus lSetpTime, which is 15 days. Calendar
        // months count from zero, which is why the display code adds 1.
        Date date = new Date();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);

        mStartYear = mCalendar.get(Calendar.YEAR);
        mStartMonth = mCalendar.get(Calendar.MONTH);
        mStartDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        mCalendar.setTime(new Date(System.currentTimeMillis()
                + lSetpTime));

        mEndYear = mCalendar.get(Calendar.YEAR);
        mEndMonth = mCalendar.get(Calendar.MONTH);
        mEndDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        // 获取控件
        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);

        txtThemeName = (CCPEditText) findViewById(R.id.txt_theme_name);

        // 专题模式
        text_bgswitchNormal = (TextView) findViewById(R.id.text_bgswitch_normal);

        text_bgswitchMajor = (TextView) findViewById(R.id.text_bgswitch_major);

        text_bgswitchBurst = (TextView) findViewById(R.id.text_bgswitch_burst);

        linearLayoutAddress = (LinearLayout) findViewById(R.id.linearLayout_address);
        linearLayoutAddress.setOnClickListener(this);
        // 指挥组设置
        textAddress = (TextView) findViewById(R.id.text_address);

        gridviewZhAdd = (UnScrollGridView) findViewById(R.id.gridview_zh_add);

        // 参与人员
        linearLayoutOther = (LinearLayout) findViewById(R.id.linearLayout_other);

        txtReportPlan = (CCPEditText) findViewById(R.id.txt_report_plan);

        gridviewCanyuAdd = (UnScrollGridView) findViewById(R.id.gridview_canyu_add);

        txtTag = (EditText) findViewById(R.id.txt_tag);

        linearLayout_column = (LinearLayout) findViewById(R.id.linearLayout_column);

        text_column = (TextView) findViewById(R.id.text_column);

        txt_themeDesc = (CCPEditText) findViewById(R.id.txt_themeDesc);

        txt_theme_name_hint = (TextView) findViewById(R.id.txt_theme_name_hint);
        txt_theme_plan_type_hint = (TextView) findViewById(R.id.txt_theme_plan_type_hint);
        text_address_hint = (TextView) findViewById(R.id.text_address_hint);
        gridview_zh_add_hint = (TextView) findViewById(R.id.gridview_zh_add_hint);
        gridview_canyu_add_hint = (TextView) findViewById(R.id.gridview_canyu_add_hint);
        text_tags = (TextView) findViewById(R.id.text_tags);
        txt_report_plan_hint = (TextView) findViewById(R.id.txt_report_plan_hint);
        linearLayout_column_hint = (TextView) findViewById(R.id.linearLayout_column_hint);
        imageGridView_hint = (TextView) findViewById(R.id.imageGridView_hint);
        videoGridView_hint = (TextView) findViewById(R.id.videoGridView_hint);

        mImageGirdView = (GridView) findViewById(R.id.imageGridView);
        mVideoGridView = (GridView) findViewById(R.id.videoGridView);

        // The tag row opens SelectListActivity with every tag name and the current picks. The
        // answer returns to onActivityResult under request code 1 in the select_list_info extra.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_tags);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),
                        SelectListActivity.class);
                intent.putStringArrayListExtra("list_info", mDatas);
                intent.putStringArrayListExtra("select_list_info", mSelect);
                intent.putExtra("title_name", getResources().getString(
                        R.string.report_intent_label_theme_column));
                startActivityForResult(intent, 1);
            }
        });

        textStartTime = (TextView) findViewById(R.id.textStartTime);

        // %02d pads to two digits, so month index 2 and day 5 are shown as "-03-05".
        textStartTime.setText(mStartYear + "-"
                + String.format("%02d", (mStartMonth + 1)) + "-"
                + String.format("%02d", mStartDay));

        textEndTime = (TextView) findViewById(R.id.textEndTime);

        textEndTime.setText(mEndYear + "-"
                + String.format("%02d", (mEndMonth + 1)) + "-"
                + String.format("%02d", mEndDay));

        mTitleLayout = (FrameLayout) findViewById(R.id.title_layout);
        mTitleText = (TextView) findViewById(R.id.details_textview_title);
        mTitleText.setText(R.string.report_intent_label_theme_plan_add);
        mTitleLayout
                .setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());

        mTitleText.setTextColor(getResources().getColor(
                StyleFactory.getItem().getDefaultTitleBackgroundId()));

        // 设置起始默认时间
        onclickStartTime = (LinearLayout) findViewById(R.id.onclickStartTime);
        // Both date rows open the one shared pvTime. The view passed to show() comes back as v in
        // onTimeSelect, which tells the callback whether to overwrite the start text or the end
        // text.
        onclickStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }

    /**
     * Builds the single date picker used by both date rows. Its type array shows only the year,
     * month and day columns. It opens as a dialog anchored to the bottom of the screen.
     */
    private void initTimePicker() {

        // 时间选择器 ，自定义布局
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // v is the view handed to pvTime.show, so its id decides which text receives the
                // formatted date. A view with any other id leaves both texts unchanged.
                if (v.getId() == R.id.textStartTime) {
                    textStartTime.setText(DateUtil.getStringFormatDate(date));
                } else if (v.getId() == R.id.textEndTime) {
                    textEndTime.setText(DateUtil.getStringFormatDate(date));
                }
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true) // default is false
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                }).setItemVisibleCount(5) // 若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                .setLineSpacingMultiplier(2.0f).isAlphaGradient(true)
                .build();

        // In dialog mode the picker lives inside a Dialog. Its container is stretched to full
        // width with no side margins, and the window gets a slide animation, bottom gravity and a
        // 0.3 dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout()
                    .setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow
                        .setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);// 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }


    /**
     * Creates both logic objects with this activity as delegate, so their replies reach launchData
     * and launchDataError. It also creates the two column lists that AddTheme and the LOADDATA
     * reply use.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;

        subjectPlanLogic = new SubjectPlanLogic();
        subjectPlanLogic.setDelegate(this);

        subjectUploadFileLogic = new SubjectUploadFileLogic();
        subjectUploadFileLogic.setDelegate(this);

        dataList_selected = new ArrayList<>();
        dataList_allTag = new ArrayList<>();
    }

    /**
     * Reads the text-size table and the saved wordSize index (default 1), then gives each
     * theme-mode segment its own click listener.
     */
    @Override
    protected void initData() {
        super.initData();

        textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
        sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        setTextSize();

        // 专题模式
        text_bgswitchNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新模式选择样式
                text_bgswitchNormal.setTextColor(getResources().getColor(
                        R.color.white));

                text_bgswitchNormal
                        .setBackgroundResource(R.drawable.subject_sw_left_on);

                text_bgswitchMajor.setTextColor(getResources().getColor(
                        R.color.text_blue_color));

                text_bgswitchMajor
                        .setBackgroundResource(R.drawable.subject_sw_middle_off);

                text_bgswitchBurst.setTextColor(getResources().getColor(
                        R.color.text_blue_color));

                text_bgswitchBurst
                        .setBackgroundResource(R.drawable.subject_sw_right_off);

                // 专题模式（普通：1，专业：2，突发：3）
                themeType = "1";
            }
        });

        text_bgswitchMajor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新模式选择样式
                text_bgswitchNormal.setTextColor(getResources().getColor(
                        R.color.text_blue_color));
                text_bgswitchNormal
                        .setBackgroundResource(R.drawable.subject_sw_left_off);

                text_bgswitchMajor.setTextColor(getResources().getColor(
                        R.color.white));

                text_bgswitchMajor
                        .setBackgroundResource(R.drawable.subject_sw_middle_on);

                text_bgswitchBurst.setTextColor(getResources().getColor(
                        R.color.text_blue_color));

                text_bgswitchBurst
                        .setBackgroundResource(R.drawable.subject_sw_right_off);

                // 专题模式（普通：1，专业：2，突发：3）
                themeType = "2";
            }

        });

        text_bgswitchBurst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新模式选择样式
                text_bgswitchNormal.setTextColor(getResources().getColor(
                        R.color.text_blue_color));

                text_bgswitchNormal
                        .setBackgroundResource(R.drawable.subject_sw_left_off);

                text_bgswitchMajor.setTextColor(getResources().getColor(
                        R.color.text_blue_color));

                text_bgswitchMajor
                        .setBackgroundResource(R.drawable.subject_sw_middle_off);

                text_bgswitchBurst.setTextColor(getResources().getColor(
                        R.color.white));

                text_bgswitchBurst
                        .setBackgroundResource(R.drawable.subject_sw_right_on);

                // 专题模式（普通：1，专业：2，突发：3）
                themeType = "3";
            }
        });
    }

    /**
     * Rebuilds the shared allUser list from participant ids first, then director ids. The list is
     * cleared on each call, so every call returns that order afresh, and a user in both lists
     * appears twice.
     */
    private ArrayList<String> getAllUser() {
        allUser.clear();
        if (list_cy != null) {
            copyUserId(list_cy);
        }
        if (list_zh != null) {
            copyUserId(list_zh);
        }
        return allUser;
    }

    /**
     * Appends each entry's user id in list order; a null list adds nothing.
     */
    private void copyUserId(List<OrgContactEntity> list) {
        if (list != null) {
            for (OrgContactEntity orgContactEntity : list) {
                allUser.add(orgContactEntity.getUserId());
            }
        }
    }

    private void initControl() {
        // 默认地址及坐标
        themeAddress = getString(R.string.app_corporate_name);
        longitude = 114.053535;
        latitude = 22.556625;
        textAddress.setText(themeAddress);

        // 负责人默认为当前用户
        list_zh = new ArrayList<>();
        if (userId != null && userName != null) {
            OrgContactEntity currentUser = new OrgContactEntity();
            currentUser.setUserId(userId);
            currentUser.setUserName(userName);
            currentUser.setIconUrl(iconUrl);
            list_zh.add(currentUser);
        }
        addPersonGridAdapter_zh = new AddPersonGridAdapter(aty, list_zh, "zh");
        gridviewZhAdd = (UnScrollGridView) findViewById(R.id.gridview_zh_add);
        gridviewZhAdd.setAdapter(addPersonGridAdapter_zh);
        gridviewZhAdd.setOnItemLongClickListener(new UserItemLongDeleteClickListener());
        // Tapping any director cell opens the IM user selector with list_zh in both list
        // positions. finish() then refreshes the grid, so it shows whatever the list holds at that
        // point.
        gridviewZhAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CCPApplication.getInstance().getImAgent().showUserSelect(
                        getResources().getString(R.string.subject_zh_title),
                        list_zh, list_zh, new IMEventListen() {
                            @Override
                            public void finish() {
                                addPersonGridAdapter_zh.notifyDataSetChanged();
                            }
                        });
            }
        });

        // 参与人员
        list_cy = new ArrayList<>();
        addPersonGridAdapter_cy = new AddPersonGridAdapter(aty, list_cy, "cy");
        gridviewCanyuAdd = (UnScrollGridView) findViewById(R.id.gridview_canyu_add);
        gridviewCanyuAdd.setAdapter(addPersonGridAdapter_cy);
        gridviewCanyuAdd.setOnItemLongClickListener(new CYUserItemLongDeleteClickListener());
        gridviewCanyuAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CCPApplication.getInstance().getImAgent().showUserSelect(
                        getResources().getString(R.string.subject_cy_title),
                        list_cy, list_cy, new IMEventListen() {
                            @Override
                            public void finish() {
                                addPersonGridAdapter_cy.notifyDataSetChanged();
                            }
                        });
            }
        });

        list_themeTags = new ArrayList<>();

        // 图片附件
        mImageGirdView = (GridView) findViewById(R.id.imageGridView);
        mVideoGridView = (GridView) findViewById(R.id.videoGridView);
        // mImgs holds picked image paths plus an "isAddBtn" sentinel, which the adapter draws as
        // the add cell. Right after clearing, the list holds only that sentinel.
        if (!mImgs.isEmpty()) {
            mImgs.clear();
        }
        if (mImgs.size() < 9) {
            mImgs.add("isAddBtn");
        }
        mImageAdapter = new ClueCircleSendGridAdapter(getApplicationContext(), mImgs,
                R.layout.circle_clue_send_grid_item);
        mImageGirdView.setAdapter(mImageAdapter);
        // Recomputes the grid's height for four columns after its content is set; onResume repeats
        // this after each refresh.
        RestViewHeight.restGridViewHeight(mImageGirdView, 4);
        mImageGirdView.setOnItemClickListener(new ImageItemClickListener());
        mImageGirdView.setOnItemLongClickListener(new ItemLongDeleteClickListener(IMAGE_TYPE));

        // 视频附件
        if (!mVids.isEmpty()) {
            mVids.clear();
        }
        if (mVids.size() < 9) {
            mVids.add("isAddBtn");
        }
        mVideoAdapter = new ClueCircleSendVideoGridAdapter(getApplicationContext(), mVids,
                R.layout.circle_clue_send_grid_item);
        mVideoGridView.setAdapter(mVideoAdapter);
        RestViewHeight.restGridViewHeight(mVideoGridView, 4);
        mVideoGridView.setOnItemClickListener(new VideoItemClickListener());
        mVideoGridView.setOnItemLongClickListener(new ItemLongDeleteClickListener(VIDEO_TYPE));

        // 输入限制
        txtThemeName.addTextChangedListener(new MaxLengthWatcher(500, txtThemeName, this,
                getString(R.string.report_textwatcher_reportname)));
        txtReportPlan.addTextChangedListener(new MaxLengthWatcher(2000, txtReportPlan, this,
                getString(R.string.report_textwatcher_reportplan)));
        txt_themeDesc.addTextChangedListener(new MaxLengthWatcher(200, txt_themeDesc, this,
                getString(R.string.report_textwatcher_reportmemo)));
    }

    // 主题ID
    private String newThemeID;

    /**
     * Tag names picked on the selection screen. AddTheme turns each one back into its key through
     * tags.
     */
    private ArrayList<String> mSelect = new ArrayList<>();
    /**
     * Every tag name offered on the selection screen, filled from tags in onCreate.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private List<TagsDto> tags;
    private String columnName = "";


    private String downFlag = "right";
    /**
     * Theme mode sent to the server; it stays "1" until a segment is tapped.
     */
    private String themeType = "1";
    private LinearLayout linearLayout_column;
    private TextView text_column;
    private OptionsPickerView bgPvNoLinkOptions;

    private SubjectPlanLogic subjectPlanLogic = null;
    /**
     * Clue id passed in when the screen opens with flag 2; otherwise it stays empty.
     */
    private String newClueId = "";
    /**
     * Together these flags record which phase failed. While isThemeCreated is false,
     * launchDataError shows the create-failed text. Once it is true but isFileUploadCompleted is
     * not, it shows the upload-failed text.
     */
    private boolean isThemeCreated = false;
    private boolean isFileUploadCompleted = false;
    /**
     * Group id taken from the create reply.
     */
    private String imGroupId = "";


    private String flag;
    // 返回按钮
    private RelativeLayout imageviewGohome;
    // 专题名称
    private CCPEditText txtThemeName;
    private String themeName;
    // 指挥组设置
    private LinearLayout linearLayoutAddress;
    private TextView textAddress;

    private UnScrollGridView gridviewZhAdd;
    // 参与人员
    private LinearLayout linearLayoutOther;
    /**
     * 报道计划
     */
    private CCPEditText txtReportPlan;
    private AddPersonGridAdapter addPersonGridAdapter_zh; // 负责人
    private AddPersonGridAdapter addPersonGridAdapter_cy; // 参与人员

    /**
     * Directors; AddTheme requires at least one and sends them as personDirectList entries.
     */
    private ArrayList<OrgContactEntity> list_zh;

    /**
     * Participants, sent as personReportList entries. AddTheme rejects any user who also appears
     * in list_zh.
     */
    private ArrayList<OrgContactEntity> list_cy;
    private ContactEntity UserEntity;
    private ContactDao dao;
    private String userId;
    private String userName = "";
    private String iconUrl;
    private String themeAddress;
    // 经度
    private double longitude;
    // 纬度
    private double latitude;
    private UnScrollGridView gridviewCanyuAdd;
    // 专题标签
    private EditText txtTag;
    private List<String> list_themeTags;

    // 任务标签
    private TextView text_tags;

    private TextView txt_theme_name_hint, txt_theme_plan_type_hint,
            text_address_hint, gridview_zh_add_hint, gridview_canyu_add_hint,
            txt_report_plan_hint, linearLayout_column_hint, imageGridView_hint,
            videoGridView_hint;
    private CCPEditText txt_themeDesc;
    private TextView txt_themeDesc_hint;
    private FrameLayout mTitleLayout;
    private TextView mTitleText;
    private int mStartYear, mStartMonth, mStartDay, mEndYear, mEndMonth, mEndDay;
    private LinearLayout onclickStartTime, onclickEndTime;
    // 开始时间 结束时间
    private TextView textStartTime, textEndTime;
    private TimePickerView pvTime;

    private static final int IMAGE_TYPE = 1;
    private static final int VIDEO_TYPE = 2;
    /**
     * Picked image and video paths. Each list ends with an "isAddBtn" sentinel while it has fewer
     * than 9 entries. onResume rebuilds both from the static selector lists.
     */
    private List<String> mImgs = new LinkedList<>();
    private List<String> mVids = new LinkedList<>();
    // 图片附件
    private GridView mImageGirdView;
    private ClueCircleSendGridAdapter mImageAdapter;
    // 视频附件
    private GridView mVideoGridView;
    private ClueCircleSendVideoGridAdapter mVideoAdapter;
    private int selectDeleteIndex_cy;
    private int selectDeleteIndex_zh;

    /**
     * Scratch list of real media paths that AddTheme fills before resizing and upload.
     */
    private List<String> mAllFilesPath = new LinkedList<>();

    private SweetAlertDialog pDialog;
    // 上传本地文件相关
    private File[] listBackgroudFile;
    // 默认结束时间与开始时间的间隔（15天）
    private final long lSetpTime = 15 * 24 * 60 * 60 * 1000;

    private SubjectUploadFileLogic subjectUploadFileLogic = null;

    /**
     * Shared result list that getAllUser clears and refills on each call.
     */
    private final ArrayList<String> allUser = new ArrayList<>();

    /**
     * Report attachment entries. An item-type-0 entry is the add cell, which stays last while the
     * list holds fewer than maxCount files.
     */
    private List<SubjectEnclosureEntity> entities = new ArrayList<>();

    /**
     * Cap on the entries in each attachment list, add cell included. The list holds either up to 4
     * files plus the add cell, or 5 files and no add cell.
     */
    private int maxCount = 5;

    private SubjectEnclosureAdapter subjectEnclosureAdapter;
    private SubjectEnclosureAdapter subjectBgEnclosureAdapter;


    private List<SubjectEnclosureEntity> bgEntities = new ArrayList<>();
    private OptionsPickerView pvNoLinkOptions;

    /**
     * The two labels offered by both attachment option pickers.
     */
    private ArrayList<String> typeList = new ArrayList<>();


    private int sizeIndex;
    private int[] textSizeArr;

    private void setTextSize() {
    }

    private void startLoad() {
    }

    /**
     * Handles clicks the base class routes here for views registered with this as their listener;
     * setContent registers the back button and the address row.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imageview_gohome:
                // Clearing the static selector lists keeps this form's picks from showing up in
                // the next screen that reads them.
                MyAdapter.mSelectedImage.clear();
                VideoSelectorAdapter.mSelectedVideo.clear();
                finish();
                break;
            case R.id.imageview_ok:
                AddTheme();
                break;
            case R.id.linearLayout_address:
                // Asks for location permission first. On success, the map's font size follows the
                // saved wordSize index if that index lies inside the table. The map then opens at
                // the current coordinates, or the GPS dialog appears if location is switched off.
                ZbPermission.needPermission(aty, 30001, Permission.LOCATION, new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        int sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
                        int[] showTextSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
                        if(showTextSizeArr.length > sizeIndex){
                            MapService.getMapService().setTextSize(showTextSizeArr[SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1)]);
                        }
                        if (isLocationEnabled()) {
                            MapService.getMapService().showLocationMap(SubjectPlanAddActivity.this, longitude, latitude, true, true);
                        } else {
                            showLocServiceDialog(aty);
                        }
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        Toast.makeText(aty, R.string.permission_fail_info, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // The same three-way toggle as the listeners set in initData, reached through this
            // dispatch.
            case R.id.text_bgswitch_normal:
                // 更新模式选择样式
                text_bgswitchNormal.setTextColor(getResources().getColor(R.color.white));
                text_bgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_on);
                text_bgswitchMajor.setTextColor(getResources().getColor(R.color.text_blue_color));
                text_bgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_off);
                text_bgswitchBurst.setTextColor(getResources().getColor(R.color.text_blue_color));
                text_bgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_off);
                // 专题模式（普通：1，专业：2，突发：3）
                themeType = "1";
                break;
            case R.id.text_bgswitch_major:
                // 更新模式选择样式
                text_bgswitchNormal.setTextColor(getResources().getColor(R.color.text_blue_color));
                text_bgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_off);
                text_bgswitchMajor.setTextColor(getResources().getColor(R.color.white));
                text_bgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_on);
                text_bgswitchBurst.setTextColor(getResources().getColor(R.color.text_blue_color));
                text_bgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_off);
                // 专题模式（普通：1，专业：2，突发：3）
                themeType = "2";
                break;
            case R.id.text_bgswitch_burst:
                // 更新模式选择样式
                text_bgswitchNormal.setTextColor(getResources().getColor(R.color.text_blue_color));
                text_bgswitchNormal.setBackgroundResource(R.drawable.subject_sw_left_off);
                text_bgswitchMajor.setTextColor(getResources().getColor(R.color.text_blue_color));
                text_bgswitchMajor.setBackgroundResource(R.drawable.subject_sw_middle_off);
                text_bgswitchBurst.setTextColor(getResources().getColor(R.color.white));
                text_bgswitchBurst.setBackgroundResource(R.drawable.subject_sw_right_on);
                // 专题模式（普通：1，专业：2，突发：3）
                themeType = "3";
                break;
        }
    }

    /**
     * On KitKat and later, reads LOCATION_MODE and treats any mode other than OFF as enabled,
     * counting a missing setting as off. On older versions, location counts as enabled when the
     * allowed-providers string is not empty.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String providers = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(providers);
        }
    }

    /**
     * 显示未开启GPS定位对话框
     *
     * @param context
     */
    private void showLocServiceDialog(final Context context) {
        // The positive button opens location settings in a new task. If no activity handles that
        // action, it falls back to the main settings screen, and a failure there is only logged.
        new AlertDialog.Builder(context)
                .setTitle(R.string.phone_location_title)
                .setMessage(R.string.phone_location_message)
                .setNegativeButton(R.string.datepicker_cancle, null)
                .setPositiveButton(R.string.permission_request_dlg_action,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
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
     * Checks the form in a fixed order and stops at the first failure with a toast or dialog. Only
     * when every check passes does it show the progress dialog, build the form map and call
     * addSubjectPlanInfo, whose reply returns through launchData.
     */
    private void AddTheme() {
        // 人数校验
        SweetAlertDialog sDialog = new SweetAlertDialog(this,
                SweetAlertDialog.WARNING_TYPE);
        sDialog.setTitleText(this.getString(R.string.str_dialog_title))
                .setContentText(getString(R.string.toast_invite_group_exceed_50))
                .setConfirmText(this.getString(R.string.business_manuscript_approval_ok_hint))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                });

        // 增加直接发布/报道人员/报道人员数一共相加的人数不超过50
        if (!validationSelectUser()) {
            sDialog.show();
            return;
        }

        // 校验专题名称
        if (txtThemeName.getText().toString().trim().equals("")) {
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.report_intent_label_theme_plan_add_theme_name),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 增加直接发布人员检验
        if (list_zh.size() == 0) {
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.report_intent_label_theme_plan_add_direct_person),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 增加TAG长度检验(一个TAG不能超过15个字)
        list_themeTags.clear();
        // The length check works on the values of the chosen columns in dataList_selected, not on
        // the tag names in mSelect; null values are skipped.
        for (DomainCodeMasterEntity objValue : dataList_selected) {
            String strValue = objValue.getValue();
            if (strValue != null) {
                list_themeTags.add(strValue);
            }
        }
        // Any non-empty value longer than 15 characters fails the check: a 16-character value sets
        // bChk to false, while exactly 15 passes. length() counts UTF-16 units.
        boolean bChk = true;
        if (list_themeTags.size() > 0) {
            for (String strTag : list_themeTags) {
                if (strTag != null && !strTag.equals("")) {
                    if (strTag.length() > 15) {
                        bChk = false;
                    }
                }
            }
        }
        if (bChk == false) {
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.report_intent_label_theme_plan_add_direct_tag_hint),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 增加直接发布人员与报道人员重复判定
        String strSubNames = getResources().getString(
                R.string.report_intent_label_theme_plan_zh_cy_double);
        // Collects the names of directors who are also participants, matched by user id. With one
        // overlapping user named Li, message becomes " , Li", and the toast shows the resource
        // prefix followed by that text.
        String message = "";
        if (list_cy != null && list_cy.size() > 0) {
            for (OrgContactEntity orgContactEntity : list_zh) {
                String zh_userId = orgContactEntity.getUserId();
                String zh_userName = orgContactEntity.getUserName();
                if (zh_userId != null) {
                    for (OrgContactEntity orgContactEntity2 : list_cy) {
                        String cy_userId = orgContactEntity2.getUserId();
                        if (zh_userId.equals(cy_userId)) {
                            message += " , " + zh_userName;
                        }
                    }
                }
            }
        }

        // "".endsWith(message) is true only when message is empty, so any overlap stops the submit
        // here.
        if (!"".endsWith(message)) {
            Toast.makeText(this, strSubNames + message, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // 增加专题标签检验
        if (mSelect == null || mSelect.size() == 0) {
            // An empty tag pick and an empty tag table both stop the submit with the same prompt.
            CCPApplication.getInstance().showToast("请选择标签！");
            return;
        }

        if (tags == null || tags.size() == 0) {
            CCPApplication.getInstance().showToast("请选择标签！");
            return;
        }

        // 增加日期校验
        // 判断只能选择当前日期以及以后
        Date nowsysdate = new Date();
        // nSysNow is midnight today, so a start date of today passes and only earlier days fail.
        // An end date equal to the start is accepted; an earlier one is rejected.
        Calendar calendarSysNow = Calendar.getInstance();
        calendarSysNow.setTime(nowsysdate);
        long nSysNow = DateUtil.getDateMills(
                calendarSysNow.get(Calendar.YEAR),
                calendarSysNow.get(Calendar.MONTH),
                calendarSysNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);

        // Both dates are parsed back from the texts the time picker wrote, using
        // DateUtil.yearFormat.
        long startTime = DateUtil.getDate(textStartTime.getText().toString(),
                DateUtil.yearFormat).getTime();

        // 结束的时间
        long endTime = DateUtil.getDate(textEndTime.getText().toString(),
                DateUtil.yearFormat).getTime();

        if (startTime < nSysNow) {
            CCPApplication.getInstance().showToast(R.string.info_time_init_check);
            return;
        }

        if (startTime > endTime) {
            CCPApplication.getInstance().showToast(R.string.info_time_check);
            return;
        }

        themeName = txtThemeName.getText().toString().trim();
        String themeplan = txtReportPlan.getText().toString().trim();
        String themeDesc = txt_themeDesc.getText().toString().trim();

        // The progress dialog is kept in pDialog so that launchData can cancel it and
        // launchDataError can turn it into an error dialog.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setCircleRadius(90);
        pDialog.setTitleText(getResources().getString(R.string.dialog_report_send_subject_loading));
        pDialog.setCancelable(false);
        pDialog.show();

        // 新增主题信息entity
        HashMap<String, Object> map = new HashMap<>();

        // People are sent as indexed form fields such as personDirectList[0].userId and
        // personDirectList[1].userId. userName and trueName both carry the display name.
        int k = 0;
        // 添加直接发布人员
        if (list_zh.size() > 0) {
            for (OrgContactEntity orgContactEntity : list_zh) {
                // The tenant prefix is stripped with replaceAll, whose first argument is a regular
                // expression. With tenant t1, the id t1~u42 is sent as u42.
                map.put("personDirectList[" + k + "].userId",
                        orgContactEntity.getUserId().replaceAll(CCPApplication.getTenantId().concat("~"), ""));
                map.put("personDirectList[" + k + "].userName",
                        orgContactEntity.getUserName());// 直接发布人姓名
                map.put("personDirectList[" + k + "].trueName",
                        orgContactEntity.getUserName());
                k++;
            }
        }

        int j = 0;
        // 添加报道人员
        if (list_cy.size() > 0) {
            for (OrgContactEntity orgContactEntity : list_cy) {
                map.put("personReportList[" + j + "].userId", orgContactEntity.getUserId()
                        .replaceAll(CCPApplication.getTenantId().concat("~"), ""));
                map.put("personReportList[" + j + "].userName",
                        orgContactEntity.getUserName());
                map.put("personReportList[" + j + "].trueName",
                        orgContactEntity.getUserName());
                j++;
            }
        }

        // 添加标签
        if (mSelect != null && tags != null) {
            // Each picked name is matched, ignoring case, against the first tag with that name,
            // and that tag's key is sent. i grows only on a match, so the keys fill indexes 0, 1,
            // 2… with no gaps, and names with no match are dropped.
            int i = 0;
            for (String item : mSelect) {
                for (TagsDto dto : tags) {
                    if (dto.getTagName().equalsIgnoreCase(item)) {
                        map.put("themeTagInfoBean.themeTags[" + i + "]", dto.getTagKey());
                        i++;
                        break;
                    }
                }
            }
        }

        // The sender id goes out as returned by getUserIdWithoutTenant, without the tenant prefix removal
        // applied to the person lists.
        map.put("userId", CCPApplication.getUserIdWithoutTenant());
        map.put("userName", CCPApplication.getSnapUserName());

        map.put("themeMainInfoBean.themeName", themeName); // 专题名
        map.put("themeMainInfoBean.themeType", themeType);// 专题类型
        map.put("themeMainInfoBean.themeDesc", themeDesc);// 专题描述
        map.put("themeMainInfoBean.themePlan", themeplan);// 专题计划
        // Start and end dates are sent as epoch milliseconds from the parsed texts.
        map.put("themeMainInfoBean.startDate", startTime);// 专题开始时间
        map.put("themeMainInfoBean.endDate", endTime);// 专题结束时间

        map.put("themeLocationInfoBean.locationName", themeAddress); // 专题发生地
        map.put("themeLocationInfoBean.longitude", longitude); // 专题发生地点经度
        map.put("themeLocationInfoBean.latitude", latitude); // 专题发生地点纬度

        //获取图片
        mAllFilesPath.clear();
        // Gathers image paths, then video paths, leaving out the add-cell sentinel in each list.
        List<String> mAllPath = mImgs;
        if (mAllPath != null) {
            for (String path : mAllPath) {
                if (!path.equals("isAddBtn")) {
                    mAllFilesPath.add(path);
                }
            }
        }
        //获取视频
        mAllPath = mVids;
        if (mAllPath != null) {
            for (String path : mAllPath) {
                if (!path.equals("isAddBtn")) {
                    mAllFilesPath.add(path);
                }
            }
        }
        //判断是否存在背景
        if (mAllFilesPath.size() > 0) {
            // Paths ending in .mp4, in any letter case, are sent unchanged; every other path is
            // replaced by the resized copy from ImageFileResizeHelper. The array keeps the
            // image-then-video order and is uploaded only after the theme has been created.
            listBackgroudFile = new File[mAllFilesPath.size()];
            for (int i = 0; i < mAllFilesPath.size(); i++) {
                if (mAllFilesPath.get(i).toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
                    listBackgroudFile[i] = new File(mAllFilesPath.get(i));
                } else {
                    // 压缩图片文件大小
                    String newImgPath = ImageFileResizeHelper
                            .resizeImageFile(mAllFilesPath.get(i),
                                    SubjectPlanAddActivity.this);
                    listBackgroudFile[i] = new File(newImgPath);
                }
            }
        }

        // The device id from CommonUtil goes with the create request under KEY_UDID.
        map.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));

        // Each attachment array is sized by the entries whose item type is not 0, that is, real
        // files rather than the add cell. Each File is built from the entry's file URL.
        int temIndex = 0;
        for (SubjectEnclosureEntity entity : entities) {
            if (entity.getItemType() != 0) {
                temIndex++;
            }
        }
        //多附件
        File[] attachments = new File[temIndex];
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getItemType() != 0) {
                attachments[i] = new File(entities.get(i).getBackgroundFileEntity().getFileUrl());
            }
        }

        // Report and background attachments travel with the create request itself. The photos and
        // videos in listBackgroudFile follow in a second request.
        map.put("baoDaoUploadFiles", attachments);


        temIndex = 0;
        for (SubjectEnclosureEntity entity : bgEntities) {
            if (entity.getItemType() != 0) {
                temIndex++;
            }
        }
        //多附件
        File[] bgAttachments = new File[temIndex];
        for (int i = 0; i < bgEntities.size(); i++) {
            if (bgEntities.get(i).getItemType() != 0) {
                bgAttachments[i] = new File(bgEntities.get(i).getBackgroundFileEntity().getFileUrl());
            }
        }
        map.put("backGroundUploadFiles", bgAttachments);
        // The call runs asynchronously, and the non-cancelable progress dialog stays up until
        // launchData or launchDataError handles the reply.
        subjectPlanLogic.addSubjectPlanInfo(map);
    }

    /**
     * Routes results by request code. 10401 and REQUEST_SELECT_IMAGES_CODE add to the report
     * attachments, 10402 and REQUEST_BG_SELECT_IMAGES_CODE add to the background ones, 1 sets the
     * tags, 15 sets the map address and 30 sets the columns.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent result) {
        super.onActivityResult(requestCode, resultCode, result);


        SweetAlertDialog sDialog = new SweetAlertDialog(this,
                SweetAlertDialog.WARNING_TYPE);
        sDialog.setTitleText(this.getString(R.string.progress_title))
                .setContentText(getString(R.string.toast_invite_group_exceed_add_50))
                .setConfirmText(this.getString(R.string.delete_confirm_btn))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                });

        if (requestCode == 10401) {
            // File-manager picks are read from FilePickerManager's shared data rather than the
            // Intent. Each path then goes through fileType for its size and type checks.
            for (String path : FilePickerManager.INSTANCE.obtainData()) {
                Log.e("FilePickerManager", path);
                fileType(entities, path);
            }
        } else if (requestCode == 10402) {
            for (String path : FilePickerManager.INSTANCE.obtainData()) {
                Log.e("FilePickerBGManager", path);
                fileType(bgEntities, path);
            }
        } else if (requestCode == REQUEST_SELECT_IMAGES_CODE) {
            if (result != null) {
                ArrayList<String> mImageChooseBGPaths = result.getStringArrayListExtra("selectItems");
                if (mImageChooseBGPaths != null) {

                    for (String path : mImageChooseBGPaths) {
                        Log.e("mImageChooseBGPaths", path);
                        fileType(entities, path);
                    }
                }
            }
        } else if (requestCode == REQUEST_BG_SELECT_IMAGES_CODE) {

            if (result != null) {
                ArrayList<String> mImageChooseBGPaths = result.getStringArrayListExtra("selectItems");
                if (mImageChooseBGPaths != null) {

                    for (String path : mImageChooseBGPaths) {
                        Log.e("mImageChooseBGPaths", path);

                        fileType(bgEntities, path);
                    }
                }
            }
        }

        // REQUEST_SELECT_IMAGES_CODE is also 1, so a result with request code 1 runs both the
        // image branch above and this tag branch. Each branch acts only when its own extra key is
        // present.
        if (requestCode == 1) {
            // 标签选择返回
            if (result != null && result.hasExtra("select_list_info")) {
                List<String> list = result
                        .getStringArrayListExtra("select_list_info");
                if (list != null) {
                    // Replaces mSelect with the returned names and shows them joined by "、": [A,
                    // B] is shown as "A、B", and an empty list clears the label.
                    StringBuffer sb = null;
                    mSelect.clear();
                    for (String item : list) {
                        if (null == sb) {
                            sb = new StringBuffer();
                        } else {
                            sb.append("、");
                        }

                        mSelect.add(item);
                        sb.append(item);
                    }

                    if (null != sb) {
                        text_tags.setText(sb.toString());

                    } else {
                        text_tags.setText("");
                    }
                } else {
                    text_tags.setText("");
                }
            }
        } else if (requestCode == 15) {
            // 地图选取地址
            if (result != null && resultCode == RESULT_OK) {
                // The map result carries address, lng and lat. Only a RESULT_OK result that
                // includes data updates the location.
                Bundle bundle = result.getExtras();

                themeAddress = bundle.getString("address");
                // 经度
                longitude = bundle.getDouble("lng");
                // 纬度
                latitude = bundle.getDouble("lat");

                textAddress.setText(themeAddress);
            }
        } else if (requestCode == 30 && resultCode == RESULT_OK) {
            // 栏目选择返回
            dataList_selected.clear();

            Bundle bundle = result.getExtras();
            // The returned list replaces dataList_selected. The label joins each value with a
            // trailing space, for example "News Sports ", or shows the hint text when the list is
            // empty.
            dataList_selected = (List<DomainCodeMasterEntity>) bundle
                    .getSerializable("selectData");
            columnName = "";
            if (dataList_selected.size() > 0) {
                for (DomainCodeMasterEntity item_v : dataList_selected) {
                    columnName += item_v.getValue() + " ";
                }
                text_column.setText(columnName);
            } else {
                text_column
                        .setText(getResources()
                                .getString(
                                        R.string.report_intent_label_theme_column_hint));
            }
        }

    }

    /**
     * Adds directors and participants without removing users who are in both. 30 + 21 = 51 fails,
     * while 50 passes.
     */
    private boolean validationSelectUser() {
        // 当前选中人数

        int nCount = 0;
        if (list_zh != null) {
            nCount += list_zh.size();
        }

        if (list_cy != null) {
            nCount += list_cy.size();
        }

        if (nCount > 50) {
            return false;
        }

        return true;
    }

    /**
     * 数据是否存在整理后的list中
     */
    private boolean checkIsExist_zh(String userid) {
        // Linear scan by user id that returns true if any entry matches.
        boolean result = false;
        for (OrgContactEntity user : list_zh) {
            if (user.getUserId().equals(userid)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 数据是否存在整理后的list中
     */
    private boolean checkIsExist_cy(String userid) {
        boolean result = false;
        for (OrgContactEntity user : list_cy) {
            if (user.getUserId().equals(userid)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Dispatches on the action token the logic objects pass back; the tokens are compared by
     * reference.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void launchData(Object data, Object action, Object progress) {
        if (action == SubjectPlanLogic.SUBJECTPLAN_MAIN_ACTION.ADDDATA) {
            // A create reply stores the new theme and group ids and marks the theme as created,
            // then decides whether a second upload step is needed.
            ThemeInfoAddDto dto = (ThemeInfoAddDto) data;
            newThemeID = dto.getThemeId();
            imGroupId = dto.getImGroupId();
            insertLocalDB();
            isThemeCreated = true;

            if (listBackgroudFile != null && listBackgroudFile.length > 0) {
                String dialogTitle = this
                        .getResources()
                        .getString(
                                R.string.dialog_report_upload_file_title_hint2);
                String pendingHint = this
                        .getResources()
                        .getString(
                                R.string.dialog_report_upload_file_title_hint1);

                // The confirm dialog shows the pending-size hint followed by the total size that
                // ComUtil computes for listBackgroudFile.
                String sizeResult = ComUtil.getFileListSize(listBackgroudFile);
                String content = pendingHint + sizeResult;
                // 提示信息
                pDialog.cancel();
                // Declining the upload still counts as success and leaves through gotoDetail. This
                // dialog cannot be dismissed by touching outside it or by pressing back.
                SweetAlertDialog sDialog = new SweetAlertDialog(this, 6);
                sDialog.setTitleText(dialogTitle)
                        .setContentText(content)
                        .setConfirmText(
                                this.getResources().getString(
                                        R.string.dialog_report_add_upload_ok))
                        .setCancelText(
                                this.getResources().getString(
                                        R.string.dialog_report_add_upload_cancel))
                        .setCancelClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                        // 跳转专题详细
                                        gotoDetail();
                                    }
                                })
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Confirming swaps in a new progress dialog, whose cancel
                                        // button also leaves through gotoDetail. It then uploads
                                        // listBackgroudFile with newThemeID as relationId.
                                        sDialog.cancel();

                                        // 上传多媒体文件
                                        pDialog = new SweetAlertDialog(
                                                SubjectPlanAddActivity.this,
                                                SweetAlertDialog.PROGRESS_TYPE);
                                        pDialog.getProgressHelper()
                                                .setCircleRadius(90);
                                        pDialog.setTitleText(getResources()
                                                .getString(
                                                        R.string.dialog_report_send_subject_file_loading));

                                        pDialog.setCancelable(false);
                                        pDialog.show();

                                        pDialog.setCancelText(
                                                aty.getResources()
                                                        .getString(
                                                                R.string.dialog_report_add_upload_cancel_upload))
                                                .setCancelClickListener(
                                                        new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();

                                                                // 专题详细
                                                                gotoDetail();
                                                            }
                                                        });

                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put(Constant.KEY_UDID,
                                                CommonUtil.getMachineId(aty));
                                        map.put("relationId", newThemeID);

                                        map.put("uploadFiles",
                                                listBackgroudFile);

                                        // Upload progress and completion come back as the
                                        // UPLOADING and UPLOADFILE actions handled below.
                                        subjectUploadFileLogic
                                                .addSubjectPlanUploadFile(
                                                        SubjectPlanAddActivity.this,
                                                        map,
                                                        "https://upload.example/newsbdzh/api/rest/files/background");
                                    }
                                }).show();

                sDialog.setCanceledOnTouchOutside(false);
                sDialog.setCancelable(false);
            } else {
                // With no photos or videos to upload, creation alone finishes the work.
                isFileUploadCompleted = true;
                gotoDetail();
            }
        } else if (action == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE) {
            // 提示任务创建成功信息并关闭画面
            isFileUploadCompleted = true;
            gotoDetail();
        } else if (action == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADING) {
            // 当前上传进度
            if (pDialog != null) {
                // The progress value is shown as a percentage after the hint: 42 gives the hint
                // followed by "42%".
                String currentState = String.valueOf(progress);
                String strHint = aty.getResources()
                        .getString(
                                R.string.dialog_report_send_subject_file_loading_hint);
                pDialog.setTitleText(strHint + currentState + "%");
            }
        } else if (action == SubjectPlanLogic.DOMAIN_CODE_MASTER_ACTION.LOADDATA) {
            // Loaded domain codes replace both lists, and the first code becomes the default
            // selected column, with its value shown. An empty reply leaves the selection empty and
            // the label unchanged.
            if (data != null) {
                dataList_allTag.clear();
                dataList_selected.clear();
                List<DomainCodeMasterEntity> dataList = (List<DomainCodeMasterEntity>) data;

                dataList_allTag.addAll(dataList);
                DomainCodeMasterEntity objTagNew = null;
                if (dataList_allTag != null && dataList_allTag.size() > 0) {
                    objTagNew = dataList_allTag.get(0);
                    dataList_selected.add(objTagNew);
                    text_column.setText(objTagNew.getValue());
                }
            }
        }
    }

    /**
     * Errors whose user info has no KEY_FLAG are ignored. Error code -1 shows the network-failure
     * text; any other code shows the server's message.
     */
    @Override
    public void launchDataError(ErrorInfo error) {
        Object objFlag = error.getUserInfo().get(Constant.KEY_FLAG);
        if (objFlag != null) {
            String msg;
            int errorCode = Integer.parseInt(String.valueOf(error.getErrorCode()));
            if (errorCode == -1) {
                msg = aty.getResources().getString(R.string.common_msg_network_fail);
            } else {
                msg = String.valueOf(error.getErrorMsg());
            }

            // Both branches show the alert. Any failure other than domain-code loading also turns
            // the progress dialog into an error dialog, titled by the phase that failed. If both
            // flags are already set, the dialog's text is left as it was.
            if (objFlag == SubjectPlanLogic.DOMAIN_CODE_MASTER_ACTION.LOADDATA) {
                CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
            } else {
                CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);

                if (pDialog != null) {
                    if (!isThemeCreated) {
                        pDialog.setTitleText(aty.getResources().getString(
                                R.string.dialog_report_add_fail_text));
                        pDialog.setContentText(
                                aty.getResources().getString(
                                        R.string.dialog_report_add_fail_message))
                                .changeAlertType(
                                        SweetAlertDialog.ERROR_TYPE);
                    } else if (isThemeCreated && !isFileUploadCompleted) {
                        pDialog.setTitleText(aty.getResources().getString(
                                R.string.dialog_report_add_send_file_fail_text));
                        pDialog.setContentText(
                                aty.getResources().getString(
                                        R.string.dialog_report_add_fail_message))
                                .changeAlertType(
                                        SweetAlertDialog.ERROR_TYPE);
                    }
                }
            }
        }
    }

    /**
     * Builds a combined list of the directors, followed by the participants not already among
     * them, matched by user id through checkUserInZh.
     */
    private void insertLocalDB() {
        List<OrgContactEntity> allContactEntities = new ArrayList<>();
        allContactEntities.clear();
        allContactEntities.addAll(list_zh);

        // 去掉已经在直接发布里面的接受人
        if (list_cy.size() > 0) {
            for (OrgContactEntity cyEntity : list_cy) {
                if (!checkUserInZh(cyEntity)) {
                    allContactEntities.add(cyEntity);
                }
            }
        }
    }

    private boolean checkUserInZh(OrgContactEntity orgContactEntity) {
        String strUserId = orgContactEntity.getUserId();
        boolean bResult = false;
        for (OrgContactEntity zhItem : list_zh) {
            if (zhItem.getUserId().equals(strUserId)) {
                bResult = true;
            }
        }

        return bResult;
    }

    /**
     * Common exit for the success paths: closes any progress dialog, clears the static selector
     * lists, shows the success message and finishes the activity.
     */
    private void gotoDetail() {
        if (pDialog != null) {
            pDialog.cancel();
        }

        MyAdapter.mSelectedImage.clear();
        VideoSelectorAdapter.mSelectedVideo.clear();

        String message = aty.getResources().getString(
                R.string.dialog_report_add_success_message);
        CommonUtil.showAppMsg(aty, message, AppMsg.STYLE_ALERT);
        finish();
    }

    /**
     * Clears the static selector lists before leaving, so picks made on this form do not carry
     * into the next one.
     */
    @Override
    public void onBackPressed() {
        //  清空图片
        MyAdapter.mSelectedImage.clear();
        //  清空视频
        VideoSelectorAdapter.mSelectedVideo.clear();
        super.onBackPressed();
    }

    /**
     * Rebuilds both media lists from the static selector lists each time the screen comes back,
     * because the selector screens are opened with startActivity and return no result. Three
     * picked images give three paths plus the add cell; nine give nine cells and no add cell.
     */
    @Override
    protected void onResume() {
        // 当图片选择后返回到此页面时，更新mImgs的路径数据
        if (!mImgs.isEmpty()) {
            mImgs.clear();
        }

        mImgs.addAll(MyAdapter.mSelectedImage);

        if (mImgs.size() < 9) {
            mImgs.add("isAddBtn");
        }
        mImageAdapter.notifyDataSetChanged();
        RestViewHeight.restGridViewHeight(mImageGirdView,4);
        // 当视频选择后返回到此页面时，更新mVids的路径数据
        if (!mVids.isEmpty()) {
            mVids.clear();
        }

        mVids.addAll(VideoSelectorAdapter.mSelectedVideo);
        if (mVids.size() < 9) {
            mVids.add("isAddBtn");
        }

        mVideoAdapter.notifyDataSetChanged();
        RestViewHeight.restGridViewHeight(mVideoGridView,4);

        super.onResume();
    }

    // 删除选择
    private class UserItemLongDeleteClickListener implements
            AdapterView.OnItemLongClickListener {
        // 记录位置
        private int pos;

        /**
         * A long press on a director asks for confirmation, then removes that position. The add
         * cell, tagged isAddBtn, returns false so the press is not consumed. pos keeps the pressed
         * position for the confirm callback.
         */
        @Override
        public boolean onItemLongClick(android.widget.AdapterView<?> parent,
                                       View view, final int position, long id) {
            ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
            if (item_icon.getTag() != null
                    && item_icon.getTag().equals("isAddBtn")) {
                return false;
            } else {
                pos = position;
                // 确认删除提示
                SweetAlertDialog sDialog = new SweetAlertDialog(
                        SubjectPlanAddActivity.this, 6);

                sDialog.setTitleText(
                        SubjectPlanAddActivity.this
                                .getString(R.string.remove_the_commander_from_the_list))
                        .setContentText("\n")
                        .setConfirmText(
                                SubjectPlanAddActivity.this.getString(R.string.dialog_report_add_ok))
                        .setCancelText(
                                SubjectPlanAddActivity.this.getString(R.string.dialog_report_add_group_cancle_btn))
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // 删除
                                        list_zh.remove(pos);
                                        // 更新显示
                                        addPersonGridAdapter_zh
                                                .notifyDataSetChanged();

                                        sDialog.cancel();
                                    }
                                }).show();
                sDialog.setCanceledOnTouchOutside(true);
            }

            return true;
        }
    }

    private class CYUserItemLongDeleteClickListener implements
            AdapterView.OnItemLongClickListener {
        // 记录位置
        private int pos;

        /**
         * Works the same way for participants, removing from list_cy and refreshing its adapter.
         */
        @Override
        public boolean onItemLongClick(android.widget.AdapterView<?> parent,
                                       View view, final int position, long id) {
            ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
            if (item_icon.getTag() != null
                    && item_icon.getTag().equals("isAddBtn")) {
                return false;
            } else {
                pos = position;
                // 确认删除提示
                SweetAlertDialog sDialog = new SweetAlertDialog(
                        SubjectPlanAddActivity.this, 6);

                sDialog.setTitleText(
                        SubjectPlanAddActivity.this
                                .getString(R.string.repthe_edit_remove_the_participant_from_the_list))
                        .setContentText("\n")
                        .setConfirmText(
                                SubjectPlanAddActivity.this.getString(R.string.dialog_report_add_ok))
                        .setCancelText(
                                SubjectPlanAddActivity.this.getString(R.string.dialog_report_add_cancel))
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // 删除
                                        list_cy.remove(pos);
                                        // 更新显示
                                        addPersonGridAdapter_cy
                                                .notifyDataSetChanged();

                                        sDialog.cancel();
                                    }
                                }).show();
                sDialog.setCanceledOnTouchOutside(true);
            }

            return true;
        }
    }

    // 多媒体
    private class ImageItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Positions beyond the count of selected images are ignored. The add cell opens the image
         * selector; any other cell opens PhotoViewActivity at that position with type 1.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ImageView temImage = (ImageView) view.findViewById(R.id.gridItemImage);
            if (position > MyAdapter.mSelectedImage.size()) {
                return;
            }

            if (temImage.getTag().equals("isAddBtn")) {
                Intent intent = new Intent();
                intent.setClass(SubjectPlanAddActivity.this,
                        ImageSelectorActivity.class);
                intent.putExtra("isBackBtnRollback", 1);
                startActivity(intent);
            } else {
                // 启动预览图片的Activity
                Intent intent = new Intent();
                intent.setClass(SubjectPlanAddActivity.this, PhotoViewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }

    }

    // 多媒体清除
    private class ItemLongDeleteClickListener implements AdapterView.OnItemLongClickListener {

        //删除类型
        private int mediaType;
        /**
         * mediaType decides which pair of lists the confirm callback edits.
         */
        ItemLongDeleteClickListener(int type) {
            mediaType = type;
        }

        // 记录位置
        private int pos;

        @Override
        public boolean onItemLongClick(android.widget.AdapterView<?> parent,
                                       View view, final int position, long id) {
            ImageView temImage = (ImageView) view.findViewById(R.id.gridItemImage);

            if (temImage.getTag().equals("isAddBtn")) {
                return false;
            } else {
                pos = position;
                // 确认删除提示
                SweetAlertDialog sDialog = new SweetAlertDialog(
                        SubjectPlanAddActivity.this, 6);

                sDialog.setTitleText(getResources().getString(R.string.dialog_report_delete_file_title))
                        .setContentText("\n")
                        .setConfirmText(getResources().getString(R.string.dialog_report_add_ok))
                        .setCancelText(
                                getResources().getString(
                                        R.string.dialog_report_add_cancel))
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        // mImgs and MyAdapter.mSelectedImage are removed at the
                                        // same index, because onResume builds mImgs from that list
                                        // in the same order. The add cell comes back if it is
                                        // missing and at most 8 entries remain: a full list of 9
                                        // drops to 8 plus the add cell.
                                        if (mediaType == IMAGE_TYPE) {

                                            // 原始础数据删除
                                            mImgs.remove(pos);

                                            // 从图片选择列表中删除
                                            MyAdapter.mSelectedImage.remove(pos);

                                            if (!mImgs.contains("isAddBtn")
                                                    && mImgs.size() <= 8) {
                                                mImgs.add("isAddBtn");
                                            }
                                            mImageAdapter.notifyDataSetChanged();
                                        }

                                        if (mediaType == VIDEO_TYPE) {
                                            // 原始础数据删除
                                            mVids.remove(pos);
                                            VideoSelectorAdapter.mSelectedVideo.remove(pos);
                                            if (!mVids.contains("isAddBtn")
                                                    && mVids.size() <= 8) {
                                                mVids.add("isAddBtn");
                                            }
                                            mVideoAdapter.notifyDataSetChanged();
                                        }

                                        sDialog.cancel();
                                    }
                                }).show();
                sDialog.setCanceledOnTouchOutside(true);
            }

            return true;
        }
    }

    /**
     * The add cell opens the video selector. Any other cell plays the path stored in the image
     * view's tag in ExoPlayerActivity.
     */
    private class VideoItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ImageView temImage = (ImageView) view.findViewById(R.id.gridItemImage);
            if (position > VideoSelectorAdapter.mSelectedVideo.size()) {
                return;
            }

            if (temImage.getTag().equals("isAddBtn")) {
                Intent intent = new Intent();
                intent.setClass(SubjectPlanAddActivity.this,
                        VideoSelectorActivity.class);
                intent.putExtra("isBackBtnRollback", 1);
                startActivity(intent);
            } else {
                // 启动预览视频的Activity
                Intent intent1 = new Intent();
                intent1.setClass(SubjectPlanAddActivity.this,
                        ExoPlayerActivity.class)
                        .setData(Uri.parse(temImage.getTag().toString()));
                startActivity(intent1);
            }
        }

    }

    /******************** 附件相关 ********************/
    private void initEnclosure() {
        // Nested scrolling is switched off so the outer ScrollView does the scrolling. The grid
        // has four columns and starts with one type-0 add cell at the end.
        recycle_view.setNestedScrollingEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recycle_view.setLayoutManager(manager);
        entities.clear();
        subjectEnclosureAdapter = new SubjectEnclosureAdapter(entities, mContext);
        subjectEnclosureAdapter.setType(0);
        recycle_view.setAdapter(subjectEnclosureAdapter);
        subjectEnclosureAdapter
                .setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter,
                                                 View view, int position) {
                        if (view.getId() == R.id.content) {
                            // 点击事件切换获取
                            itemChildContentClick(entities, adapter, view, position);

                        } else if (view.getId() == R.id.clear) {
                            // When the list is full, with maxCount files and no add cell, removing
                            // one brings the add cell back: 5 files become 4 files plus the add
                            // cell. Otherwise the add cell is already there, and only the entry is
                            // removed.
                            int index = 0;
                            for (int i = 0; i < entities.size(); i++) {
                                if (entities.get(i).getItemType() != 0) {
                                    index++;
                                }
                            }

                            if (index == maxCount) {
                                entities.remove(position);
                                entities.add(new SubjectEnclosureEntity(0));
                            } else {
                                entities.remove(position);
                            }

                            subjectEnclosureAdapter.notifyDataSetChanged();

                        } else if (view.getId() == R.id.add_image_layout) {

                            pvNoLinkOptions.show(recycle_view);
                        }

                    }
                });
        SubjectEnclosureEntity entity = new SubjectEnclosureEntity(0);
        entities.add(entity);
        subjectEnclosureAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors initEnclosure for bgEntities: same grid, add cell and remove rule, but its add cell
     * opens bgPvNoLinkOptions.
     */
    private void initBackgroundEnclosure() {
        bg_recycle_view.setNestedScrollingEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        bg_recycle_view.setLayoutManager(manager);
        bgEntities.clear();
        subjectBgEnclosureAdapter = new SubjectEnclosureAdapter(bgEntities, mContext);
        subjectBgEnclosureAdapter.setType(0);
        bg_recycle_view.setAdapter(subjectBgEnclosureAdapter);
        subjectBgEnclosureAdapter
                .setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter,
                                                 View view, int position) {
                        if (view.getId() == R.id.content) {
                            // 点击事件切换获取
                            itemChildContentClick(bgEntities, adapter, view, position);

                        } else if (view.getId() == R.id.clear) {
                            int index = 0;
                            for (int i = 0; i < bgEntities.size(); i++) {
                                if (bgEntities.get(i).getItemType() != 0) {
                                    index++;
                                }
                            }

                            if (index == maxCount) {
                                bgEntities.remove(position);
                                bgEntities.add(new SubjectEnclosureEntity(0));
                            } else {
                                bgEntities.remove(position);
                            }

                            subjectBgEnclosureAdapter.notifyDataSetChanged();

                        } else if (view.getId() == R.id.add_image_layout) {

                            bgPvNoLinkOptions.show(bg_recycle_view);
                        }

                    }
                });
        SubjectEnclosureEntity entity = new SubjectEnclosureEntity(0);
        bgEntities.add(entity);
        subjectBgEnclosureAdapter.notifyDataSetChanged();

    }

    /**
     * Chooses a viewer by item type: 2 opens the image preview, 1 and 9 open the file, 3 plays
     * audio and 4 plays mp4 video. Type 0, the add cell, is not handled here.
     */
    private void itemChildContentClick(List<SubjectEnclosureEntity> entities,
                                       BaseQuickAdapter adapter, View view, int position) {
        SubjectEnclosureEntity entity = (SubjectEnclosureEntity) adapter
                .getItem(position);
        switch (entity.getItemType()) {
            case 2:
                // 查看图片
                toEditImage(entities, entity);
                break;
            case 1:
            case 9:
                // 打开文件
                openFile(entity.getBackgroundFileEntity().getFileUrl());
                break;
            case 3:
                // 调用系统播放音频
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(entity.getBackgroundFileEntity().getFileUrl()), "audio/*");
                startActivity(intent);
                break;
            case 4:
                // 调用系统播放视屏
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setDataAndType(Uri.parse(entity.getBackgroundFileEntity().getFileUrl()), "video/mp4");
                startActivity(intent2);
                break;
        }
    }

    /**
     * Collects the image-type entries in list order for the picker's preview and opens it at the
     * tapped entry. If two entries share a path, the later index wins.
     */
    private void toEditImage(List<SubjectEnclosureEntity> entities, SubjectEnclosureEntity entity) {

        int selected = 0;
        List<MediaFile> files = new ArrayList<>();

        for (int i = 0; i < entities.size(); i++) {
            if (2 == entities.get(i).getItemType()) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setPath(entities.get(i).getBackgroundFileEntity().getFileUrl());
                files.add(mediaFile);
            }
        }

        for (int i = 0; i < files.size(); i++) {
            if (entity.getBackgroundFileEntity().getFileUrl().equals(files.get(i).getPath())) {
                selected = i;
            }
        }

        // The preview reads its file list from DataUtil's shared selection, so that list is set
        // before the picker opens.
        DataUtil.getInstance().setSelectedImg(files);
        ImagePicker.getInstance()
                .setImageLoader(new GlideLoader(mContext))
                .setMaxCount(files.size())
                .open((Activity) mContext, selected, 223, true);
    }

    /**
     * 自定义弹出框
     */
    private void initCustomOptionPicker() {
        // Both option pickers share these two labels: index 0 opens the file manager, and index 1
        // opens the image/video picker.
        typeList.add("打开文件管理器");
        typeList.add("打开图片/视频选择器");

        pvNoLinkOptions = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3, View v) {
                        //返回的分别是三个级别的选中位置


                        if (options1 == 0) {
                            // Picks a single file, and the result returns under 10401. The
                            // background picker below uses 10402, so onActivityResult can tell the
                            // two lists apart.
                            FilePickerManager.INSTANCE
                                    .from(SubjectPlanAddActivity.this)
                                    .maxSelectable(1)
                                    .forResult(10401);
                        } else {
                            setSelectImage(REQUEST_SELECT_IMAGES_CODE);
                        }
                    }
                }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        })
                .setItemVisibleCount(5) //设置可见数量
                .build();

        pvNoLinkOptions.setPicker(typeList);//添加数据源.
        // setPicker is given a single list, so only the first index picks a row; the first label
        // starts out selected.
        pvNoLinkOptions.setSelectOptions(0,1,1);  //设置选择的三级单位

        bgPvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    FilePickerManager.INSTANCE
                            .from(SubjectPlanAddActivity.this)
                            .maxSelectable(1)
                            .forResult(10402);
                } else {
                    setSelectImage(REQUEST_BG_SELECT_IMAGES_CODE);
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setItemVisibleCount(5) //设置可见数量
                .build();

        bgPvNoLinkOptions.setPicker(typeList);//添加数据源.
        bgPvNoLinkOptions.setSelectOptions(0,1,1);  //设置选择的三级单位
    }

    /**
     * Clears the picker's shared selection first so earlier picks are not pre-selected. It then
     * opens a one-item picker showing the camera, images and videos. The result returns under the
     * given request code, and onActivityResult reads it from selectItems.
     */
    private void setSelectImage(int type) {
        SelectionManager.getInstance().removeAll();
        ImagePicker picker = ImagePicker.getInstance()
                .setTitle("标题")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(true)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目(默认为1，单选)
                .setSingleType(false)

                .setImageLoader(new GlideLoader(mContext));//设置自定义图片加载器

        picker.start(this, type);
    }

    /**
     * Turns one picked path into an attachment entry inserted just before the last element, so the
     * add cell stays at the end of whichever list is passed in.
     */
    private void fileType(List<SubjectEnclosureEntity> entities, String path) {
        double number = 0;
        // If the size cannot be read, number stays 0 and the file passes the size check that
        // follows.
        try {
            number = FileSizeUtils.getFileSize(new File(path));
        } catch (Exception e) {

        }
        if (number > 10.0) {
            ToastUtils.getInstance().showToast("上传的文件大小不能超过 20 MB！");
            return;
        }

        // Only paths starting with "/" are added; any other path just falls through to the adapter
        // refresh. The MIME type comes from the extension through the platform file-name map:
        // video becomes 4, image 2, audio 3 and text 1, while any other or unknown type becomes 9.
        if (path.substring(0, 1).equals("/")) {
            String type = URLConnection.getFileNameMap().getContentTypeFor(
                    path);
            if (type != null && type.contains("video")) {
                SubjectEnclosureEntity entity = new SubjectEnclosureEntity(4);

                BackgroundFileEntity fileEntity = new BackgroundFileEntity();
                fileEntity.setFileUrl(path);
                fileEntity.setFileThumbnail(path);
                fileEntity.setFileType("4");
                entity.setBackgroundFileEntity(fileEntity);

                entities.add(entities.size() - 1, entity);
            } else if (type != null && type.contains("image")) {
                SubjectEnclosureEntity entity = new SubjectEnclosureEntity(2);

                BackgroundFileEntity fileEntity = new BackgroundFileEntity();
                fileEntity.setFileUrl(path);
                fileEntity.setFileThumbnail(path);
                fileEntity.setFileType("2");
                entity.setBackgroundFileEntity(fileEntity);

                entities.add(entities.size() - 1, entity);

            } else if (type != null && type.contains("audio")) {
                SubjectEnclosureEntity entity = new SubjectEnclosureEntity(3);

                BackgroundFileEntity fileEntity = new BackgroundFileEntity();
                fileEntity.setFileUrl(path);
                fileEntity.setFileType("3");
                entity.setBackgroundFileEntity(fileEntity);

                entities.add(entities.size() - 1, entity);

            } else if (type != null && type.contains("text")) {
                SubjectEnclosureEntity entity = new SubjectEnclosureEntity(1);
                BackgroundFileEntity fileEntity = new BackgroundFileEntity();
                fileEntity.setFileUrl(path);
                fileEntity.setFileType("1");
                entity.setBackgroundFileEntity(fileEntity);
                entities.add(entities.size() - 1, entity);

            } else {
                SubjectEnclosureEntity entity = new SubjectEnclosureEntity(9);

                BackgroundFileEntity fileEntity = new BackgroundFileEntity();
                fileEntity.setFileUrl(path);
                fileEntity.setFileType("9");
                entity.setBackgroundFileEntity(fileEntity);
                entities.add(entities.size() - 1, entity);

            }
            // Trims the list to maxCount by dropping the last entry, which is the add cell. With 4
            // files plus the add cell, a fifth file makes 6 entries, and the trim leaves 5 files.
            if (entities.size() > maxCount) {
                entities.remove(entities.size() - 1);
            }
        }

        // Both adapters are refreshed because this method serves both attachment lists.
        subjectEnclosureAdapter.notifyDataSetChanged();
        subjectBgEnclosureAdapter.notifyDataSetChanged();

    }

    /**
     * Chooses a viewer intent from the text after the last dot; a path with no dot uses the whole
     * path as its extension. Only pdf is also matched in upper case. A missing file does nothing,
     * and an exception from startActivity, such as no app for the type, shows the install-an-app
     * toast.
     */
    protected void openFile(String filePath) {

        String fileType = filePath
                .substring(filePath.lastIndexOf(".") + 1);


        File file = new File(filePath);
        try {
            if (file.exists()) {

                if (TextUtils.equals("doc", fileType)
                        || TextUtils.equals("docx", fileType)) {
                    mContext.startActivity(IntentDocumentView
                            .getWordFileIntent(filePath));
                } else if (TextUtils.equals("xls", fileType)
                        || TextUtils.equals("xlsx", fileType)) {
                    mContext.startActivity(IntentDocumentView
                            .getExcelFileIntent(filePath));
                } else if (TextUtils.equals("zip", fileType)
                        || TextUtils.equals("rar", fileType)) {
                    mContext.startActivity(IntentDocumentView
                            .getZipRarFileIntent(filePath));
                } else if (TextUtils.equals("pdf", fileType)
                        || TextUtils.equals("PDF", fileType)) {
                    mContext.startActivity(IntentDocumentView
                            .getPdfFileIntent(filePath));
                } else if (TextUtils.equals("txt", fileType)
                        || TextUtils.equals("txt", fileType)) {
                    mContext.startActivity(IntentDocumentView
                            .getTextFileIntent(filePath, false));
                } else {
                    ToastUtils.getInstance().showToast("不支持查看" + fileType + "格式的文件");
                }
            }
        } catch (Exception e) {
            ToastUtils.getInstance().showToast("请先安装可以查看" + fileType + "格式的软件");
        }
    }

}
