/*
 * Review screen for approving or returning the items whose ids arrive in the "ids" extra. When the
 * "acceptAll" extra is present it picks the mode: true shows only the submit button and approval
 * opinions, while false shows only the reject button and return opinions. myCustom fills the
 * opinion list from fixed entries plus server opinions of the matching type and ends it with a
 * manual-entry item. Picking an item copies its text into the edit box. Pressing a button sends
 * that text through accept or reject, first saving it as a custom opinion when the checkbox is
 * ticked, then closes with RESULT_OK or RESULT_CANCELED.
 */
package com.neusoft.report.subjectplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.databinding.ActivityExamineBinding;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.report.subjectplan.adapter.OpinionAdapter;
import com.neusoft.report.subjectplan.entity.OpinionBean;
import com.neusoft.report.subjectplan.entity.OpinionEntity;

import java.util.ArrayList;
import java.util.List;

import ren.solid.library.utils.ToastUtils;

public class ExamineActivity extends SimpleActivity<ActivityExamineBinding> implements View.OnClickListener {

    /**
     * Rows shown by opinionAdapter; after a successful load the last entry is always the
     * manual-entry item, which the item click handler, accept and reject rely on.
     */
    private List<OpinionEntity> entityList = new ArrayList<>();
    private OpinionAdapter opinionAdapter;
    private String ids;
    /**
     * True selects approval mode; it is read once in initEventAndData and used again when the
     * opinion list is built.
     */
    private boolean acceptAll = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_examine;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mBinding.clean.setOnClickListener(this);
        mBinding.submit.setOnClickListener(this);
        mBinding.titlebar.setTitle("审核");
        mBinding.titlebar.getbackView().setOnClickListener(this);
        ids = getIntent().getStringExtra("ids");
        // When the extra is absent, acceptAll stays false and button visibility is left as the
        // layout defines it.
        if (getIntent().hasExtra("acceptAll")){
            acceptAll = getIntent().getBooleanExtra("acceptAll", false);
            if (acceptAll){
                mBinding.submit.setVisibility(View.VISIBLE);
                mBinding.clean.setVisibility(View.GONE);
            }else {
                mBinding.submit.setVisibility(View.GONE);
                mBinding.clean.setVisibility(View.VISIBLE);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mBinding.recycleView.setLayoutManager(linearLayoutManager);
        opinionAdapter = new OpinionAdapter(entityList, mContext);
        mBinding.recycleView.setAdapter(opinionAdapter);
        // Keeps a single selection by unchecking every row, checking the tapped one and copying
        // its text to the edit box; tapping the last, manual-entry row instead opens the input
        // layout and empties the box.
        opinionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (OpinionEntity entity : entityList){
                    entity.setChecked(false);
                }
                entityList.get(position).setChecked(true);
                mBinding.edit.setText(entityList.get(position).getOpinionBean().getContent());
                opinionAdapter.notifyDataSetChanged();
                if(position == entityList.size()-1){
                    mBinding.opinionInputLayout.setVisibility(View.VISIBLE);
                    mBinding.edit.setText("");
                }else {
                    mBinding.opinionInputLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Runs after the adapter is attached, so notifyDataSetChanged in the callback refreshes
        // the visible list.
        myCustom();
    }

    /**
     * Rebuilds entityList on success. In approval mode, with one server opinion of type 通过意见 and
     * one of type 退回意见, the result is two fixed agree entries, the 通过意见 entry and the manual-entry
     * item: four rows, with the first preselected. In return mode the list starts with one fixed
     * entry instead. On error the list keeps its previous contents.
     */
    private void myCustom() {
        showCircleProgress();
        HttpManager.getInstance().myCustom(mContext, new JsonCallback<LzyResponseBigData<List<OpinionBean>>>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData<List<OpinionBean>>> response) {
                closeCircleProgress();
                entityList.clear();
                if (acceptAll){
                    OpinionEntity opinionEntity0 = new OpinionEntity();
                    OpinionBean opinionBean0 = new OpinionBean();
                    opinionBean0.setContent("同意");
                    opinionEntity0.setOpinionBean(opinionBean0);

                    OpinionEntity opinionEntity = new OpinionEntity();
                    OpinionBean opinionBean = new OpinionBean();
                    opinionBean.setContent("很好，请加快深化");
                    opinionEntity.setOpinionBean(opinionBean);
                    entityList.add(opinionEntity0);
                    entityList.add(opinionEntity);
                }else {
                    OpinionEntity opinionEntity1 = new OpinionEntity();
                    OpinionBean opinionBean1 = new OpinionBean();
                    opinionBean1.setContent("不够深入，请尽快重新调整");
                    opinionEntity1.setOpinionBean(opinionBean1);
                    entityList.add(opinionEntity1);
                }
                // Only server opinions whose type matches the current mode are kept; the rest are
                // dropped.
                for (OpinionBean opinionBean : response.body().data) {
                    OpinionEntity opinionEntity = new OpinionEntity();
                    opinionEntity.setOpinionBean(opinionBean);
                    if(acceptAll && opinionBean.getType().equals("通过意见")){
                        entityList.add(opinionEntity);
                    }else if(!acceptAll && opinionBean.getType().equals("退回意见")){
                        entityList.add(opinionEntity);
                    }
                }
                OpinionEntity opinionEntity = new OpinionEntity();
                OpinionBean opinionBean = new OpinionBean();
                opinionBean.setContent("手动输入");
                opinionEntity.setOpinionBean(opinionBean);
                entityList.add(opinionEntity);
                //默认选中第一个
                entityList.get(0).setChecked(true);
                mBinding.edit.setText(entityList.get(0).getOpinionBean().getContent());
                opinionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<LzyResponseBigData<List<OpinionBean>>> response) {
                closeCircleProgress();
                ToastUtils.getInstance().showToast("加载失败");
            }
        });
    }

