/*
 * Lets the user pick or type a review opinion and submit it for the ids passed in the intent. On
 * start it fetches saved opinions and builds a list: a fixed first row, then the fetched rows
 * whose type equals the pass-opinion label, then a manual-entry row. The first row starts checked.
 * Picking a row copies its text into the edit box. Submitting either saves that text as a custom
 * opinion first or goes straight to markAsYueShi, which sends a single or batch request and always
 * closes the screen with a result.
 */
package com.neusoft.report.subjectplan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.databinding.ActivityReadingBinding;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.report.subjectplan.adapter.OpinionAdapter;
import com.neusoft.report.subjectplan.entity.OpinionBean;
import com.neusoft.report.subjectplan.entity.OpinionEntity;

import java.util.ArrayList;
import java.util.List;

import ren.solid.library.utils.ToastUtils;

public class ReadingActivity extends SimpleActivity<ActivityReadingBinding> implements View.OnClickListener {
    /**
     * Read from the "ids" extra and passed unchanged to the server; markAsYueShi picks the request
     * type from its content.
     */
    private String ids;
    /**
     * The adapter shares this list, so rows are changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<OpinionEntity> entityList = new ArrayList<>();
    private OpinionAdapter opinionAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_reading;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mBinding.clean.setOnClickListener(this);
        mBinding.submit.setOnClickListener(this);
        mBinding.titlebar.setTitle("选题阅示");
        mBinding.opinion.setText("阅示意见");
        mBinding.titlebar.getbackView().setOnClickListener(this);

        ids = getIntent().getStringExtra("ids");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mBinding.recycleView.setLayoutManager(linearLayoutManager);
        opinionAdapter = new OpinionAdapter(entityList, mContext);
        mBinding.recycleView.setAdapter(opinionAdapter);

        opinionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every check is cleared first, so exactly one row is checked after the click.
                for (OpinionEntity temp : entityList) {
                    temp.setChecked(false);
                }
                entityList.get(position).setChecked(true);
                // The picked row's text fills the box before the branch below, which may empty it
                // again.
                mBinding.edit.setText(entityList.get(position).getOpinionBean().getContent());
                opinionAdapter.notifyDataSetChanged();

                // The last row is the manual-entry row added in myCustom. Picking it empties the
                // box and shows the input area. Any other row hides the area with INVISIBLE, which
                // keeps its space in the layout.
                if (position == entityList.size() - 1) {
                    mBinding.opinionInputLayout.setVisibility(View.VISIBLE);
                    mBinding.edit.setText("");
                } else {
                    mBinding.opinionInputLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        myCustom();
    }

    private void myCustom() {
        // Both callbacks close this progress indicator.
        showCircleProgress();
        HttpManager.getInstance().myCustom(mContext, new JsonCallback<LzyResponseBigData<List<OpinionBean>>>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData<List<OpinionBean>>> response) {
                closeCircleProgress();
                // The order of rows is fixed. The preset row goes first and the manual row goes
                // last. The click handler and markAsYueShi find the manual row by the last index.
                OpinionEntity opinionEntity = new OpinionEntity();
                OpinionBean opinionBean = new OpinionBean();
                opinionBean.setContent("已阅");
                opinionEntity.setOpinionBean(opinionBean);
                entityList.add(opinionEntity);

                // Fetched opinions of any other type are dropped.
                for (OpinionBean opinion : response.body().data) {
                    OpinionEntity entity = new OpinionEntity();
                    entity.setOpinionBean(opinion);
                    if (opinion.getType().equals("通过意见")) {
                        entityList.add(entity);
                    }
                }

                opinionEntity = new OpinionEntity();
                opinionBean = new OpinionBean();
                opinionBean.setContent("手动输入");
                opinionEntity.setOpinionBean(opinionBean);
                entityList.add(opinionEntity);

                // Row 0 exists here because the preset row was added first. So the first row
                // starts checked and its text fills the box.
                entityList.get(0).setChecked(true);
                mBinding.edit.setText(entityList.get(0).getOpinionBean().getContent());
                opinionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<LzyResponseBigData<List<OpinionBean>>> response) {
                closeCircleProgress();
            }
        });
    }

    private void cusOpinion(int status) {
        // The text is captured once, so the save and the later mark call use the same value.
        String comment = mBinding.edit.getText().toString();
        HttpManager.getInstance().cusOpinion(mContext, status, comment, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                // Success and failure both continue to markAsYueShi, so a failed save still
                // submits the review.
                markAsYueShi(comment);
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                markAsYueShi(comment);
            }
        });
    }

    private void markAsYueShi(String comment) {
        // Empty text is refused when no rows are loaded or the manual row is checked, because
        // preset rows always fill the box.
        if (entityList.isEmpty() || entityList.get(entityList.size() - 1).isChecked()) {
            if (TextUtils.isEmpty(comment)) {
                Toast.makeText(mContext, "请输入审阅意见", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //ids中含逗号时为批量阅示
        if (ids.contains(",")) {
            HttpManager.getInstance().batchMarkAsYueShi(mContext, ids, comment, new JsonCallback<LzyResponseBigData>() {
                @Override
                public void onSuccess(Response<LzyResponseBigData> response) {
                    // The caller gets OK only for code 200, and the screen closes in every
                    // outcome.
                    if (response.body().code == 200) {
                        ToastUtils.getInstance().showToast("批量阅示成功");
                        setResult(RESULT_OK);
                    } else {
                        setResult(RESULT_CANCELED);
                        ToastUtils.getInstance().showToast(response.body().message.toString());
                    }
                    finish();
                }

                @Override
                public void onError(Response<LzyResponseBigData> response) {
                    ToastUtils.getInstance().showToast("批量阅示失败");
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } else {
            // This is the single-item form, used when ids holds no comma; its result handling
            // matches the batch branch.
            HttpManager.getInstance().markAsYueShi(mContext, ids, comment, new JsonCallback<LzyResponseBigData>() {
                @Override
                public void onSuccess(Response<LzyResponseBigData> response) {
                    if (response.body().code == 200) {
                        ToastUtils.getInstance().showToast("阅示成功");
                        setResult(RESULT_OK);
                    } else {
                        setResult(RESULT_CANCELED);
                        ToastUtils.getInstance().showToast(response.body().message.toString());
                    }
                    finish();
                }

                @Override
                public void onError(Response<LzyResponseBigData> response) {
                    setResult(RESULT_CANCELED);
                    ToastUtils.getInstance().showToast("阅示失败");
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clean) {
            finish();
        } else if (id == R.id.submit) {
            // The opinion is saved first only when the checkbox is ticked and the box has text.
            // Otherwise the text goes straight to markAsYueShi, which does its own empty check.
            if (mBinding.checkbox.isChecked() && !TextUtils.isEmpty(mBinding.edit.getText().toString())) {
                cusOpinion(1);
            } else {
                markAsYueShi(mBinding.edit.getText().toString());
            }
        } else if (id == R.id.back) {
            // The back button sets RESULT_CANCELED explicitly, while the clean button just
            // finishes.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
