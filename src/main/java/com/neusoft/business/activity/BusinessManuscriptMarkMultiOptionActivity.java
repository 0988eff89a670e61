/*
 * Lets the user pick one or several options for a select-type annotation item and returns the
 * choice to the caller. initialize reads the options, the mode flag ("0" single, "1" multi, multi
 * by default) and the earlier selection, and marks matching options with isSelect "1". initControl
 * then binds them to a ListView through BusinessManuscriptMarkMultiOptionAdapter. Row taps and the
 * adapter's AdapterCallback both change isSelect on the shared dataList and refresh the adapter.
 * In single mode a tap returns at once, in multi mode the submit button does, and getSelectedItem
 * builds the result from the options marked "1".
 */
package com.neusoft.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.adapter.BusinessManuscriptMarkMultiOptionAdapter;
import com.neusoft.business.entity.BusinessManuscriptMarkOptionEntity;
import com.neusoft.business.entity.BusinessUUIDEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 作品资料标注-多/单选选择项目
 * 多选界面
 *
 */

public class BusinessManuscriptMarkMultiOptionActivity extends KJFragmentActivity {

    private String TAG = BusinessManuscriptMarkMultiOptionActivity.class.getName();
    private RelativeLayout imageviewGohome;
    private ListView listview;
    private BusinessManuscriptMarkMultiOptionAdapter adapter;
    private BusinessManuscriptMarkMultiOptionActivity aty;
    private TextView topbar_submit;
    //数据
    private List<BusinessManuscriptMarkOptionEntity> dataList;
    //已经选择的项目
    private List<BusinessManuscriptMarkOptionEntity> dataList_selected = new ArrayList<BusinessManuscriptMarkOptionEntity>();
    //标识:单选/多选
    private String flag = "1";//默认多选
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initControl needs dataList, set in initialize, and aty, set in initWidget, so both must
        // have run before it.
        super.onCreate(savedInstanceState);
        //控件设定初始化
        initControl();
    }

    @Override
    public void initialize() {
        super.initialize();
        // Without the "optionData" extra the list stays empty, and getSelectedItem then returns
        // nothing.
        dataList = new ArrayList<BusinessManuscriptMarkOptionEntity>();
        if (getIntent().hasExtra("optionData")) {
            dataList = (List<BusinessManuscriptMarkOptionEntity>) getIntent().getSerializableExtra("optionData");
        }else{
            dataList = new ArrayList<BusinessManuscriptMarkOptionEntity>();
        }
        //单选/多选,"0":单选;"1":多选
        if (getIntent().hasExtra("flag")) {
            // An explicit flag replaces the multi default. A value other than "0" or "1" skips
            // both selection branches below and makes getSelectedItem return nothing.
            flag = getIntent().getStringExtra("flag");
        }
        //取得已经选择的项目
        if (getIntent().hasExtra("selectedValue")) {
            //单选
            if("0".equals(flag)){
                String selectedV = getIntent().getStringExtra("selectedValue");
                if (!StringUtils.isEmpty(selectedV)) {
                    // Single mode takes the earlier value as a comma-separated string; "a,b"
                    // becomes two selected values, a and b.
                    String[] vals = selectedV.split(",");
                    if (vals != null && vals.length > 0) {
                        dataList_selected.clear();
                        for (int i = 0; i < vals.length; i++) {
                            BusinessManuscriptMarkOptionEntity option = new BusinessManuscriptMarkOptionEntity();
                            option.setValue(vals[i].toString());
                            dataList_selected.add(option);
                        }
                    }
                }
                //多选
            }else if("1".equals(flag)){
                // Multi mode expects the earlier selection as a serialized list of
                // BusinessUUIDEntity, and each uuid becomes a selected value.
                List<BusinessUUIDEntity> selectedvalues = (List<BusinessUUIDEntity>) getIntent().getSerializableExtra("selectedValue");
                if (selectedvalues != null && selectedvalues.size() > 0) {
                    dataList_selected.clear();
                    for (BusinessUUIDEntity item : selectedvalues) {
                        BusinessManuscriptMarkOptionEntity option = new BusinessManuscriptMarkOptionEntity();
                        option.setValue(item.getUuid());
                        dataList_selected.add(option);
                    }
                }
            }
        }
        //设置已经选择的项目
        if (dataList_selected != null && dataList != null && dataList_selected.size() != 0 && dataList.size() != 0) {
            // Options are matched by value: each selected value marks every option with that
            // value, and values with no matching option are ignored.
            for (BusinessManuscriptMarkOptionEntity item : dataList_selected) {
                String value = item.getValue();
                for (BusinessManuscriptMarkOptionEntity item1 : dataList) {
                    if (value.equals(item1.getValue())) {
                        item1.setIsSelect("1");
                    }
                }
            }
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.manuscript_multi_option_layout);
        //取消按钮监听
        imageviewGohome=(RelativeLayout)findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);
        //选择按钮监听
        topbar_submit=(TextView)findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);
        //内容listview
        listview=(ListView)findViewById(R.id.listview_domaincode);
    }

    /**
     * 初始化
     * */
    @Override
    protected void initWidget() {
        super.initWidget();
        //初始化内容
        aty=this;
    }

    /**
     * The adapter shares dataList with this class, so isSelect changes made in the handlers show
     * up after notifyDataSetChanged.
     */
    private void initControl() {
        //内容listview
        listview=(ListView)findViewById(R.id.listview_domaincode);
        //内容适配器
        adapter = new BusinessManuscriptMarkMultiOptionAdapter(aty, dataList, new AdapterCallback());
        //内容适配器适用的listview
        listview.setAdapter(adapter);
        //内容listview的Item监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                //选取点是否已经选择
                if("1".equals(dataList.get(position).getIsSelect())){
                    // A row that is already selected is set to "0" here in either mode.
                    if ("0".equals(dataList.get(position).getIsSelect())) {
                        dataList.get(position).setIsSelect("1");
                    } else {
                        //取消选择
                        dataList.get(position).setIsSelect("0");
                    }
                    //未选择
                }else{
                    //单选
                    if ("0".equals(flag)) {
                        // Single mode clears every row first, so at most one option is selected.
                        unSelectAll();
                    }
                    dataList.get(position).setIsSelect("1");
                }
                adapter.notifyDataSetChanged();
                //单选时直接返回
                if (!"1".equals(flag)) {
                    // Any flag other than "1" returns right away. In single mode, tapping the
                    // selected row clears it, so empty codes and names are returned.
                    getSelectedItem();
                }
            }
        });
    }
    /**
     * 返回已选择的项目个数
     * */
    private int getSelectCount() {
        // Counts options whose isSelect is exactly "1"; null entries and null flags are skipped.
        int count = 0;
        for (BusinessManuscriptMarkOptionEntity o : dataList) {
            if (o != null) {
                String isSelect = o.getIsSelect();
                if (isSelect != null) {
                    if (isSelect.equals("1")) {
                        count += 1;
                    }
                }
            }
        }
        return count;
    }
    /**
     * 项目全部设定为未选择
     * */
    private void unSelectAll() {
        // Null entries are skipped.
        for (BusinessManuscriptMarkOptionEntity o : dataList) {
            if (o != null) {
                o.setIsSelect("0");
            }
        }
    }

    /**
     * 设定初始化信息
     */
    @Override
    protected void initData() {
        // Submit is shown only in multi mode; INVISIBLE keeps its space in the top bar in single
        // mode.
        super.initData();
        //是否显示要设置
        imageviewGohome.setVisibility(View.VISIBLE);
        //单选时不显示
        topbar_submit.setVisibility("1".equals(flag)?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 按钮监听事件
     */
    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
    /**
     * 按钮监听事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imageview_gohome://取消
                // Cancel finishes without setResult, so the caller gets RESULT_CANCELED with no
                // data.
                finish();
                break;
            case R.id.topbar_submit:// 提交
                // 返回选择好的项目
                getSelectedItem();
                break;
        }
    }
    /**
     * 选择好的项目
     * */
    private void getSelectedItem() {
        // With no options nothing is returned and the activity stays open.
        if(dataList!=null && dataList.size()>0){
            List<BusinessManuscriptMarkOptionEntity> dataSelecteds=new ArrayList<BusinessManuscriptMarkOptionEntity>();
            dataSelecteds.clear();
            for(BusinessManuscriptMarkOptionEntity o:dataList){
                if(o.getIsSelect()!=null && "1".equals(o.getIsSelect())){
                    dataSelecteds.add(o);
                }
            }
            String chosenCodes="";
            String chosenNames="";
            //选择项目
            if(dataSelecteds.size()>0){
                //组装代码名称显示
                for(BusinessManuscriptMarkOptionEntity bmme:dataSelecteds){
                    chosenCodes+=bmme.getValue()+",";
                    chosenNames+=bmme.getName()+",";
                }
                // The trailing commas are cut. For example, selected options with values a, b and
                // names X, Y give "a,b" and "X,Y"; with nothing selected both stay empty.
                chosenCodes=chosenCodes.substring(0,chosenCodes.length()-1);
                chosenNames=chosenNames.substring(0,chosenNames.length()-1);
            }
            //单选取得
            if ("0".equals(flag)) {
                Bundle bundle = new Bundle();
                // Single mode returns both as strings under selectData and selectDataName. A flag
                // other than "0" or "1" reaches neither branch, so the activity stays open.
                bundle.putString("selectData", chosenCodes);
                bundle.putString("selectDataName", chosenNames);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                //多选
            } else if("1".equals(flag)) {
                //组装要返回的选择项目
                List<BusinessUUIDEntity> uuidShare= new ArrayList<BusinessUUIDEntity>();
                // Multi mode returns selectData as a list of BusinessUUIDEntity, with uuid from
                // each option's value and name from its name, plus the joined names string.
                for(BusinessManuscriptMarkOptionEntity esc:dataSelecteds){
                    BusinessUUIDEntity u= new BusinessUUIDEntity();
                    u.setUuid(esc.getValue());
                    u.setName(esc.getName());
                    uuidShare.add(u);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectData",(Serializable) uuidShare);
                bundle.putString("selectDataName", chosenNames);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
    /**
     * finish
     * */
    @Override
    public void onBackPressed() {
        // The hardware back key reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
    /**
     * 项目选择和不选择(item内的相应内容点击)
     * */
    public class AdapterCallback implements BusinessManuscriptMarkMultiOptionAdapter.MarkMultiAdapterCallback{
        /**
         * Unlike the ListView row handler, this clears a selected option only in multi mode; in
         * single mode the option stays selected and is returned again.
         */
        public void onItemClick(int position) {
            //选取点是否已经选择
            if("1".equals(dataList.get(position).getIsSelect())){
                //已经选择,多选时取消选择
                if ("1".equals(flag)) {
                    dataList.get(position).setIsSelect("0");
                }
                //未选择
            }else{
                //单选
                if ("0".equals(flag)) {
                    // Single mode keeps one selection by clearing all options first.
                    unSelectAll();
                }
                dataList.get(position).setIsSelect("1");
            }
            adapter.notifyDataSetChanged();
            //单选时直接返回
            if (!"1".equals(flag)) {
                // Single mode returns immediately after the tap.
                getSelectedItem();
            }
        }
    }

}
