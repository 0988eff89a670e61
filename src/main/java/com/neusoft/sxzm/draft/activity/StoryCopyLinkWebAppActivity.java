/*
 * Lets the user pick the main column for copying or linking a story, then submits that request.
 * initWidget binds the views and a radio list of columns. initData reads the story, the operation
 * type (60002 copy, 60003 link), the channel id and the column list from the intent, and asks
 * StoryLogic for code lists to learn the cover style options. The cover style row opens a picker
 * whose result rewrites the story's cover style. Submit checks the cover images against that
 * style, shows a progress dialog and posts the request; launchData or launchDataError close the
 * dialog, and a successful copy or link finishes with RESULT_OK.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessCoverEntityNew;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.StoryRatifyWebAppListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnBlocksEntity;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * <P>描述：复制/链接 多版选择</P>
 */
public class StoryCopyLinkWebAppActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener {

    /**
     * Set to this in initWidget and used as the context in showMsg, launchDataError and
     * HideSoftKeyboard, so those depend on initWidget having run first.
     */
    private StoryCopyLinkWebAppActivity aty;
    private ImageButton backBtn;


    // 标签名，用于输出日志
    private String TAG = StoryCopyLinkWebAppActivity.class.getName();

    private SweetAlertDialog mDialog = null;
    private StoryLogic mLogic = null;

    // 数列对象
    private StoryRatifyWebAppListAdapter mAdapter;
    // 复用列表
    private ArrayList<StoryRatifyChannelColumnBlocksEntity> webAppSelectList = new ArrayList<>();

    private TextView btn_submit;
    private ContainsEmojiEditText edit_bz;
    private TextView topbar_title;
    private TextView coverStyleName;


    private int ratifyType = -1; // 当前操作类型60002：复制请求，60003：链接
    /**
     * Stays -1 until an "isDute" extra arrives; only the value 1 changes anything, by hiding the
     * cover style row.
     */
    private int isDute = -1;

