/*
 * Lists the channel types a story can be sent to for ratification and opens the matching next
 * screen for the one tapped. initData asks StoryLogic for the code lists and, when a story is
 * given, for the story's publish channel types. launchData trims the code-list options by
 * ratifyType, and initList adds those options that the publish-channel map marks true into the
 * adapter's list. Tapping an item starts one of four next activities with request code 100. When
 * that activity returns RESULT_OK, this screen also returns RESULT_OK and closes. The home icon
 * and back button return RESULT_CANCELED.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessRatifyChannelsEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.StoryRatifyChannelListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 功能描述：稿件送签频道列表
 */
public class StoryRatifyChannelListActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener {

    private String TAG = StoryRatifyChannelListActivity.class.getName();

    /**
     * This class's own activity reference. It is set in initWidget and used for intents, dialogs,
     * toasts and alerts.
     */
    private Activity aty;

    // 加载对话框
    private SweetAlertDialog mDialog = null;

    // 稿件送签频道列表
    private ListView listview_channel;

    private List<BusinessRatifyChannelsEntity> channelList = new ArrayList<>();

    /**
     * Static, so it is shared across instances. It is set from "storyData" in initData and
     * forwarded unchanged to each next screen.
     */
    private static BusinessContentEntityNew mBusinessContentEntity;

    //切换频道
    private StoryRatifyChannelListAdapter channelTypeAdapter;

    private TextView topbar_submit;

    private StoryLogic mLogic = null;

    /**
     * Code lists from the GET_CODE_LIST result. Its channel-type option list is trimmed in place
     * in launchData and then read by initList.
     */
    private CodeListsEntire codeListsEntire = null;

    /**
     * List given to the adapter. It is cleared when code lists arrive and filled only by initList.
     */
    private List<CodeListsEntire.Option> channelTypeOptions = new ArrayList<>();

    /**
     * Maps a channel value to whether the story may use it. It stays null until
     * GET_PUBLISH_CHANNEL_TYPE arrives, and while it is null initList adds nothing.
     */
    private HashMap<String, Boolean> mPublishChannelData = null;

    private ImageView imageview_gohome;

    /**
     * Stays -1 when the intent has no "ratifyType". 60002 and 60003 narrow the channel options.
     * The value is forwarded to the newspaper, website and app screens, while the other screens
     * get a fixed 100.
     */
    private int ratifyType = -1;

    @Override
    protected void setContent() {
        setContentView(R.layout.business_ratify_channel_list_activity);
        imageview_gohome = (ImageView) this.findViewById(R.id.imageview_gohome);
        imageview_gohome.setOnClickListener(this);

        topbar_submit = (TextView) this.findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);

        listview_channel = (ListView) this.findViewById(R.id.listview_channel);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;

        mLogic = new StoryLogic();
        mLogic.setDelegate(this);

