/*
 * Lists the processing steps of one story, whose id comes from the "storyId" extra. onCreate sets
 * up a vertical RecyclerView over mList and asks StoryLogic for the steps. The answer arrives in
 * launchData, which replaces mList's contents, flags the first entry and refreshes the adapter;
 * errors are shown as an alert message instead.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.BigStyleProcessAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.logic.StoryLogic.GET_DRAFT;
import com.neusoft.sxzm.draft.obj.BigStyleProcessesEntity;

import java.util.ArrayList;
import java.util.List;

public class BigStyleProcessesActivity extends BaseActivity implements IListLaunch {

    private SweetAlertDialog sADialog;

    private RecyclerView recycleView;
    private StoryLogic mLogic = null;
    private BigStyleProcessAdapter mAdapter;

    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll rather
     * than replaced.
     */
    private List<BigStyleProcessesEntity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_style_process_layout);

        initView();
        // 初始化业务逻辑处理类
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        Intent intent = getIntent();
        String storyId = intent.getStringExtra("storyId");
        // The steps arrive later through launchData or launchDataError.
        mLogic.getBigStyleProcesses(storyId);
    }

    private void initView() {
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener((View v) -> {
            finish();
        });
        recycleView = findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        mAdapter = new BigStyleProcessAdapter(mList);
        recycleView.setAdapter(mAdapter);
    }

    @Override
    public void launchData(Object lanuchValue, Object fromType, Object tag) {
        if (fromType == GET_DRAFT.GET_BIG_STYLE_PROCESSES) {
            List<BigStyleProcessesEntity> response = (List<BigStyleProcessesEntity>) lanuchValue;
            // A null or empty response leaves the list as it was.
            if (response != null && response.size() > 0) {
                mList.clear();
                mList.addAll(response);

                if (mList != null && mList.size() > 0) {
                    // Only index 0 is flagged; for three steps, just the first gets
                    // setFirst(true).
                    mList.get(0).setFirst(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        String errorMessage;
        // Code -1 shows the localized network-failure text; any other code shows the server's
        // message.
        int errorId = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        if (errorId == -1) {
            errorMessage = getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMessage = String.valueOf(errorInfo.getErrorMsg());
        }
        CommonUtil.showAppMsg(this, errorMessage, AppMsg.STYLE_ALERT);
    }

    protected void startProgressDialog(String msg) {
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.getProgressHelper().setCircleRadius(90);
        sADialog.setTitleText(msg);
        sADialog.setCancelable(false);
        sADialog.show();
    }

    /**
     * sADialog is cleared after dismissal, so a later startProgressDialog creates a fresh dialog.
     */
    protected void stopProgressDialog() {
        if (sADialog != null && sADialog.isShowing()) {
            sADialog.dismiss();
            sADialog = null;
        }
    }
}
