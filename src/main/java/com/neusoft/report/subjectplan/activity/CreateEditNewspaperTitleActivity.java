/*
 * Screen for creating, viewing and editing a topic report (报题), with a title, dates, type,
 * department, reporter, rich-text body and up to three attachments. The launching intent sets a
 * mode (the NEWLY_BUILD..ONLY_LOOK constants) and may pass an existing entity. initEventAndData
 * fills the form from that entity, builds the pickers and the attachment grid, and then
 * initButtonStatus locks or unlocks the form for the mode. Save and submit validate the form and
 * upload any local image or video attachments through an RxJava emitter. They then re-enter
 * themselves to send the form together with the attachment ids. An action sheet built from the
 * intent's action list drives the other server operations, and several of them finish the screen.
 */
package com.neusoft.report.subjectplan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.baidu.mapapi.BMapManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.business.utils.RichEditorTinymce;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.databinding.ActivityCreateNewspaperTitleBinding;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponse;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.httpbaselibrary.utils.SPUtilHttpLibrary;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.library.imagepicker.ImagePicker;
import com.neusoft.library.imagepicker.data.MediaFile;
import com.neusoft.library.imagepicker.manager.SelectionManager;
import com.neusoft.library.imagepicker.utils.DataUtil;
import com.neusoft.report.repthe.entity.UsersEntity;
import com.neusoft.report.subjectplan.adapter.EnclosureAdapter;
import com.neusoft.report.subjectplan.entity.DeptTreeBean;
import com.neusoft.report.subjectplan.entity.EnclosureDetailsBean;
import com.neusoft.report.subjectplan.entity.EnclosureEntity;
import com.neusoft.report.subjectplan.entity.NewspaperTitleEntity;
import com.neusoft.report.subjectplan.entity.UploadFileEntity;
import com.neusoft.report.subjectplan.utils.Url2PicUtils;
import com.neusoft.sxzm.draft.view.CommomDialog;
import com.neusoft.sxzm.upload.utils.GlideLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import ren.solid.library.utils.ToastUtils;

/**
 * 新建/编辑报题
 */
