/*
 * Lets the user pick from a list of option entities passed in through the intent, marks the ones
 * chosen earlier, and in mode "0" hands the pick back as an activity result. onCreate reads
 * "optionData", "flag" and "selectedValue", turns the earlier values into mSelected, flags the
 * rows in dataList whose value matches, then calls initControl to attach the adapter. The list row
 * listener and AdapterCallback apply the same selection rule and then call getSelectedItem.
 * initControl passes aty to the adapter, and only initWidget assigns aty, so initWidget has to
 * have run by then.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessUUIDEntity;
import com.neusoft.sxzm.materialbank.adapter.MarkMultiOptionAdapter;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkOptionEntity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * Description: 米体字 可多选 字符串选项集合 选取界面
 */
public class MarkMultiOptionActivity extends KJFragmentActivity {
    private ListView listview;
    private RelativeLayout imageviewGohome;
    private TextView topbar_submit;
    /**
     * Option rows shown by the adapter; each row's isSelect flag drives its checked look and is
     * shared by the list listener and AdapterCallback.
     */
    private List<MaterialMarkOptionEntity> dataList;
    private MarkMultiOptionAdapter adapter;
    private MarkMultiOptionActivity aty;

    /**
     * Starts as throwaway entities that carry only a value to match against; after a tap it holds
     * the actual dataList rows.
     */
    private List<MaterialMarkOptionEntity> mSelected = new ArrayList<MaterialMarkOptionEntity>();

    // 0表示单选(给值时就不用考虑是否一致) 1表示多选(给值时需要考虑值是否一致) 单多选由flag来定
    private String flag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataList = new ArrayList<>();
        if (getIntent().hasExtra("optionData")) {
            // If the extra is present but null, dataList ends up null and the matching block below
            // is skipped.
            dataList = (List<MaterialMarkOptionEntity>) getIntent().getSerializableExtra("optionData");
        } else {
            dataList = new ArrayList<>();
        }

        if (getIntent().hasExtra("flag")) {
            flag = getIntent().getStringExtra("flag");
        }

        if (getIntent().hasExtra("selectedValue")) {
            // 0表示单选(给值时就不用考虑是否一致) 1表示多选(给值时需要考虑值是否一致) 单多选由flag来定
            if ("0".equals(flag)) {
                String selectedValue = getIntent().getStringExtra("selectedValue");
                if (!StringUtils.isEmpty(selectedValue)) {
                    // For "a,b" this yields two entities with values "a" and "b"; an empty or
                    // missing string leaves mSelected untouched.
                    String[] selectedValues = selectedValue.split(",");
                    if (selectedValues != null && selectedValues.length > 0) {
                        mSelected.clear();
                        for (int i = 0; i < selectedValues.length; ++i) {
                            MaterialMarkOptionEntity materialMarkOptionEntity = new MaterialMarkOptionEntity();
                            materialMarkOptionEntity.setValue(selectedValues[i]);
                            mSelected.add(materialMarkOptionEntity);
                        }
                    }
                }
            } else if ("1".equals(flag)) {
                // In mode "1" the same "selectedValue" key holds a serialized list of
                // BusinessUUIDEntity, and each uuid becomes a value to match.
                List<BusinessUUIDEntity> selectedValues = (List<BusinessUUIDEntity>)
                        getIntent().getSerializableExtra("selectedValue");
                if (selectedValues != null && selectedValues.size() > 0) {
                    mSelected.clear();
                    for (BusinessUUIDEntity selectedEntity : selectedValues) {
                        MaterialMarkOptionEntity materialMarkOptionEntity = new MaterialMarkOptionEntity();
                        materialMarkOptionEntity.setValue(selectedEntity.getUuid());
                        mSelected.add(materialMarkOptionEntity);
                    }
                }
            }
        }

        // Compares every preselected value with every option, so an option list holding the same
        // value twice gets both rows flagged.
        if (mSelected != null && dataList != null
                && mSelected.size() != 0 && dataList.size() != 0) {
            for (MaterialMarkOptionEntity selectedEntity : mSelected) {
                String selectedUUID = selectedEntity.getValue();
                for (MaterialMarkOptionEntity entity : dataList) {
                    if (selectedUUID.equals(entity.getValue())) {
                        entity.setSelect(true);
                    }
                }
            }
        }


        initControl();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.manuscript_multi_option_layout);
        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);
        topbar_submit = (TextView) findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview_domaincode);
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        aty = MarkMultiOptionActivity.this;

    }

    private void initControl() {
        listview = (ListView) findViewById(R.id.listview_domaincode);
        // The adapter shares dataList's objects, so setSelect changes show after
        // notifyDataSetChanged.
        adapter = new MarkMultiOptionAdapter(aty, dataList, new AdapterCallback());
        listview.setAdapter(adapter);

        listview.setOnItemClickListener((parent, view, position, id) ->
        {
            // An already-selected row stays selected; in mode "1" tapping it again only re-runs
            // getSelectedItem, in mode "0" it becomes the single chosen option.
            if ("0".equals(flag) || !dataList.get(position).isSelect()) {
                // 0表示单选 1表示多选
                if ("0".equals(flag)) {
                    // In single mode the old flags and picks are cleared, so mSelected holds only
                    // the tapped row, which getSelectedItem reads at index 0.
                    unSelectAll();
                    mSelected.clear();
                }
                dataList.get(position).setSelect(true);
                mSelected.add(dataList.get(position));
            }

            adapter.notifyDataSetChanged();

            getSelectedItem();
        });
    }

    private void unSelectAll() {
        for (MaterialMarkOptionEntity entity : dataList) {
            entity.setSelect(false);
        }
    }


    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * @Description:(初始化数据)
     */
    @Override
    protected void initData() {
        super.initData();
        imageviewGohome.setVisibility(View.VISIBLE);
        // With the submit button hidden, a row tap is the only path to getSelectedItem.
        topbar_submit.setVisibility(View.INVISIBLE);
    }

    /**
     * @Description: (重写父类的方法)
     */
    @Override
    public void onClick(View view) {
        widgetClick(view);
    }

    /**
     * @Description: (重写父类的方法)
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        int viewId = view.getId();
        if (viewId == R.id.imageview_gohome) {
            finish();
        } else if (viewId == R.id.topbar_submit) {
            getSelectedItem();
        }
    }

    /**
     * Only mode "0" sends a result: the first entry of mSelected under key "mSelected", with
     * RESULT_OK, and then the activity closes.
     */
    private void getSelectedItem() {
        if ("0".equals(flag)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("mSelected", mSelected.get(0));
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if ("1".equals(flag)) {

        }
    }

    /**
     * Backing out sends RESULT_CANCELED, so the caller can tell a dismissal from a pick.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Receives taps reported from inside the adapter's row views and applies the same selection
     * rule as the list's item click listener.
     */
    public class AdapterCallback implements MarkMultiOptionAdapter.MarkMultiAdapterCallback {
        public AdapterCallback() {
        }

        @Override
        public void onItemClick(int position) {
            if ("0".equals(flag) || !dataList.get(position).isSelect()) {
                if ("0".equals(flag)) {
                    unSelectAll();
                    mSelected.clear();
                }
                dataList.get(position).setSelect(true);
                mSelected.add(dataList.get(position));
            }
            adapter.notifyDataSetChanged();

            getSelectedItem();
        }
    }
}
