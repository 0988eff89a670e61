/*
 * Collects image retouch settings for a story (colour mode, width, height, resolution, a note and
 * an optional processor) and submits them with the story's publish data through StoryLogic.
 * onCreate asks StoryLogic for the processor list. Because the activity is the logic's delegate,
 * results come back in launchData and failures in launchDataError. The loaded list feeds a picker
 * screen started with request code 100, and the index that screen returns decides which entry is
 * marked selected. The submit button builds two maps and posts them; on success the activity sets
 * RESULT_OK and finishes.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.ProcessorEntity;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ImageRetouchActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
    private String TAG = ImageRetouchActivity.class.getName();
    /**
     * Inputs for width (edit_cc_start), height (edit_cc_end) and resolution (edit_fbl); each is
     * parsed as an int on submit.
     */
    private EditText edit_cc_start, edit_cc_end, edit_fbl;
    private ContainsEmojiEditText edit_zjyq;
    // 取版信息
    private TextView text_color_data;
    private TextView tv_processor;
    private LinearLayout linearLayout_processor;
    private RelativeLayout user_content;
    private ImageView img_btn_delete;

    private ImageRetouchActivity aty;
    /**
     * Static, so it outlives the activity instance: a launch without a FileData extra reads the
     * entity left by an earlier launch.
     */
    private static BusinessContentEntityNew mBusinessContentEntity;
    private StoryLogic mLogic = null;
    private SweetAlertDialog mDialog = null;

    private String channelId;
    private String pageId;
    private String storyId;
    private String libraryId;
    private String pageDate;

    /**
     * Starts empty and is replaced by launchData when the processor load completes; until then the
     * processor picker does not open. Each entry carries a selected flag and is passed to the
     * picker screen.
     */
    private List<ProcessorEntity> processList = new ArrayList<ProcessorEntity>();
    /**
     * Processor chosen for the submit; null means no processor key is sent.
     */
    private ProcessorEntity processorEntity = null;
    // 记录点击修改制作人的判罚位置
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            storyId = intent.getStringExtra(Constant.STORY_ID);
            libraryId = intent.getStringExtra(Constant.LIBRARY_ID);
            channelId = intent.getStringExtra(Constant.CHANNEL_ID);
            pageId = intent.getStringExtra("pageId");
            pageDate = intent.getStringExtra("pageDate");

            if (getIntent().hasExtra("FileData")) {
                mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("FileData");
            }
        }

        mLogic = new StoryLogic();
        // Registering the activity as delegate routes every StoryLogic result to launchData and
        // every failure to launchDataError.
        mLogic.setDelegate(this);

        HashMap<String, Object> params_HashMap = new HashMap<String, Object>();
        params_HashMap.put(Constant.PAPER_ID, channelId);
        // The page uuid here comes from the entity, while the submit later uses the pageId extra.
        params_HashMap.put("pageId", mBusinessContentEntity.getPage().getUuid());

        // 加载制作人数据
        mLogic.getProcessors(params_HashMap);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_image_retouch_layout);
        // image
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
        topbar_title.setOnClickListener(this);
        // button
        TextView btn_ratify = (TextView) findViewById(R.id.btn_ratify);
        btn_ratify.setOnClickListener(this);
        // text
        text_color_data = (TextView) findViewById(R.id.text_color_data);// 是否彩色
        text_color_data.setOnClickListener(this);
        // 稿件信息->其他部分
        edit_cc_start = (EditText) findViewById(R.id.edit_cc_start);
        edit_cc_end = (EditText) findViewById(R.id.edit_cc_end);
        edit_fbl = (EditText) findViewById(R.id.edit_fbl);
        edit_zjyq = (ContainsEmojiEditText) findViewById(R.id.edit_zjyq);

        // 取版信息
        text_color_data.setText("彩色");
        linearLayout_processor = (LinearLayout) findViewById(R.id.linearLayout_processor);
        linearLayout_processor.setOnClickListener(this);
        tv_processor = (TextView) findViewById(R.id.tv_processor);
        user_content = (RelativeLayout) findViewById(R.id.user_content);
        img_btn_delete = (ImageView) findViewById(R.id.img_btn_delete);
        img_btn_delete.setOnClickListener(this);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // aty is read by HideSoftKeyboard and launchDataError, so those rely on initWidget having
        // run.
        aty = this;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            hideSoftInput(v);
            finish();
        } else if (id == R.id.btn_ratify) {//发布
            doRatifySubmitNewsPaper();
        } else if (id == R.id.text_color_data) {
            // Each sheet entry pairs a key with its label; onClick(String) maps the chosen key
            // back to the label shown in text_color_data.
            List<ActionSheetEntity> selectedList = new ArrayList<ActionSheetEntity>();
            selectedList.add(new ActionSheetEntity("24", "彩色"));
            selectedList.add(new ActionSheetEntity("8", "灰色"));
            selectedList.add(new ActionSheetEntity("2", "双色"));
            selectedList.add(new ActionSheetEntity("1", "单色"));
            ActionSheet.showSheet(ImageRetouchActivity.this, ImageRetouchActivity.this, ImageRetouchActivity.this, selectedList);
        } else if (id == R.id.text_gs_data) {
            List<ActionSheetEntity> formatList = new ArrayList<ActionSheetEntity>();
            formatList.add(new ActionSheetEntity("JPG", "JPG"));
            formatList.add(new ActionSheetEntity("TIF", "TIF"));
            ActionSheet.showSheet(ImageRetouchActivity.this, ImageRetouchActivity.this, ImageRetouchActivity.this, formatList);
        } else if (id == R.id.linearLayout_processor) {
            // The picker opens only after the processor list has loaded with at least one entry;
            // its answer arrives in onActivityResult under request code 100.
            if (null != processList && processList.size() > 0) {
                Intent intentProcessor = new Intent(this, StoryRatifyProcessorSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("processList", (Serializable) processList);
                intentProcessor.putExtras(bundle);
                startActivityForResult(intentProcessor, 100);
            }
        } else if (id == R.id.img_btn_delete) {
            // INVISIBLE keeps the row's space in the layout. Unmarking the entry at position
            // assumes a processor was picked earlier, so that position holds a valid index rather
            // than -1.
            user_content.setVisibility(View.INVISIBLE);
            processorEntity = null;
            processList.get(position).setSelect(false);
            tv_processor.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 100 is handled; a cancelled picker leaves the current choice
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 100:// 制作人
                        // The picker returns an index into processList rather than an entity; for
                        // example, position 2 selects the third loaded processor.
                        position = data.getExtras().getInt("position", -1);
                        processorEntity = processList.get(position);
                        user_content.setVisibility(View.VISIBLE);
                        tv_processor.setText(processorEntity.getName());
                        // Clearing every flag before setting one keeps at most one entry marked,
                        // so the list passed to the picker next time carries a single selected
                        // processor.
                        clearProcessList();
                        processList.get(position).setSelect(true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 送制作
     */
    private void doRatifySubmitNewsPaper() {
        // Closes the keyboard from whichever view holds focus; nothing happens when no view has
        // focus.
        HideSoftKeyboard();
        HashMap<String, Object> postParams = new HashMap<>();
        HashMap<String, Object> storyPublishForm = new HashMap<String, Object>();
        storyPublishForm.put("channelId", channelId);
        storyPublishForm.put("page", pageId);
        storyPublishForm.put("pageDate", pageDate);
        // storyPublishForm identifies the page by the pageId and pageDate extras; status is always
        // sent as the string "1".
        storyPublishForm.put("status", "1");
        HashMap<String, Object> imageRetouchForm = new HashMap<String, Object>();
        imageRetouchForm.put("layout", true);
        imageRetouchForm.put("retouch", true);
        // colorType is the label text, for example 彩色, not the numeric key from the action sheet.
        imageRetouchForm.put("colorType", text_color_data.getText().toString().trim());

        // trim() never returns null, so the comment is always put, an empty string included.
        if (null != edit_zjyq.getText().toString().trim()) {
            imageRetouchForm.put("comment", edit_zjyq.getText().toString().trim());
        }

        try {
            // One try covers all three numbers, so a bad value in any of them discards the whole
            // form even if earlier fields parsed. For example, width "120" with resolution
            // "300dpi" shows the message and sends nothing.
            if (null != edit_cc_start.getText().toString().trim()) {
                String text_cc_start = edit_cc_start.getText().toString().trim();
                // Empty fields are left out of the form. Text that is not a whole number in int
                // range stops the submit with a message.
                if (!TextUtils.isEmpty(text_cc_start)) {
                    int height = Integer.parseInt(text_cc_start);
                    // The value from edit_cc_start is sent under the key width.
                    imageRetouchForm.put("width", height);
                }
            }

            if (null != edit_cc_end.getText().toString().trim()) {
                String text_cc_end = edit_cc_end.getText().toString().trim();
                if (!TextUtils.isEmpty(text_cc_end)) {
                    int width = Integer.parseInt(text_cc_end);
                    // The value from edit_cc_end is sent under the key height.
                    imageRetouchForm.put("height", width);
                }
            }

            if (null != edit_fbl.getText().toString().trim()) {
                String text_fbl = edit_fbl.getText().toString().trim();
                if (!TextUtils.isEmpty(text_fbl)) {
                    int resolution = Integer.parseInt(text_fbl);
                    imageRetouchForm.put("resolution", resolution);
                }
            }
        } catch (NumberFormatException e) {
            showMsg("请输入有效的数字");
            return;
        }

        if (null != processorEntity) {
            // The processor is sent by its user id, and only when one is chosen.
            imageRetouchForm.put("processor", processorEntity.getUserId());
        }

        postParams.put("imageRetouchForm", imageRetouchForm);
        postParams.put("storyPublishForm", storyPublishForm);
        // The dialog stays up until launchData or launchDataError stops it.
        startProgressDialog("处理中...");
        // The answer arrives later, in launchData as POST_IMAGE_RETOUCH or in launchDataError.
        mLogic.postImageRetouch(postParams, libraryId, storyId);
    }

    private void showMsg(String text) {
        Log.w(TAG, text);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void launchData(Object obj, Object type, Object extra) {
        // stopProgressDialog checks for null, so calling it after the processor load is harmless
        // even though no dialog was shown for that load.
        stopProgressDialog();
        // Types are compared by reference against StoryLogic's constants; any other type only
        // stops the dialog.
        if (type == StoryLogic.MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS) {// 取得制作人列表
            processList = (List<ProcessorEntity>) obj;
        } else if (type == StoryLogic.MANUSCRIPT_RATIFY.POST_IMAGE_RETOUCH) {
            showMsg("送制作成功！");
            // RESULT_OK tells the starting screen that the story was sent to retouch.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorvo) {
        stopProgressDialog();
        String errorMsg = null;
        // The message is chosen in three passes. Code -1 starts with the network-failure string,
        // and any other code starts with the server message. A server message that is neither
        // empty nor "null" then overrides either start. Finally, an empty or "null" result falls
        // back to the network-failure string. For example, code 500 with a null message gives
        // String.valueOf(null) = "null", which ends as the network-failure text, while code -1
        // with message "timeout" shows "timeout".
        if (Integer.parseInt(String.valueOf(errorvo.getErrorCode())) == -1) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(errorvo.getErrorMsg());
        }
        if (errorvo.getErrorMsg() != null && !"".equals(errorvo.getErrorMsg()) && !"null".equals(errorvo.getErrorMsg().toLowerCase())) {
            errorMsg = String.valueOf(errorvo.getErrorMsg());
        }
        if ("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, errorMsg,
                Toast.LENGTH_LONG).show();
    }

    private void startProgressDialog(String msg) {
        //显示加载中动画
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(msg);
        // Not cancelable, so the user cannot dismiss it while a request runs; each call creates a
        // new dialog and drops the reference to the previous one.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void HideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(INPUT_METHOD_SERVICE);
        // Each link in the chain is checked because no view may hold focus when submit is tapped.
        if (imm != null && aty.getCurrentFocus() != null
                && aty.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(aty.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(String whichButton) {
        // The keys match those built in widgetClick for the colour sheet; any other key, such as
        // JPG or TIF, leaves the text unchanged.
        switch (whichButton) {
            case "24":
                text_color_data.setText("彩色");
                break;
            case "8":
                text_color_data.setText("灰色");
                break;
            case "2":
                text_color_data.setText("双色");
                break;
            case "1":
                text_color_data.setText("单色");
                break;
        }
    }

    private void clearProcessList() {
        // Resets the selected flag on every loaded processor before the newly picked one is
        // marked.
        for (ProcessorEntity processorEntity : processList) {
            processorEntity.setSelect(false);
        }
    }
}
