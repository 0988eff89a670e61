/*
 * Shows a two-level list for choosing where a story preview goes and opens the column tree for the
 * chosen sub-channel. The first level is two fixed entries built locally. Tapping one asks
 * StoryLogic for that entry's sub-channels. Tapping a sub-channel asks for its preview columns,
 * and a non-empty result opens BusinessTreeActivity with the column tree and the story. The field
 * grade tracks the current level: it rises when the sub-channel list arrives and drops when the
 * back icon is tapped. Results come back through launchData and launchDataError, and each of them
 * first closes the progress dialog.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.adapter.StoryPreviewChannelListAdapter;
import com.neusoft.sxzm.draft.dto.PublicPreviewDto;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 功能描述：稿件预览栏目列表
 */
public class StoryPreviewChannelListActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener {

    private String TAG = StoryPreviewChannelListActivity.class.getName();

    // 加载对话框
    private SweetAlertDialog mDialog = null;

    // 稿件预览栏目列表
    private ListView listview_channel;

    // 当前层级：1 为渠道，2 为渠道下的频道
    private int grade = 1;

    /**
     * Static, so it is shared by every instance of this screen. It is set from the "storyData"
     * extra in initData and forwarded to BusinessTreeActivity in launchData.
     */
    private static BusinessContentEntityNew mBusinessContentEntity;

    /**
     * List given to the adapter in initWidget. Every change to it here is followed by
     * notifyDataSetChanged so the ListView redraws.
     */
    private ArrayList<PublicPreviewDto.PublicPreviewBean> channelListData = new ArrayList<>();

    //切换频道
    private StoryPreviewChannelListAdapter channelTypeAdapter;

    private TextView topbar_submit;

    private String folderId = "";

    private StoryLogic mLogic = null;

    private ImageView imageview_gohome;

    @Override
    protected void setContent() {
        // initData uses the views found here and the adapter built in initWidget, so it must run
        // after both.
        setContentView(R.layout.business_preview_channel_list_activity);
        imageview_gohome = (ImageView) this.findViewById(R.id.imageview_gohome);
        imageview_gohome.setOnClickListener(this);

        topbar_submit = (TextView) this.findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);

        listview_channel = (ListView) this.findViewById(R.id.listview_channel);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // aty is used by the progress dialog and the toasts below, so it must be set before any
        // request is made.
        aty = this;

        mLogic = new StoryLogic();
        // Registers this screen as the delegate, so StoryLogic results arrive in launchData and
        // launchDataError.
        mLogic.setDelegate(this);

        channelTypeAdapter = new StoryPreviewChannelListAdapter(this, channelListData);
    }

    @Override
    protected void initData() {
        super.initData();

        listview_channel.setAdapter(channelTypeAdapter);
        listview_channel.setOnItemClickListener((parent, view, position, id) -> {
            // At level 1 the tapped entry's value is sent to fetch its sub-channels. At level 2
            // the tapped item's uuid is sent to fetch its columns. The dialog opened here is
            // closed in either callback.
            if (grade == 1) {
                PublicPreviewDto.PublicPreviewBean channelData = channelListData.get(position);
                startProgressDialog("加载中");
                mLogic.getNextPreviewChannelType(channelData.getValue());
            } else if (grade == 2) {
                startProgressDialog("加载中");
                mLogic.getPreviewColumn(channelListData.get(position).getUuid());
            }
        });

        // Without a "storyData" extra the list is never filled and the screen stays empty.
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


            initPreviewChannel();

        }

    }


    /**
     * Resets the screen to level 1: clears whatever sub-channels were shown and puts back the two
     * fixed entries, website and client.
     */
    private void initPreviewChannel() {
        if (channelListData.size() > 0) {
            channelListData.clear();
        }
        PublicPreviewDto.PublicPreviewBean makeBean = new PublicPreviewDto.PublicPreviewBean("", "", "网站", "website");
        channelListData.add(makeBean);
        PublicPreviewDto.PublicPreviewBean makeClient = new PublicPreviewDto.PublicPreviewBean("", "", "客户端", "news-app");
        channelListData.add(makeClient);
        channelTypeAdapter.notifyDataSetChanged();
    }


    @Override
    protected void changeFragment(BaseFragment targetFragment) {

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
                // At level 2 the back icon steps back to level 1 and rebuilds the fixed entries
                // instead of leaving. At level 1 it closes the screen.
                if (grade > 1) {
                    grade = grade - 1;
                    initPreviewChannel();
                } else {
                    StoryPreviewChannelListActivity.this.finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void launchData(final Object data, Object type, Object extra) {
        stopProgressDialog();
        // The result type is matched by reference against the StoryLogic constants.
        if (type == StoryLogic.GET_DRAFT.GET_PUBLISH_CHANNEL_PREVIEW_TYPE) {
            // grade rises only when sub-channel data actually arrives, so a failed request leaves
            // the level unchanged.
            grade++;
            if (channelListData.size() > 0) {
                channelListData.clear();
            }
            ArrayList<PublicPreviewDto.PublicPreviewBean> responseData = (ArrayList<PublicPreviewDto.PublicPreviewBean>) data;
            channelListData.addAll(responseData);

            channelTypeAdapter.notifyDataSetChanged();
        } else if (type == StoryLogic.GET_DRAFT.GET_PUBLISH_COLUMN_PREVIEW_TYPE) {
            ArrayList responseData = (ArrayList) data;
            // A null or empty column list shows a toast and stays on this screen instead of
            // opening the tree.
            if (responseData != null && responseData.size() > 0) {
                Intent intent1 = new Intent();
                Bundle titleData1 = new Bundle();
                titleData1.putString("titleName", getResources().getString(R.string.business_column_select_text_hint));
                titleData1.putSerializable("treeData", responseData);
                // STORY_PREVIEW tells BusinessTreeActivity which mode to open the tree in.
                titleData1.putInt("treeType", BusinessTreeActivity.STORY_PREVIEW);
                intent1.putExtra("storyData", mBusinessContentEntity);
                intent1.setClass(StoryPreviewChannelListActivity.this, BusinessTreeActivity.class);
                intent1.putExtras(titleData1);
                startActivity(intent1);
            } else {
                String msg = aty.getResources().getString(R.string.business_manuscript_get_column_none);
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        // String.valueOf turns a null message into the text "null". That is why the next line also
        // treats "null", in any case, like an empty message and falls back to the generic
        // network-failure text.
        String msg = String.valueOf(error.getErrorMsg());
        Toast.makeText(aty, "".equals(msg) || "null".equalsIgnoreCase(msg) ? aty.getResources().getString(R.string.common_msg_network_fail) : msg, Toast.LENGTH_SHORT).show();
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
        // Guards the case where an error or result arrives before any dialog was ever shown.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


}
