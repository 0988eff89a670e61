/*
 * Shows one material-library story and lets the user view it, edit it and act on it. Subclasses
 * supply the layout in setContent, and onCreate then runs initData, initView and loadData in that
 * order. The action status read from the intent decides which toolbar buttons are visible, and
 * changes to it are passed to the fragments through the pager adapter. Toolbar taps and
 * action-sheet choices start requests through MaterialStoryLogic. Their answers come back in
 * launchData or launchDataError, which close the progress dialog; after a delete, edit, enable or
 * disable, the screen returns RESULT_OK and finishes. Conversion to a report topic calls
 * HttpManager directly and handles its own result.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.http.HttpManager;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.report.subjectplan.view.ConversionDialog;
import com.neusoft.report.subjectplan.view.CoustomAlertDialog;
import com.neusoft.sxzm.draft.Fragment.CompoWorkFlowFragment;
import com.neusoft.sxzm.draft.dummy.DummyContent;
import com.neusoft.sxzm.draft.view.CommomDialog;
import com.neusoft.sxzm.materialbank.adapter.MaterialFragmentAdapter;
import com.neusoft.sxzm.materialbank.fragment.IFragmentEvent;
import com.neusoft.sxzm.materialbank.fragment.IMaterialConsole;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.AudioEntity;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialOperateEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.VideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ren.solid.library.utils.ToastUtils;

/**
 * The activity is registered with MaterialStoryLogic as its delegate and also listens to the
 * action sheet, so one instance both starts each request and receives its answer.
 */
public class MaterialBaseActivity extends FragmentActivity implements View.OnClickListener, IMaterialConsole, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener, IListLaunch, CompoWorkFlowFragment.OnListFragmentInteractionListener {
    /**
     * Holds at most one progress dialog. A new start replaces this reference, and
     * stopProgressDialog sets it back to null after dismissing.
     */
    protected SweetAlertDialog sADialog;
    /**
     * Stays null unless a subclass assigns it. Most calls to it check for null first, but the
     * cancel-button path uses it without a check.
     */
    protected MaterialFragmentAdapter sectionsPagerAdapter;
    /**
     * Starts as preview and changes only if the intent carries ACTION_STATUS or
     * setManuscriptStatus is called.
     */
    protected UrlConstant.ActionStatus mActionStatus = UrlConstant.ActionStatus.preview;
    /**
     * The story on screen. Most actions read its library and story id without a null check, so the
     * intent must carry CONTENT before those buttons are used.
     */
    protected MaterialStoryContentEntity mMaterialStoryContentEntity;
    protected UrlConstant.ManuscriptType mManuscriptType;
    /**
     * The delegate is set in initData, before loadData can send any request.
     */
    protected final MaterialStoryLogic mLogic = new MaterialStoryLogic();
    public static final String ACTION_STATUS = "actionStatus";
    public static final String CONTENT = "content";
    /**
     * Request code for the story-select screen. When that screen answers RESULT_OK, this screen
     * also returns RESULT_OK and closes.
     */
    private static final int STORY_SELECT = 2000;
    /**
     * Comes from the optional "from_to" extra and stays null when that extra is absent. Subclasses
     * read it through getFromTo.
     */
    private String fromTo;

    /**
     * Runs after setContent, because refreshWin looks up ok_btn, cancel_btn and operate_more,
     * which must exist in the subclass layout.
     */
    protected void initView() {
        if(getIntent() != null && getIntent().hasExtra("from_to")){
            fromTo = getIntent().getStringExtra("from_to");
        }
        refreshWin();
    }

