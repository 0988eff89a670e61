/*
 * Shows the workflow history of the object whose id comes in the "objectId" extra. onCreate builds
 * a vertical RecyclerView over mList, creates a StoryLogic with this activity as delegate, and
 * requests the history. launchData replaces the list contents, flags the first entry and refreshes
 * the adapter, while launchDataError shows an alert message.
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
import com.neusoft.sxzm.draft.adapter.WorkHistoryProcessAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.WorkHistoryProcessesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作流程历史
 */
public class BusinessWorkHistoryProcessActivity extends BaseActivity implements IListLaunch {

    private StoryLogic mLogic = null;

    /**
     * Shared with the adapter and changed only in place, so the adapter always sees the same
     * instance.
     */
    private List<WorkHistoryProcessesEntity> mList = new ArrayList<WorkHistoryProcessesEntity>();

    private WorkHistoryProcessAdapter mAdapter;

    private RecyclerView recycleView;

    //进度框
    private SweetAlertDialog sADialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_history_process_layout);

        // The adapter must exist before the request starts, because launchData refreshes it.
        initView();

        mLogic = new StoryLogic();
        mLogic.setDelegate(this);

        Intent intent = getIntent();
        // The id is passed to the request as is, even when the extra is missing.
        String workId = intent.getStringExtra("objectId");
        mLogic.getWorkHistoryProcess(workId);
    }

    private void initView() {

        RelativeLayout mBack = (RelativeLayout) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager manger = new LinearLayoutManager(this);
        manger.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manger);
        mAdapter = new WorkHistoryProcessAdapter(mList);
        recycleView.setAdapter(mAdapter);
    }

    @Override
    public void launchData(Object result, Object type, Object param) {
        // Only the history result type is handled; the result is cast unchecked to a list of
        // entries.
        if (type == StoryLogic.GET_DRAFT.GET_WORK_HISTORY_PROCESS) {
            List<WorkHistoryProcessesEntity> data = (List<WorkHistoryProcessesEntity>) result;

            // A null or empty result leaves the list already shown unchanged.
            if (data != null && data.size() > 0) {
                mList.clear();
                mList.addAll(data);

                if (mList != null && mList.size() > 0) {
                    // Only the first entry of the new list is flagged as first.
                    mList.get(0).setFirst(true);
                }

                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {

        // Error code -1 shows the network-failure text; any other code shows the error message in
        // alert style.
        CommonUtil.showAppMsg(BusinessWorkHistoryProcessActivity.this, Integer.parseInt(String
                .valueOf(error.getErrorCode())) == -1 ? getResources().getString(R.string.common_msg_network_fail)
                : String.valueOf(error.getErrorMsg()), AppMsg.STYLE_ALERT);

    }


    /**
     * 开启等待对话框
     *
     * @param title 要显示的文字内容
     */
    protected void startProgressDialog(String title) {
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.getProgressHelper().setCircleRadius(90);
        sADialog.setTitleText(title);
        sADialog.setCancelable(false);
        sADialog.show();
    }

    /**
     * 关闭等待对话框
     */
    protected void stopProgressDialog() {
        // Dismisses only a dialog that is showing, then drops the reference so a later call does
        // nothing.
        if (sADialog != null && sADialog.isShowing()) {
            sADialog.dismiss();
            sADialog = null;
        }
    }
}
