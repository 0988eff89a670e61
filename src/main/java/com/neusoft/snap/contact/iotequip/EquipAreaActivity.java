/*
 * Browses IoT equipment areas one level at a time. Each instance reads a domain id and a has-child
 * flag from its intent. With child domains it fetches the child areas, or the root list when the
 * id is empty; otherwise it fetches the devices of that domain. Responses are parsed into DomainVO
 * or DeviceVO, mapped to the common ListItemVO and given to EquipAreaAdapter, whose taps open
 * either another instance one level deeper or a device's contact detail. The loading indicator is
 * shown in each handler's onStart and hidden in its success and failure callbacks.
 */
package com.neusoft.snap.contact.iotequip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物联网设备区域列表
 */
public class EquipAreaActivity extends NmafFragmentActivity {

    /**
     * These extra keys are shared by gotoActivity and initData, so both must use the same names.
     */
    private static final String DOMAIN_ID = "DOMAIN_ID";
    private static final String HAS_CHILD_DOMAIN = "HAS_CHILD_DOMAIN";
    private SnapTitleBar mTitleBar;
    private RecyclerView mRecyclerView;

    private String mDomainId;
    private boolean mHasChildDomain;

    private EquipAreaAdapter mAdapter;

    /**
     * Every tap on an area pushes a new instance, so the back stack follows the path taken down
     * the domain tree.
     */
    public static void gotoActivity(Context ctx, String domainId, boolean childDomain) {
        Intent intent = new Intent(ctx, EquipAreaActivity.class);
        intent.putExtra(DOMAIN_ID, domainId);
        intent.putExtra(HAS_CHILD_DOMAIN, childDomain);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_area);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // When offline, this returns before the extras are read or the adapter is created, so the
        // screen stays empty and shows only the toast.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }

        Intent intent = getIntent();
        mDomainId = intent.getStringExtra(DOMAIN_ID);
        // A missing flag defaults to true, so an intent without it is treated as an area list, not
        // a device list.
        mHasChildDomain = intent.getBooleanExtra(HAS_CHILD_DOMAIN, true);
        mAdapter = new EquipAreaAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        if (mHasChildDomain) {
            // For example, a null or empty domain id fetches the root list with the fixed argument
            // "4", while an id of "12" fetches the children of domain 12.
            String url = TextUtils.isEmpty(mDomainId) ? UrlConstant.getRootEquipAreaListUrl("4") :
                    UrlConstant.getChildAreaListUrl(mDomainId);
            SnapHttpClient.getDirect(url, null, getEquipListHandler);
        } else {
            SnapHttpClient.getDirect(UrlConstant.getDeviceListUrl(mDomainId), null, getDeviceHandler);
        }
    }

    /**
     * Domains keep their string id and their own has-child flag, which the adapter passes on when
     * opening the next level.
     */
    private List<ListItemVO> makeListItemVOByDomain(List<DomainVO> list) {
        List<ListItemVO> result = new ArrayList<>();
        for (DomainVO vo : list) {
            ListItemVO _tmp = new ListItemVO();
            _tmp.setId(vo.getId());
            _tmp.setName(vo.getName());
            _tmp.setHasChild(vo.isHasChildDomain());
            result.add(_tmp);
        }
        return result;
    }

    /**
     * Device ids go through String.valueOf and are always marked childless; in device mode the
     * adapter opens contact detail instead of a deeper level.
     */
    private List<ListItemVO> makeListItemVOByDevice(List<DeviceVO> list) {
        List<ListItemVO> result = new ArrayList<>();
        for (DeviceVO vo : list) {
            ListItemVO _tmp = new ListItemVO();
            _tmp.setId(String.valueOf(vo.getId()));
            _tmp.setName(vo.getName());
            _tmp.setHasChild(false);
            result.add(_tmp);
        }
        return result;
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.equip_title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.equip_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }


    /**
     * The handlers are fields created with the instance, before onCreate runs; they read mAdapter
     * only when a response arrives.
     */
    private JsonHttpResponseHandler getEquipListHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onSuccess(JSONArray response) {
            hideLoading();
            List<DomainVO> listData = MyJsonUtils.fromJsonArray(response.toString(), DomainVO.class);
            // A null or empty result leaves the adapter and its mode unchanged, so the screen
            // keeps whatever it showed before.
            if (listData != null && !listData.isEmpty()) {
                mAdapter.setDataList(makeListItemVOByDomain(listData));
                // This flag decides whether tapping a row opens a deeper area or a device's
                // contact detail, and whether the avatar is shown.
                mAdapter.setDeviceList(false);
            }
        }

        @Override
        public void onFailure(Throwable e, String errorResponse) {
            // Any failure, whatever its cause, is reported to the user as a network error.
            hideLoading();
            SnapToast.showToast(EquipAreaActivity.this, getString(R.string.network_error));
        }
    };

    private JsonHttpResponseHandler getDeviceHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onSuccess(JSONArray response) {
            hideLoading();
            List<DeviceVO> listData = MyJsonUtils.fromJsonArray(response.toString(), DeviceVO.class);
            if (listData != null && !listData.isEmpty()) {
                mAdapter.setDataList(makeListItemVOByDevice(listData));
                mAdapter.setDeviceList(true);
            }
        }

        @Override
        public void onSuccess(JSONObject response) {
            hideLoading();
            // The object's text is handed to the same array parser; a null or empty result again
            // leaves the list as it was.
            List<DeviceVO> listData = MyJsonUtils.fromJsonArray(response.toString(), DeviceVO.class);
            if (listData != null && !listData.isEmpty()) {
                mAdapter.setDataList(makeListItemVOByDevice(listData));
                mAdapter.setDeviceList(true);
            }
        }

        @Override
        public void onFailure(Throwable e, String errorResponse) {
            hideLoading();
            SnapToast.showToast(EquipAreaActivity.this, getString(R.string.network_error));
        }
    };
}