    /**
     * With text present, the text is first saved as a custom opinion, and reject or accept is
     * called whether that save succeeds or fails. With empty text the call goes straight to reject
     * or accept, which decide whether empty text is allowed.
     */
    private void cusOpinion(final int type){  //  type=0 退回  type=1同意
        String content = mBinding.edit.getText().toString();
        if(TextUtils.isEmpty(content)){
            if(type == 0){
                reject();
            }else {
                accept();
            }
            return;
        }
        HttpManager.getInstance().cusOpinion(mContext,type, content, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                if(type == 0){
                    reject();
                }else {
                    accept();
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                if(type == 0){
                    reject();
                }else {
                    accept();
                }
            }
        });
    }

    /**
     * Stops with a prompt when the text is empty and either no opinions are loaded or the
     * manual-entry item is selected; with a preset item selected, empty text still passes. A reply
     * code of 200 sets RESULT_OK, any other code shows the server message and sets
     * RESULT_CANCELED, and the screen finishes after any reply.
     */
    private void reject() {
        String content = mBinding.edit.getText().toString();
        if((entityList.isEmpty() || entityList.get(entityList.size()-1).isChecked()) && TextUtils.isEmpty(content)){
            Toast.makeText(mContext,"请输入审阅意见",Toast.LENGTH_SHORT).show();
            return;
        }
        HttpManager.getInstance().reject(mContext, ids, content, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                if (response.body().code == 200) {
                    ToastUtils.getInstance().showToast("操作成功");
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                    ToastUtils.getInstance().showToast(response.body().message.toString());
                }
                finish();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("操作失败");
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Uses the same empty-text check and result handling as reject, but sends the text through
     * HttpManager.accept for the same ids.
     */
    private void accept() {
        String content = mBinding.edit.getText().toString();
        if((entityList.isEmpty() || entityList.get(entityList.size()-1).isChecked()) && TextUtils.isEmpty(content)){
            Toast.makeText(mContext,"请输入审阅意见",Toast.LENGTH_SHORT).show();
            return;
        }
        HttpManager.getInstance().accept(mContext, ids, content, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                if (response.body().code == 200) {
                    ToastUtils.getInstance().showToast("操作成功");
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                    ToastUtils.getInstance().showToast(response.body().message.toString());
                }
                finish();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("操作失败");
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * The checkbox decides whether the typed text is also saved as a custom opinion before the
     * reject or accept call; back leaves with RESULT_CANCELED.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clean) {
            if(mBinding.checkbox.isChecked()){
                cusOpinion(0);
            }else{
                reject();
            }
        } else if (id == R.id.submit) {
            if(mBinding.checkbox.isChecked()){
                cusOpinion(1);
            }else {
                accept();
            }
        } else if (id == R.id.back) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

}
