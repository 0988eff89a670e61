/*
 * Collects issue-date, column, layout and image-design settings for one manuscript and submits
 * them as a sample release through StoryLogic. onCreate reads the story passed as "storyData",
 * then fires three asynchronous requests (processors, newspaper columns and the single-file
 * detail), and every reply arrives in launchData, told apart by its type argument. setColumnValue
 * runs after the columns reply, and again after the detail reply if columns are already loaded, so
 * the shown column follows the latest story data. Submitting checks the issue date, the column
 * and, unless send-to-production is checked, the image formats. It then builds a two-part request
 * map and shows a progress dialog that launchData or launchDataError dismisses. The processor is
 * chosen on a separate screen and returned through onActivityResult with request code 100.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.common.views.picker.DatePickWheelDialog;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.ProcessorEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 样报样书签发
 *
 */
public class SampleReleaseActivity extends BaseActivity implements View.OnClickListener, IListLaunch,
        ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    private TextView textview_fbsj;//发布时间
    private ImageView btn_setsj;//设置时间
    private ImageView date_delete_img;//删除日期
    private TextView tv_column;//栏目
    private TextView tv_page;//版次
    private CheckBox chk_zb;//组版
    private CheckBox chk_szz;//是否送制作
    private TextView text_color_data;//颜色
    private EditText edit_cc_start; //尺寸开始
    private EditText edit_cc_end; //尺寸结束
    private ContainsEmojiEditText edit_zjyq; //备注

    private EditText edit_fbl; //分辨率
    private LinearLayout linearLayout_color;//颜色
    private LinearLayout linearLayout_cc;//尺寸
    private LinearLayout linearLayout_fbl;//分辨率
    private LinearLayout linearLayout_comment;//组版备注

    private LinearLayout linearLayout_processor;//选择处理人
    private TextView tv_processor;
    private TextView tv_processor_hint;
    private RelativeLayout user_content;//选择人内容
    private ImageView img_btn_delete;
    /**
     * Stays null until setColumnValue finds a column whose uuid matches the story's column id;
     * submitting is refused while it is null.
     */
    private StoryRatifyChannelColumnEntity ChannelColumnEntity;//选中栏目

    private String TAG = SampleReleaseActivity.class.getName();
    /**
     * Replaced wholesale by the processors reply; the select flag on its entries marks which one
     * is currently chosen.
     */
    private List<ProcessorEntity> processList = new ArrayList<ProcessorEntity>();
    /**
     * Starts as an empty entity rather than null, so a processor key is put in the submit form
     * unless the delete button has cleared this to null.
     */
    private ProcessorEntity processorEntity = new ProcessorEntity();//选中处理人
    private List<StoryRatifyChannelColumnEntity> columnList = new ArrayList<>();
    /**
     * Index into processList of the chosen processor, -1 until the selection screen returns one.
     */
    private int position = -1; // 移动客户端暂定选中一个
    private DatePickWheelDialog datePickWheelDialog;//时间选择控件
    private StoryLogic mLogic = null;

    //  选取样报样书视图
    private BusinessContentEntityNew mBusinessContentEntity;
    /**
     * Created by startProgressDialog; stopProgressDialog only dismisses it when it exists, so
     * replies that arrive before any submit are harmless.
     */
    private SweetAlertDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_release_layout);

        if (getIntent() != null) {
            // The extra must hold a BusinessContentEntityNew, because initControl and the request
            // parameters below read it straight away.
            mBusinessContentEntity = (BusinessContentEntityNew) getIntent()
                    .getSerializableExtra("storyData");
        }
        // initView must run before initControl, which hides views that initView looks up.
        initView();
        initControl();
        mLogic = new StoryLogic();
        // The delegate receives every reply through launchData and every failure through
        // launchDataError.
        mLogic.setDelegate(this);

        // 获取处理人信息
        Map<String, Object> params = new HashMap<>();
        // The same map is later extended with library, story and writeAuth and passed to the
        // columns and single-file requests, so those calls also receive pageId.
        params.put(Constant.PAPER_ID,mBusinessContentEntity.getChannelId());
        params.put("pageId",mBusinessContentEntity.getPage().getUuid());
        mLogic.getProcessors(params);

        // 查询栏目信息
        params.put(Constant.LIBRARY_ID, mBusinessContentEntity.getLibrary());
        params.put(Constant.STORY_ID, mBusinessContentEntity.getStoryId());
        params.put(Constant.PAPER_ID, mBusinessContentEntity.getChannelId());
        params.put("writeAuth", "yes");
        mLogic.getNewsPaperColumns(params);

        // 获取稿件信息
        mLogic.getSingleFile(params, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId());
    }

    protected void initView() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.back);
        btn_back.setOnClickListener(this);

        TextView btn_topbar_title = (TextView) findViewById(R.id.topbar_title);
        btn_topbar_title.setOnClickListener(this);

        TextView btn_ratify = (TextView) findViewById(R.id.btn_ratify);
        btn_ratify.setOnClickListener(this);

        textview_fbsj = (TextView) findViewById(R.id.textview_fbsj);
        textview_fbsj.setOnClickListener(this);

        btn_setsj = (ImageView) findViewById(R.id.btn_setsj);
        btn_setsj.setOnClickListener(this);

        date_delete_img = (ImageView) findViewById(R.id.date_delete_img);
        date_delete_img.setOnClickListener(this);

        tv_column = (TextView) findViewById(R.id.tv_column);
        tv_page = (TextView) findViewById(R.id.tv_page);

        chk_szz = (CheckBox) findViewById(R.id.chk_szz);

        chk_zb = (CheckBox) findViewById(R.id.chk_zb);
        // Unless the story status is 101, checking layout enables send-to-production, and
        // unchecking clears and disables it; at status 101 the box is forced back on and a toast
        // explains that the state cannot change.
        chk_zb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(mBusinessContentEntity.getStatus() != 101){
                    if(isChecked){
                        chk_szz.setEnabled(true);
                    }else{
                        chk_szz.setChecked(false);
                        chk_szz.setEnabled(false);
                    }
                }else{
                    chk_zb.setChecked(true);
                    Toast.makeText(SampleReleaseActivity.this, "上栏稿不能更改组版状态！", Toast.LENGTH_SHORT).show();
                }
        });

        text_color_data = (TextView) findViewById(R.id.text_color_data);
        text_color_data.setOnClickListener(this);

        edit_cc_start = (EditText) findViewById(R.id.edit_cc_start);
        edit_cc_end = (EditText) findViewById(R.id.edit_cc_end);

        edit_fbl = (EditText) findViewById(R.id.edit_fbl);
        edit_zjyq = (ContainsEmojiEditText) findViewById(R.id.edit_zjyq);

        // Default label matches the "24" entry of the colour sheet; submit sends this label text
        // as colorType.
        text_color_data.setText("彩色");

        linearLayout_color = (LinearLayout) findViewById(R.id.linearLayout_color);
        linearLayout_cc = (LinearLayout) findViewById(R.id.linearLayout_cc);
        linearLayout_fbl = (LinearLayout) findViewById(R.id.linearLayout_fbl);
        linearLayout_comment = (LinearLayout) findViewById(R.id.linearLayout_comment);
        linearLayout_processor = (LinearLayout) findViewById(R.id.linearLayout_processor);
        linearLayout_processor.setOnClickListener(this);

        tv_processor = (TextView) findViewById(R.id.tv_processor);
        tv_processor_hint = (TextView) findViewById(R.id.tv_processor_hint);

        user_content = (RelativeLayout) findViewById(R.id.user_content);
        img_btn_delete = (ImageView) findViewById(R.id.img_btn_delete);
        img_btn_delete.setOnClickListener(this);
    }


    /**
     * Without images the design rows and the send-to-production box are hidden;
     * doRatifySubmitNewsPaper also skips the design fields in that case, so hidden inputs never
     * reach the request.
     */
    private void initControl() {
        if (mBusinessContentEntity.isContainsImage() == false) {
            linearLayout_color.setVisibility(View.GONE);
            linearLayout_cc.setVisibility(View.GONE);
            linearLayout_fbl.setVisibility(View.GONE);
            linearLayout_comment.setVisibility(View.GONE);
            linearLayout_processor.setVisibility(View.GONE);
            chk_szz.setVisibility(View.GONE);
        }
    }

    /**
     * 事件点击
     *
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            hideSoftInput(v);
            // Returning RESULT_CANCELED tells the caller nothing was released.
            setResult(RESULT_CANCELED);     // 返回本界面，处理返回消息
            finish();
        } else if (id == R.id.btn_ratify) {
            // Checks run in order (issue date, then column, then image format), and the first
            // failure shows a message and stops.
            if(StringUtils.isEmpty(textview_fbsj.getText().toString())){
                showMsg("请设置刊期");
                return;
            }
            if(ChannelColumnEntity == null){
                showMsg(getResources().getString(R.string.business_manuscript_get_column_none));
                return;
            }
            // Format check applies only when not sending to production; for example, an image
            // whose url ends in ".png" and has no type yields "png", so a toast is shown and
            // nothing is submitted.
            if(!chk_szz.isChecked()){
                //判断文稿是否存在设计图，且文稿格式是否合规
                String imgTypeIllegal = checkImgTypeIllegal();
                if(!TextUtils.isEmpty(imgTypeIllegal)){//文稿存在不合规的设计图,给出提示，告知文稿不合规原因
                    Toast.makeText(SampleReleaseActivity.this,
                            "稿件存在"+imgTypeIllegal+"格式图片，由于飞腾排版系统仅支持JPG/TIFF格式的图片，请选择送制作再签发",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            doRatifySubmitNewsPaper();//签发
        } else if (id == R.id.text_color_data) {
            // The keys chosen here come back through onClick(String), which maps each one to the
            // same label.
            List<ActionSheetEntity> mColor_mylist = new ArrayList<ActionSheetEntity>();
            mColor_mylist.add(new ActionSheetEntity("24", "彩色"));
            mColor_mylist.add(new ActionSheetEntity("8", "灰色"));
            mColor_mylist.add(new ActionSheetEntity("2", "双色"));
            mColor_mylist.add(new ActionSheetEntity("1", "单色"));

            ActionSheet.showSheet(SampleReleaseActivity.this, SampleReleaseActivity.this,
                    SampleReleaseActivity.this, mColor_mylist);
        } else if (id == R.id.text_gs_data) {
            List<ActionSheetEntity> mGs_mylist = new ArrayList<ActionSheetEntity>();
            mGs_mylist.add(new ActionSheetEntity("JPG", "JPG"));
            mGs_mylist.add(new ActionSheetEntity("TIF", "TIF"));

            ActionSheet.showSheet(SampleReleaseActivity.this, SampleReleaseActivity.this,
                    SampleReleaseActivity.this, mGs_mylist);
        } else if (id == R.id.linearLayout_processor) {
            // The selector opens only once the processors reply has filled the list; it gets the
            // list serialized and returns the chosen index.
            if (processList != null && processList.size()>0) {
                // 选择处理人
                Intent intent = new Intent(SampleReleaseActivity.this, StoryRatifyProcessorSelectActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("processList", (Serializable) processList);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 100);
            }
        } else if (id == R.id.btn_setsj) {
            showDateTimeDialog();//设置日期
        } else if (id == R.id.date_delete_img) {
            // Clearing the date restores the set button and hides the delete icon; an empty date
            // then blocks submit.
            textview_fbsj.setText("");
            btn_setsj.setVisibility(View.VISIBLE);
            date_delete_img.setVisibility(View.INVISIBLE);
        } else if (id == R.id.img_btn_delete) {
            // Nulling processorEntity keeps the processor key out of the form, and the entry at
            // position is deselected so the selector no longer shows it.
            user_content.setVisibility(View.INVISIBLE);
            tv_processor_hint.setVisibility(View.VISIBLE);
            processorEntity = null;
            processList.get(position).setSelect(false);
            tv_processor.setText("");
        }

    }

    /**
     * Returns today as yyyy-MM-dd; zero-padded fields of equal width let compareDate order such
     * strings by plain character comparison.
     */
    private String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        String date = new SimpleDateFormat("yyyy-MM-dd")
                .format(c.getTime());
        return date;
    }

    /**
     * Negative when date1 sorts first, zero when equal, positive otherwise; this holds only for
     * strings in the same fixed-width format.
     */
    private int compareDate(String date1, String date2) {
        return date1.compareTo(date2);
    }

    /**
     * 选择处理人回传
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled selection leaves the current processor
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择处理人处理返回结果
                case 100:
                    Bundle mBundle = data.getExtras();
                    position = mBundle.getInt("position", -1);
                    // The returned index picks the entity from processList; all flags are then
                    // cleared and only this entry is marked, so the selector shows one selection
                    // next time.
                    processorEntity = processList.get(position);

                    // 显示页面
                    user_content.setVisibility(View.VISIBLE);
                    tv_processor_hint.setVisibility(View.GONE);
                    tv_processor.setText(processorEntity.getName());

                    // 清空其他选项
                    this.clearProcessList();

                    // 设置选中项
                    processList.get(position).setSelect(true);

                    break;
                default:
                    break;
            }
        }
    }



    /**
     * 提交签发样报样书
     *
     */
    private void doRatifySubmitNewsPaper() {
        // 隐藏键盘
        hideSoftInput(text_color_data);

        // Holds two forms: imageRetouchForm for design settings and storyPublishForm for issue,
        // page and column.
        Map<String, Object> dataMap = new HashMap<>();
        //记录信息
        Map<String, Object> mPublishInfo = new HashMap<>();
        // Page fields come from the story; pageCode is added only when non-empty, and pageDate is
        // the trimmed date text.
        mPublishInfo.put("channelId", mBusinessContentEntity.getChannelId());
        mPublishInfo.put("page", mBusinessContentEntity.getPage().getUuid());
        mPublishInfo.put("pageName", mBusinessContentEntity.getPage().getName());
        if(!TextUtils.isEmpty(mBusinessContentEntity.getPage().getCode())){
            mPublishInfo.put("pageCode", mBusinessContentEntity.getPage().getCode());
        }
        mPublishInfo.put("pageDate", textview_fbsj.getText().toString().trim());
        mPublishInfo.put("status", "1");
        mPublishInfo.put("columnId", ChannelColumnEntity.getUuid());

        // The columns list always carries exactly one entry, the chosen column, marked main and
        // with an empty code.
        List<Map<String, Object>> mColumns = new ArrayList<Map<String, Object>>();

        Map<String, Object> mColumn = new HashMap<String, Object>();

        mColumn.put("uuid", ChannelColumnEntity.getUuid());
        mColumn.put("name", ChannelColumnEntity.getName());
        mColumn.put("fullName", ChannelColumnEntity.getFullName());
        mColumn.put("code", "");
        mColumn.put("main", true);

        mColumns.add(mColumn);

        mPublishInfo.put("columns", mColumns);


        //设计信息
        Map<String, Object> imageRetouchForm = new HashMap<>();

        // layout mirrors the layout checkbox whether or not the story has images.
        if(chk_zb.isChecked()){
            imageRetouchForm.put("layout", true);
        }else{
            imageRetouchForm.put("layout",false);
        }

        // retouch defaults to false and is overwritten from the send-to-production box only for
        // stories with images.
        imageRetouchForm.put("retouch", false);

        // Design fields are sent only for stories with images, matching the rows initControl
        // leaves visible.
        if(mBusinessContentEntity.isContainsImage()){
            imageRetouchForm.put("colorType", text_color_data.getText().toString().trim());
            // trim never returns null, so comment is always put, possibly as an empty string.
            if(edit_zjyq.getText().toString().trim() != null){
                imageRetouchForm.put("comment", edit_zjyq.getText().toString().trim());
            }
            // Width, height and resolution are parsed only when their trimmed text is non-empty;
            // for example "  120 " becomes width 120, and blank input omits the key.
            if (edit_cc_start.getText().toString().trim() != null) {
                String startWidth = edit_cc_start.getText().toString().trim();
                if (!TextUtils.isEmpty(startWidth)) {
                    imageRetouchForm.put("width", Integer.parseInt(startWidth));
                }
            }
            if (edit_cc_end.getText().toString().trim() != null) {
                String endHeight = edit_cc_end.getText().toString().trim();
                if (!TextUtils.isEmpty(endHeight)) {
                    imageRetouchForm.put("height", Integer.parseInt(endHeight));
                }
            }

            if (edit_fbl.getText().toString().trim() != null) {
                String resolution = edit_fbl.getText().toString().trim();
                if (!TextUtils.isEmpty(resolution)) {
                    imageRetouchForm.put("resolution", Integer.parseInt(resolution));
                }
            }
            // 选择处理人
            if (processorEntity != null) {
                imageRetouchForm.put("processor", processorEntity.getUserId());
            }
            if(chk_szz.isChecked()){
                imageRetouchForm.put("retouch", true);
            }else{
                imageRetouchForm.put("retouch", false);
            }
        }


        dataMap.put("imageRetouchForm", imageRetouchForm);
        dataMap.put("storyPublishForm", mPublishInfo);
        // The non-cancelable progress dialog stays up until launchData or launchDataError
        // dismisses it.
        startProgressDialog("处理中...");
        mLogic.postSampleRelease(dataMap,mBusinessContentEntity.getLibrary(),mBusinessContentEntity.getStoryId());
    }

    /**
     * 显示通知
     *
     */
    private void showMsg(String text) {
        // Logs at warn level and also shows an alert-style in-app message.
        Log.w(TAG, text);
        CommonUtil.showAppMsg(this, text, AppMsg.STYLE_ALERT);
    }

    /**
     * 请求数据回调
     *
     */
    @Override
    public void launchData(Object result, Object type, Object extra) {
        // Any reply dismisses the progress dialog first; the type is compared by reference against
        // StoryLogic constants.
        stopProgressDialog();
        // 处理人查询
        if (type == StoryLogic.MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS) {
            processList = (List<ProcessorEntity>) result;
        }else if (type == StoryLogic.MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE) {
            // On success the caller gets RESULT_OK and this screen closes.
            showMsg(getResources().getString(R.string.ratify_success_hint));
            setResult(RESULT_OK);     // 返回本界面，处理返回消息
            finish();
        } else if(type == StoryLogic.EDIT_FILE.GET_SINGLE_FILE){
            // The detail reply replaces the entity from the intent, so later submits and the image
            // check use the fresh data.
            mBusinessContentEntity = (BusinessContentEntityNew) result;
            tv_page.setText(mBusinessContentEntity.getPage().getName());
            // With no issue date on the page, the date defaults to tomorrow; otherwise DateUtil
            // formats it and the first ten characters are shown. A ParseException leaves the text
            // as it was, but the delete icon is shown either way.
            if(TextUtils.isEmpty(mBusinessContentEntity.getPage().getIssueDate())){
                textview_fbsj.setText(getNextDate());
                btn_setsj.setVisibility(View.INVISIBLE);
                date_delete_img.setVisibility(View.VISIBLE);
            }else{
                try {
                    Log.i(TAG, "IssueDate ="+mBusinessContentEntity.getPage().getIssueDate());
                    String mFormat = DateUtil.getDateFormat(mBusinessContentEntity.getPage().getIssueDate());
                    Log.i(TAG,"time =" + mFormat);
                    if(mFormat.length()>0){
                        textview_fbsj.setText(mFormat.substring(0,10));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                btn_setsj.setVisibility(View.INVISIBLE);
                date_delete_img.setVisibility(View.VISIBLE);
            }

            // 设置栏目
            if(columnList.size() > 0){
                setColumnValue();
            }

        } else if(type == StoryLogic.GET_DRAFT.GET_NEWS_PAPER_COLUMNS){
            // A null or empty list shows the no-column message, which leaves ChannelColumnEntity
            // unset and blocks submit.
            columnList = (List<StoryRatifyChannelColumnEntity>) result;
            if(columnList != null && columnList.size() > 0){
                if(mBusinessContentEntity != null){
                    // 设置栏目显示
                    setColumnValue();
                }
            }else{
                showMsg(getResources().getString(R.string.business_manuscript_get_column_none));
            }
        }

    }

    /**
     * 错误处理
     *
     */
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        stopProgressDialog();
        // Code -1 first selects the network-failure text, but any non-empty message other than
        // "null" overrides it; for example, code -1 with message "timeout" shows "timeout". An
        // empty message or "null" falls back to the network-failure text.
        int errorCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        String errorMsg = String.valueOf(errorInfo.getErrorMsg());
        if(errorCode == -1){
            errorMsg = getResources().getString(R.string.common_msg_network_fail);
        }
        if (errorInfo.getErrorMsg() != null && !"".equals(errorInfo.getErrorMsg()) && !"null".equals(errorInfo.getErrorMsg().toLowerCase())) {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }
        Toast.makeText(SampleReleaseActivity.this, errorMsg == null
                        || "".equals(errorMsg) ||"null".equals(errorMsg.toLowerCase()) ? getResources()
                        .getString(R.string.common_msg_network_fail) : errorMsg,
                Toast.LENGTH_LONG).show();
    }


    @Override
    public void onBackPressed() {
        // Finishes without setting a result, then lets the default back handling run.
        finish();
        super.onBackPressed();
    }

    /**
     * Hides the keyboard using the given view's window token, so the view must be attached to this
     * window.
     */
    private void hideSoftInput(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(String msg) {
        // Action sheet callback: maps a colour key to its label; any other key, such as the format
        // sheet's "JPG", is ignored.
        switch (msg) {
            case "1":
                text_color_data.setText("单色");
                break;
            case "2":
                text_color_data.setText("双色");
                break;
            case "8":
                text_color_data.setText("灰色");
                break;
            case "24":
                text_color_data.setText("彩色");
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling the sheet needs no action, so this is a no-op.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * 设置栏目显示
     */
    private void setColumnValue(){
        // Takes the first column whose uuid equals the story's column id; if none matches, the
        // previous selection stays, which is null at first.
        for (StoryRatifyChannelColumnEntity column : columnList) {
            if (column.getUuid().equals(mBusinessContentEntity.getColumnId())) {
                ChannelColumnEntity = column;
                tv_column.setText(ChannelColumnEntity.getName());
                break;
            }
        }
    }

    /**
     * Returns tomorrow as yyyy-MM-dd; Calendar.add rolls over month and year ends.
     */
    private String getNextDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd")
                .format(c.getTime());
        return date;
    }

    /**
     * 显示时间选择控件
     */
    private void showDateTimeDialog() {
        // Month is passed +1 because Calendar months are zero-based; onConfirm zero-pads its
        // values, so month 3 and day 5 become "-03-05".
        Calendar mCalendar = Calendar.getInstance();

        BasisTimesUtils.showDatePickerDialog(SampleReleaseActivity.this,
                true, "", mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH) + 1,
                mCalendar.get(Calendar.DAY_OF_MONTH),
                new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + day);
                        textview_fbsj.setText(String.format("%d-%02d-%02d", year, month, day));
                        btn_setsj.setVisibility(View.INVISIBLE);
                        date_delete_img.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "onCancel: ");
                    }
                });

    }
    /**
     * 显示进度条
     */
    private void startProgressDialog(String msg) {
        // A new dialog is built on each call; making it non-cancelable stops the user dismissing
        // it before a reply arrives.
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(msg);
        mDialog.setCancelable(false);
        mDialog.show();

    }
    /**
     * 消除进度条
     */
    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Clears every select flag so that only the entry marked afterwards is selected.
     */
    private void clearProcessList() {
        for (ProcessorEntity processor : processList){
            processor.setSelect(false);
        }
    }

    /**
     * Returns the first disallowed type in lower case, or null when every image passes or there
     * are none. The type comes from imageType, or else from the url text after the last dot; a url
     * with no dot gives lastIndexOf -1, so the whole url is used. Matching is by substring, so
     * "image/jpeg" passes through "jpe".
     */
    private String checkImgTypeIllegal(){
        List<BusinessManuscriptImageEntity> images = mBusinessContentEntity.getImages();
        if(images != null && images.size()>0){
            //稿件存在图片
            String type ;
            for (BusinessManuscriptImageEntity image : images){
                if(TextUtils.isEmpty(image.getImageType())){
                    String url = image.getUrl();
                    if(!TextUtils.isEmpty(url)){
                        type = url.substring(url.lastIndexOf(".")+1).toLowerCase();
                    }else{
                        type = null;
                    }
                }else{
                    type = image.getImageType().toLowerCase();
                }

                if(!TextUtils.isEmpty(type)){
                    if(!type.contains("jpg") && !type.contains("jpe") && !type.contains("jpeg")
                            && !type.contains("tiff") && !type.contains("tif") && !type.contains("svg")){
                        return type;
                    }
                }
            }

        }
        return null;
    }
}
