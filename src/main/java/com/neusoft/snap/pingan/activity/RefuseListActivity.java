/*
 * Shows a read-only list of RefuseInfo entries handed over by the starting Intent, bound to a
 * ListView through PingAnItemAdapter; onCreate sets the layout, binds the views, then loads the
 * list.
 */
package com.neusoft.snap.pingan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.adapter.PingAnItemAdapter;
import com.neusoft.snap.pingan.vo.RefuseInfo;

import java.util.List;

public class RefuseListActivity extends NmafFragmentActivity {
    private ListView RefuseLv;
    private List<RefuseInfo> refuseList;
    private PingAnItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_refuse_list);
        initView();
        getData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.pingan_head_tittle)).setText(getString(R.string.pingan_refuse_contact_detail));
        RefuseLv = (ListView) findViewById(R.id.pingan_activity_refuse_lv);
        findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getData() {
        // The "list" extra is a parcelable ArrayList whose first element is itself the RefuseInfo
        // list, so the caller must wrap the list once. A missing extra or an empty outer list
        // fails here.
        refuseList = (List<RefuseInfo>) this.getIntent().getExtras().getParcelableArrayList("list").get(0);
        adapter = new PingAnItemAdapter(RefuseListActivity.this, refuseList);
        RefuseLv.setAdapter(adapter);
    }
}
