/*
 * Lists the channel folders the user may write to for one publishing site type. Tapping a folder
 * loads its Weibo or WeChat columns and opens BusinessTreeActivity to choose among them. The
 * folder request is sent in initData, and every result comes back through launchData, keyed by the
 * extra object, which either refills the list or launches the tree screen. When the tree screen
 * returns RESULT_OK for request 100, this screen also returns RESULT_OK and closes, passing
 * success on to its own caller.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.adapter.StoryRatifyCMSChannelListNextAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.ChannelFolderEntity;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryRatifyWBWXChannelListNextActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener{

    private String TAG = StoryRatifyWBWXChannelListNextActivity.class.getName();

    private SweetAlertDialog mDialog = null;
    private StoryLogic mLogic = null;
    private ImageView imageview_gohome;
    private TextView topbar_submit;
    private ListView listview_channel;
    private Activity aty;

    /**
     * Holds the name of the last tapped folder, passed on as CHANNEL_ID to the tree screen.
     */
    private String folderId = "";
    private String channelId = "";

    /**
     * mAdapter is built on this same list, so results refill it in place and only need
     * notifyDataSetChanged.
     */
    private List<ChannelFolderEntity> channelFolderList = new ArrayList<>();
    private StoryRatifyCMSChannelListNextAdapter mAdapter = null;
    /**
     * Static field, shared between instances; initData sets it to null when the intent has no
     * storyData extra.
     */
    private static BusinessContentEntityNew mBusinessContentEntity;
    /**
     * Site type from the FILE_TYPE extra; it stays null when that extra is absent.
     */
    private String type;
    private int ratifyType;
    /**
     * Time of the last accepted folder tap, used for the one second tap guard.
     */
    private long mDoubleClickTime = 0;

    @Override
    protected void setContent() {
        setContentView(R.layout.business_ratify_wbwx_channel_list_activity);
        imageview_gohome = (ImageView) findViewById(R.id.imageview_gohome);
        imageview_gohome.setOnClickListener(this);
        topbar_submit = (TextView) findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);
        listview_channel = (ListView) findViewById(R.id.listview_channel);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;

        // mLogic and mAdapter must exist before initData, which sends the folder request and
        // attaches the adapter.
        mLogic = new StoryLogic();
        mLogic.setDelegate(StoryRatifyWBWXChannelListNextActivity.this);

        mAdapter = new StoryRatifyCMSChannelListNextAdapter(this, channelFolderList);
    }

    @Override
    protected void initData() {
        super.initData();

        imageview_gohome.setVisibility(View.VISIBLE);
        topbar_submit.setVisibility(View.INVISIBLE);


        // The story is not used here except to be passed on to the tree screen.
        if(getIntent().hasExtra("storyData")){
            mBusinessContentEntity=(BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
        } else {
            mBusinessContentEntity = null;
        }
        if(getIntent().hasExtra(Constant.FILE_TYPE)){
            type=getIntent().getStringExtra(Constant.FILE_TYPE);
        }

        if(getIntent().hasExtra("ratifyType")){
            ratifyType = getIntent().getIntExtra("ratifyType",0);
        }

        // Requests the folders writable for this type; the reply arrives in launchData as
        // GET_CHANNEL_FOLDERS.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("scope", "write");
        paramMap.put(Constant.FILE_TYPE, type);
        mLogic.getChannelFolders(paramMap);
        listview_channel.setAdapter(mAdapter);
        listview_channel.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap within one second of the last accepted tap is ignored, so one folder is
                // not requested twice.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - mDoubleClickTime < 1000) {
                    return;
                }
                mDoubleClickTime = System.currentTimeMillis();
                HashMap<String, Object> map = new HashMap<>();
                // The folder's name serves as both the PAPER_ID parameter and folderId.
                map.put(Constant.PAPER_ID, channelFolderList.get(position).getName());
                folderId = channelFolderList.get(position).getName();
                map.put("scope", "write");
                map.put("view", "tree");
                // This comparison ignores case. Any other value, including null, requests
                // wechat columns.
                if (UrlConstant.PUBLIC_SITE.WEIBO.getName().equalsIgnoreCase(type)) {
                    mLogic.getWBWXAppColumns(map, "weibo", channelFolderList.get(position).getName());
                } else {
                    mLogic.getWBWXAppColumns(map, "wechat", channelFolderList.get(position).getName());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request 100 is the tree screen started from launchData; its success closes this screen
        // with RESULT_OK too, so the result travels back to the caller.
        if(resultCode == RESULT_OK && requestCode == 100){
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
        if (v.getId() == R.id.imageview_gohome) {
            // The home icon reports RESULT_CANCELED before leaving.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void launchData(Object data, Object extra, Object extra2) {
        // GET_CHANNEL and GET_CHANNEL_FOLDERS are handled alike: the shown folders are replaced by
        // the new list.
        if (extra == StoryLogic.GET_DRAFT.GET_CHANNEL) {
            stopProgressDialog();
            channelFolderList.clear();
            channelFolderList.addAll((List<ChannelFolderEntity>) data);
            mAdapter.notifyDataSetChanged();
        } else if (extra == StoryLogic.GET_DRAFT.GET_CHANNEL_FOLDERS) {
            stopProgressDialog();
            channelFolderList.clear();
            channelFolderList.addAll((List<ChannelFolderEntity>) data);
            mAdapter.notifyDataSetChanged();
        }else if(extra== StoryLogic.GET_DRAFT.GET_WBWX_COLUMNS){
            // A non-empty column list opens the tree screen with the columns, the story and
            // folderId, while an empty or null list only shows a toast. treeType is set for Weibo
            // or WeChat and left out for any other type.
            ArrayList<NewMediaColumnEntity> list = (ArrayList<NewMediaColumnEntity>) data;
            if (null != list && list.size()>0) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("titleName", getResources().getString(R.string.business_wbwx_column_select_text_hint));
                b.putSerializable("treeData", list);
                if(UrlConstant.PUBLIC_SITE.WEIBO.getName().equalsIgnoreCase(type)){
                    b.putInt("treeType",BusinessTreeActivity.GET_WEIBO_COLUMNS);
                }else if (UrlConstant.PUBLIC_SITE.WEIXIN.getName().equalsIgnoreCase(type)){
                    b.putInt("treeType",BusinessTreeActivity.GET_WEIXIN_COLUMNS);
                }
                b.putString(Constant.CHANNEL_ID,folderId);
                intent.putExtra("storyData",mBusinessContentEntity);
                intent.setClass(StoryRatifyWBWXChannelListNextActivity.this, BusinessTreeActivity.class);
                intent.putExtras(b);
                startActivityForResult(intent,100);
            } else {
                String msg_content = aty.getResources().getString(R.string.business_manuscript_get_column_none);
                Toast.makeText(aty, msg_content, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // errorCode -1 selects the network failure text, but a message that is not null, empty or
        // "null" replaces it, and an empty or "null" result falls back to the network failure
        // text. No other state changes, so the user can simply tap again.
        stopProgressDialog();
        String msg_content = null;
        if (Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1) {
            msg_content = aty.getResources().getString(
                    R.string.common_msg_network_fail);
        } else {
            msg_content = String.valueOf(errorInfo.getErrorMsg());
        }
        if (errorInfo.getErrorMsg() != null
                && !"".equals(errorInfo.getErrorMsg())
                && !"null".equals(errorInfo.getErrorMsg().toLowerCase())) {
            msg_content = String.valueOf(errorInfo.getErrorMsg());
        }
        if ("".equals(msg_content) || "null".equals(msg_content.toLowerCase())) {
            msg_content = aty.getResources().getString(
                    R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, msg_content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a new dialog on each call and keeps only the newest in mDialog, so
     * stopProgressDialog dismisses only that one.
     */
    private void startProgressDialog(String message) {
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(message);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Does nothing if no dialog has been created.
     */
    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
