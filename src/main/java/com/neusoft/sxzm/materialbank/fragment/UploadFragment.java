/*
 * Shows the upload queue kept in the local database as a list, lets the user delete an entry or
 * start and pause its upload, and keeps the list current from upload broadcasts. onCreate reads
 * the arguments, gets the database controller and registers the broadcast receiver. onCreateView
 * then builds the adapter from stored rows in initData. Taps change mList, the database row and
 * UploadChipService, while the receiver finds entries in mList by mobileId to update progress,
 * mark failure, remove finished items or append new ones. mList is shared by the adapter, the tap
 * handler, the receiver and getList, so every change to it is followed by notifyDataSetChanged.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.db.DbController;
import com.neusoft.sxzm.materialbank.adapter.UploadAdapter;
import com.neusoft.sxzm.materialbank.logic.PhotoLogic;
import com.neusoft.sxzm.materialbank.obj.PhotoBean;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.obj.BusinessUploadVideoEntity;
import com.neusoft.sxzm.upload.service.UploadChipService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 素材选择
 */
public class UploadFragment extends Fragment implements IListLaunch, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = UploadFragment.class.getSimpleName();

    private RelativeLayout loadNodata;
    private SwipeRefreshLayout srLayout;
    // 数据
    private int pageCount = 0;
    private PhotoBean mBean;
    /**
     * Created in onCreateView with this fragment as its delegate, so its results arrive through
     * launchData and launchDataError.
     */
    private PhotoLogic mLogic = null;
    // 列表
    private RecyclerView recycleView;
    private UploadAdapter mAdapter;

    /**
     * Backing list of the adapter. The tap handler and the receiver change it in place, and
     * getList hands out this same instance.
     */
    private List<BusinessUploadFileEntity> mList = new ArrayList<>();

    private int mySelectNum = 0;// 已选择数量
    /**
     * The initializer is overwritten in onCreate, which reads the argument with a default of 0, so
     * a fragment created without arguments ends up with 0, not 1.
     */
    private int maxSelectNum = 1;// 最大选择数量
    private static final int CHOICE_PHOTO_FILTER = 1000;

    private String title = "";
    private String tags = ""; // 标签
    private String keywords = ""; // 关键字
    private String startDate = ""; // 开始时间
    private String endDate = ""; // 结束时间
    private String library = ""; // 素材库id
    private String folderId = ""; // 文件夹id
    private String organization = ""; // 组织id
    private int materialScope = 0;
    private int selectedNum = 0;

    private DbController mDbController;
    /**
     * Time of the last accepted start or pause tap, used to drop repeated taps within one second.
     */
    private long mDoubleClickTime = 0;

    /**
     * The only values passed in are scope and selection counts. They travel in the arguments
     * bundle, so onCreate can read them back.
     */
    public static UploadFragment newInstance(int materialScope, int maxSelectNum, int selectedNum) {

        UploadFragment fragment = new UploadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("materialScope", materialScope);
        bundle.putInt("maxSelectNum", maxSelectNum);
        bundle.putInt("selectedNum", selectedNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, which holds when the fragment is built through
        // newInstance.
        materialScope = getArguments().getInt("materialScope", 0);
        maxSelectNum = getArguments().getInt("maxSelectNum", 0);
        selectedNum = getArguments().getInt("selectedNum", 0);

        mDbController = DbController.getInstance(getContext());
        // The receiver is registered before any view exists. That is why several broadcast
        // branches check mAdapter for null before touching the list UI.
        registerBroadcast();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_select_layout, null);
        loadNodata = (RelativeLayout) view.findViewById(R.id.load_nodata);
        srLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // initData runs before mLogic is created, so the list shown here comes only from the
        // database, not from PhotoLogic.
        initData();
        mLogic = new PhotoLogic();
        mLogic.setDelegate(this);
        return view;
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(manager);

        // 设置刷新控件
        srLayout.setOnRefreshListener(this);

        // The list is rebuilt from stored rows on every view creation, with the video path copied
        // into the picture path. mList is kept across view recreation, so it is cleared first.
        mList.clear();
        // Each stored video row becomes one file entity, in the order the database returns them.
        List<BusinessUploadVideoEntity> list = mDbController.searchAll();
        for (BusinessUploadVideoEntity entity : list) {
            BusinessUploadFileEntity fileEntity = new BusinessUploadFileEntity();
            fileEntity.setLibraryID(entity.getLibraryID());
            fileEntity.setFolderId(entity.getFolderId());
            fileEntity.setUploadStatus(entity.getUploadStatus());
            fileEntity.setFileName(entity.getFileName());
            fileEntity.setPicturePath(entity.getVideoPath());
            fileEntity.setFirstFramePath(entity.getFirstFramePath());
            fileEntity.setFileType(entity.getFileType());
            fileEntity.setMd5(entity.getMd5());
            fileEntity.setMobileId(entity.getMobileId());
            fileEntity.setUploadedFragmentNum(entity.getUploadedFragmentNum());
            fileEntity.setUploadedAllNum(entity.getUploadedAllNum());
            mList.add(fileEntity);
        }

        // The adapter is handed mList itself, so later edits to mList only need a notify call to
        // show up.
        mAdapter = new UploadAdapter(mList);
        recycleView.setAdapter(mAdapter);
        // 没数据显示
        if (mList.size() == 0) {
            loadNodata.setVisibility(View.VISIBLE);
        } else {
            loadNodata.setVisibility(View.GONE);
        }

        // Only two child views are handled, the delete icon and the start/pause icon. Taps on any
        // other child view do nothing.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete_image) {
                    // The row is deleted from the database by mobileId before the list item is
                    // removed, because the position must still point at the same entry when its id
                    // is read.
                    mDbController.delete(mList.get(position).getMobileId());
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    if (mList.size() == 0) {
                        loadNodata.setVisibility(View.VISIBLE);
                    } else {
                        loadNodata.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.iv_start_image) {
                    // Example: a tap at 5000 ms is accepted, one at 5600 ms is ignored because 600
                    // < 1000, and one at 6100 ms is accepted and becomes the new reference time.
                    if ((System.currentTimeMillis() - mDoubleClickTime) < 1000) {
                        return;
                    } else {
                        mDoubleClickTime = System.currentTimeMillis();
                    }

                    // Status 1 or 4 is switched to 0, and any other status is switched to 1. The
                    // new value is then written to the stored row and sent to the upload service.
                    if (mList.get(position).getUploadStatus() == 1 || mList.get(position).getUploadStatus() == 4) {
                        mList.get(position).setUploadStatus(0);
                    } else {
                        mList.get(position).setUploadStatus(1);
                    }
                    // 更新adapter
                    mAdapter.notifyDataSetChanged();
                    // 更新数据库
                    BusinessUploadVideoEntity entity = mDbController.searchByWhere(mList.get(position).getMobileId());
                    // The stored row is updated only if one still exists for this mobileId.
                    // Otherwise only the in-memory entry changes.
                    if (entity != null) {
                        entity.setUploadStatus(mList.get(position).getUploadStatus());
                        mDbController.updateByMobileId(entity);
                    }

                    // 启动或者暂停上传
                    if (Utils.isServiceWork(getActivity(), UploadChipService.class.getName())) {
                        // If the service is already running, it is reached by broadcast. Otherwise
                        // it is started with the same extra, so either way it receives the entry
                        // with its new status.
                        Intent intent = new Intent("com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_START");
                        intent.putExtra("uploadSingleFile", (Serializable) mList.get(position));
                        getActivity().sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), UploadChipService.class);
                        intent.putExtra("uploadSingleFile", (Serializable) mList.get(position));
                        getActivity().startService(intent);
                    }
                }
            }
        });
    }

    // 下拉刷新事件
    @Override
    public void onRefresh() {
        // Nothing is reloaded from the database on pull-to-refresh. The empty view is hidden, and
        // after 500 ms the spinner stops and the empty view is set again from the current size of
        // mList.
        loadNodata.setVisibility(View.GONE);
        // 设置加载状态，如果进度无状态，记得关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                srLayout.setRefreshing(false);
                if (mList.size() == 0) {
                    loadNodata.setVisibility(View.VISIBLE);
                } else {
                    loadNodata.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * Returns the live list, not a copy, so callers see, and can change, the same entries the
     * adapter shows.
     */
    public List<BusinessUploadFileEntity> getList() {
        return mList;
    }

    @Override
    public void launchData(Object o, Object o2, Object o3) {
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        // The error code is turned into text and parsed back to an int. A code of -1 shows the
        // network-failure string, and any other code shows the error's own message.
        String errorMsg = Integer.parseInt(String.valueOf(error.getErrorCode())) == -1 ? getResources().getString(
                R.string.common_msg_network_fail) : String.valueOf(error.getErrorMsg());
        CommonUtil.showAppMsg(getContext(), errorMsg, AppMsg.STYLE_ALERT);
    }

    // 上传图片进度广播接收器
    private BroadcastReceiver uploadProgressReceiver;

    /**
     * Listens for four actions: progress, finish, failure and list append. Each one is mapped to
     * an actionType and then handled by a second switch.
     */
    private void registerBroadcast() {
        // 注册上传图片监听广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_PROGRESS");
        intentFilter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FINISH");
        intentFilter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FAILED");
        intentFilter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_LIST");
        uploadProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                // Stays -1 for an action that matches none of the four cases, so the second switch
                // does nothing.
                int actionType = -1;
                if (action != null) {
                    switch (action) {
                        case "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_PROGRESS":
                            actionType = 1;
                            break;
                        case "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FINISH":
                            actionType = 2;
                            break;
                        case "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FAILED":
                            actionType = 0;
                            break;
                        case "com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_LIST":
                            actionType = 3;
                            break;
                    }
                    switch (actionType) {
                        case 0:
                            // Failure sets the first entry whose mobileId matches, ignoring case,
                            // to status 3. A failure broadcast for an id that is not in mList
                            // changes nothing.
                            if (mAdapter != null) {
                                String MD5ID = intent.getStringExtra("MD5ID");
                                String mobileId = intent.getStringExtra("mobileId");
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).getMobileId().equalsIgnoreCase(mobileId)) {
                                        mList.get(i).setUploadStatus(3);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                            break;

                        case 1:
                            if (mAdapter != null) {
                                String MD5ID = intent.getStringExtra("MD5ID");
                                String mobileId = intent.getStringExtra("mobileId");
                                // A missing chunk index gives -1 and is ignored. An index of 0 or
                                // more is stored as the entry's uploaded fragment count.
                                int uploadChunkIndex = intent.getIntExtra("uploadChunkIndex", -1);
                                if (uploadChunkIndex > -1) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).getMobileId().equalsIgnoreCase(mobileId)) {
                                            mList.get(i).setUploadedFragmentNum(uploadChunkIndex);
                                            mAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                            break;

                        case 2:
                            String MD5ID = intent.getStringExtra("MD5ID");
                            String mobileId = intent.getStringExtra("mobileId");
                            // Finish removes only the first matching entry and then stops looping,
                            // so the removed index is never skipped past. The success toast is
                            // shown even when no entry matched.
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).getMobileId().equalsIgnoreCase(mobileId)) {
                                    mList.remove(i);
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    // 没数据显示
                                    if (mList.size() == 0) {
                                        loadNodata.setVisibility(View.VISIBLE);
                                    } else {
                                        loadNodata.setVisibility(View.GONE);
                                    }
                                    break;
                                }
                            }
                            Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                            break;

                        case 3:
                            // 绑定数据到界面
                            List<BusinessUploadFileEntity> list = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadList");
                            // The received entries are added after the existing ones as they are,
                            // and the empty view is then set from the combined size.
                            mList.addAll(list);
                            // 更新列表
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            // 没数据显示
                            if (mList.size() == 0) {
                                loadNodata.setVisibility(View.VISIBLE);
                            } else {
                                loadNodata.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }
        };
        // Registered with the fragment's context as not exported, so only broadcasts from this app
        // are delivered to it.
        ContextCompat.registerReceiver(getContext(), uploadProgressReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 销毁广播接收器
     */
    public void unRegisterBroadcast() {
        // The null check covers a fragment whose onCreate never got as far as registering.
        if (uploadProgressReceiver != null) {
            getContext().unregisterReceiver(uploadProgressReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy pairs with registering in onCreate, so the receiver keeps
        // updating mList while the fragment's view is torn down and recreated.
        unRegisterBroadcast();
    }
}
