/*
 * Sends one story to website and app columns, and the ratifyType extra picks the title and
 * behaviour (100 签发, 60005 改签, 60006 重发, 60009 发布). The intent supplies the story, the candidate
 * columns and the full column tree. The user picks one main column, a template, a cover style, a
 * publish time and publish flags. For types 100 and 60009 the button first posts a media-source
 * check, may poll it every 1.5 s while pending resources are published, and type 100 then runs a
 * same-source check; 60005 and 60006 submit at once. StoryLogic answers through launchData or
 * launchDataError, and a successful submit may reorder blocks before finishing with RESULT_OK.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.common.views.picker.DateTimePickWheelDialog;
import com.neusoft.business.entity.BusinessCoverEntityNew;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.neusoft.sxzm.draft.adapter.StoryRatifyWebAppListAdapter;
import com.neusoft.sxzm.draft.adapter.StoryRatifyWebAppWorkFlowAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BlockEntity;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.MediaSourceIsPublishedEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnBlocksEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyCheckNewEntity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 网站APP 签发、改签、重发、发布
 */
public class StoryRatifyWebAppActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener {

    private String TAG = StoryRatifyWebAppActivity.class.getName();

    /**
     * Set in initWidget to this activity and used as the Context for dialogs, messages and focus
     * lookups, so it must be assigned before any of those run.
     */
    private StoryRatifyWebAppActivity aty;

    /**
     * Static, so every instance of this activity shares one story, and the value stays until an
     * intent carrying storyData replaces it. The ratify checks, the cover style label and every
     * request read it.
     */
    private static BusinessContentEntityNew mBusinessContentEntity;

    private RelativeLayout frameLayout_fbsj;
    private TextView textview_fbsj;// 发布时间
    private ImageView btn_setsj;// 设置时间
    private ImageView dateDeleteImg;

    private TextView btn_ratify;

    private TextView topbar_title;
    private ImageButton backBtn;

    private EditText edit_bz;

    private CheckBox chkPublish;// 是否自动发布
    private CheckBox chkAlarm;// 定时发布

    /**
     * Stays -1 unless the intent has a ratifyType extra. Only 100, 60005, 60006 and 60009 set
     * titles in onCreate and reach a request when the ratify button is pressed.
     */
    private int ratifyType = -1;// 签发类型

    /**
     * When 1, onCreate hides the publish options, template and cover style rows, the button skips
     * cover checks, and the form carries status 1 without scheduled, issueDate or template.
     */
    private int isDute = -1;

    /**
     * Shared by showRatifyCheckDialog and showRatifyDialog; launchDataError dismisses whichever of
     * them it holds.
     */
    private android.app.AlertDialog dialog;

    /**
     * Progress dialog. startProgressDialog replaces it and launchData closes it before handling
     * any response.
     */
    private SweetAlertDialog mDialog = null;

    private StoryLogic mLogic = null;

    /**
     * Candidate columns from the intent. The radio handler keeps one entry checked, and that entry
     * becomes columnId and main=true in the submit form.
     */
    private ArrayList<StoryRatifyChannelColumnBlocksEntity> webAppSelectList = new ArrayList<StoryRatifyChannelColumnBlocksEntity>();

    private StoryRatifyWebAppListAdapter mAdapter;

    private String channelId;

    private View lineView;
    private TextView templateFileName, coverStyleName;
    private LinearLayout linearLayout_template_file, linearLayout_cover_style, linearLayout_radio, linearLayout_radio1, linearLayout_dsfb;
    private View view_bz_top;

    /**
     * Template files of the current main column, refilled by each template response. The picker's
     * returned position indexes into this list.
     */
    private List<String> templeteFileslist = new ArrayList<String>();

    /**
     * Set only from the template picker result and reset to null by an empty template response;
     * while it is non-empty the form sends the template label text.
     */
    private String fileName = null;

    /**
     * Chosen in onCreate for the ratify type and shown when the submit, or the block sort after
     * it, succeeds.
     */
    private String msg_success = "";

    /**
     * Column whose uuid goes to the template and same-source requests; onCreate needs it non-null
     * before it requests template files.
     */
    private StoryRatifyChannelColumnBlocksEntity selectColumnBlocksEntity;

    /**
     * From the publishCms extra. It gives the starting state of the auto-publish box and, for
     * types 100 and 60006, whether the publish option rows show.
     */
    private boolean mPublishCms;

    /**
     * Full column tree that findMainColumn and isPGCColumn search by uuid.
     */
    private ArrayList<StoryRatifyChannelColumnEntity> allColumnsData;

    /**
     * Tree entry whose uuid matches the selected column; initPGCParam starts its upward climb from
     * it on each submit.
     */
    private StoryRatifyChannelColumnEntity mainRatifyColumnEntity;

    /**
     * True while the media-source dialog is open; it routes check responses to the branch that
     * refreshes that dialog instead of opening a new one.
     */
    private boolean dialogShowFlag = false;
    /**
     * Set by a ratify press that starts a check, and consumed by the first response that finds no
     * dialog open. Responses that find both flags false are dropped, such as a poll answer
     * arriving after the dialog was cancelled.
     */
    private boolean ratifyCheckPending = false;

    private StoryRatifyWebAppWorkFlowAdapter mAdapterWorkflow;

    /**
     * Media resources of the last check response, shown in the workflow dialog and scanned for
     * status "0" entries to publish.
     */
    private List<MediaSourceIsPublishedEntity.MediaSource> mediaSourceForm = new ArrayList<MediaSourceIsPublishedEntity.MediaSource>();

    private TextView cancel_tv, sure_tv;

    private RecyclerView recycle_view_workflow;

    private TextView topbar_sub_title;

    /**
     * Runs the polling task. onDestroy cancels it.
     */
    private Timer timer = new Timer();

    /**
     * Non-null exactly while a poll is scheduled; startTask and endTask use it as the on/off flag.
     */
    private TimerTask task = null;

    /**
     * Cover styles from the code list. The option matching the story's cover style carries the
     * check flag.
     */
    private List<CodeListsEntire.Option> coverStyleOptions = new ArrayList<CodeListsEntire.Option>();