    /**
     * Shows or hides buttons by status and attaches click listeners only in create and edit.
     * Preview does not hide cancel_btn, so the cancel handler hides it itself when it returns to
     * preview.
     */
    private void refreshWin() {
        switch (mActionStatus) {
            case preview: {
                // 预览
                this.findViewById(R.id.ok_btn).setVisibility(View.GONE);
                this.findViewById(R.id.operate_more).setVisibility(View.VISIBLE);
                break;
            }
            case create: {
                // 只显示编辑完成
                this.findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
                this.findViewById(R.id.ok_btn).setOnClickListener(this);
                this.findViewById(R.id.operate_more).setVisibility(View.GONE);
                break;
            }
            case edit: {
                // 同时显示两个按钮
                this.findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
                this.findViewById(R.id.ok_btn).setOnClickListener(this);
                this.findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
                this.findViewById(R.id.cancel_btn).setOnClickListener(this);
                this.findViewById(R.id.operate_more).setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * An ACTION_STATUS integer is turned into an ActionStatus by getStatus. If the extra has no
     * value, the default is preview's own code.
     */
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(CONTENT)) {
            mMaterialStoryContentEntity = (MaterialStoryContentEntity) intent.getSerializableExtra(CONTENT);
        }
        if (intent != null && intent.hasExtra(ACTION_STATUS)) {
            mActionStatus = UrlConstant.ActionStatus.getStatus(intent.getIntExtra(ACTION_STATUS, UrlConstant.ActionStatus.preview.getStatus()));
        }
        mLogic.setDelegate(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
        initData();
        initView();
        loadData();
    }

    /**
     * Hook for subclasses to start their first load once views and data are ready.
     */
    protected void loadData() {
    }

    /**
     * Hook where subclasses set their layout, which must include the toolbar ids used by
     * refreshWin and onClick.
     */
    protected void setContent() {

    }

    protected String getFromTo() {
        return fromTo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the new entity to the fragments first, then stores it, so later submissions and
     * actions use the updated story.
     */
    @Override
    public void reload(MaterialStoryContentEntity materialStoryContentEntity) {
        if (sectionsPagerAdapter != null) {
            sectionsPagerAdapter.reload(materialStoryContentEntity);
        }
        mMaterialStoryContentEntity = materialStoryContentEntity;
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        mActionStatus = status;
        refreshWin();
        if (sectionsPagerAdapter != null) {
            sectionsPagerAdapter.setManuscriptStatus(status);
        }
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity contentEntity) {
        if (sectionsPagerAdapter != null) {
            sectionsPagerAdapter.setManuscriptEntity(contentEntity);
        }
    }

    @Override
    public boolean verification() {
        boolean verified = false;
        if (sectionsPagerAdapter != null) {
            verified = sectionsPagerAdapter.verification();
        }
        return verified;
    }

    /**
     * Creates a new dialog on each call. It cannot be cancelled, so the user cannot close it while
     * a request runs; it closes only through stopProgressDialog.
     */
    protected void startProgressDialog(String desc) {
        // 5: progress style
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.getProgressHelper().setCircleRadius(90);
        sADialog.setTitleText(desc);
        sADialog.setCancelable(false);
        sADialog.show();
    }

    /**
     * Dismisses only a dialog that is showing. A dialog that was built but never shown keeps its
     * reference.
     */
    protected void stopProgressDialog() {
        if (sADialog != null && sADialog.isShowing()) {
            sADialog.dismiss();
            sADialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void launchData(Object object, Object useData, Object retData) {
        stopProgressDialog();
        String successMsg = getResources().getString(R.string.common_operate_success);
        if (useData == MaterialStoryLogic.GET_STORY.GET_STORY_ACTIONS) { //按钮列表获取
            // Each operation's code and name become one sheet entry, and the code comes back later
            // in onClick(String). An empty or null list shows a toast instead of the sheet.
            List<MaterialOperateEntity> actionSheetItems = (List<MaterialOperateEntity>) object;
            if (actionSheetItems != null && actionSheetItems.size() > 0) {
                List<ActionSheetEntity> data = new ArrayList<ActionSheetEntity>();
                for (MaterialOperateEntity operate : actionSheetItems) {
                    data.add(new ActionSheetEntity(operate.getCode(), operate.getName()));
                }
                ActionSheet.showSheet(this, this, this, data, true);
            } else {
                Toast.makeText(this, "没有获取到该稿件可操作功能！", Toast.LENGTH_SHORT).show();
            }
        } else if (useData == MaterialStoryLogic.GET_STORY.POST_STORY_FAVORITE) { //收藏
            BdzhModel model = (BdzhModel) object;
            Toast.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();
        } else if (useData == MaterialStoryLogic.GET_STORY.POST_STORY_DELETE) { //删除
            Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
            //重新刷新列表
            setResult(RESULT_OK);
            finish();
        } else if (useData == MaterialStoryLogic.GET_STORY.PUT_STORY_EDIT) {
            //确认按钮后回到列表页
            Toast.makeText(this, successMsg, Toast.LENGTH_SHORT).show();
            //重新刷新列表
            setResult(RESULT_OK);
            finish();
        } else if (useData == MaterialStoryLogic.GET_STORY.PUT_STORY_DISABLE) {

            Toast.makeText(this, successMsg, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else if (useData == MaterialStoryLogic.GET_STORY.PUT_STORY_ENABLED) {

            Toast.makeText(this, successMsg, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void launchDataError(ErrorInfo errorinfo) {
        stopProgressDialog();
        String errMsg = getResources().getString(R.string.common_msg_network_fail);
        // An error code of -1 keeps the generic network-failure text. Any other code shows the
        // server's message; for example, code 500 with message "x" shows "x".
        if (Integer.parseInt(String.valueOf(errorinfo.getErrorCode())) != -1) {
            errMsg = String.valueOf(errorinfo.getErrorMsg());
        }
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored, and the screen stays open.
        if (requestCode == STORY_SELECT && resultCode == RESULT_OK) {
            //重新刷新列表
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onClick(String actionCode) {
        String dialogMsg = getResources().getString(R.string.str_dialog_message_default_for_toast);
        switch (actionCode) {
            case "story-favorite": //收藏
                //提交收藏id
                this.startProgressDialog(dialogMsg);
                HashMap<String, Object> params = new HashMap<>();
                params.put(Constant.LIBRARY_ID, mMaterialStoryContentEntity.getLibrary());
                params.put(Constant.STORY_ID, mMaterialStoryContentEntity.getStoryId());
                params.put(Constant.FILE_TYPE, mMaterialStoryContentEntity.getType());
                mLogic.postStoryFavorite(params);
                break;
            case "story-edit": //编辑
                // Switches to edit mode on the spot, with no request. The ok and cancel buttons
                // then appear through refreshWin.
                setManuscriptStatus(UrlConstant.ActionStatus.edit);
                //编辑时无需关闭Activity和刷新列表
                break;
            case "story-delete": //删除
                // Asks for confirmation first; the dialog closes whether the user confirms or not,
                // and only a confirm goes on to the published check in deleteStory.
                new CommomDialog(this, R.style.dialog, "确定删除该稿件？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            //提交删除操作
                            deleteStory();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "story-enabled": //启用
                new CommomDialog(this, R.style.dialog, "确定启用？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            //提交启用操作
                            startProgressDialog(dialogMsg);
                            mLogic.postStoryEnabled(mMaterialStoryContentEntity.getLibrary(), mMaterialStoryContentEntity.getStoryId());
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();

                break;
            case "story-disabled":  //禁用
                new CommomDialog(this, R.style.dialog, "确定禁用？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            //提交禁用操作
                            startProgressDialog(dialogMsg);
                            // The answer arrives as PUT_STORY_DISABLE in launchData, which closes
                            // this screen with RESULT_OK.
                            mLogic.postStoryDisable(mMaterialStoryContentEntity.getLibrary(), mMaterialStoryContentEntity.getStoryId());
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "story-download": //下载
            case "story-publish": //发布
            case "story-export": //导出
            case "story-share": //分享
                Toast.makeText(this, "功能实现中...", Toast.LENGTH_SHORT).show();
                break;
            case "story-select": //选稿
                // Passes the whole entity as "storyData"; the result comes back to
                // onActivityResult under STORY_SELECT.
                Intent storySelectIntent = new Intent(this, MaterialStorySelectActivity.class);
                storySelectIntent.putExtra("storyData", mMaterialStoryContentEntity);
                startActivityForResult(storySelectIntent, STORY_SELECT);
                break;
            case "story-convert": //转报题
                // The conversion dialog collects the report id, title and date range, and
                // showConversionDialog's listener handles them.
                showConversionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Refuses to delete if any image, video or audio has a non-empty publish URL. The first match
     * shows a toast and returns before any request. For example, with two images where only the
     * second has a publish URL, the toast appears and nothing is sent.
     */
    private void deleteStory() {
        //判断要删除的稿件是不是已发布
        List<ImageEntitiy> imageEntitiyList = mMaterialStoryContentEntity.getImages();
        if (imageEntitiyList != null && imageEntitiyList.size() > 0) {
            for (ImageEntitiy imageEntitiy : imageEntitiyList) {
                if (imageEntitiy.getPublishUrl() != null && imageEntitiy.getPublishUrl().length() > 0) {
                    Toast.makeText(MaterialBaseActivity.this, "稿件已发布，不可删除", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        List<VideoEntity> videotitiyList = mMaterialStoryContentEntity.getVideos();
        if (videotitiyList != null && videotitiyList.size() > 0) {
            for (VideoEntity videoEntity : videotitiyList) {
                if (videoEntity.getPublishUrl() != null && videoEntity.getPublishUrl().length() > 0) {
                    Toast.makeText(MaterialBaseActivity.this, "稿件已发布，不可删除", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        List<AudioEntity> audiotitiyList = mMaterialStoryContentEntity.getAudios();
        if (audiotitiyList != null && audiotitiyList.size() > 0) {
            for (AudioEntity audioEntity : audiotitiyList) {
                if (audioEntity.getPublishUrl() != null && audioEntity.getPublishUrl().length() > 0) {
                    Toast.makeText(MaterialBaseActivity.this, "稿件已发布，不可删除", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Reached only when no media item has a publish URL, or the story has no media lists.
        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
        mLogic.postStoryDelete(mMaterialStoryContentEntity.getLibrary(),
                mMaterialStoryContentEntity.getStoryId()
        );
    }

    private void showConversionDialog() {
        // After the user confirms, the story's HTML is checked for "<audio" and "<iframe". Audio
        // alone, video alone, or both each give a matching warning before conversion. Null HTML,
        // or HTML with neither tag, converts at once.
        ConversionDialog conversionDialog = new ConversionDialog(this, new ConversionDialog.OnBtnClickListener() {
            @Override
            public void onPositiveClicked(ConversionDialog dialog, String reportId, String reportTitle, String beginDate, String endDate) {
                dialog.dismiss();
                if (mMaterialStoryContentEntity.getHtmlContent() != null) {
                    if (mMaterialStoryContentEntity.getHtmlContent().contains("<audio") && !mMaterialStoryContentEntity.getHtmlContent().contains("<iframe")) {
                        showAlertDialog("生成的报题将去掉音频", reportId, reportTitle, beginDate, endDate);
                    } else if (!mMaterialStoryContentEntity.getHtmlContent().contains("<audio") && mMaterialStoryContentEntity.getHtmlContent().contains("<iframe")) {
                        showAlertDialog("生成的报题将去掉视频", reportId, reportTitle, beginDate, endDate);
                    } else if (mMaterialStoryContentEntity.getHtmlContent().contains("<audio") && mMaterialStoryContentEntity.getHtmlContent().contains("<iframe")) {
                        showAlertDialog("生成的报题将去掉音频和视频", reportId, reportTitle, beginDate, endDate);
                    } else {
                        convert(reportId, reportTitle, beginDate, endDate);
                    }
                } else {
                    convert(reportId, reportTitle, beginDate, endDate);
                }
            }

            @Override
            public void onNegtiveClicked(ConversionDialog dialog) {

            }
        }).setTitle("转报题").setNegtiveText("取消").setPositiveText("确定");
        //点击后返回键不退出dialog
        conversionDialog.setCancelable(false);
        //点击屏幕dialog不消失
        conversionDialog.setCanceledOnTouchOutside(false);
        conversionDialog.show();
    }

    /**
     * Shows the warning about what the report topic will lose. Confirming runs convert with the
     * same arguments; the negative button only closes the dialog.
     */
    private void showAlertDialog(String message, String reportId, String reportTitle, String beginDate, String endDate) {
        CoustomAlertDialog alertDialog = new CoustomAlertDialog(this, new CoustomAlertDialog.OnBtnClickListener() {
            @Override
            public void onPositiveClicked(CoustomAlertDialog dialog) {
                convert(reportId, reportTitle, beginDate, endDate);
            }

            @Override
            public void onNegtiveClicked(CoustomAlertDialog dialog) {

            }
        }).setTitle("").setMessage(message).setNegtiveText("取消").setPositiveText("确定");
        //点击后返回键不退出dialog
        alertDialog.setCancelable(false);
        //点击屏幕dialog不消失
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Goes straight through HttpManager instead of mLogic, so the result never reaches launchData
     * and the screen stays open. Success is judged only by a raw HTTP status of 200; any other
     * status, or onError, shows the failure toast.
     */
    private void convert(String reportId, String reportTitle, String beginDate, String endDate) {
        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
        HttpManager.getInstance().convertNewsPaper(MaterialBaseActivity.this, reportId, reportTitle, beginDate, endDate, mMaterialStoryContentEntity.getLibrary(), mMaterialStoryContentEntity.getStoryId(), new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                if (response.getRawResponse().code() == 200) {
                    ToastUtils.getInstance().showToast("转报题成功");
                } else {
                    ToastUtils.getInstance().showToast("转报题失败");
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                ToastUtils.getInstance().showToast("转报题失败");
            }
        });
    }

    @Override
    public void onListFragmentInteraction(DummyContent.DummyItem item) {

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // The back view, like operate_more, gets its click listener outside refreshWin, so the
        // layout or a subclass must attach this activity to it.
        if (view.getId() == R.id.back) {
            setResult(RESULT_OK);
            finish();
        } else if (view.getId() == R.id.operate_more) {
            // Asks for the operations this story allows, with mode 1. The answer arrives as
            // GET_STORY_ACTIONS and opens the action sheet.
            this.startProgressDialog(getString(R.string.operate_more_note));
            //请求稿件可操作数据列表
            HashMap<String, Object> params = new HashMap<>();
            params.put(Constant.LIBRARY_ID, mMaterialStoryContentEntity.getLibrary());
            params.put(Constant.STORY_ID, mMaterialStoryContentEntity.getStoryId());
            params.put("mode", 1);
            mLogic.getOperateButtons(params);
        } else if (view.getId() == R.id.ok_btn) { //完成编辑状态
            // When verification fails, nothing is submitted and this method shows no message.
            if (verification()) {
                this.startProgressDialog(getString(R.string.submit_progress));
                if (mMaterialStoryContentEntity != null) {
                    setManuscriptEntity(mMaterialStoryContentEntity);
                }
                //提交编辑好的稿件数据
                String jsonStr = new Gson().toJson(mMaterialStoryContentEntity);
                HashMap<String, Object> params = new Gson().fromJson(jsonStr,HashMap.class);
                // The story type is lowercased before it goes to putStoryEdit, with the story id
                // and library.
                mLogic.putStoryEdit(params, mMaterialStoryContentEntity.getType().toLowerCase(), mMaterialStoryContentEntity.getStoryId(), mMaterialStoryContentEntity.getLibrary());

            }
        } else if (view.getId() == R.id.cancel_btn) {
            //重新设置为预览的页面
            if (mActionStatus == UrlConstant.ActionStatus.edit) {
                Message msg = new Message();
                // Tells the fragments to close the soft keyboard before the confirmation dialog
                // opens.
                sectionsPagerAdapter.fragmentSendMessage(IFragmentEvent.MessageType.CLOSE_KEYBORD, msg);
                new CommomDialog(this, R.style.dialog, "您有未保存的稿件，是否取消？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // On confirm, returns to preview, reloads the fragments, sends the
                            // stored entity back to them and hides cancel_btn, which refreshWin
                            // leaves visible in preview.
                            setManuscriptStatus(UrlConstant.ActionStatus.preview);
                            sectionsPagerAdapter.initLoad();
                            reload(mMaterialStoryContentEntity);
                            findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();

            } else {
                finish();
            }
        }
    }

}
