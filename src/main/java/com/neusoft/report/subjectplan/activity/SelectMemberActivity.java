/*
 * Lets the user pick one member of a department and returns that user to the caller. The
 * department id arrives in the "id" extra. getDeptUser fills mList with leaders followed by
 * members, and dataList, the list the adapter shows, starts as a copy of it. Searching, by the
 * keyboard action or the submit button, refills dataList with the users whose name contains the
 * keyword. Tapping a row sets RESULT_OK with that user under "data" and closes the screen.
 */
package com.neusoft.report.subjectplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.databinding.ActivitySelectMemberBinding;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.report.repthe.entity.UsersEntity;
import com.neusoft.report.subjectplan.adapter.SelectMemberAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ren.solid.library.utils.ToastUtils;

public class SelectMemberActivity extends SimpleActivity<ActivitySelectMemberBinding> implements View.OnClickListener {
    public static final int REQUEST_CODE = 10001;

    private String deptId;
    /**
     * Unfiltered users from the last load, leaders first; each search filters from here.
     */
    private List<UsersEntity.UsersBean> mList = new ArrayList<>();
    /**
     * Rows currently shown; cleared and refilled in place and never reassigned, because this is
     * the list passed to the adapter.
     */
    private List<UsersEntity.UsersBean> dataList = new ArrayList<>();
    private SelectMemberAdapter adapter;
    private EditText editQuery;//查询编辑框
    private String keyWord = "";


    @Override
    protected int getLayout() {
        return R.layout.activity_select_member;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mBinding.title.topbarTitle.setText("选择成员");
        mBinding.title.back.setOnClickListener(this);
        mBinding.submit.setOnClickListener(this);
        // Null if the caller supplied no "id"; it goes straight into the request.
        deptId = getIntent().getStringExtra("id");
        // The adapter is created before the request, so onSuccess has one to notify.
        initRecyclerView();
        initData();
        initSearch();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mBinding.recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new SelectMemberAdapter(mContext, dataList);
        mBinding.recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered dataList, so the user returned is the one on
                // screen; the Serializable cast fails at runtime if UsersBean isn't Serializable.
                setResult(RESULT_OK, new Intent().putExtra("data", (Serializable) dataList.get(position)));
                finish();
            }
        });
    }

    private void initSearch() {
        editQuery = (EditText) findViewById(R.id.editQuery);
        editQuery.setHint("请输入关键字");
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                keyWord = editable;
            }
        });
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchOnClick(keyWord);
                    return true;
                }
                return false;
            }
        });
    }


    private void initData() {
        showCircleProgress();
        Log.e("获取审核人列表", "开始");
        HttpManager.getInstance().getDeptUser(this, deptId, new JsonCallback<LzyResponseBigData<UsersEntity>>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData<UsersEntity>> response) {
                Log.e("获取审核人列表", "结束成功");
                closeCircleProgress();
                // Clearing first keeps a repeated load from duplicating users; a null or empty
                // leaders or members list is skipped.
                mList.clear();
                if (response.body().data.getLeaders() != null && !response.body().data.getLeaders().isEmpty()) {
                    mList.addAll(response.body().data.getLeaders());
                }
                if (response.body().data.getMembers() != null && !response.body().data.getMembers().isEmpty()) {
                    mList.addAll(response.body().data.getMembers());
                }
                dataList.clear();
                dataList.addAll(mList);
                adapter.notifyDataSetChanged();
                // The empty-state label reflects the loaded list.
                mBinding.txtNoData.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Response<LzyResponseBigData<UsersEntity>> response) {
                super.onError(response);
                closeCircleProgress();
                ToastUtils.getInstance().showToast("获取成员失败");
                finish();
            }
        });
    }

    /**
     * Linear scan over mList keeping names that contain key; an empty key keeps everyone. For
     * example, with Ann and Bob and key "A", only Ann remains, since contains is case-sensitive.
     */
    private void searchOnClick(String key) {
        dataList.clear();
        for (UsersEntity.UsersBean user : mList
        ) {
            if (user.getName().contains(key)) {
                dataList.add(user);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.submit) {
            // Submit reruns the name filter; choosing happens by tapping a row.
            searchOnClick(keyWord);
        }
    }
}