    /**
     * ISO time sent as issueDate. It starts as now, the picker replaces it, the delete icon clears
     * it, and for 60005 it is the story's publishTime.
     */
    private String issueDate;

    private DateTimePickWheelDialog dateTimePickWheelDialog;

    private TextView dsfb_text, text_bz;

    /**
     * Captured once in initData and used as the lower bound of issueDate when submitting.
     */
    private String currentDateStr;

    /**
     * Highest column on the main column's parent chain whose position is "-1", found by
     * isPGCColumn.
     */
    private StoryRatifyChannelColumnEntity pgcFatherColumnEntity = null;
    /**
     * Column just below the father on the recorded path; it is sent as pgcUser.
     */
    private StoryRatifyChannelColumnEntity pgcColumnEntity = null;
    /**
     * Path recorded from the main column upward while searching for the father.
     */
    private ArrayList<StoryRatifyChannelColumnEntity> allRelatedEntities = new ArrayList<>();

    /**
     * Left empty: this screen swaps no fragments.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void setContent() {
        // Binds every view field and listener; onCreate reads these fields after super.onCreate,
        // so this binding must already have run.
        setContentView(R.layout.activity_story_ratify_web_app_layout);

        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new StoryRatifyWebAppListAdapter(webAppSelectList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.radio) {
                    // Checks only the tapped row and clears the rest. For the tapped row it also
                    // resolves mainRatifyColumnEntity from the tree and requests that column's
                    // template files, whose response refills templeteFileslist.
                    int radioCount = webAppSelectList.size();
                    for (int i = 0; i < radioCount; i++) {
                        if (i == position) {
                            webAppSelectList.get(position).setCheck(true);
                            findMainColumn(allColumnsData, webAppSelectList.get(position).getUuid());
                            mLogic.getWebsiteAppColumnTemplateFiles(channelId, webAppSelectList.get(position).getUuid());
                            selectColumnBlocksEntity = webAppSelectList.get(position);
                        } else {
                            webAppSelectList.get(i).setCheck(false);
                        }
                    }
                    // Every row's radio may have changed, so the whole list is redrawn.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        frameLayout_fbsj = (RelativeLayout) findViewById(R.id.frameLayout_fbsj);
        frameLayout_fbsj.setOnClickListener(this);

        textview_fbsj = (TextView) findViewById(R.id.textview_fbsj);
        textview_fbsj.setOnClickListener(this);

        btn_setsj = (ImageView) findViewById(R.id.btn_setsj);
        btn_setsj.setOnClickListener(this);

        dateDeleteImg = (ImageView) findViewById(R.id.date_delete_img);
        dateDeleteImg.setOnClickListener(this);

        btn_ratify = (TextView) findViewById(R.id.btn_ratify);
        btn_ratify.setOnClickListener(this);

        topbar_title = (TextView) findViewById(R.id.topbar_title);
        edit_bz = (EditText) findViewById(R.id.edit_bz);
        chkPublish = (CheckBox) findViewById(R.id.chk_publish);
        chkAlarm = (CheckBox) findViewById(R.id.chk_alarm);
        lineView = findViewById(R.id.line1);
        templateFileName = (TextView) findViewById(R.id.tv_template_file_name);
        linearLayout_template_file = (LinearLayout) findViewById(R.id.linearLayout_template_file);
        linearLayout_template_file.setOnClickListener(this);
        coverStyleName = (TextView) findViewById(R.id.tv_cover_style_name);
        linearLayout_cover_style = (LinearLayout) findViewById(R.id.linearLayout_cover_style);
        linearLayout_cover_style.setOnClickListener(this);
        linearLayout_radio = (LinearLayout) findViewById(R.id.linearLayout_radio);
        linearLayout_radio1 = (LinearLayout) findViewById(R.id.linearLayout_radio1);
        linearLayout_dsfb = (LinearLayout) findViewById(R.id.linearLayout_dsfb);
        view_bz_top = findViewById(R.id.view_bz_top);


        // Scheduled publishing implies automatic publishing: checking the alarm forces chkPublish
        // on and locks it, and unchecking unlocks it except for the two types noted below.
        chkAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chkPublish.setChecked(true);
                    chkPublish.setEnabled(false);
                } else {
                    // 重发、改签时不恢复可用
                    if (ratifyType == 60006 || ratifyType == 60005) {
                    } else {
                        chkPublish.setEnabled(true);
                    }
                }
            }
        });


    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Stored here so that dialogs and messages built later have a Context.
        aty = this;
    }

    @Override
    protected void initData() {
        super.initData();

        btn_setsj.setVisibility(View.VISIBLE);

        backBtn.setVisibility(View.VISIBLE);

        // issueDate and currentDateStr get the same ISO string, so an unchanged time passes the
        // not-earlier-than-now check on submit (compareTo gives 0).
        currentDateStr = getCurrentDate();
        textview_fbsj.setText(changeDateStrFromISO(currentDateStr));
        dateDeleteImg.setVisibility(View.VISIBLE);
        btn_setsj.setVisibility(View.INVISIBLE);
        issueDate = currentDateStr;
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * Handles every click registered in setContent, all of which arrive through onClick.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            hideSoftInput(v);
            setResult(Activity.RESULT_CANCELED);
            finish();

        } else if (id == R.id.textview_fbsj) {
            // Type 60005 keeps the story's existing time, so tapping the time text does nothing.
            // For other types the picker opens only while scheduled publishing is checked.
            if (ratifyType == 60005) {
                return;
            }
            if (chkAlarm.isChecked()) {
                showDateTimeDialog();
            }
        } else if (id == R.id.btn_setsj) {
            if (chkAlarm.isChecked()) {
                showDateTimeDialog();
            }

        } else if (id == R.id.date_delete_img) {
            // Only a scheduled publish may have its time cleared. An empty issueDate then blocks
            // submit until a new time is picked.
            if (chkAlarm.isChecked()) {
                // Clears the displayed text and the issue date.
                textview_fbsj.setText("");
                issueDate = null;
                dateDeleteImg.setVisibility(View.INVISIBLE);
                btn_setsj.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.btn_ratify) {

            if (isDute != 1) {

                // Unless isDute is 1, the story's cover style must be backed by cover images whose
                // first tag equals the style code: one image for 0, 1 and 5 and at least three for
                // 3. Any other style, such as 9, passes unchecked.
                String coverStyle = mBusinessContentEntity.getCoverStyle();

                switch (coverStyle) {
                    // 普通
                    case "0":
                        if (mBusinessContentEntity.getCoverImages() == null || mBusinessContentEntity.getCoverImages().size() == 0) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }

                        boolean checked = false;

                        for (BusinessCoverEntityNew dto : mBusinessContentEntity.getCoverImages()) {
                            List<String> tags = dto.getTags();
                            // Only tags.get(0) is compared, so each cover image is expected to
                            // carry at least one tag.
                            if (tags.get(0).equals("0")) {
                                checked = true;
                                break;
                            }
                        }

                        if (!checked) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }
                        break;
                    // 大图
                    case "1":
                        if (mBusinessContentEntity.getCoverImages() == null || mBusinessContentEntity.getCoverImages().size() == 0) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }

                        boolean checkedDT = false;

                        for (BusinessCoverEntityNew dto : mBusinessContentEntity.getCoverImages()) {
                            List<String> tags = dto.getTags();
                            if (tags.get(0).equals("1")) {
                                checkedDT = true;
                                break;
                            }
                        }

                        if (!checkedDT) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }
                        break;
                    // 三图
                    case "3":
                        if (mBusinessContentEntity.getCoverImages() == null || mBusinessContentEntity.getCoverImages().size() == 0) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }

                        boolean checkedTT = false;

                        int sTT = 0;

                        // This loop does not break, so sTT counts every image tagged 3; two such
                        // images give sTT 2 and the press is rejected.
                        for (BusinessCoverEntityNew dto : mBusinessContentEntity.getCoverImages()) {
                            List<String> tags = dto.getTags();
                            if (tags.get(0).equals("3")) {
                                checkedTT = true;
                                sTT++;
                            }
                        }

                        if (!checkedTT || sTT < 3) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }

                        break;
                    // 纯图
                    case "5":
                        if (mBusinessContentEntity.getCoverImages() == null || mBusinessContentEntity.getCoverImages().size() == 0) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }

                        boolean checkes = false;

                        for (BusinessCoverEntityNew dto : mBusinessContentEntity.getCoverImages()) {
                            List<String> tags = dto.getTags();
                            if (tags.get(0).equals("5")) {
                                checkes = true;
                                break;
                            }
                        }

                        if (!checkes) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }

                        break;
                }
            }
            chkAlarm.isChecked();

            // Types 100 and 60009 must pass the media-source check first. The pending flag tells
            // launchData that the next response comes from this press.
            if (ratifyType == 100
                    || ratifyType == 60009) {
                ratifyCheckPending = true;
                storyRatifyCheck();

            } else if (ratifyType == 60005
                    || ratifyType == 60006) {

                // Types 60005 and 60006 skip both checks and submit directly.
                doRatifySubmitWebApp();
            }

        } else if (id == R.id.linearLayout_template_file) {
            // Opens the template picker with request code 100; onActivityResult reads the chosen
            // position back.
            if (templeteFileslist != null && templeteFileslist.size() > 0) {
                Intent intent = new Intent(this, StoryRatifyTemplateFileSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("templeteFileslist", (Serializable) templeteFileslist);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            } else {
                Toast.makeText(this, "该主栏目没有模版文件", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.linearLayout_cover_style) {

            // Opens the cover style picker with request code 101; onActivityResult applies the
            // chosen option to the story.
            if (coverStyleOptions != null && coverStyleOptions.size() > 0) {
                Intent intent = new Intent(this, StoryRatifyCoverStyleSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("coverStyleOptions", (Serializable) coverStyleOptions);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            } else {
                Toast.makeText(this, "没有封面样式", Toast.LENGTH_SHORT).show();
            }

        }
    }


    private void showDateTimeDialog() {

        // A new picker is built on each call, and okListener reads its calendar through the
        // dateTimePickWheelDialog field.
        String positiveString = getResources().getString(R.string.dialog_btn);
        dateTimePickWheelDialog = new DateTimePickWheelDialog.Builder(aty)
                .setPositiveButton(positiveString, okListener)
                .create();

        dateTimePickWheelDialog.show();

    }

    private final View.OnClickListener okListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // While scheduled publishing is on, a time at or before now is rejected and the picker
            // stays open. Otherwise the ISO form becomes issueDate and the text shows it through
            // changeDateStrFromISO.
            Calendar c = dateTimePickWheelDialog.getSetCalendar();
            Date date = c.getTime();
            if (chkAlarm.isChecked()) {
                if (date.getTime() <= System.currentTimeMillis()) {
                    Toast.makeText(v.getContext(), "定时发布不可以选择历史时间。",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String time = ComUtil.getISO8601Time(date);
            textview_fbsj.setText(changeDateStrFromISO(time));
            dateDeleteImg.setVisibility(View.VISIBLE);
            btn_setsj.setVisibility(View.INVISIBLE);
            issueDate = time;
            dateTimePickWheelDialog.dismiss();
        }

    };

    /**
     * 主栏目信息判断
     *
     * @param columnEntities
     * @param uuid
     */
    private void isPGCColumn(ArrayList<StoryRatifyChannelColumnEntity> columnEntities, String uuid) {
        // Depth-first search for uuid. A match is appended to allRelatedEntities and the search
        // restarts from the root for its parent, so the list grows upward from the main column. A
        // "-1" match becomes the father and the climb still continues, so a higher "-1" ancestor
        // replaces a lower one.
        for (StoryRatifyChannelColumnEntity entity : columnEntities) {
            if (uuid.equals(entity.getUuid())) {

                allRelatedEntities.add(entity);
                if ("-1".equals(entity.getPosition())) {

                    pgcFatherColumnEntity = entity;

                    if (!TextUtils.isEmpty(entity.getParentId())) {
                        isPGCColumn(allColumnsData, entity.getParentId());
                    }

                    return;
                }

                if (TextUtils.isEmpty(entity.getParentId())) {
                    return;
                } else {
                    isPGCColumn(allColumnsData, entity.getParentId());
                }

            } else {
                if (entity.getChildren() != null && entity.getChildren().size() > 0) {
                    isPGCColumn((ArrayList<StoryRatifyChannelColumnEntity>) entity.getChildren(), uuid);
                }
            }
        }
    }