    /**
     * Static, so it is shared by every instance of this activity. initData replaces it when a
     * "storyData" extra is present, and submit, the code-list callback and the cover style result
     * all read or change it.
     */
    private static BusinessContentEntityNew mBusinessContentEntity;
    private String channelId;
    private LinearLayout linearLayout_cover_style;
    /**
     * Filled from the code-list response. Until that arrives, the cover style row shows a toast
     * instead of opening the picker. Its check flags mirror the story's current cover style.
     */
    private List<CodeListsEntire.Option> coverStyleOptions = new ArrayList<>();


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_story_copy_link_web_app_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        aty = this;

        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new StoryRatifyWebAppListAdapter(webAppSelectList);
        mAdapter.setHasSubItem(false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.radio) {

                    // Only taps on the radio child matter. Every column is rewritten so that only
                    // the tapped one is checked, which makes it the single main column sent on
                    // submit.
                    int allCount = webAppSelectList.size();
                    for (int i = 0; i < allCount; i++) {
                        if (i == position) {
                            webAppSelectList.get(position).setCheck(true);
                        } else {
                            webAppSelectList.get(i).setCheck(false);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }


            }
        });
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        edit_bz = (ContainsEmojiEditText) findViewById(R.id.edit_bz);

        topbar_title = (TextView) findViewById(R.id.topbar_title);
        coverStyleName = (TextView) findViewById(R.id.tv_cover_style_name);

        linearLayout_cover_style = (LinearLayout) findViewById(R.id.linearLayout_cover_style);
        linearLayout_cover_style.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        super.initData();

        Intent mIntent = getIntent();

        // isDute is read before storyData so that the cover style branch below can decide whether
        // to hide the row.
        if (getIntent().hasExtra("isDute")) {
            isDute = getIntent().getIntExtra("isDute", 0);
        }

        if (mIntent != null) {

            if (getIntent().hasExtra("storyData")) {
                mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
                if (isDute == 1) {
                    linearLayout_cover_style.setVisibility(View.GONE);


                } else {
                    String coverStyle = mBusinessContentEntity.getCoverStyle();
                    // Maps the stored cover style code to its label: "0" is normal, "1" is large
                    // image and "3" is three images; "9" and any other code show no image.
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

                        case "9":

                            coverStyleName.setText("无图");
                            break;
                        default:

                            coverStyleName.setText("无图");
                            break;

                    }
                }


            }

            if (getIntent().hasExtra("ratifyType")) {
                ratifyType = getIntent().getIntExtra("ratifyType", 0);
            }

            // Only 60002 and 60003 relabel the title and the submit button; any other value keeps
            // the layout's text.
            if (ratifyType == 60002) {
                topbar_title.setText(R.string.business_publish_copy_text);
                btn_submit.setText(R.string.business_publish_copy_text);
            } else if (ratifyType == 60003) {
                topbar_title.setText(R.string.business_publish_link_text);
                btn_submit.setText(R.string.business_publish_link_text);
            }


            channelId = mIntent.getStringExtra(Constant.CHANNEL_ID);
            // The list is cleared and refilled in place because the adapter was built on this same
            // ArrayList in initWidget; the first column then starts as the main one.
            webAppSelectList.clear();
            Collection<StoryRatifyChannelColumnBlocksEntity> tempWebAppList = (Collection<StoryRatifyChannelColumnBlocksEntity>) mIntent.getSerializableExtra("webAppSelectList");
            webAppSelectList.addAll(tempWebAppList);

            // 设置默认选择的微栏目
            webAppSelectList.get(0).setCheck(true);

        }

        // The code-list request is made on every start. Its answer arrives in launchData under
        // GET_CODE_LIST and fills coverStyleOptions.
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        mLogic.getCodeLists();
    }

    /**
     * 统一点击事件-代理方法
     * @param v
     */
    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);


        if (v.getId() == R.id.back) {
            // 隐藏软键盘
            hideSoftInput(v);
            onBackPressed();

        } else if (v.getId() == R.id.btn_submit) {

            // Validation reads the cover style currently on the story, which the picker result may
            // have changed. Styles "0" and "1" each need at least one cover image whose first tag
            // equals the style, and "3" needs at least three such images; any other style is not
            // checked. Example: style "3" with images tagged "3", "3", "0" counts two and is
            // rejected with a toast.
            String coverStyle = mBusinessContentEntity.getCoverStyle();
            switch (coverStyle) {

                case "0":


                    if (mBusinessContentEntity.getCoverImages() == null || mBusinessContentEntity.getCoverImages().size() == 0) {

                        CCPApplication.getInstance().showToast("封面图设置不足");
                        return;
                    } else {

                        boolean isHasNormalCover = false;
                        for (BusinessCoverEntityNew coverTag : mBusinessContentEntity.getCoverImages()) {

                            if (coverTag.getTags().get(0).equals("0")) {

                                isHasNormalCover = true;
                                break;
                            }

                        }

                        if (!isHasNormalCover) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }

                    }

                    break;


                case "1":


                    if (mBusinessContentEntity.getCoverImages() == null || mBusinessContentEntity.getCoverImages().size() == 0) {

                        CCPApplication.getInstance().showToast("封面图设置不足");
                        return;
                    } else {

                        boolean isHasNormalCover = false;
                        for (BusinessCoverEntityNew coverTag : mBusinessContentEntity.getCoverImages()) {

                            if (coverTag.getTags().get(0).equals("1")) {

                                isHasNormalCover = true;
                                break;
                            }

                        }

                        if (!isHasNormalCover) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }

                    }

                    break;


                case "3":

                    if (mBusinessContentEntity.getCoverImages() == null || mBusinessContentEntity.getCoverImages().size() == 0) {

                        CCPApplication.getInstance().showToast("封面图设置不足");
                        return;
                    } else {

                        boolean isHasNormalCover = false;
                        int normalImgCount = 0;
                        for (BusinessCoverEntityNew coverTag : mBusinessContentEntity.getCoverImages()) {

                            if (coverTag.getTags().get(0).equals("3")) {

                                isHasNormalCover = true;
                                normalImgCount++;
                            }

                        }

                        if (!isHasNormalCover || normalImgCount < 3) {
                            CCPApplication.getInstance().showToast("封面图设置不足");
                            return;
                        }

                    }

                    break;

                default:


                    break;

            }

            // The dialog is shown before posting and is closed in launchData or launchDataError.
            startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
            doSubmitWebApp();

        } else if (v.getId() == R.id.linearLayout_cover_style) {

            // Opens the picker only after the code list has supplied options; request code 101
            // routes its answer to onActivityResult.
            if (coverStyleOptions != null && coverStyleOptions.size() > 0) {
                Intent intent = new Intent(StoryCopyLinkWebAppActivity.this, StoryRatifyCoverStyleSelectActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("coverStyleOptions", (Serializable) coverStyleOptions);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 101);
            } else {
                Toast.makeText(StoryCopyLinkWebAppActivity.this, "没有封面样式", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 提交稿件复用
     */
    private void doSubmitWebApp() {

        HideSoftKeyboard();
        // The request body is one map holding a "storyPublishForm" map with channelId, columnId,
        // columns and status "1".
        HashMap<String, Object> params = new HashMap<String, Object>();

        // 构建稿件主对象
        HashMap<String, Object> storyForm = new HashMap<String, Object>();
        storyForm.put("channelId", channelId);
        List<HashMap<String, Object>> columns = new ArrayList<>();

        // Every column is sent, with "main" true on the checked one, and columnId takes the uuid
        // of the checked column. If several were checked, the last one in list order would win.
        for (StoryRatifyChannelColumnBlocksEntity item : webAppSelectList) {
            HashMap<String, Object> columnItem = new HashMap<>();
            columnItem.put("uuid", item.getUuid());
            columnItem.put("name", item.getName());
            columnItem.put("fullName", item.getFullName());
            columnItem.put("code", "");
            columnItem.put("main", item.isCheck());
            columns.add(columnItem);

            if (item.isCheck()) {
                storyForm.put("columnId", item.getUuid());
            }

        }
        storyForm.put("columns", columns);

        storyForm.put("status", "1");

        params.put("storyPublishForm", storyForm);
        // The operation type picks the copy or link call, and the story's library and storyId
        // identify the source story. For any other type nothing is posted.
        if(ratifyType==60002){
            mLogic.postStoryCopy(params, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId());
        }else if(ratifyType==60003){
            mLogic.postStoryLink(params, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId());
        }




    }


    /**
     * 显示提示信息
     *
     * @param strMsg 需要显示的信息文本
     */
    private void showMsg(String strMsg) {

        // Logs the text as a warning and also shows it to the user in alert style.
        Log.w(TAG, strMsg);

        CommonUtil.showAppMsg(aty, strMsg, AppMsg.STYLE_ALERT);
    }

    @Override
    public void launchData(Object dataList, Object requestCode, Object remark) {
        stopProgressDialog();
        // A successful copy or link ends the screen with RESULT_OK and no data. The code-list
        // answer only fills the cover style options and leaves the screen open.
        if (requestCode == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_COPY) {

            showMsg("复制成功！");
            setResult(RESULT_OK);
            finish();

        }else if (requestCode == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_LINK) {

            showMsg("链接成功！");
            setResult(RESULT_OK);
            finish();

        } else if (requestCode == StoryLogic.GET_DRAFT.GET_CODE_LIST) {

            CodeListsEntire mCodeListsEntire = (CodeListsEntire) dataList;

            List<CodeListsEntire.Option> temp = mCodeListsEntire.getCoverStyle().getOption();
            if (temp != null && temp.size() > 0) {
                coverStyleOptions.clear();
                coverStyleOptions.addAll(temp);

                //封面处理
                for (CodeListsEntire.Option cp : coverStyleOptions) {
                    // Marks the option whose value equals the story's cover style, so the picker
                    // opens with that style checked.
                    if (cp.getValue().equals(mBusinessContentEntity.getCoverStyle())) {

                        cp.setCheck(true);
                    }
                }

            }

        }

    }

    @Override
    public void launchDataError(ErrorInfo info) {

        stopProgressDialog();
        // The error code is parsed from its text form, and -1 picks the network failure string
        // first.
        int errorCode = Integer.parseInt(String.valueOf(info.getErrorCode()));
        String errorMsg = "";
        if (errorCode == -1) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {

            errorMsg = String.valueOf(info.getErrorMsg());

        }


        // A message that is not empty and not "null" then replaces that choice, even for code -1.
        // A result that is still empty or "null" falls back to the network failure string.
        // Example: code 500 with a null message gives "null" in the else branch, which the last
        // check turns into the network failure text.
        if (info.getErrorMsg() != null && !"".equals(info.getErrorMsg()) && !"null".equals(info.getErrorMsg().toLowerCase())) {
            errorMsg = String.valueOf(info.getErrorMsg());
        }
        if (errorMsg == null || "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();

    }

    /**
     * 打开ProgressDialog
     */
    private void startProgressDialog(String text) {

        // Creates a new non-cancelable progress dialog on each call, so the user cannot dismiss it
        // while a request is pending; stopProgressDialog dismisses the most recent one.
        mDialog = new SweetAlertDialog(StoryCopyLinkWebAppActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(text);
        mDialog.setCancelable(false);
        mDialog.show();
    }


    /**
     * 销毁ProgressDialog
     */
    private void stopProgressDialog() {
        // The null check is needed because launchData for the code list also calls this before any
        // dialog has been created.
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        //回退
        super.onBackPressed();
    }


    /**
     * 隐藏软键盘
     *
     * @param view
     */
    private void hideSoftInput(View view) {

        // Uses the clicked view's window token, whereas HideSoftKeyboard uses whichever view
        // currently has focus.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);  //强制隐藏键盘
    }

    /**
     * 强制隐藏输入法键盘
     */
    public void HideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) StoryCopyLinkWebAppActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View localView = aty.getCurrentFocus();
            if ((localView != null) && (localView.getWindowToken() != null)) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }


    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 101) {
                // The position defaults to 0 when missing and indexes coverStyleOptions, the same
                // list that was sent to the picker.
                int position = data.getExtras().getInt("position", 0);

                // Clears all flags, then checks the picked option. Its value is written into the
                // story, so the next submit validates against the new style, and its name is shown
                // on the row.
                CodeListsEntire.Option option = coverStyleOptions.get(position);
                for (CodeListsEntire.Option cp : coverStyleOptions) {
                    cp.setCheck(false);
                }
                option.setCheck(true);

                mBusinessContentEntity.setCoverStyle(option.getValue());

                coverStyleName.setText(option.getName());

            }

        }
    }

}
