/*
 * Shows a paged, pull-to-refresh grid of photos from either the user's own material or the public
 * library, and returns the checked entries to the caller. Requests go through PhotoLogic with this
 * activity as delegate, and responses come back in launchData, where page 0 replaces the list and
 * later pages append to it. The filter screen's result resets the filter fields and reloads from
 * page 0. An upload-finished broadcast and a pull-down both go through onRefresh. The selection
 * count mySelectNum is reset whenever the list is reloaded.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.activity.BaseActivity;
import com.neusoft.sxzm.materialbank.adapter.PhotoSelectAdapter;
import com.neusoft.sxzm.materialbank.logic.PhotoLogic;
import com.neusoft.sxzm.materialbank.obj.LibraryEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.materialbank.obj.PhotoBean;
import com.neusoft.sxzm.materialbank.obj.SrcEntity;
import com.neusoft.sxzm.upload.activity.BusinessPhotoUploadActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 弹窗图片选择
 */
public class PhotoSelectActivity extends BaseActivity implements IListLaunch, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = PhotoSelectActivity.class.getSimpleName();

    /**
     * Request code for AllSelectFilterActivity, matched in onActivityResult.
     */
    private static final int CHOICE_PHOTO_FILTER = 1000;
    private PhotoLogic mLogic = null;

    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private PhotoSelectAdapter mAdapter;
    private TextView topTitle;

    private List<MaterialBankPhotoEntity> mList = new ArrayList<>();
    private int mySelectNum = 0;//我已经选择的数量
    private int maxSelectNum = 1;//最多可选中个数
    /**
     * Last page response. launchData replaces it, and the load-more listener reads its total page
     * count.
     */
    private PhotoBean mBean;//接口数据
    /**
     * Zero-based number of the most recently loaded page, as reported in the response.
     */
    private int pageCount = 0;
    /**
     * True lists the user's own material, false the public library. It chooses the request method,
     * the title and the empty-result handling, and the filter screen can change it.
     */
    private boolean selectMine = true;
    private RelativeLayout loadNodata;
    private BroadcastReceiver refreshDataReceiver;

    /**
     * Query values sent with every request. Only the dates, library, folder and organization are
     * set here, from the filter result, so title, tags and keywords stay empty.
     */
    private String title="";
    private String tags="";
    private String keywords="";
    private String startDate="";
    private String endDate="";
    private String library="";
    private String folderId="";
    private String organization="";


    /**
     * These lists are handed to the filter screen and replaced by what it returns, so earlier
     * choices appear again the next time it opens.
     */
    private List<SrcEntity> srcOptions = new ArrayList<>();
    private List<LibraryEntity> libraryOptions = new ArrayList<>();
    private List<LibraryEntity> folderOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select_layout);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("maxSelectNum")) {
            maxSelectNum = getIntent().getIntExtra("maxSelectNum", 0);
        }
        if (intent != null && intent.hasExtra("selectMine")) {
            selectMine = getIntent().getBooleanExtra("selectMine", false);
        }

        // mLogic must be assigned before the first request because getMaterialPhotos calls into
        // it. The spinner started in initView runs until a response or error arrives.
        initView();
        registerBroadcast();
        mLogic = new PhotoLogic();
        mLogic.setDelegate(this);

        getMaterialPhotos(0);//初始加载
    }

    private void initView() {
        findViewById(R.id.ly_filter).setOnClickListener(this);
        findViewById(R.id.upload_pic).setOnClickListener(this);
        loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);
        topTitle = (TextView) findViewById(R.id.topbar_title);
        if(selectMine){
            topTitle.setText("我的素材");
        }else{
            topTitle.setText("公共素材");
        }

        srLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycleView.setLayoutManager(manager);
        srLayout.setOnRefreshListener(this);
        srLayout.setRefreshing(true);


        mAdapter = new PhotoSelectAdapter(mList);
        recycleView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Page numbers run from 0. For example, if the last response reports 3 total
                // pages, loading ends once pageCount is 2, and otherwise page pageCount + 1 is
                // requested.
                if (pageCount == mBean.getTotalPages() - 1) {
                    //数据全部加载完毕
                    mAdapter.loadMoreEnd();
                } else {
                    //成功获取更多数据
                    getMaterialPhotos(pageCount + 1);
                }
            }
        }, recycleView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening the upload screen leads back here through the upload-finished broadcast,
                // which reloads the list.
                if (view.getId() == R.id.add_image) {
                    Intent intent = new Intent();
                    intent.setClass(PhotoSelectActivity.this, BusinessPhotoUploadActivity.class);
                    startActivity(intent);

                } else if (view.getId() == R.id.id_item_select || view.getId() == R.id.id_item_image) {
                    if (mList.get(position).isCheck()) {
                        mySelectNum--;
                        mList.get(position).setCheck(false);
                    } else {
                        if (mySelectNum == maxSelectNum) {
                            Toast.makeText(PhotoSelectActivity.this, "最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                        } else {
                            mySelectNum++;
                            mList.get(position).setCheck(true);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * 获取素材图片
     */
    private void getMaterialPhotos(int pagePosition) {
        // Each call rebuilds the whole query from the current filter fields. It asks for 20 photos
        // per page, newest update first, and the public-library call also takes library as a
        // separate argument.
        HashMap<String,Object> queryMap = new HashMap<>();
        //判断http执行完成时显示界面需要根据页数
        queryMap.put("page", pagePosition);
        queryMap.put("size", 20);
        queryMap.put("types", "PHOTO");
        queryMap.put("sort", "updated,desc");
        queryMap.put("title", title);
        queryMap.put("tags", tags);
        queryMap.put("keywords", keywords);
        queryMap.put("startDate", startDate);
        queryMap.put("endDate", endDate);
        queryMap.put("library", library);
        queryMap.put("folderId", folderId);
        queryMap.put("organization", organization);
        if (selectMine) {
            mLogic.getMaterialMyPhotos(queryMap);
        } else {
            mLogic.getMaterialPhotos(queryMap, library);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.ok_btn) {//完成
            // Only checked entities are returned, under "photoList". When none are checked no
            // result is set, so the caller gets the default cancelled result.
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();

            List<MaterialBankPhotoEntity> selectedList = new ArrayList<>();

            for (MaterialBankPhotoEntity x : mList) {
                if (x.isCheck()) {
                    selectedList.add(x);
                }
            }
            if (selectedList.size() > 0) {
                mBundle.putSerializable("photoList", (Serializable) selectedList);
                intent.putExtras(mBundle);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (view.getId() == R.id.ly_filter) {
            // The filter screen receives the current mode, the dates and the option lists whose
            // check flags record earlier choices.
            Intent intent = new Intent(PhotoSelectActivity.this, AllSelectFilterActivity.class);
            Bundle bundle = new Bundle();

            bundle.putBoolean("selectMine", selectMine);

            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);

            bundle.putSerializable("library", (Serializable) libraryOptions);
            bundle.putSerializable("folderId", (Serializable) folderOptions);
            bundle.putSerializable("organization", (Serializable) srcOptions);

            intent.putExtras(bundle);
            startActivityForResult(intent, CHOICE_PHOTO_FILTER);
        }else if (view.getId() == R.id.upload_pic) {
            Intent intent = new Intent();
            intent.setClass(this, BusinessPhotoUploadActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onRefresh() {
        // This runs for a pull-down and also directly from the upload-finished broadcast.
        Log.i(TAG, "onRefresh: ");

        //开始刷新设置
        loadNodata.setVisibility(View.GONE);

        // A page-0 reload replaces mList when its response arrives, so the current checks are
        // cleared and no previous checks remain to count.
        for (MaterialBankPhotoEntity item : mList) {
            item.setCheck(false);
        }
        mAdapter.notifyDataSetChanged();
        mySelectNum = 0;
        getMaterialPhotos(0);
    }

    @Override
    public void launchData(Object data, Object type, Object extra) {
        //数据加载完毕界面显示
        loadNodata.setVisibility(View.GONE);

        // Responses of any other type are ignored.
        if (type == PhotoLogic.GET_IMAGE.GET_IMAGE_LIST) {//获取图片列表

            mBean = (PhotoBean) data;
            // The page number from the response decides both whether the list is replaced or
            // appended and when load-more ends.
            pageCount = mBean.getNumber();
            Log.i(TAG, "pageCount = " + pageCount);

            // An empty result clears the list, stops the spinner and ends load-more. The user's own
            // library gets a message, the public library the no-data layout.
            if (mBean.getTotalElements() == 0) {//当前列表无数据
                mList.clear();
                if (selectMine) {
                    srLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                    CommonUtil.showAppMsg(PhotoSelectActivity.this, "没有素材，赶快去上传吧！", AppMsg.STYLE_ALERT);
                } else {
                    this.loadNodata.setVisibility(View.VISIBLE);
                    srLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                }
            } else {
                // Page 0 comes from the first load, a pull-down, a broadcast or a filter change,
                // so the list is replaced rather than appended.
                if (pageCount == 0) {//下拉刷新或第一次加载
                    Log.i(TAG, "下拉刷新 ");
                    srLayout.setRefreshing(false);
                    mList.clear();

                    mAdapter.notifyDataSetChanged();

                    if (selectMine) {

                    }
                    mList.addAll(mBean.getContent());
                    mAdapter.loadMoreComplete();
                } else {//加载更多
                    Log.i(TAG, "加载更多 ");

                    // Later pages are appended after the entries already shown, and their checks
                    // are kept.
                    mList.addAll(mBean.getContent());
                    mAdapter.loadMoreComplete();
                }
            }

            // One refresh after the branches also redraws the emptied list.
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void launchDataError(ErrorInfo info) {
        //数据加载完毕界面显示
        srLayout.setRefreshing(false);
        // pageCount only changes in launchData, so the next load-more asks for the same failed
        // page again.
        mAdapter.loadMoreFail();

        // Error code -1 shows the stored network-failure text, and any other code shows the
        // message from the error.
        CommonUtil.showAppMsg(PhotoSelectActivity.this, ((Integer.parseInt(String.valueOf(info.getErrorCode())) == -1) ?
                getResources().getString(R.string.common_msg_network_fail) : String.valueOf(info.getErrorMsg())), AppMsg.STYLE_ALERT);
    }
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==CHOICE_PHOTO_FILTER&&resultCode==RESULT_OK){
            // All filters are cleared first, so a category with nothing checked in the returned
            // options becomes empty rather than keeping its old value.
            startDate = "";
            endDate = "";
            library = "";
            folderId = "";
            organization = "";
            //刷新列表

            selectMine = data.getBooleanExtra("selectMine", false);
            if (selectMine) {
                topTitle.setText("我的素材");
            } else {
                topTitle.setText("公共素材");
            }

            startDate = data.getExtras().getString("startDate");
            endDate = data.getExtras().getString("endDate");

            // In each returned list only the first checked entry counts. Library and folder send
            // its value, while organization sends its name.
            libraryOptions = (List<LibraryEntity>) data.getExtras().getSerializable("library");//选ID
            for (LibraryEntity entity : libraryOptions) {
                if (entity.isCheck()) {
                    library = entity.getValue();
                    break;
                }
            }

            folderOptions = (List<LibraryEntity>) data.getExtras().getSerializable("folderId");//选ID
            for (LibraryEntity entity : folderOptions) {
                if (entity.isCheck()) {
                    folderId = entity.getValue();
                    break;
                }
            }

            srcOptions = (List<SrcEntity>) data.getExtras().getSerializable("organization");//选name
            for (SrcEntity entity : srcOptions) {
                if (entity.isCheck()) {
                    organization = entity.getName();
                    break;
                }
            }


            // The list and the count are cleared before page 0 is reloaded, so checks from the old
            // results are dropped.
            srLayout.setRefreshing(true);
            mList.clear();
            mySelectNum = 0;
            mAdapter.notifyDataSetChanged();
            getMaterialPhotos(0);
        }
    }

    /**
     * The receiver is registered in onCreate and removed in onDestroy. The upload-finished action
     * reloads page 0 through onRefresh, which clears all checks.
     */
    private void registerBroadcast() {
        //照片信息发布或编辑
        IntentFilter mPhotoFilter = new IntentFilter();
        mPhotoFilter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH");
        refreshDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    return;
                }

                switch (action) {
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH"://素材库发布成功
                        srLayout.setRefreshing(true);
                        onRefresh();//内部发送请求

                        break;
                }
            }
        };
        registerReceiver(refreshDataReceiver, mPhotoFilter);
    }

    public void unRegisterBroadcast() {
        if (this.refreshDataReceiver != null) {
            unregisterReceiver(refreshDataReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the receiver registered in onCreate, so no broadcast reaches this activity after
        // it is destroyed.
        unRegisterBroadcast();


    }
}