    private void initPGCParam(HashMap<String, Object> draftMap) {
        // Clears the path and father left by any earlier submit, then climbs from the main
        // column's parent. Example: main M under P under G with only G at "-1" gives the path [M,
        // P, G], the father G at index 2, and P sent as pgcUser.
        allRelatedEntities.clear();
        pgcFatherColumnEntity = null;
        if (mainRatifyColumnEntity.getParentId() != null) {

            allRelatedEntities.add(mainRatifyColumnEntity);

            isPGCColumn(allColumnsData, mainRatifyColumnEntity.getParentId());

            if (pgcFatherColumnEntity != null) {
                for (int i = 0; i < allRelatedEntities.size(); i++) {
                    if (allRelatedEntities.get(i).getUuid().equals(pgcFatherColumnEntity.getUuid())) {
                        if (i - 1 >= 0) {
                            pgcColumnEntity = allRelatedEntities.get(i - 1);
                            break;
                        }
                    }
                }

                initPCGData(pgcColumnEntity, draftMap);

            } else {// 没有查询到上级栏目是pgc栏目，就看自己本身是不是pgc栏目
                // No "-1" ancestor was found, so the main column itself is sent when its own
                // position is "-1"; otherwise no pgcUser entry is added.
                if ("-1".equals(mainRatifyColumnEntity.getPosition())) {
                    initPCGData(mainRatifyColumnEntity, draftMap);
                } else {
                    initPCGData(null, draftMap);
                }
            }
        } else {
            // A top-level main column is treated the same way: it is sent only when its own
            // position is "-1".
            if (mainRatifyColumnEntity.getPosition() != null) {
                if ("-1".equals(mainRatifyColumnEntity.getPosition())) {
                    initPCGData(mainRatifyColumnEntity, draftMap);
                } else {
                    initPCGData(null, draftMap);
                }
            } else {
                initPCGData(null, draftMap);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the path recorded by an earlier submit when the screen returns to the foreground,
        // for example after a picker closes.
        if (allRelatedEntities != null && allRelatedEntities.size() > 0) {
            allRelatedEntities.clear();
        }
    }

    private void initPCGData(StoryRatifyChannelColumnEntity entity, HashMap<String, Object> draftMap) {

        // Copies the column's uuid, name, icon, cover and comment into a PGCEntity with dummy
        // true. A null column leaves draftMap without pgcUser.
        if (entity != null) {
            PGCEntity pgcEntity = new PGCEntity();
            pgcEntity.setUuid(entity.getUuid());
            pgcEntity.setNickname(entity.getName());
            pgcEntity.setAvatarUrl(entity.getIconUrl());
            pgcEntity.setCoverImageUrl(entity.getCoverImageUrl());
            pgcEntity.setSignature(entity.getComment());
            pgcEntity.setDummy(true);

            draftMap.put("pgcUser", pgcEntity);
        }


    }

    private void findMainColumn(ArrayList<StoryRatifyChannelColumnEntity> columnEntities, String uuid) {

        // Depth-first search by uuid that sets mainRatifyColumnEntity on a match. When nothing
        // matches, the previous value stays.
        for (StoryRatifyChannelColumnEntity entity : columnEntities) {
            if (uuid.equals(entity.getUuid())) {
                mainRatifyColumnEntity = entity;
                return;

            } else {
                if (entity.getChildren() != null && entity.getChildren().size() > 0) {
                    findMainColumn((ArrayList<StoryRatifyChannelColumnEntity>) entity.getChildren(), uuid);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With this activity as delegate, every StoryLogic response arrives at launchData or
        // launchDataError on this screen.
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);

        Intent intent = getIntent();
        if (intent != null) {

            if (getIntent().hasExtra("storyData")) {// 当前信签发故事
                mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");// 故事
            }

            if (getIntent().hasExtra("publishCms")) {
                mPublishCms = getIntent().getBooleanExtra("publishCms", false);
            }

            channelId = intent.getStringExtra(Constant.CHANNEL_ID);// 网站APP栏目Id
            if (getIntent().hasExtra("ratifyType")) {
                ratifyType = getIntent().getIntExtra("ratifyType", 0);
            }
            if (getIntent().hasExtra("isDute")) {
                isDute = getIntent().getIntExtra("isDute", 0);
            }

            if(getIntent().hasExtra("allColumnData")) {
                allColumnsData = (ArrayList<StoryRatifyChannelColumnEntity>) getIntent().getSerializableExtra("allColumnData");   //,网站APP的全部栏目数
            }


            // The rest of onCreate expects at least one entry here, because the fallback below
            // reads index 0.
            webAppSelectList.clear();
            webAppSelectList.addAll((ArrayList<StoryRatifyChannelColumnBlocksEntity>) intent.getSerializableExtra("webAppSelectList"));// 获取网站中的栏目

            boolean isColumnSelected = false;
            if (webAppSelectList != null && webAppSelectList.size() > 0) {
                if (mBusinessContentEntity != null && mBusinessContentEntity.getColumnId() != null) {//当前稿件所在子版在签发栏目中，则选中，否则选中第一个选项
                    for (int i = 0; i < webAppSelectList.size(); i++) {
                        StoryRatifyChannelColumnBlocksEntity blocksEntity = webAppSelectList.get(i);
                        if (mBusinessContentEntity.getColumnId().equals(blocksEntity.getUuid())) {
                            selectColumnBlocksEntity = blocksEntity;
                            blocksEntity.setCheck(true);
                            isColumnSelected = true;
                            // Every matching entry is checked and resolved in the tree, so the
                            // last match sets selectColumnBlocksEntity and mainRatifyColumnEntity.
                            findMainColumn(allColumnsData, webAppSelectList.get(i).getUuid());
                        }
                    }
                }
            }


            if (!isColumnSelected) {
                // No candidate matches the story's column, so the first candidate becomes the main
                // column.
                webAppSelectList.get(0).setCheck(true);
                selectColumnBlocksEntity = webAppSelectList.get(0);
                findMainColumn(allColumnsData, webAppSelectList.get(0).getUuid());

            }


            if (ratifyType == 100) {
                topbar_title.setText("签发");
                btn_ratify.setText("签发");
                msg_success = "签发成功！";

                // Publish option rows show only when publishing to the CMS was requested.
                if (mPublishCms) {

                    linearLayout_radio.setVisibility(View.VISIBLE);
                    linearLayout_radio1.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    linearLayout_dsfb.setVisibility(View.VISIBLE);
                } else {

                    linearLayout_radio.setVisibility(View.GONE);
                    linearLayout_radio1.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    linearLayout_dsfb.setVisibility(View.GONE);

                }

                chkPublish.setChecked(mPublishCms);

            } else if (ratifyType == 60005) {
                topbar_title.setText("改签");
                btn_ratify.setText("改签");
                msg_success = "改签成功！";

                try {
                    Calendar c = Calendar.getInstance();
                    // The story's publishTime is parsed and reformatted for display; if parsing
                    // fails for any reason, the raw text is shown instead. issueDate keeps the raw
                    // publishTime either way.
                    c.setTime(BasisTimesUtils.getGMTByDatetime(mBusinessContentEntity.getPublishTime()));
                    String currentDate = ComUtil.getISO8601Time(c.getTime());
                    textview_fbsj.setText(changeDateStrFromISO(currentDate));
                } catch (Exception e) {
                    textview_fbsj.setText(mBusinessContentEntity.getPublishTime());
                }
                issueDate = mBusinessContentEntity.getPublishTime();

                linearLayout_radio.setVisibility(View.GONE);
                linearLayout_radio1.setVisibility(View.GONE);
                dateDeleteImg.setVisibility(View.INVISIBLE);

                chkPublish.setChecked(mPublishCms);
                // Left unlocked for this type, although checking the alarm still locks it through
                // the listener in setContent.
                chkPublish.setEnabled(true);


            } else if (ratifyType == 60006) {
                topbar_title.setText("重发");
                btn_ratify.setText("重发");
                msg_success = "重发成功！";

                if (mPublishCms) {

                    linearLayout_radio.setVisibility(View.VISIBLE);
                    linearLayout_radio1.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    linearLayout_dsfb.setVisibility(View.VISIBLE);

                } else {

                    linearLayout_radio.setVisibility(View.GONE);
                    linearLayout_radio1.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    linearLayout_dsfb.setVisibility(View.GONE);

                }

                chkPublish.setChecked(mPublishCms);
                // Resend keeps the auto-publish flag fixed at the value passed in.
                chkPublish.setEnabled(false);

            } else if (ratifyType == 60009) {
                topbar_title.setText("发布");
                btn_ratify.setText("发布");
                msg_success = "发布成功！";


            }
        }

        // The container ignores taps; the time text and icons inside it keep their own listeners.
        frameLayout_fbsj.setEnabled(false);

        // The code list and template requests run independently, and launchData tells their
        // responses apart by business type.
        mLogic.getCodeLists();


        mLogic.getWebsiteAppColumnTemplateFiles(channelId, selectColumnBlocksEntity.getUuid());

        if (isDute == 1) {
            linearLayout_radio.setVisibility(View.GONE);
            linearLayout_radio1.setVisibility(View.GONE);
            linearLayout_dsfb.setVisibility(View.GONE);
            linearLayout_template_file.setVisibility(View.GONE);
            view_bz_top.setVisibility(View.GONE);
            linearLayout_cover_style.setVisibility(View.GONE);
        } else {
            String coverStyle = mBusinessContentEntity.getCoverStyle();

            // Maps the story's cover style code to its label; any code other than 0, 1, 3 and 5
            // shows the 无图 label, as 9 does.
            switch (coverStyle) {
                case "0":
                    coverStyleName.setText("普通");
                    break;
                case "1":
                    coverStyleName.setText("大图");
                    break;
                case "3":
                    coverStyleName.setText("三图");
                    break;
                case "5":
                    coverStyleName.setText("纯图");
                    break;
                case "9":
                    coverStyleName.setText("无图");
                    break;
                default:
                    coverStyleName.setText("无图");
                    break;
            }
        }
    }

    private void storyRatifyCheck() {

        // Posts a check form holding only channelId for this story; the reply arrives as
        // POST_STORY_RATIFY_CHECK. The ratify button calls this once, and the timer handler calls
        // it every 1.5 s while polling.
        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
        Log.i(TAG, "检查发布状态..................................");

        HashMap<String, Object> storyRatifyCheck = new HashMap<String, Object>();

        HashMap<String, Object> draftMap = new HashMap<String, Object>();
        draftMap.put("channelId", channelId);
        storyRatifyCheck.put("storyPublishForm", draftMap);


        mLogic.postStoryRatifyCheck(storyRatifyCheck, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId());
    }

    private void doStoryRatifyStoryCheck() {

        // Same-source check for the selected column. The reply arrives as
        // GET_STORY_RATIFY_STORY_CHECK, where code 0 submits and code 1 with a message opens
        // showRatifyCheckDialog.
        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));

        HashMap<String, Object> ratifyCheck = new HashMap<String, Object>();
        ratifyCheck.put(Constant.LIBRARY_ID, mBusinessContentEntity.getLibrary());
        ratifyCheck.put(Constant.STORY_ID, mBusinessContentEntity.getStoryId());
        ratifyCheck.put(Constant.CHANNEL_ID, channelId);
        ratifyCheck.put("columnId", selectColumnBlocksEntity.getUuid());

        mLogic.getRatifyStoryCheck(ratifyCheck);

        Log.i(TAG, "检查【" + selectColumnBlocksEntity.getName() + "】同源稿件");

    }

    private void showRatifyCheckDialog(String message, boolean isShowBtn) {
        // Returns without change while any dialog held in the shared field is showing, so
        // overlapping check replies never stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_story_ratify_story_check_dialog, null);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // Width wraps its content and height is fixed at 360 dp converted to pixels.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(360));
        window.setContentView(view);

        TextView sure_tv = (TextView) view.findViewById(R.id.sure_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView textview = (TextView) view.findViewById(R.id.story_check_msg);
        textview.setText(message);

        // True offers continue and cancel; false leaves only a cancel button, relabelled, so the
        // user cannot go on.
        if (isShowBtn) {
            sure_tv.setVisibility(View.VISIBLE);
            sure_tv.setText("继续签发");
        } else {
            sure_tv.setVisibility(View.GONE);
            cancel_tv.setText("取消签发");
        }


        sure_tv.setOnClickListener(view1 -> {
            // The dialog closes first, then a press within 1000 ms of the last accepted one is
            // ignored; taps at t and t+400 ms submit only once.
            dialog.dismiss();

            long currentTime = System.currentTimeMillis();
            if (currentTime - mRatifyContinueDoubleClickTime < 1000) {
                return;
            }

            mRatifyContinueDoubleClickTime = currentTime;

            doRatifySubmitWebApp();
        });

        cancel_tv.setOnClickListener(view1 -> dialog.dismiss());

    }

    /**
     * Time of the last accepted continue press in epoch milliseconds; 0 means none yet.
     */
    private long mRatifyContinueDoubleClickTime = 0;

    private void doRatifySubmitWebApp() {

        // Validates the time, builds storyPublishForm and posts it; the POST_MANUSCRIPT_RATIFY
        // reply continues in launchData.
        HideSoftKeyboard();

        if (isDute != 1) {

            if (StringUtils.isEmpty(issueDate)) {
                showMsg(getResources().getString(R.string.ratify_no_dsfb_hint));
                return;
            }


            if (ratifyType != 60005) {
                // compareDate compares the strings; issueDate equal to currentDateStr gives 0 and
                // passes. Type 60005 skips this because its issueDate is the story's existing
                // time.
                int rs = compareDate(issueDate, currentDateStr);
                if (rs < 0) {
                    showMsg("发布时间不能小于当前日期");
                    return;
                }
            }
        }


        // Re-enabled by the submit reply in launchData or by launchDataError, so one press sends
        // one request.
        btn_ratify.setEnabled(false);

        HashMap<String, Object> draft = new HashMap<String, Object>();

        HashMap<String, Object> draftMap = new HashMap<String, Object>();
        draftMap.put("channelId", channelId);

        List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();

        // Every candidate column is sent with main true only on checked ones, and the last checked
        // entry sets columnId.
        for (StoryRatifyChannelColumnBlocksEntity entity : webAppSelectList) {
            HashMap<String, Object> column = new HashMap<String, Object>();
            column.put("uuid", entity.getUuid());
            column.put("name", entity.getName());
            column.put("fullName", entity.getFullName());
            column.put("code", "");
            column.put("main", entity.isCheck());
            mlist.add(column);
            if (entity.isCheck()) {
                draftMap.put("columnId", entity.getUuid());
            }
        }

        draftMap.put("columns", mlist);

        // May add a pgcUser entry derived from the main column's position in the tree.
        initPGCParam(draftMap);

        if (isDute != 1) {

            // The two check boxes map to scheduled true/false and status "1"/"0".
            if (chkAlarm.isChecked()) {
                draftMap.put("scheduled", true);
            } else {
                draftMap.put("scheduled", false);
            }

            if (chkPublish.isChecked()) {
                draftMap.put("status", "1");
            } else {
                draftMap.put("status", "0");
            }

            // The label shows fileName after a pick, so the chosen template is what is sent.
            if (fileName != null && fileName.length() > 0) {
                draftMap.put("template", templateFileName.getText().toString());
            }

            draftMap.put("issueDate", issueDate);
        } else {
            // For isDute 1 the story is always published, with no time, schedule or template.
            draftMap.put("status", "1");
        }

        String comment = edit_bz.getText().toString();
        if (!TextUtils.isEmpty(comment)) {
            draftMap.put("comment", comment);
        }


        draft.put("storyPublishForm", draftMap);


        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));

        // Each of the four known types passes its own value to postRatifyProcess.
        if (ratifyType == 100) {
            mLogic.postRatifyProcess(draft, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId(), 100);
        } else if (ratifyType == 60005) {
            mLogic.postRatifyProcess(draft, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId(), 60005);
        } else if (ratifyType == 60006) {
            mLogic.postRatifyProcess(draft, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId(), 60006);
        } else if (ratifyType == 60009) {
            mLogic.postRatifyProcess(draft, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId(), 60009);
        }
    }

    private void showRatifyDialog() {
        dialog = new AlertDialog.Builder(this).create();
        // Lists mediaSourceForm through a new workflow adapter. Confirm publishes pending
        // resources, hides itself and starts polling; cancel stops polling.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_workflow_story_publish, null);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(500));
        window.setContentView(view);

        topbar_sub_title = (TextView) view.findViewById(R.id.topbar_sub_title);

        recycle_view_workflow = (RecyclerView) view.findViewById(R.id.recycle_view_workflow);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view_workflow.setLayoutManager(layoutManager);
        mAdapterWorkflow = new StoryRatifyWebAppWorkFlowAdapter(mediaSourceForm);
        recycle_view_workflow.setAdapter(mAdapterWorkflow);


        sure_tv = (TextView) view.findViewById(R.id.sure_tv);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topbar_sub_title.setText("部分媒体资源发布中，发布完成后自动签发，请勿关闭界面！");
                sure_tv.setVisibility(View.GONE);
                workflowPublish();
            }
        });

        cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops polling and resets the flag, so the check response of the next ratify press
                // is treated as a first response.
                dialog.dismiss();
                dialogShowFlag = false;
                endTask();
            }
        });

        // Set last, so check replies from here on refresh this dialog instead of opening another.
        dialogShowFlag = true;
    }

    private void workflowPublish() {
        // Posts a publish request for each resource whose status is "0", using its library and
        // story ids.
        if (mediaSourceForm != null && mediaSourceForm.size() > 0) {
            for (MediaSourceIsPublishedEntity.MediaSource item : mediaSourceForm) {
                if ("0".equals(item.getStatus())) {

                    HashMap<String, Object> publishForm = new HashMap<String, Object>();

                    // Missing ids are sent as empty strings rather than null.
                    String library = item.getDamsLibId() == null ? "" : item.getDamsLibId();
                    String storyId = item.getDamsStoryId() == null ? "" : item.getDamsStoryId();


                    mLogic.postStoryWorkflowPublish(null, library, storyId);

                    Log.i(TAG, "发布资源");

                }
            }
        }

        // Polling starts even when no resource was pending; it ends once a reply reports direct
        // ratify or an error arrives.
        startTask();
    }


    private void showMsg(String msg) {
        // Logs the text and shows it as an alert-style in-app message on this activity.
        Log.i(TAG, msg);
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    @Override
    public void launchData(Object data, Object businessType, Object requestParams) {

        // Every reply first closes the progress dialog; each business type below then takes one
        // step of the flow.
        stopProgressDialog();

        if (businessType == StoryLogic.GET_DRAFT.GET_WEBSITE_COLUMN_TEMPLATE_FILES) {
            List<String> list = (List<String>) data;
            // Emptied before refilling, so an empty reply leaves no templates from the previously
            // selected column.
            templeteFileslist.clear();
            if (list != null && list.size() > 0) {
                templeteFileslist.addAll(list);
            } else {
                fileName = null;
                Log.i(TAG, "该主栏目没有模版文件");
            }
        } else if (businessType == StoryLogic.GET_DRAFT.POST_STORY_RATIFY_CHECK) {

            MediaSourceIsPublishedEntity publishedEntity = (MediaSourceIsPublishedEntity) data;

            // No dialog is open: this is either the reply to a ratify press or a stray poll reply,
            // which the pending flag tells apart.
            if (!dialogShowFlag) {
                if (!ratifyCheckPending) {
                    return;
                }
                ratifyCheckPending = false;

                // Resources are ready: type 60009 submits now, and type 100 first checks
                // same-source stories.
                if (publishedEntity.isDirectRatify()) {
                    if (ratifyType == 60009) {
                        doRatifySubmitWebApp();
                    } else if (ratifyType == 100) {
                        doStoryRatifyStoryCheck();
                    }

                } else {
                    // Resources are not ready, so the dialog opens listing them, and the user
                    // confirms before they are published.
                    mediaSourceForm.clear();
                    mediaSourceForm.addAll(publishedEntity.getMediaSourceForm());
                    showRatifyDialog();

                    // When no resource has status "0" there is nothing to publish, so the confirm
                    // step is skipped and polling starts at once; two entries with other statuses
                    // give unReady 0.
                    int unReady = 0;
                    if (mediaSourceForm != null && mediaSourceForm.size() > 0) {
                        for (MediaSourceIsPublishedEntity.MediaSource item : mediaSourceForm) {
                            if ("0".equals(item.getStatus())) {
                                unReady++;
                            }
                        }
                        // 没有待发布的资源时，直接定时检查发布状态
                        if (unReady == 0) {
                            topbar_sub_title.setText("部分媒体资源发布中，发布完成后自动签发，请勿关闭界面!");
                            sure_tv.setVisibility(View.GONE);

                            startTask();
                        }
                    }

                }
            } else {
                // Poll reply while the dialog is open: the list shows the newest statuses.
                mediaSourceForm.clear();
                mediaSourceForm.addAll(publishedEntity.getMediaSourceForm());
                mAdapterWorkflow.notifyDataSetChanged();


                // Media resources are ready. The poll stops and the dialog closes before the
                // submit or same-source check, so a late poll response cannot reopen anything.
                if (publishedEntity.isDirectRatify()) {
                    endTask();
                    dialogShowFlag = false;
                    dialog.dismiss();
                    if (ratifyType == 60009) {
                        doRatifySubmitWebApp();
                    } else {
                        // Only types 100 and 60009 reach the check flow, so this branch serves
                        // type 100.
                        doStoryRatifyStoryCheck();
                    }

                } else {
                    topbar_sub_title.setText("部分媒体资源发布中，发布完成后自动签发，请勿关闭界面!");
                    sure_tv.setVisibility(View.GONE);
                }
            }
        } else if (businessType == StoryLogic.GET_DRAFT.POST_STORY_RATIFY_WORKFLOW_PUBLISH) {
        } else if (businessType == StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY) {
            // Submit reply: the button is usable again, and the block sort runs next.
            btn_ratify.setEnabled(true);

            BusinessContentEntityNew entityNew = (BusinessContentEntityNew) data;

            String releaseStoryId = "";

            // 获取签发后的故事id
            if (entityNew.getProperties() != null) {
                if (entityNew.getProperties().containsKey("releaseStoryId")) {
                    releaseStoryId = entityNew.getProperties().get("releaseStoryId").toString();
                }
            }

            checkSort(releaseStoryId);

        } else if (businessType == StoryLogic.GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT) {
            // Block sort finished, so the screen closes with RESULT_OK.
            showMsg(msg_success);
            setResult(RESULT_OK);
            finish();
        } else if (businessType == StoryLogic.GET_DRAFT.GET_CODE_LIST) {
            CodeListsEntire codeListsEntire = (CodeListsEntire) data;
            // Marks the option whose value equals the story's cover style, so the picker opens
            // with it checked.
            List<CodeListsEntire.Option> coverTypeList = codeListsEntire.getCoverStyle().getOption();

            if (coverTypeList != null && coverTypeList.size() > 0) {
                coverStyleOptions.clear();
                coverStyleOptions.addAll(coverTypeList);

                for (CodeListsEntire.Option option : coverStyleOptions) {
                    if (option.getValue().equals(mBusinessContentEntity.getCoverStyle())) {
                        option.setCheck(true);
                    }
                }

            }
        } else if (businessType == StoryLogic.MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK) {

            StoryRatifyCheckNewEntity entity = (StoryRatifyCheckNewEntity) data;

            // Code 0 submits. Code 1 with a message opens the dialog, with continue for type 0 and
            // cancel only for type 1; any other combination shows nothing.
            if (entity.getCode() == 0) {// 检查可以签发
                doRatifySubmitWebApp();
            } else {// 检查不可以签发

                if (entity.getCode() == 1) {
                    if (!TextUtils.isEmpty(entity.getMessage())) {
                        if (entity.getType() == 0) {// 显示签发按钮
                            showRatifyCheckDialog(entity.getMessage(), true);
                        } else if (entity.getType() == 1) {
                            showRatifyCheckDialog(entity.getMessage(), false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Any failure re-enables the button, closes the shared dialog, clears the dialog flag and
        // stops polling, so a new press starts from a clean state.
        btn_ratify.setEnabled(true);

        if (dialog != null) {
            dialog.dismiss();
        }
        dialogShowFlag = false;

        endTask();

        stopProgressDialog();

        String errorMsg = "";
        // Code -1 shows the network failure text; any other code shows the server's message.
        int error_code = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        if (error_code == -1) {
            errorMsg = getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }

        Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
    }

    private void startProgressDialog(String msg) {
        // Each call dismisses and replaces mDialog, so only one progress dialog shows at a time.
        stopProgressDialog();
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(msg);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 关闭dialog
     */
    private void stopProgressDialog() {
        // Dismisses the current progress dialog if one exists; the field keeps the dismissed
        // instance.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_CANCELED to the caller, as the back button does.
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    private void hideSoftInput(View view) {
        // Hides the keyboard through the token of the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏虚拟键盘
     */
    public void HideSoftKeyboard() {

        // Uses the focused view's window; with no focused view or no token, nothing is hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View v = this.aty.getCurrentFocus();
            if (v == null) {
                return;
            }
            if (v.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }


    private String getCurrentDate() {
        // Current time formatted by ComUtil as ISO 8601; initData and okListener use the same
        // formatter.
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        return ComUtil.getISO8601Time(date);
    }

    /**
     * <p>
     * 从ISO8601标准格式中提取日期时间
     *
     * @param ISODateStr ISO8601标准格式时间
     * @return 返回"日期 时间"字符串，无法解析时返回空字符串
     */
    private String changeDateStrFromISO(String ISODateStr) {
        if (!TextUtils.isEmpty(ISODateStr)) {
            // Splits on '.' and needs exactly two parts, then splits the first part on 'T' and
            // needs two parts. "dateTtime.rest" gives "date time", while text with no '.' or with
            // two gives "".
            String[] dateStrs = ISODateStr.split("\\.");
            if (dateStrs != null) {
                if (dateStrs.length == 2) {
                    String dateStr = dateStrs[0];
                    if (!TextUtils.isEmpty(dateStr)) {
                        String[] dts = dateStr.split("T");
                        if (dts != null) {
                            if (dts.length == 2) {
                                return dts[0] + " " + dts[1];
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /***
     * 日期的大小比较 d1:   选择的时间 d2:当前的时间
     */
    private int compareDate(String d1, String d2) {
        // String.compareTo: negative when d1 sorts before d2. This matches time order only when
        // both strings share one layout.
        return d1.compareTo(d2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Request 100 came from the template picker; position defaults to 0, and the
                    // label then shows the chosen file.
                    int position1 = data.getExtras().getInt("position", 0);
                    fileName = templeteFileslist.get(position1);
                    templateFileName.setText(fileName);
                    break;
                case 101:
                    // Request 101 came from the cover style picker: all checks are cleared, the
                    // chosen one is marked, and its value is written into the story, so the next
                    // ratify press validates covers against it.
                    int position2 = data.getExtras().getInt("position", 0);
                    CodeListsEntire.Option option = coverStyleOptions.get(position2);
                    for (CodeListsEntire.Option cp : coverStyleOptions) {
                        cp.setCheck(false);
                    }
                    option.setCheck(true);
                    mBusinessContentEntity.setCoverStyle(option.getValue());

                    coverStyleName.setText(option.getName());
                    break;
            }
        }
    }

    /**
     * Message code the polling task posts to mHandler.
     */
    private static final int TIMER = 999;
    /**
     * Created on the activity's thread, so handleMessage runs there, and storyRatifyCheck can show
     * its progress dialog from a timer tick.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER:// 定时器
                    storyRatifyCheck();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 开始定时检查发布状态
     */
    private void startTask() {// 注意，TimerTask不能重复利用，否则第二次开启会报错

        // A non-null task means a poll is already scheduled, so a second call does nothing. The
        // first tick fires at once and then every 1500 ms, and the timer thread only posts TIMER.
        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        mHandler.sendEmptyMessage(TIMER);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            timer.schedule(task, 0, 1500);
        }


    }

    /**
     * 停止
     */
    private void endTask() {
        // Cancels only the task and nulls it; the Timer stays for the next startTask.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onStop() {
        // Only logs; polling continues while the screen is stopped.
        super.onStop();
        Log.e(TAG, "onStop: 。。。。。。");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy:。。。。。。。 ");
        // Cancelling the Timer stops any remaining ticks when the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Bean for the pgcUser entry of the submit form, filled by initPCGData from a column with
     * dummy set to true; its fields follow the key list in its own comment.
     */
    class PGCEntity {
        /**
         * "uuid": "string",
         * "nickname": "string",
         * "avatarUrl": "string",
         * "coverImageUrl": "string",
         * "signature": "string",
         * "dummy": true
         */

        private String uuid, nickname, avatarUrl, coverImageUrl, signature;

        private boolean dummy;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public boolean isDummy() {
            return dummy;
        }

        public void setDummy(boolean dummy) {
            this.dummy = dummy;
        }
    }

    private void checkSort(String releaseStoryId) {
        // Collects every checked block across all candidate columns as columnId, orderTag and
        // orderName; with none checked the screen finishes without a sort request.
        boolean isChange = false;

        JSONArray array = new JSONArray();
        for (StoryRatifyChannelColumnBlocksEntity entity : webAppSelectList) {
            List<BlockEntity> blocks = entity.getBlocks();

            if (blocks != null && blocks.size() > 0) {
                for (BlockEntity blockEntity : blocks) {
                    if (blockEntity.isCheck()) {
                        isChange = true;

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("columnId", blockEntity.getColumnId());
                            obj.put("orderTag", blockEntity.getOrderTag());
                            obj.put("orderName", blockEntity.getName());
                            array.put(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        if (isChange) {
            startProgressDialog("稿件正在调序");
            // Type 100 sorts the released story returned by the submit, while the other types sort
            // the original story.
            if (ratifyType == 100) {
                mLogic.postStoryBlockSort(array.toString(), channelId, releaseStoryId);
            } else {
                mLogic.postStoryBlockSort(array.toString(), channelId, mBusinessContentEntity.getStoryId());
            }
        } else {
            showMsg(msg_success);
            setResult(RESULT_OK);
            finish();
        }
    }
}
