/*
 * Shows one topic's log entries in a vertical list. initEventAndData sets the title and back
 * button, reads the topic id from the intent, binds the adapter to entityList and then requests
 * the entries. The adapter keeps the same list object, so results are copied into entityList and
 * the adapter is notified, rather than the list being replaced.
 */
package com.neusoft.report.subjectplan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.databinding.ActivityTheLogBinding;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.report.subjectplan.adapter.TheLogAdapter;
import com.neusoft.report.subjectplan.entity.TheLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：日志
 */
public class TheLogActivity extends SimpleActivity<ActivityTheLogBinding> implements View.OnClickListener {

    private TheLogAdapter theLogAdapter;
    private String topicId;

    private List<TheLogBean> entityList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_the_log;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mBinding.titlebar.setTitle("日志");
        mBinding.titlebar.getbackView().setOnClickListener(this);

        // The id comes from the "topicid" extra; it is null if that extra is absent, and it is
        // passed to getLog as is.
        topicId = getIntent().getStringExtra("topicid");

        // The adapter must exist before getData runs, because the success callback notifies it.
        initRecycle();
        getData();
    }

    /**
     * 初始化列表
     */
    private void initRecycle() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mBinding.recycleView.setLayoutManager(layoutManager);

        theLogAdapter = new TheLogAdapter(mContext, entityList);
        mBinding.recycleView.setAdapter(theLogAdapter);
    }

    /**
     * 获取数据
     */
    private void getData() {
        HttpManager.getInstance().getLog(mContext, topicId, new JsonCallback<LzyResponseBigData<List<TheLogBean>>>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData<List<TheLogBean>>> response) {
                // Clearing first makes a reload replace the entries instead of appending; null
                // data leaves the list empty.
                entityList.clear();
                List<TheLogBean> theLogBeans = response.body().data;
                if (theLogBeans!=null&& theLogBeans.size()>0){
                    // Only the first returned entry gets setFirst(true); all others keep their
                    // default.
                    theLogBeans.get(0).setFirst(true);
                }
                if (theLogBeans != null) {
                    entityList.addAll(theLogBeans);
                }

                theLogAdapter.notifyDataSetChanged();
            }

            // Errors are ignored, so the list keeps its previous contents.
            @Override
            public void onError(Response<LzyResponseBigData<List<TheLogBean>>> response) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back view is the only one registered with this listener.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