public class CreateEditNewspaperTitleActivity extends SimpleActivity<ActivityCreateNewspaperTitleBinding> implements View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
    /**
     * Request code for the multi-select image picker. onActivityResult turns its result into
     * attachment entries.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    /**
     * Request code for opening attachments in the picker's preview editor. Its result is ignored,
     * but having its own code keeps it out of onActivityResult's final branch, which finishes the
     * activity.
     */
    private static final int REQUEST_EDIT_IMAGES_CODE = 0x02;
    public static final int NEWLY_BUILD = 0;//---新建
    public static final int NEWLY_BUILD_PASS = 1;//---受理新建
    public static final int EDIT = 2;//---编辑
    public static final int EDIT_AND_COMMIT = 3;//---编辑并提交
    public static final int NEWLY_BUILD_DRAFT = 4;//---拟定新建
    public static final int ONLY_LOOK = 5;//---只能查看
    /**
     * Null means a brand-new report. When present, switchType copies its fields into the form, and
     * the action-sheet operations use its id.
     */
    private NewspaperTitleEntity newspaperTitleEntity;//--编辑传过来的类
    /**
     * Read from an intent extra keyed by this class's simple name, defaulting to NEWLY_BUILD. It
     * decides the buttons in initButtonStatus, the buttons shown for action "1", and which server
     * call save and newAndCommit make.
     */
    private int NewsPapersTitleType;//---0 新建  1 受理新建  2 编辑 3 编辑并提交 4 拟定新建 5 只能查看
    /**
     * Sent as the "scene" parameter on save and submit. It defaults to 1 when the intent has no
     * "scene" extra.
     */
    private int SceneType;//--场景
    /**
     * Attachment grid data, shared with the adapter. An entry of item type 1 is the add button.
     * The code appends it at the end and leaves it out once three attachments are present, so each
     * real attachment's position equals its index.
     */
    private List<EnclosureEntity> entityList = new ArrayList<>();
    private EnclosureAdapter enclosureAdapter;
    /**
     * Success dialog from saveSuccessDialog. It is kept as a field so that a second call while it
     * is showing returns early.
     */
    private AlertDialog dialog;
    private String title;
    /**
     * Start and end date pickers, built once in initTimePicker and shown from onClick.
     */
    private TimePickerView pvTimeStart, pvTimeEnd;
    /**
     * Report-type picker, built in initCustomOptionPicker over typeList.
     */
    private OptionsPickerView pvNoLinkOptions;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An enabled title field marks the form as editable (new-report modes, or after action
        // "1"), so leaving then needs confirmation. In read-only mode Back just finishes.
        // Returning true for KEYCODE_BACK stops the default handling, so the screen closes only
        // through finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBinding.edit.isEnabled()) {
                new CommomDialog(this, R.style.dialog, "报题未保存，是否确认退出？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_create_newspaper_title;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Resizing the window for the soft keyboard keeps the lower fields and the buttons
        // reachable while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The caller's title is shown first. A missing or empty one falls back to the detail
        // heading, and initButtonStatus overwrites it for NEWLY_BUILD.
        title = getIntent().getStringExtra("title");
        mBinding.title.topbarTitle.setText(title);
        if (TextUtils.isEmpty(title)) {
            mBinding.title.topbarTitle.setText("报题详情");
        }
        mBinding.title.back.setOnClickListener(this);//--返回
        mBinding.startDate.setOnClickListener(this);//--开始时间
        mBinding.endDate.setOnClickListener(this);//--结束时间
        mBinding.typeLayout.setOnClickListener(this);//--报题类型
        mBinding.save.setOnClickListener(this);//--保存
        mBinding.submit.setOnClickListener(this);//--提交
        mBinding.deptLayout.setOnClickListener(this);//--部门
        mBinding.reporterLayout.setOnClickListener(this);//--记者
        mBinding.richEdit.setOnClickListener(this);//---正文
        mBinding.editContentHint.setOnClickListener(this);//---正文
        mBinding.delete.setOnClickListener(this);//----删除记者
        mBinding.title.operateMore.setOnClickListener(this);       //---更多操作
        //获取传过来的值
        NewsPapersTitleType = getIntent().getIntExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 0);
        SceneType = getIntent().getIntExtra("scene", 1);
        topicid = getIntent().getStringExtra("topicid");
        menuId = getIntent().getIntExtra("menuId", 116);
        newspaperTitleEntity = (NewspaperTitleEntity) getIntent().getSerializableExtra(NewspaperTitleEntity.class.getSimpleName());
        // IS_GONE locks the department and reporter choice. The rows are greyed out, the reporter
        // delete control is disabled, and onClick answers taps on the rows with a toast.
        isGone = getIntent().getBooleanExtra("IS_GONE", false);
        // The department defaults to the one stored in shared preferences. switchType overrides it
        // from the entity, and a department picker result overrides both.
        deptId = SPUtilHttpLibrary.getStringShareData(mContext, "deptId", "");
        deptName = SPUtilHttpLibrary.getStringShareData(mContext, "deptName", "");
        if (getIntent().hasExtra("actionList")) {
            actionList = (List<ActionSheetEntity>) getIntent().getSerializableExtra("actionList");
        }
        if (isGone) {
            mBinding.deptLayout.setBackgroundResource(R.color.gray_f0);
            mBinding.reporterLayout.setBackgroundResource(R.color.gray_f0);
            mBinding.delete.setEnabled(false);
        } else {
            mBinding.delete.setEnabled(true);
        }
        // An existing entity fills the form and shows the more-operations button. A new report
        // only gets the default department name and the empty-body hint.
        if (null != newspaperTitleEntity) {//非新建
            switchType();//---根据类型不同来修改相关字段
            mBinding.title.operateMore.setVisibility(View.VISIBLE);
        } else {
            mBinding.department.setText(deptName);
            mBinding.title.operateMore.setVisibility(View.GONE);
            mBinding.editContentHint.setVisibility(View.VISIBLE);
        }
        initTimePicker();
        initCustomOptionPicker();
        initEditText();
        // Order matters here. initEnclosure creates enclosureAdapter, and initButtonStatus may
        // call canNotEdit, which uses that adapter, so initEnclosure must stay before
        // initButtonStatus.
        initEnclosure();
        initButtonStatus();//---按钮的出现和隐藏
        //scrollview添加滚动监听
        mBinding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only logs scroll steps larger than 50 px in either direction and changes no
                // state. View.setOnScrollChangeListener needs API level 23.
                if ((scrollY - oldScrollY) > 50) {
                    //向上滑动
                    Log.e("zhangsan", "onScrollChange: 向上滑。。。。。。");
                } else if ((oldScrollY - scrollY) > 50) {
                    //向下滑
                    Log.e("zhangsan", "onScrollChange: 向下滑。。。。。。");
                }
            }
        });
    }

    /**
     * Touch-down and touch-up coordinates, shared by onTouchEvent and the body editor's touch
     * listener. A vertical travel of more than 50 px counts as a swipe, and anything shorter as a
     * tap.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    //监听滑动事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only logs the swipe direction; the event still goes on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if (y1 - y2 > 50) {
                Log.e("zhangsan", "onTouchEvent: 向上滑。。。。。。");
            } else if (y2 - y1 > 50) {
                Log.e("zhangsan", "onTouchEvent: 向下滑。。。。。。");
            }
        }
        return super.onTouchEvent(event);
    }

    private void initDate() {
        // Fills both date fields with today for new reports, as year-month-day without zero
        // padding. Calendar.MONTH is zero-based, hence the +1: month index 2 shows as 3, and day 5
        // as 5.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int mDay = date.get(Calendar.DAY_OF_MONTH);
        mBinding.startDate.setText(year + "-" + (month + 1) + "-" + mDay);
        mBinding.endDate.setText(year + "-" + (month + 1) + "-" + mDay);
    }

    /**
     * 根据类型不同来修改按钮的状态
     */
    private void initButtonStatus() {
        // default shares a branch with EDIT_AND_COMMIT, so ONLY_LOOK and any unknown mode are
        // read-only. Java matches case labels wherever they sit, so NEWLY_BUILD_PASS and
        // NEWLY_BUILD_DRAFT below are still reached.
        switch (NewsPapersTitleType) {
            case NEWLY_BUILD:
                //显示保存和提交
                mBinding.save.setVisibility(View.VISIBLE);
                mBinding.submit.setVisibility(View.VISIBLE);
                mBinding.title.topbarTitle.setText("新建报题");
                //扩大富文本框
                mBinding.title.operateMore.setVisibility(View.GONE);
                // New reports get the 300 dp body area at once. View modes get it only when action
                // "1" switches them to editing.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBinding.textLayout.getLayoutParams();
                linearParams.height = DensityUtil.dip2px(300);
                mBinding.textLayout.setLayoutParams(linearParams);
                initDate();
                break;
            // EDIT and EDIT_AND_COMMIT start read-only with both buttons hidden. Action "1" in
            // onClick(String) unlocks the form and shows the buttons that fit the mode.
            case EDIT:
                //不能编辑只能查看
                canNotEdit();
                mBinding.save.setVisibility(View.GONE);
                mBinding.submit.setVisibility(View.GONE);
                break;
            case EDIT_AND_COMMIT:
            default:
                //不能编辑只能查看
                canNotEdit();
                mBinding.save.setVisibility(View.GONE);
                mBinding.submit.setVisibility(View.GONE);
                break;
            // Accepted-new and drafted-new reports can only be submitted. submitClick sends them
            // through newAndCommit, which calls a separate endpoint for each of these two modes.
            case NEWLY_BUILD_PASS:
                //受理新建 只显示提交
                mBinding.save.setVisibility(View.GONE);
                mBinding.submit.setVisibility(View.VISIBLE);
                mBinding.title.operateMore.setVisibility(View.GONE);
                LinearLayout.LayoutParams linearPar = (LinearLayout.LayoutParams) mBinding.textLayout.getLayoutParams();
                linearPar.height = DensityUtil.dip2px(300);
                mBinding.textLayout.setLayoutParams(linearPar);
                initDate();
                break;
            case NEWLY_BUILD_DRAFT:
                //拟定新建 只显示提交
                mBinding.save.setVisibility(View.GONE);
                mBinding.submit.setVisibility(View.VISIBLE);
                mBinding.title.operateMore.setVisibility(View.GONE);
                LinearLayout.LayoutParams linearP = (LinearLayout.LayoutParams) mBinding.textLayout.getLayoutParams();
                linearP.height = DensityUtil.dip2px(300);
                mBinding.textLayout.setLayoutParams(linearP);
                initDate();
                break;
        }
    }

    private boolean isGone;
    /**
     * Id from the "topicid" extra. delete() and the log screen use it rather than the entity's id.
     */
    private String topicid = "";
    private String deptId = "";//---部门id
    private String deptName = "";//---部门名字
    /**
     * Account name and display name of the chosen reporter, sent with save and submit. Both are
     * cleared when the department changes or the delete control is tapped.
     */
    private String reporterName = "";//---记者名字
    private String reporterTrueName = "";//---记者真实姓名
    /**
     * Sent with recall(). The intent's "menuId" extra can replace the default of 116.
     */
    private int menuId = 116;
    /**
     * Operations for the more-operations sheet, taken from the "actionList" extra. Each entry's
     * action name is dispatched by onClick(String). Without the extra this stays null, and the
     * sheet is replaced by a toast.
     */
    private List<ActionSheetEntity> actionList;//--右侧list

    /**
     * 不能编辑只能查看
     */
    private void canNotEdit() {
        // Puts the form into read-only mode. The title field's enabled state doubles as the
        // editable flag checked by Back and by body taps. Its text colour is set to black so the
        // disabled title stays readable.
        mBinding.edit.setEnabled(false);
        mBinding.edit.setTextColor(BMapManager.getContext().getResources().getColor(R.color.black));
        mBinding.richEdit.setOnClickListener(null);
        mBinding.editContent.clearFocus();
        mBinding.editContent.setEnabled(false);
        // Consuming every long press keeps the embedded editor from starting its own long-press
        // handling while the form is read-only.
        mBinding.editContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The remove buttons are hidden, and the click handler below only opens attachments for
        // viewing; the add and clear branches are left out.
        enclosureAdapter.setShowClear(false);
        enclosureAdapter.notifyDataSetChanged();
        enclosureAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.image || view.getId() == R.id.video || view.getId() == R.id.other) {
                toEditImage(position);
            }
        });
        // Removing these listeners disables the type and date pickers. canEdit puts them back.
        mBinding.typeLayout.setOnClickListener(null);
        mBinding.startDate.setOnClickListener(null);
        mBinding.endDate.setOnClickListener(null);
    }


    /**
     * 可以编辑
     */
    private void canEdit() {
        // The reverse of canNotEdit, used when action "1" unlocks an existing report. It restores
        // the body, type and date listeners and the full attachment handler with add and clear.
        // The department and reporter rows keep their isGone handling either way.
        mBinding.edit.setEnabled(true);
        mBinding.richEdit.setOnClickListener(this);
        mBinding.editContent.setEnabled(true);
        enclosureAdapter.setShowClear(true);
        enclosureAdapter.notifyDataSetChanged();
        enclosureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.image || view.getId() == R.id.video || view.getId() == R.id.other) {
                    toEditImage(position);
                } else if (view.getId() == R.id.add_image_layout) {
                    setSelectImage();
                } else if (view.getId() == R.id.clear) {
                    // Counts every entry except the add button. With three of them the list holds no add
                    // button, so removing one appends a new add button at the end. Otherwise the
                    // add button already exists and the entry is just removed.
                    int count = 0;
                    for (int i = 0; i < entityList.size(); i++) {
                        //2 图片 0 视频 3 其他
                        if (entityList.get(i).getItemType() != 1) {
                            count++;
                        }
                    }
                    // For example, with [a, b, c], clearing position 1 gives [a, c, +]. With [a,
                    // +], count is 1, so clearing position 0 leaves [+].
                    if (count == 3) {
                        entityList.remove(position);
                        entityList.add(new EnclosureEntity(1));
                    } else {
                        entityList.remove(position);
                    }
                    enclosureAdapter.notifyDataSetChanged();
                }
            }
        });
        mBinding.typeLayout.setOnClickListener(this);
        mBinding.startDate.setOnClickListener(this);
        mBinding.endDate.setOnClickListener(this);
    }


    /**
     * 根据类型不同来修改相关字段
     */
    private void switchType() {
        // Copies the entity into the form. The dates go straight into the text fields. The server
        // type code becomes a label, and an unknown code keeps 普通. The body is shown in the rich
        // editor, or replaced by the hint when it is empty.
        mBinding.startDate.setText(newspaperTitleEntity.getNewspaperTitleAtomBean().getBeginDate());
        mBinding.endDate.setText(newspaperTitleEntity.getNewspaperTitleAtomBean().getEndDate());
        String type = "普通";
        switch (newspaperTitleEntity.getNewspaperTitleAtomBean().getType()) {
            case "GENERAL":
                type = "普通";
                break;
            case "URGENT":
                type = "紧急";
                break;
            case "SENSITIVE":
                type = "敏感";
                break;
            case "SIGNIFICANT":
                type = "重要";
                break;
        }
        mBinding.type.setText(type);
        mBinding.edit.setText(newspaperTitleEntity.getNewspaperTitleAtomBean().getTitle());
        mBinding.editContent.setWrite(false);
        mBinding.editContent.initTinymce(true);
        // mHtmlContent keeps the loaded body, so an edit that never opens the full editor still
        // saves the same HTML.
        mHtmlContent = newspaperTitleEntity.getNewspaperTitleAtomBean().getDescription();
        if (TextUtils.isEmpty(mHtmlContent)) {
            mBinding.editContentHint.setVisibility(View.VISIBLE);
            mBinding.editContent.setVisibility(View.INVISIBLE);
        } else {
            mBinding.editContentHint.setVisibility(View.INVISIBLE);
            mBinding.editContent.setVisibility(View.VISIBLE);
            mBinding.editContent.setHtml(newspaperTitleEntity.getNewspaperTitleAtomBean().getDescription());
        }

        String edit = newspaperTitleEntity.getNewspaperTitleAtomBean().getTitle();
        // For example, a 12-character title shows "12/255". After this, the TextWatcher in
        // initEditText keeps the counter current.
        mBinding.titleCount.setText(TextUtils.isEmpty(edit) ? "0/255" : edit.length() + "/255");
        //获取到部门ID
        deptName = newspaperTitleEntity.getNewspaperTitleAtomBean().getCommitDeptName();
        // deptId is held as a string because it is passed as the "id" extra to the member picker.
        deptId = "" + newspaperTitleEntity.getNewspaperTitleAtomBean().getDeptId();
        mBinding.department.setText(deptName);

        // The reporter is copied only when the entity has a display name. Otherwise both reporter
        // fields keep their empty defaults.
        if (!TextUtils.isEmpty(newspaperTitleEntity.getNewspaperTitleAtomBean().getCommitTrueName())) {
            //记者
            reporterName = newspaperTitleEntity.getNewspaperTitleAtomBean().getCommitName();
            reporterTrueName = newspaperTitleEntity.getNewspaperTitleAtomBean().getCommitTrueName();
            mBinding.reporter.setText(reporterTrueName);
            mBinding.delete.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 数据加载
     */
    private void initEnclosure() {
        // Four-column grid. Nested scrolling is off, so the grid scrolls with the outer scroll
        // view instead of on its own.
        mBinding.recycleView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mBinding.recycleView.setLayoutManager(gridLayoutManager);
        // The adapter is created before any network load. canNotEdit and canEdit later replace the
        // click handler set here.
        entityList.clear();
        enclosureAdapter = new EnclosureAdapter(entityList, this, true);
        mBinding.recycleView.setAdapter(enclosureAdapter);
        // Default handler while the form is editable: it opens an attachment, launches the picker
        // from the add button, or removes an entry.
        enclosureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.image || view.getId() == R.id.video || view.getId() == R.id.other) {
                    toEditImage(position);
                } else if (view.getId() == R.id.add_image_layout) {
                    setSelectImage();
                } else if (view.getId() == R.id.clear) {
                    int count = 0;
                    for (int i = 0; i < entityList.size(); i++) {
                        //2 图片 0 视频 3 其他
                        if (entityList.get(i).getItemType() != 1) {
                            count++;
                        }
                    }
                    // For example, with [a, b, c], clearing position 1 gives [a, c, +]; the add
                    // button comes back because the grid drops below three.
                    if (count == 3) {
                        entityList.remove(position);
                        entityList.add(new EnclosureEntity(1));
                    } else {
                        entityList.remove(position);
                    }
                    enclosureAdapter.notifyDataSetChanged();
                }
            }
        });
        if (newspaperTitleEntity != null) {
            // Existing report: its attachments are loaded from the server under a progress
            // indicator, and the grid stays empty until the callback fills it.
            showCircleProgress();
            HttpManager.getInstance().getEnclosureDetails(mContext, newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "", new JsonCallback<LzyResponseBigData<List<EnclosureDetailsBean>>>() {
                @Override
                public void onSuccess(Response<LzyResponseBigData<List<EnclosureDetailsBean>>> response) {
                    List<EnclosureDetailsBean> beans = response.body().data;
                    // Each server attachment becomes an entry flagged as coming from the server,
                    // with the server id. saveClick and upLoad therefore skip it, and save() sends
                    // its id as it is.
                    for (EnclosureDetailsBean bean : beans) {
                        EnclosureEntity entity = null;
                        String type = bean.getFileType();
                        switch (type) {
                            case "image":
                                entity = new EnclosureEntity(2);
                                break;
                            case "video":
                                entity = new EnclosureEntity(0);
                                // Video thumbnails are built from the attachment URL here in the
                                // callback, before the grid is refreshed.
                                entity.setBitmap(Url2PicUtils.getVideoThumbnail(bean.getUrl()));
                                break;
                            default:
                                entity = new EnclosureEntity(3);
                                break;
                        }
                        entity.setServer(true);
                        entity.setId(bean.getId() + "");
                        entity.setBean(bean);
                        entityList.add(entity);
                    }
                    // The add button appears only while there are fewer than three attachments.
                    // With three, nothing can be added until one is removed in edit mode.
                    if (beans.size() < 3) {
                        //添加按钮
                        EnclosureEntity entity = new EnclosureEntity(1);
                        entityList.add(entity);
                    }
                    closeCircleProgress();
                    enclosureAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Response<LzyResponseBigData<List<EnclosureDetailsBean>>> response) {
                    // On failure the grid stays empty, without even an add button.
                    super.onError(response);
                    closeCircleProgress();
                }
            });
        } else {
            // New report: the grid starts with just the add button.
            EnclosureEntity entity = new EnclosureEntity(1);
            entityList.add(entity);
            enclosureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 动态监听输入框
     */
    private void initEditText() {
        // Keeps the "n/255" counter in step with the title; the other two callbacks only log.
        mBinding.edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化+");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                mBinding.titleCount.setText(s.length() + "/255");
            }
        });
        mBinding.editContent.setOnTextChangeListener(new RichEditorTinymce.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {

            }

            @Override
            public void onTextSize(int textSize) {
                // Stores the body's character count in iWordNum, which save and newAndCommit check
                // against the 50 000 limit.
                iWordNum = textSize;
                // Posted to the main looper so the view changes run on the UI thread, whatever
                // thread delivers the editor callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.textCount.setText(iWordNum + "字");
                        mBinding.editContent.initTinymce(false);
                    }
                });
            }
        });
        initEditorSettings();
        // A vertical move of more than 50 px only logs. A shorter move counts as a tap: it fetches
        // the current HTML and opens the full-screen editor with request code 10002. Returning
        // true consumes every event, so the embedded editor never handles touches itself. Android
        // calls an OnTouchListener only while the view is enabled, so setEnabled(false) in
        // canNotEdit turns this off.
        mBinding.editContent.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                x1 = event.getX();
                y1 = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                x2 = event.getX();
                y2 = event.getY();
                if (y1 - y2 > 50) {
                    Log.e("zhangsan", "onTouchEvent: 向上滑。。。。。。");
                } else if (y2 - y1 > 50) {
                    Log.e("zhangsan", "onTouchEvent: 向下滑。。。。。。");
                } else {
                    mBinding.editContent.getHtmlContent(new RichEditorTinymce.OnHtmlSaveListener() {
                        @Override
                        public void onHtmlChange(String htmlContent) {
                            mHtmlContent = htmlContent;
                            Intent intent = new Intent(mContext, NewspaperTitleRichEditorActivity.class);
                            intent.putExtra("htmlContent", mHtmlContent);
                            startActivityForResult(intent, 10002);
                        }
                    });
                }
            }
            return true;
        });
    }

    private void initEditorSettings() {
        // debug 包开启 WebView 调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (CCPApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            RichEditorTinymce.setWebContentsDebuggingEnabled(true);
        }
        mBinding.editContent.setFontSize(16);
    }

    /**
     * Body character count, taken from the editor callback or from the full editor's result. It is
     * 0 until either one reports.
     */
    private int iWordNum = 0;

    /**
     * 初始化报题类型
     */
    private ArrayList<String> typeList = new ArrayList<>();

    private void initNewsPaperTitleType() {
        // Labels in picker order. save and newAndCommit map them back to GENERAL, URGENT,
        // SENSITIVE and SIGNIFICANT by their text, and switchType maps the other way, so a new
        // label needs a branch in all three. This is called once; a second call would append
        // duplicates.
        typeList.add("普通");
        typeList.add("紧急");
        typeList.add("敏感");
        typeList.add("重要");
    }


    /**
     * Upper limit on attachments, used by setSelectImage to size the picker.
     */
    private final int maxCount = 3;

    /**
     * 跳转到图片选择器，同时指定图片选择器参数
     */
    private void setSelectImage() {
        // Clears the shared picker selection before each launch.
        SelectionManager.getInstance().removeAll();
        // The selectable count is maxCount minus the list size plus one, where the +1 offsets the
        // add button. With [a, +] this gives 3 - 2 + 1 = 2 more picks.
        ImagePicker.getInstance()
                .setTitle("标题")
                .showCamera(true)                       // 是否显示拍照
                .showImage(true)                        // 是否显示图片
                .showVideo(false)                       // 是否显示视频
                .setMaxCount(maxCount - entityList.size() + 1)          // 最大选择图片数量
                .setSingleType(false)
                .setImageLoader(new GlideLoader(mContext))      // 设置自定义图片加载器
                .start(mContext, REQUEST_SELECT_IMAGES_CODE);    // 启动图片选择器
    }

    /**
     * 跳转到图片编辑器，同时指定初始位置和图片集合
     */
    private void toEditImage(int position) {
        // 将用户选中的图片保存起来
        List<MediaFile> images = new ArrayList<>();
        // Builds the preview list from every real attachment, using the server URL or the local
        // path. Because the add button sits last, the adapter position passed to open() is also
        // the index in this list.
        for (int i = 0; i < entityList.size(); i++) {
            if (entityList.get(i).getItemType() != 1) {
                MediaFile mediaFile = new MediaFile();
                if (entityList.get(i).isServer()) {
                    mediaFile.setPath(entityList.get(i).getBean().getUrl());
                } else {
                    mediaFile.setPath(entityList.get(i).getPicPath());
                }
                // Duration is set to 0 for an image and 1 for a video. fileType returns 1 for
                // other files, which leaves the duration unset.
                int fileType = fileType(mediaFile.getPath());
                switch (fileType) {
                    case 0://视频
                        mediaFile.setDuration(1);
                        break;
                    case 2://图片
                        mediaFile.setDuration(0);
                        break;
                    case 3:
                        mediaFile.setDuration(1);
                        break;
                }
                images.add(mediaFile);
            }
        }
        // The list reaches the picker only through DataUtil, so it is stored before open() is
        // called.
        DataUtil.getInstance().setSelectedImg(images);

        // 单独使用编辑图片功能
        ImagePicker.getInstance()
                .setImageLoader(new GlideLoader(mContext))
                .setMaxCount(images.size())
                .open(mContext, position, REQUEST_EDIT_IMAGES_CODE, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked files: the trailing add button is removed, and each path becomes a video or image
        // entry; files of other types are dropped. The add button returns while there are fewer
        // than three entries. For example, [a, +] plus two picks gives [a, b, c] with no add
        // button.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE) {
            //图片选择 相关
            if (resultCode == RESULT_OK) {
                List<String> picturePaths = data.getStringArrayListExtra("selectItems");
                if (entityList.size() > 0) {
                    entityList.remove(entityList.size() - 1);
                }
                for (int i = 0; i < picturePaths.size(); i++) {
                    int fileType = fileType(picturePaths.get(i));
                    switch (fileType) {
                        case 0://视频
                            EnclosureEntity enclosureEntity = new EnclosureEntity(0);
                            enclosureEntity.setPicPath(picturePaths.get(i));
                            entityList.add(enclosureEntity);
                            break;
                        case 1://其他
                            break;
                        case 2://图片
                            EnclosureEntity entity = new EnclosureEntity(2);
                            entity.setPicPath(picturePaths.get(i));
                            entityList.add(entity);
                            break;
                    }
                }
                if (entityList.size() < 3) {
                    entityList.add(new EnclosureEntity(1));
                }
                enclosureAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 10000) {//部门
            // A new department clears the reporter. The member picker is opened with deptId, so a
            // reporter chosen under the old department is discarded.
            DeptTreeBean bean = (DeptTreeBean) (resultCode == RESULT_OK && data != null ? data.getSerializableExtra("data") : null);
            if (bean != null) {
                deptName = bean.getName();
                deptId = bean.getId() + "";
                mBinding.department.setText(deptName);
                reporterName = "";
                reporterTrueName = "";
                mBinding.reporter.setText("");
            }
        } else if (requestCode == 10001) {//提交人选择
            // A chosen member fills both reporter names and shows the delete control.
            UsersEntity.UsersBean bean = (UsersEntity.UsersBean) (resultCode == RESULT_OK && data != null ? data.getSerializableExtra("data") : null);
            if (bean != null) {
                reporterName = bean.getUsername();
                reporterTrueName = bean.getName();
                mBinding.reporter.setText(bean.getName());
                mBinding.delete.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 10002) {//富文本跳转
            // Full-editor result: the body HTML and its character count replace the current ones,
            // and the hint is shown in place of an empty body.
            if (resultCode == RESULT_OK) {
                mHtmlContent = data.getStringExtra("htmlContent");
                if (TextUtils.isEmpty(mHtmlContent)) {
                    mBinding.editContentHint.setVisibility(View.VISIBLE);
                    mBinding.editContent.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.editContentHint.setVisibility(View.INVISIBLE);
                    mBinding.editContent.setVisibility(View.VISIBLE);
                }

                iWordNum = data.getIntExtra("iWordNum", 0);
                mBinding.editContent.setHtml(mHtmlContent);
                mBinding.textCount.setText(iWordNum + "字");
            }
        } else if (requestCode == REQUEST_EDIT_IMAGES_CODE) {
            //图片编辑相关
        } else {
            // Any other request code, such as 0 from the examine and reading screens, finishes
            // this screen whatever the result.
            finish();
        }
    }

    /**
     * 获取文件类型
     *
     * @param fileStr 本地路径或服务端地址
     */
    private int fileType(String fileStr) {
        // Classifies a file by the MIME type guessed from its name: 0 for video, 2 for image, and
        // 1 for anything else or unknown. Strings starting with "/" are local paths and are looked
        // up as they are. Other strings are cut at the first "?", so "x/a.mp4?t=1" is looked up as
        // "x/a.mp4". The string must be non-empty for substring(0, 1).
        String fileType;
        String type = null;
        /**
         * 判断返回的媒体类型
         */
        if (fileStr.substring(0, 1).equals("/")) {
            //本地路径
            fileType = fileStr;
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            // 获取文件类型
            type = fileNameMap.getContentTypeFor(fileType);
            if (type != null && type.contains("video")) {
                //表示视频
                return 0;
            } else if (type != null && type.contains("image")) {
                //图片
                return 2;
            } else {
                return 1;
            }
        } else {
            //截取路径，去掉参数
            int queryIndex = fileStr.indexOf("?");
            fileType = queryIndex >= 0 ? fileStr.substring(0, queryIndex) : fileStr;
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            // 获取文件类型
            type = fileNameMap.getContentTypeFor(fileType);
            if (type != null && type.contains("video")) {
                //表示视频
                return 0;
            } else if (type != null && type.contains("image")) {
                //图片
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * 时间控件
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        // Two date-only pickers (only the year, month and day flags are true), shown as bottom
        // dialogs. A selection writes the formatted date into the matching field, and saveClick
        // and submitClick later parse it with DateUtil.yearFormat.
        pvTimeStart = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mBinding.startDate.setText(DateUtil.getStringFormatDate(date));
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();


        // The dialog container is stretched to full width at the bottom with zero side margins, a
        // slide animation and a 30 % dim. The end picker below gets the same treatment.
        Dialog mDialog = pvTimeStart.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTimeStart.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }


        pvTimeEnd = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mBinding.endDate.setText(DateUtil.getStringFormatDate(date));
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();


        Dialog mEndDialog = pvTimeEnd.getDialog();
        if (mEndDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTimeEnd.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mEndDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        //编辑时修改时间控件的原始时间
        if (newspaperTitleEntity != null && !TextUtils.isEmpty(newspaperTitleEntity.getNewspaperTitleAtomBean().getBeginDate())) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.getDate(newspaperTitleEntity.getNewspaperTitleAtomBean().getBeginDate(), "yyyy-MM-dd"));
            pvTimeStart.setDate(calendar);
        }
        if (newspaperTitleEntity != null && !TextUtils.isEmpty(newspaperTitleEntity.getNewspaperTitleAtomBean().getEndDate())) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.getDate(newspaperTitleEntity.getNewspaperTitleAtomBean().getEndDate(), "yyyy-MM-dd"));
            pvTimeEnd.setDate(calendar);
        }
    }

    /**
     * 选择类型控件
     */
    private void initCustomOptionPicker() {
        // The labels are added before the picker is built. A selection writes the chosen label
        // into the type field, and setSelectOptions starts the single column on index 0, the first
        // label.
        initNewsPaperTitleType();
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mBinding.type.setText(typeList.get(options1));
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        })
                .setItemVisibleCount(5)
                .build();

        pvNoLinkOptions.setPicker(typeList);
        pvNoLinkOptions.setSelectOptions(0, 1, 1);


    }

    /**
     * 对附件当中的新增进行集合保存本地上传
     */
    private int uploadCount = 0;

    private void saveClick() {
        // Checks the title and both dates, then counts local images and videos that have no id
        // yet. If there are any, upLoad(true) sends them and calls saveClick again when done; the
        // count is then zero and save() runs. Equal start and end dates pass, since only a later
        // start is refused. Attachments of type 3 are never counted or uploaded here.
        if (TextUtils.isEmpty(mBinding.edit.getText().toString())) {
            ToastUtils.getInstance().showToast("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(mBinding.startDate.getText().toString())) {
            ToastUtils.getInstance().showToast("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(mBinding.endDate.getText().toString())) {
            ToastUtils.getInstance().showToast("请选择结束时间");
            return;
        }
        Date startDate = DateUtil.getDate(mBinding.startDate.getText().toString(), DateUtil.yearFormat);
        Date endDate = DateUtil.getDate(mBinding.endDate.getText().toString(), DateUtil.yearFormat);
        if (startDate.getTime() > endDate.getTime()) {
            ToastUtils.getInstance().showToast("开始时间需要小于结束时间");
            return;
        }
        // Reset before counting, because upLoad's onNext compares its own counter against this
        // value to decide when the round is complete.
        uploadCount = 0;
        for (int i = 0; i < entityList.size(); i++) {
            if (entityList.get(i).getItemType() == 2 || entityList.get(i).getItemType() == 0) {
                //准备好的文件未上传  先不提交
                if (!entityList.get(i).isServer() && TextUtils.isEmpty(entityList.get(i).getId())) {
                    uploadCount++;
                }
            }
        }
        if (uploadCount > 0) {
            upLoad(true);
        } else {
            save();
        }
    }


    /**
     * Same checks as saveClick, plus a department. The confirm dialog shows only on the first
     * pass. Once confirmed, showSubmitDialog stays true unless an upload fails, so the re-entry after upLoad goes
     * straight to newAndCommit without asking again.
     */
    private void submitClick() {
        if (TextUtils.isEmpty(mBinding.edit.getText().toString())) {
            ToastUtils.getInstance().showToast("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(mBinding.startDate.getText().toString())) {
            ToastUtils.getInstance().showToast("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(mBinding.endDate.getText().toString())) {
            ToastUtils.getInstance().showToast("请选择结束时间");
            return;
        }
        // The check uses the department name, not deptId. A new report starts with the name stored
        // in shared preferences.
        if (TextUtils.isEmpty(deptName)) {
            ToastUtils.getInstance().showToast("请选择提交部门");
            return;
        }
        Date startDate = DateUtil.getDate(mBinding.startDate.getText().toString(), DateUtil.yearFormat);
        Date endDate = DateUtil.getDate(mBinding.endDate.getText().toString(), DateUtil.yearFormat);
        if (startDate.getTime() > endDate.getTime()) {
            ToastUtils.getInstance().showToast("开始时间需要小于结束时间");
            return;
        }
        // The first tap shows the confirmation. The count and the upload run inside its callback,
        // so cancelling sends nothing and leaves showSubmitDialog false.
        if (!showSubmitDialog) {
            new CommomDialog(CreateEditNewspaperTitleActivity.this, R.style.dialog, "确定提交该报题？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        showSubmitDialog = true;
                        // Same count as in saveClick. It runs only after confirmation, so nothing
                        // is uploaded if the user cancels.
                        uploadCount = 0;
                        for (int i = 0; i < entityList.size(); i++) {
                            if (entityList.get(i).getItemType() == 2 || entityList.get(i).getItemType() == 0) {
                                //准备好的文件未上传  先不提交
                                if (!entityList.get(i).isServer() && TextUtils.isEmpty(entityList.get(i).getId())) {
                                    uploadCount++;
                                }
                            }
                        }
                        if (uploadCount > 0) {
                            upLoad(false);
                        } else {
                            newAndCommit();
                        }
                    } else {
                        showSubmitDialog = false;
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
        } else {
            newAndCommit();
        }
    }


    /**
     * Emitter captured when upLoad subscribes. uploadFile's callbacks push 1 for success or 2 for
     * failure through it.
     */
    private ObservableEmitter emitterList;
    /**
     * Number of successful uploads seen in the current round, compared against uploadCount.
     */
    private int index;
    private boolean showSubmitDialog = false;

    private void upLoad(boolean isSave) {
        // Observable.create runs its subscribe block as soon as subscribe() is called, so every
        // pending upload starts at once. Each result arrives at onNext. A failure stops the round
        // without counting, so onComplete never fires. Successes count, and once all pending files
        // have reported, onComplete re-enters saveClick or submitClick.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                emitterList = emitter;
                showCircleProgress();
                index = 0;
                for (int i = 0; i < entityList.size(); i++) {
                    if (entityList.get(i).getItemType() == 2 || entityList.get(i).getItemType() == 0) {
                        //如果没id 则不是服务端返回数据
                        if (!entityList.get(i).isServer() && TextUtils.isEmpty(entityList.get(i).getId())) {
                            uploadFile(entityList.get(i));
                        }
                    }
                }
            }
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                // Later successes still arrive and count after a failure, but index can no longer
                // reach uploadCount. For example, with 2 pending files where one fails and one
                // succeeds, index ends at 1. The file that did upload keeps its id, so the next
                // tap uploads only the rest.
                if (integer == 2) {
                    ToastUtils.getInstance().showToast("附件上传失败");
                    showSubmitDialog = false;
                    closeCircleProgress();
                    return;
                }
                index++;
                // For example, with 2 pending images, two onNext(1) calls bring index to 2, which
                // equals uploadCount, so the emitter completes.
                if (index == uploadCount) {
                    Log.e("onNext", "" + index);
                    emitterList.onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Re-entering, instead of calling save() or newAndCommit() directly, repeats the
                // validation and the pending count, which is now 0 because the ids are set. For
                // submit, showSubmitDialog is already true, so there is no second confirmation.
                closeCircleProgress();
                if (isSave) {
                    saveClick();
                } else {
                    submitClick();
                }
            }
        });
    }

    /**
     * Body HTML shared by the embedded editor, the full editor screen and the two send methods. An
     * empty body is sent as "<p></p>".
     */
    String mHtmlContent = null;

    private void uploadFile(EnclosureEntity enclosureEntity) {
        // Uploads one local file as the multipart field "file", with its name URL-encoded as
        // UTF-8. Every Java platform must support UTF-8, so the empty catch block is not reached
        // for that reason.
        HttpParams httpParams = new HttpParams();
        File file = new File(enclosureEntity.getPicPath());
        try {
            httpParams.put("file", file, URLEncoder.encode(file.getName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        HttpManager.getInstance().upload(mContext, httpParams, new JsonCallback<LzyResponseBigData<UploadFileEntity>>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData<UploadFileEntity>> response) {
                UploadFileEntity entity = response.body().data;
                if (entity != null) {
                    // The server id marks the entry as uploaded, so later counts skip it and
                    // save() sends it. If the body carries no entity, the id stays empty and the
                    // next count includes the file again.
                    enclosureEntity.setId(entity.getId() + "");
                }
                emitterList.onNext(1);
            }

            @Override
            public void onError(Response<LzyResponseBigData<UploadFileEntity>> response) {
                //上传失败
                emitterList.onNext(2);
            }
        });
    }

    /**
     * 保存接口
     */
    private void save() {
        // A body of more than 50 000 characters is refused before any request is made.
        if (iWordNum > 50000) {
            ToastUtils.getInstance().showToast("正文超过最大限制5万字");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("scene", SceneType);//--场景
        params.put("title", mBinding.edit.getText().toString());
        if (TextUtils.isEmpty(mHtmlContent)) {
            mHtmlContent = "<p></p>";
        }
        params.put("description", mHtmlContent);
        params.put("beginDate", mBinding.startDate.getText().toString());
        params.put("endDate", mBinding.endDate.getText().toString());

        // Collects the ids of every real attachment, both server ones and newly uploaded ones, and
        // skips the add button. Two ids 11 and 12 become "11,12".
        List<String> idList = new ArrayList<>();
        for (EnclosureEntity entity : entityList) {
            if (entity.getItemType() != 1) {
                idList.add(entity.getId());
            }
        }
        params.put("appendixIds", StringUtils.join(idList.toArray(), ","));
        // A label outside the four leaves the "type" key out of the parameters.
        if ("普通".equals(mBinding.type.getText())) {
            params.put("type", "GENERAL");
        } else if ("紧急".equals(mBinding.type.getText())) {
            params.put("type", "URGENT");
        } else if ("敏感".equals(mBinding.type.getText())) {
            params.put("type", "SENSITIVE");
        } else if ("重要".equals(mBinding.type.getText())) {
            params.put("type", "SIGNIFICANT");
        }

        //--------------------------
        showCircleProgress();
        // Only NEWLY_BUILD creates a record, and its success opens saveSuccessDialog. Every other
        // mode updates the entity by its id, so that branch needs newspaperTitleEntity and
        // finishes the screen on success or failure.
        if (NewsPapersTitleType == NEWLY_BUILD) {//新建
            HttpManager.getInstance().subject(mContext, deptName, reporterName, reporterTrueName, params, new JsonCallback<LzyResponse>() {
                @Override
                public void onSuccess(Response<LzyResponse> response) {
                    closeCircleProgress();
                    saveSuccessDialog("新建报题并保存成功");
                }

                @Override
                public void onError(Response<LzyResponse> response) {
                    super.onError(response);
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("操作失败");
                }
            });

        } else {
            HttpManager.getInstance().subjectId(mContext, newspaperTitleEntity.getNewspaperTitleAtomBean().getId(), deptName, reporterName, reporterTrueName, params, new JsonCallback<LzyResponse>() {
                @Override
                public void onSuccess(Response<LzyResponse> response) {
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("操作成功");
                    finish();
                }

                @Override
                public void onError(Response<LzyResponse> response) {
                    super.onError(response);
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("操作失败");
                    finish();
                }
            });
        }
    }

    private void newAndCommit() {//--如果是新建 说明没有id
        // Same limit and parameters as save(). The endpoint depends on the mode: accepted-new and
        // drafted-new each have their own call with an empty id. The remaining modes use
        // newAndCommit with the entity id, or with an empty id for NEWLY_BUILD.
        if (iWordNum > 50000) {
            ToastUtils.getInstance().showToast("正文超过最大限制5万字");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("scene", SceneType);//--场景
        params.put("title", mBinding.edit.getText().toString());
        if (TextUtils.isEmpty(mHtmlContent)) {
            mHtmlContent = "<p></p>";
        }
        params.put("description", mHtmlContent);
        params.put("beginDate", mBinding.startDate.getText().toString());
        params.put("endDate", mBinding.endDate.getText().toString());

        List<String> idList = new ArrayList<>();
        for (EnclosureEntity entity : entityList) {
            if (entity.getItemType() != 1) {
                idList.add(entity.getId());
            }
        }
        params.put("appendixIds", StringUtils.join(idList.toArray(), ","));
        String id = "";
        if ("普通".equals(mBinding.type.getText())) {
            params.put("type", "GENERAL");
        } else if ("紧急".equals(mBinding.type.getText())) {
            params.put("type", "URGENT");
        } else if ("敏感".equals(mBinding.type.getText())) {
            params.put("type", "SENSITIVE");
        } else if ("重要".equals(mBinding.type.getText())) {
            params.put("type", "SIGNIFICANT");
        }
        //--------------------------
        showCircleProgress();
        if (NewsPapersTitleType == NEWLY_BUILD_PASS) {//受理新建
            HttpManager.getInstance().newAcceptTopic(mContext, id, deptName, reporterName, reporterTrueName, params, new JsonCallback<LzyResponse>() {
                @Override
                public void onSuccess(Response<LzyResponse> response) {
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("新建成功");
                    finish();
                }

                @Override
                public void onError(Response<LzyResponse> response) {
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("新建失败");
                    finish();
                }
            });
        } else if (NewsPapersTitleType == NEWLY_BUILD_DRAFT) {//--拟定新建
            HttpManager.getInstance().newDrawUpTopic(mContext, "", deptName, reporterName, reporterTrueName, params, new JsonCallback<LzyResponse>() {
                @Override
                public void onSuccess(Response<LzyResponse> response) {
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("新建成功");
                    finish();
                }

                @Override
                public void onError(Response<LzyResponse> response) {
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("新建失败");
                    finish();
                }
            });
        } else {
            // 0 is NEWLY_BUILD, which has no entity and keeps the empty id.
            if (NewsPapersTitleType != 0) {//-----编辑
                id = newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "";//----如果编辑当前不为0 则不为新建

            }
            HttpManager.getInstance().newAndCommit(mContext, id, deptName, reporterName, reporterTrueName, params, new JsonCallback<LzyResponse>() {
                @Override
                public void onSuccess(Response<LzyResponse> response) {
                    closeCircleProgress();
                    if (NewsPapersTitleType != NEWLY_BUILD) {//-----编辑
                        Toast.makeText(CreateEditNewspaperTitleActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        saveSuccessDialog("新建报题并提交成功");
                    }
                }

                @Override
                public void onError(Response<LzyResponse> response) {
                    // Unlike the other branches, a failed submit leaves the screen open for a
                    // retry. showSubmitDialog stays true, so that retry skips the confirmation.
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("操作失败");

                }
            });
        }
    }


    /**
     * Time of the last more-operations tap, used by that branch's own one-second guard.
     */
    private long mDoubleClickTime = 0;

    /**
     * 页面控件的点击方法
     */
    @Override
    public void onClick(View v) {
        // Drops any click within 1000 ms of the last handled one. clickTimeLong starts at -1, so
        // the first click passes.
        if (clickTimeLong + 1000 > System.currentTimeMillis()) {
            return;
        }
        clickTimeLong = System.currentTimeMillis();
        if (v.getId() == R.id.back) {//返回
            // Same rule as for the Back key: confirmation is asked only while the form is
            // editable.
            if (mBinding.edit.isEnabled()) {
                new CommomDialog(CreateEditNewspaperTitleActivity.this, R.style.dialog, "报题未保存，是否确认退出？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.delete) {//删除
            // Clears only the chosen reporter; the department stays.
            mBinding.delete.setVisibility(View.GONE);
            reporterName = "";
            reporterTrueName = "";
            mBinding.reporter.setText("");
        } else if (v.getId() == R.id.startDate) {//开始时间
            pvTimeStart.show(v);
        } else if (v.getId() == R.id.endDate) {//结束时间
            pvTimeEnd.show(v);
        } else if (v.getId() == R.id.type_layout) {//类型
            pvNoLinkOptions.show(v);
        } else if (v.getId() == R.id.save) {//保存
            saveClick();
        } else if (v.getId() == R.id.submit) {//提交
            submitClick();
        } else if (v.getId() == R.id.dept_layout) {//部门
            // Department and reporter choice are refused when IS_GONE was set.
            if (isGone) {
                ToastUtils.getInstance().showToast("当前状态不可选择");
            } else {
                startActivityForResult(new Intent(this, SelectDepartmentActivity.class), 10000);
            }

        } else if (v.getId() == R.id.reporter_layout) {//记者
            if (isGone) {
                ToastUtils.getInstance().showToast("当前状态不可选择");
            } else {
                // The member picker is opened with the department id, so a department must be
                // known first.
                if (!TextUtils.isEmpty(deptId) && !TextUtils.isEmpty(deptName)) {
                    startActivityForResult(new Intent(this, SelectMemberActivity.class).putExtra("id", deptId), 10001);
                } else {
                    ToastUtils.getInstance().showToast("请先选择部门");
                }
            }
        } else if (v.getId() == R.id.rich_edit || v.getId() == R.id.edit_content_hint) {
            // Only in editable mode. The current HTML is read from the embedded editor before the
            // full editor opens with request code 10002.
            if (mBinding.edit.isEnabled()) {
                mBinding.editContent.getHtmlContent(new RichEditorTinymce.OnHtmlSaveListener() {
                    @Override
                    public void onHtmlChange(String htmlContent) {
                        mHtmlContent = htmlContent;
                        Intent intent = new Intent(mContext, NewspaperTitleRichEditorActivity.class);
                        intent.putExtra("htmlContent", mHtmlContent);
                        startActivityForResult(intent, 10002);
                    }
                });
            }
        } else if (v.getId() == R.id.gotoLog) {
            //查看日志
            Intent intent = new Intent(mContext, TheLogActivity.class);
            intent.putExtra("topicid", topicid);
            startActivity(intent);
        } else if (v.getId() == R.id.operate_more) {
            if ((System.currentTimeMillis() - mDoubleClickTime) < 1000) {
                return;
            }
            mDoubleClickTime = System.currentTimeMillis();
            // ActionSheet calls back onClick(String) with the chosen entry's action name.
            if (actionList != null && actionList.size() > 0) {
                ActionSheet.showSheet(CreateEditNewspaperTitleActivity.this, CreateEditNewspaperTitleActivity.this, CreateEditNewspaperTitleActivity.this, actionList, true);
            } else {
                Toast.makeText(this, "没有获取到该报题可操作功能！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 根据右侧菜单id 动态添加每个数值的对应方法
     */
    @Override
    public void onClick(String actionName) {
        // Dispatches the action-sheet names. Actions 2, 3, 6, 7, 8, 13 and 17 ask for confirmation
        // first; 1, 4, 5, 9, 10, 11 and 12 act at once.
        switch (actionName) {
            case "1"://编辑
                // Unlocks an existing report: the form becomes editable, the title takes focus,
                // the body is enlarged and the keyboard is requested. Only EDIT and
                // EDIT_AND_COMMIT get their buttons here; other modes keep what initButtonStatus
                // set.
                canEdit();
                mBinding.edit.setFocusable(true);
                mBinding.edit.setFocusableInTouchMode(true);
                mBinding.edit.requestFocus();
                LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) mBinding.textLayout.getLayoutParams();
                lparams.height = DensityUtil.dip2px(300);
                mBinding.textLayout.setLayoutParams(lparams);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                switch (NewsPapersTitleType) {
                    case EDIT_AND_COMMIT:
                        mBinding.save.setVisibility(View.VISIBLE);
                        mBinding.submit.setVisibility(View.VISIBLE);
                        break;
                    case EDIT:
                        mBinding.save.setVisibility(View.VISIBLE);
                        mBinding.submit.setVisibility(View.GONE);
                        break;
                }
                break;
            case "12"://查看日志
                Intent intent = new Intent(mContext, TheLogActivity.class);
                intent.putExtra("topicid", topicid);
                startActivity(intent);
                break;
            case "2"://删除
                new CommomDialog(CreateEditNewspaperTitleActivity.this, R.style.dialog, "确定要删除吗？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            delete();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            // submit() sends the stored entity's commit fields, not the edited form.
            case "3"://提交

                new CommomDialog(CreateEditNewspaperTitleActivity.this, R.style.dialog, "确定提交该报题？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            submit();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            // Both accept actions open ExamineActivity with request code 0. When it returns,
            // onActivityResult's final branch finishes this screen.
            case "5"://受理
                jumpExamineActivity(false);
                break;
            case "4"://无条件受理
                jumpExamineActivity(true);
                break;
            case "6"://拟定
                new CommomDialog(CreateEditNewspaperTitleActivity.this, R.style.dialog, "确定拟定该报题？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            draft();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "7"://报备
                new CommomDialog(CreateEditNewspaperTitleActivity.this, R.style.dialog, "确定报备该报题？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Type 0 is passed unchanged to report2NewsDept.
                            report2NewsDept(0);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "8"://呈报
                new CommomDialog(CreateEditNewspaperTitleActivity.this, R.style.dialog, "确定呈报该报题？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            report2Leader();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "9"://阅读
                reading();
                break;
            case "10"://转为选题
                convert2story();
                break;
            case "11"://转为主题
                convert2theme();
                break;
            // "13" recalls through recall() with menuId, while "17" below uses recallNewStatus()
            // without it.
            case "13"://撤回
                new CommomDialog(CreateEditNewspaperTitleActivity.this, R.style.dialog, "确定撤回该报题？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            recall();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "17"://撤回
                new CommomDialog(CreateEditNewspaperTitleActivity.this, R.style.dialog, "确定撤回该报题？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            recallNewStatus();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
        }
    }

    /**
     * 删除报题
     */
    private void delete() {
        // Deletes by topicid from the intent. The screen finishes on success and on failure.
        HttpManager.getInstance().delete(mContext, topicid, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("删除成功");

                finish();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * 提交报题
     */
    private void submit() {
        // Uses the entity's handling department name as the commit department, together with its
        // commit names. The form fields are not read.
        String id = newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "";
        String commitDeptName = newspaperTitleEntity.getNewspaperTitleAtomBean().getHdlDeptName() + "";
        String commitName = newspaperTitleEntity.getNewspaperTitleAtomBean().getCommitName() + "";
        String commitTrueName = newspaperTitleEntity.getNewspaperTitleAtomBean().getCommitTrueName() + "";

        HttpManager.getInstance().commit(mContext, id, commitDeptName, commitName, commitTrueName, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    /**
     * 受理  /无条件受理
     */
    private void jumpExamineActivity(boolean isAcceptAll) {
        Intent intent = new Intent(mContext, ExamineActivity.class);
        // acceptAll tells ExamineActivity which of the two accept actions started it.
        intent.putExtra("ids", newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
        intent.putExtra("acceptAll", isAcceptAll);
        startActivityForResult(intent, 0);
    }

    /**
     * 拟定
     */
    private void draft() {
        // The screen finishes whether drafting succeeds or fails.
        String id = newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "";
        HttpManager.getInstance().draft(mContext, id, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("拟定成功");
                finish();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("拟定失败");
                finish();
            }
        });
    }

    /**
     * 报备
     */
    private void report2NewsDept(int type) {
        // The type value comes from the caller; action "7" passes 0. The screen finishes on
        // success and on failure.
        String id = newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "";
        HttpManager.getInstance().report2NewsDept(mContext, id, type, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("报备成功");
                finish();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("报备失败");
                finish();
            }
        });
    }

    /**
     * 呈报领导
     */
    private void report2Leader() {
        // The screen finishes on success and on failure, each with its own toast.
        String id = newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "";
        HttpManager.getInstance().report2Leader(mContext, id, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                Toast.makeText(mContext, "呈报成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                Toast.makeText(mContext, "呈报失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * 阅读
     */
    private void reading() {
        Intent intent = new Intent(mContext, ReadingActivity.class);
        // The list holds only this report's id, so the "ids" string is just that id. Request code
        // 0 finishes this screen when the reading screen returns.
        List<String> idList = new ArrayList<>();
        idList.add(newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
        intent.putExtra("ids", StringUtils.join(idList.toArray(), ","));
        startActivityForResult(intent, 0);
    }

    /**
     * 转为选题
     */
    private void convert2story() {
        String id = newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "";

        // Success and failure only show a toast, and the screen stays open.
        HttpManager.getInstance().convert2story(mContext, id, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                // A code other than 200 reports a refusal.
                ToastUtils.getInstance().showToast(response.body().code == 200 ? "转换成功" : "转换失败");
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("转换失败");
            }
        });

    }

    /**
     * 转为主题
     */
    private void convert2theme() {
        String id = newspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "";
        // As with convert2story, the screen stays open whatever the result.
        HttpManager.getInstance().convert2theme(mContext, id, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                // A call that reaches onSuccess can still report failure: the body message
                // "permissions" or "failure", or a code other than 200.
                if (response.body().message.equals("permissions")) {
                    ToastUtils.getInstance().showToast("操作失败，用户权限不足");
                } else if (response.body().message.equals("failure") || response.body().code != 200) {
                    ToastUtils.getInstance().showToast("转换失败");
                } else {
                    ToastUtils.getInstance().showToast("转换成功");
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("转换失败");
            }
        });
    }

    /**
     * 撤回
     */
    private void recall() {
        int id = newspaperTitleEntity.getNewspaperTitleAtomBean().getId();
        // Only a body code of 200 finishes the screen. Any other code shows the server's message,
        // and the screen stays open.
        HttpManager.getInstance().recall(mContext, id, menuId, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                if (response.body().code == 200) {
                    ToastUtils.getInstance().showToast("操作成功");
                    finish();
                } else {
                    Toast.makeText(mContext, response.body().message.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("操作失败");
            }
        });
    }

    /**
     * 撤回
     */
    private void recallNewStatus() {
        int id = newspaperTitleEntity.getNewspaperTitleAtomBean().getId();
        // Same handling as recall(), but the call takes no menuId.
        HttpManager.getInstance().recallNewStatus(mContext, id, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                if (response.body().code == 200) {
                    ToastUtils.getInstance().showToast("操作成功");
                    finish();
                } else {
                    Toast.makeText(mContext, response.body().message.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("操作失败");
            }
        });
    }

    private void saveSuccessDialog(String title) {
        // Shown after a new report is saved or submitted. It cannot be cancelled, so the user
        // leaves only through its three controls, and each of them finishes this screen: close,
        // create another, or go to the list.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_newspaper_create_go_list_dialog, null);
        dialog.show();
        // Clearing these flags lets the dialog window take focus and receive keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(250));
        // The custom layout is set after show(), and it replaces the AlertDialog's own content.
        window.setContentView(view);
        TextView create = view.findViewById(R.id.create);
        TextView go_back = view.findViewById(R.id.go_back);

        TextView tv_info = view.findViewById(R.id.info);
        tv_info.setText(title);
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        create.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
            // Started after finish(), with mode 0 under the class-name key, so a fresh empty form
            // opens.
            Intent intent = new Intent(this, CreateEditNewspaperTitleActivity.class);
            intent.putExtra("title", getResources().getString(R.string.xjbt));
            intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 0);
            startActivity(intent);
        });
        go_back.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
            // Opens the report list with type 4 and scene 1.
            Intent intent = new Intent(this, NewspaperTitleListActivity.class);
            intent.putExtra("title", getResources().getString(R.string.bthz));
            intent.putExtra("type", 4);
            intent.putExtra("scene", 1);
            startActivity(intent);
        });
    }

    /**
     * Time of the last handled click, used by onClick's one-second guard.
     */
    private long clickTimeLong = -1;

    /**
     * Required by DialogInterface.OnCancelListener. A cancel needs no handling here.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