        channelTypeAdapter = new StoryRatifyChannelListAdapter(this, channelTypeOptions);
    }

    @Override
    protected void initData() {
        super.initData();

        // Only the home icon is shown and submit is hidden, since this screen only navigates
        // onward.
        imageview_gohome.setVisibility(View.VISIBLE);
        topbar_submit.setVisibility(View.INVISIBLE);
        if (getIntent().hasExtra("storyData")) {
            mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");

            final String library = mBusinessContentEntity.getLibrary();
            final String storyId = mBusinessContentEntity.getStoryId();
            if (!StringUtils.isEmpty(library)
                    && !StringUtils.isEmpty(storyId)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("libraryId", library);
                map.put("storyId", storyId);
            }

            // Both requests are made only when a story is given. Without one, the publish-channel
            // map never arrives and the list stays empty.
            mLogic.getCodeLists();
            mLogic.getPublishChannelType();
        }

        if (getIntent().hasExtra("ratifyType")) {
            ratifyType = getIntent().getIntExtra("ratifyType", 0);
        }

        // The code lists are requested again whether or not a story was given.
        mLogic.getCodeLists();
        listview_channel.setAdapter(channelTypeAdapter);
        listview_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 防止一秒内重复点击
                if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
                    return;
                }
                mDoubleClickTime = System.currentTimeMillis();
                CodeListsEntire.Option mOption = channelTypeOptions.get(position);
                // The option value picks the next screen. NEWSPAPER goes to the newspaper screen,
                // WEBSITE and NEWSAPP go to the web/app screen, WEIBO and WECHAT go to the WB/WX
                // screen, and BAIJIA, DOUYIN, KUAISHOU and QIE go to the other-new-media screen.
                // Any other value only shows an alert. These comparisons are case-sensitive, while
                // the filter in launchData ignores case.
                if ("NEWSPAPER".equals(mOption.getValue())) {//报纸
                    Intent intent = new Intent(StoryRatifyChannelListActivity.this.aty, StoryRatifyChannelListNextActivity.class);
                    intent.putExtra(Constant.FILE_TYPE, mOption.getValue());
                    intent.putExtra("ratifyType", ratifyType);
                    intent.putExtra("storyData", mBusinessContentEntity);
                    // Request code 100 is what onActivityResult checks before passing success up.
                    startActivityForResult(intent, 100);
                } else if ("WEBSITE".equals(mOption.getValue())) {//网站
                    Intent intent = new Intent(StoryRatifyChannelListActivity.this.aty, StoryRatifyWebAppChannelListNextActivity.class);
                    intent.putExtra("storyData", mBusinessContentEntity);
                    intent.putExtra("ratifyType", ratifyType);
                    intent.putExtra(Constant.FILE_TYPE, mOption.getValue());
                    startActivityForResult(intent, 100);
                } else if ("NEWSAPP".equals(mOption.getValue())) {//客户端
                    Intent intent = new Intent(StoryRatifyChannelListActivity.this.aty, StoryRatifyWebAppChannelListNextActivity.class);
                    intent.putExtra("storyData", mBusinessContentEntity);
                    intent.putExtra("ratifyType", ratifyType);
                    intent.putExtra(Constant.FILE_TYPE, mOption.getValue());
                    startActivityForResult(intent, 100);
                } else if ("WEIBO".equals(mOption.getValue())) {//微博
                    Intent intent = new Intent(StoryRatifyChannelListActivity.this.aty, StoryRatifyWBWXChannelListNextActivity.class);
                    intent.putExtra("storyData", mBusinessContentEntity);
                    // The WB/WX and other-new-media screens get a fixed 100 as ratifyType instead
                    // of this screen's value.
                    intent.putExtra("ratifyType", 100);
                    intent.putExtra(Constant.FILE_TYPE, mOption.getValue());
                    startActivityForResult(intent, 100);
                } else if ("WECHAT".equals(mOption.getValue())) {//微信
                    Intent intent = new Intent(StoryRatifyChannelListActivity.this.aty, StoryRatifyWBWXChannelListNextActivity.class);
                    intent.putExtra("storyData", mBusinessContentEntity);
                    intent.putExtra("ratifyType", 100);
                    intent.putExtra(Constant.FILE_TYPE, mOption.getValue());
                    startActivityForResult(intent, 100);
                } else if ("BAIJIA".equals(mOption.getValue())) {//百家号
                    Intent intent = new Intent(StoryRatifyChannelListActivity.this.aty, StoryRatifyOtherNewMediaChannelListNextActivity.class);
                    intent.putExtra("storyData", mBusinessContentEntity);
                    intent.putExtra("ratifyType", 100);
                    intent.putExtra(Constant.FILE_TYPE, mOption.getValue());
                    startActivityForResult(intent, 100);
                } else if ("DOUYIN".equals(mOption.getValue())) {//抖音
                    Intent intent = new Intent(StoryRatifyChannelListActivity.this.aty, StoryRatifyOtherNewMediaChannelListNextActivity.class);
                    intent.putExtra("storyData", mBusinessContentEntity);
                    intent.putExtra("ratifyType", 100);
                    intent.putExtra(Constant.FILE_TYPE, mOption.getValue());
                    startActivityForResult(intent, 100);
                } else if ("KUAISHOU".equals(mOption.getValue())) {//快手
                    Intent intent = new Intent(StoryRatifyChannelListActivity.this.aty, StoryRatifyOtherNewMediaChannelListNextActivity.class);
                    intent.putExtra("storyData", mBusinessContentEntity);
                    intent.putExtra("ratifyType", 100);
                    intent.putExtra(Constant.FILE_TYPE, mOption.getValue());
                    startActivityForResult(intent, 100);
                } else if ("QIE".equals(mOption.getValue())) {//企鹅号
                    Intent intent = new Intent(StoryRatifyChannelListActivity.this.aty, StoryRatifyOtherNewMediaChannelListNextActivity.class);
                    intent.putExtra("storyData", mBusinessContentEntity);
                    intent.putExtra("ratifyType", 100);
                    intent.putExtra(Constant.FILE_TYPE, mOption.getValue());
                    startActivityForResult(intent, 100);
                } else {
                    CommonUtil.showAppMsg(StoryRatifyChannelListActivity.this, "功能实现中", AppMsg.STYLE_ALERT);
                }
            }
        });

        // The dialog is closed by the GET_CODE_LIST result or by any error, not by the
        // publish-channel result.
        startProgressDialog(getResources().getString(
                R.string.business_manuscript_ratify_channel_loading_hint));

    }

    /**
     * Starts at 0 so the first tap always passes the one-second check.
     */
    private long mDoubleClickTime = 0;

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the next screen is passed up: this screen finishes with RESULT_OK so its
        // own caller also sees success. A cancelled or other request code leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imageview_gohome:
                // Reports RESULT_CANCELED to the caller before closing.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED before the default back handling runs.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public void launchData(final Object data, Object type, Object extra) {
        // The result type is matched by reference against the StoryLogic constants.
        if (type == StoryLogic.GET_DRAFT.GET_CODE_LIST) {
            stopProgressDialog();
            codeListsEntire = (CodeListsEntire) data;
            // Cleared before rebuilding, so options from an earlier result are not kept.
            channelTypeOptions.clear();
            // Only 60002 and 60003 narrow the options; any other ratifyType keeps them all.
            // it.remove deletes entries from codeListsEntire's own option list, so initList later
            // walks the trimmed list.
            if (ratifyType == 60002 || ratifyType == 60003) {//过滤不要的渠道
                if (codeListsEntire != null && codeListsEntire.getChannelType() != null
                        && codeListsEntire.getChannelType().getOption() != null) {
                    Iterator<CodeListsEntire.Option> it = codeListsEntire.getChannelType().getOption().iterator();
                    if (it != null) {
                        while (it.hasNext()) {
                            CodeListsEntire.Option e = it.next();
                            switch (ratifyType) {
                                case 60002://送审渠道过滤为网站和客户端
                                    if (!"NEWSAPP".equalsIgnoreCase(e.getValue()) && !"WEBSITE".equalsIgnoreCase(e.getValue())) {
                                        it.remove();
                                    }
                                    break;
                                case 60003://送审渠道过滤为客户端
                                    if (!"NEWSAPP".equalsIgnoreCase(e.getValue())) {
                                        it.remove();
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                    }
                }
            }
            // If the publish-channel map has not arrived yet, this adds nothing. The later
            // GET_PUBLISH_CHANNEL_TYPE result then calls initList again to fill the list.
            initList();
            channelTypeAdapter.notifyDataSetChanged();
        } else if (type == StoryLogic.GET_DRAFT.GET_PUBLISH_CHANNEL_TYPE) {
            // The map's keys are matched against option values in initList.
            mPublishChannelData = (HashMap<String, Boolean>) data;
            initList();
        }
    }

    private void initList() {
        if (codeListsEntire != null) {
            // Boolean.TRUE.equals treats a missing key or false as not allowed. For example, the
            // map {WEBSITE=true, WEIBO=false} keeps only the WEBSITE option.
            for (CodeListsEntire.Option mOption : codeListsEntire.getChannelType().getOption()) {
                if (mPublishChannelData != null && Boolean.TRUE.equals(mPublishChannelData.get(mOption.getValue()))) {
                    channelTypeOptions.add(mOption);
                }
            }
        }
        channelTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        String errorMsg = null;
        // Error code -1 selects the generic network-failure text, and any other code uses the
        // error message.
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(error.getErrorMsg());
        }
        // A message that is non-empty and not "null" in any case overrides the choice above. So
        // code -1 with the message "timeout" still shows "timeout".
        if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg()) && !"null".equals(error.getErrorMsg().toLowerCase())) {
            errorMsg = String.valueOf(error.getErrorMsg());
        }
        // Final fallback: when nothing usable is left, the generic network-failure text is shown.
        if (errorMsg == null || "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty,errorMsg,Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示系统消息
     */
    private void showMsg(String msg) {
        // Writes the message to the log as a warning under TAG and also shows it as an alert
        // banner.
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    /**
     * 开启遮罩
     */
    private void startProgressDialog(String msg) {
        // Each call creates a new dialog and overwrites the reference, so stopProgressDialog
        // dismisses only the most recent one.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(msg);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 隐藏遮罩
     */
    private void stopProgressDialog() {
        // Guards the case where an error or result arrives before any dialog was shown.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        // Uses the given view's window token to close the keyboard, so the view must be attached
        // to this window.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
