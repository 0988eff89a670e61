/*
 * Lets the user pick one or several key/value options from a list the caller passes in, and hands
 * the picked ones back as the activity result. onCreate reads the options, the mode flag, the
 * previously chosen values and the title from intent extras. It marks each option whose key
 * matches a chosen value, then builds the list through initControl. Selection lives only in each
 * option's isSelect string ("1" selected, anything else not), and both the row click listener and
 * the adapter callback toggle it with the same rules. Submit collects every option marked "1" and
 * returns them under "selectData" with RESULT_OK; back returns RESULT_CANCELED.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.report.repthe.entity.KeyValueEntiy;
import com.neusoft.sxzm.draft.adapter.BusinessCommonSelectMultiOptionAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BusinessCommonSelectActivity extends KJFragmentActivity {
    // ========== 常量属性 =============
    private String               TAG            = BusinessCommonSelectActivity.class.getName();

    // ========== 对象属性 =============
    // 当前ACTIVITY
    private BusinessCommonSelectActivity aty;
    // 左上角返回按钮、右上角提交按钮
    private RelativeLayout imageviewGohome;
    private TextView                     topbar_submit;
    private TextView                     details_textview_title;
    private BusinessCommonSelectMultiOptionAdapter adapter;
    private ListView             listview;
    // 数据列表---
    private List<KeyValueEntiy> dataList;
    /**
     * Options the caller marked as chosen before; only their keys are used, to preselect matching
     * entries in dataList.
     */
    private List<KeyValueEntiy> dataList_selected = new ArrayList<>();
    private String title_name;
    /**
     * Selection mode: "0" makes each new pick clear all the others first; any other value lets
     * several options stay selected at once.
     */
    private String flag = "1";// 0单选--1多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = new ArrayList<>();
        // A missing optionData extra leaves an empty list, so the screen shows no rows and submit
        // does nothing.
        if (getIntent().hasExtra("optionData")) {

            dataList = (List<KeyValueEntiy>)getIntent().getSerializableExtra("optionData");
        } else {
            dataList = new ArrayList<>();
        }
        if (getIntent().hasExtra("flag")) {
            flag = getIntent().getStringExtra("flag");
        }

        if (getIntent().hasExtra("selectedValue")) {
            dataList_selected = (List<KeyValueEntiy>) getIntent().getSerializableExtra("selectedValue");
        } else {
            dataList_selected = new ArrayList<>();
        }

        // Preselect by key: for each previously chosen value, every option with an equal key is
        // set to "1". For example, chosen [a] with options [a, b] leaves a selected and b
        // untouched. This is skipped when either list is null or empty.
        if(dataList_selected!=null && dataList!=null && dataList_selected.size()!=0 && dataList.size()!=0){
            for(KeyValueEntiy selectedValue : dataList_selected){
                String key = selectedValue.getKey();
                for(KeyValueEntiy data : dataList){
                    if(key.equals(data.getKey())){
                        data.setIsSelect("1");
                    }
                }
            }
        }
        if (getIntent().hasExtra("title_name")) {

            title_name = getIntent().getStringExtra("title_name");

        }
        // initControl uses listview, details_textview_title and aty, so it must run after
        // setContent and initWidget have assigned them.
        initControl();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.manuscript_multi_option_layout);
        // 左上角返回按钮
        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);

        topbar_submit = (TextView)findViewById(R.id.topbar_submit);
        this.topbar_submit.setOnClickListener(this);

        details_textview_title = (TextView)findViewById(R.id.details_textview_title);

        listview = (ListView) findViewById(R.id.listview_domaincode);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
    }

    /**
     * 控件初始化
     */
    private void initControl() {
        listview = (ListView) findViewById(R.id.listview_domaincode);
        adapter = new BusinessCommonSelectMultiOptionAdapter(aty, dataList, new AdapterCallback());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking a selected row always deselects it. Clicking an unselected row selects
                // it, and in single mode ("0") clears every row first; e.g. in single mode with b
                // selected, tapping a leaves only a selected.
                if ("1".equals(dataList.get(position).getIsSelect())){

                    dataList.get(position).setIsSelect("0");

                } else {
                    if("0".equals(flag)){
                        unSelectAll();
                    }
                    dataList.get(position).setIsSelect("1");
                }
                adapter.notifyDataSetChanged();
            }
        });
        details_textview_title.setText(title_name);
    }

    /**
     * 遍历所有列表项目，统计被选中的项目数
     * @return 被选中的项目数
     */
    private int getSelectCount() {
        int result = 0;
        for (KeyValueEntiy item : dataList) {
            // Null items and null flags are skipped and count as unselected.
            if (item != null) {
                String select = item.getIsSelect();
                if (select != null && select.equals("1")) {
                    result = result + 1;
                }
            }
        }
        return result;
    }

    /**
     * 将所有列表项目设为未选中
     */
    private void unSelectAll() {
        for (KeyValueEntiy item : dataList) {
            if (item != null) {
                item.setIsSelect("0");
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // 左上角返回按钮
        imageviewGohome.setVisibility(View.VISIBLE);
        topbar_submit.setVisibility(View.VISIBLE);

    }

    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.imageview_gohome) {

            this.finish();

        } else if (id == R.id.topbar_submit) {

            getSelectedItem();

        }
    }

    /**
     * 返回选中的项目并关闭页面
     */
    private void getSelectedItem() {
        // With a null or empty option list, submit does nothing and the screen stays open.
        // Otherwise the rows marked "1" are returned in list order, and an empty selection is
        // still returned as an empty list.
        if (dataList != null && dataList.size() > 0) {
            List<KeyValueEntiy> selectData = new ArrayList<>();
            selectData.clear();
            for (KeyValueEntiy item : dataList) {
                if (item.getIsSelect() != null) {
                    if ("1".equals(item.getIsSelect())) {
                        selectData.add(item);
                    }
                }
            }
            Bundle bundle = new Bundle();
            // The caller reads the chosen options back from the "selectData" extra as a
            // serializable list.
            bundle.putSerializable("selectData", (Serializable)selectData);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
    @Override
    public void onBackPressed() {

        // Back press reports RESULT_CANCELED, so no selectData reaches the caller.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Receives row clicks reported by the adapter, applies the same toggle rules as the list's
     * item listener, then redraws the list.
     */
    public class AdapterCallback implements BusinessCommonSelectMultiOptionAdapter.CommonSelectAdapterCallback {
        @Override
        public void onItemClick(int position) {
            if ("1".equals(dataList.get(position).getIsSelect())){
                dataList.get(position).setIsSelect("0");
            } else {
                if("0".equals(flag)){
                    unSelectAll();
                }
                dataList.get(position).setIsSelect("1");
            }
            adapter.notifyDataSetChanged();
        }
    }
}
