package com.neusoft.sxzm.materialbank.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.neusoft.sxzm.materialbank.adapter.VideoSelectAdapter;
import com.neusoft.sxzm.materialbank.logic.VideoLogic;
import com.neusoft.sxzm.materialbank.obj.LibraryEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankVideoEntity;
import com.neusoft.sxzm.materialbank.obj.SrcEntity;
import com.neusoft.sxzm.materialbank.obj.VideoBean;
import com.neusoft.sxzm.upload.activity.BusinessVideoUploadActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lets the user pick up to maxSelectNum videos from a paged material list loaded through
 * VideoLogic, in either the "mine" or the public mode, and returns the checked entries under
 * "videoList". Each request asks for one page of 20; the reply arrives later in launchData, which
 * replaces mList for page 0 and appends for later pages, and scrolling to the end asks for the
 * next page until the last one. The filter screen is started for a result; its reply resets the
 * filter strings, takes the first checked option of each option list and reloads from page 0.
 * Pull-to-refresh and the upload-finished broadcast also reload from page 0 and reset the
 * selection count.
 */
public class VideoSelectActivity extends BaseActivity implements IListLaunch, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = VideoSelectActivity.class.getSimpleName();
    /**
     * Request code for the filter screen, matched again in onActivityResult.
     */
    private static final int CHOICE_VIDEO_FILTER = 1000;

    private TextView topTitle;
    private EditText editQuery;
    private ImageButton searchClear;
    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private RelativeLayout loadNodata;
    private VideoSelectAdapter mAdapter;
    private BroadcastReceiver refreshDataReceiver;

    /**
     * Zero-based index of the last page loaded; it is overwritten from each reply and restored
     * from the last good reply on error.
     */
    private int pageCount = 0;
    /**
     * Last successful reply; load-more reads its total page count, so it is null until the first
     * reply arrives.
     */
    private VideoBean mBean;
    private VideoLogic mLogic = null;
    private List<MaterialBankVideoEntity> mList= new ArrayList<>();  //存放请求返回来的条目数据

    private int mySelectNum = 0;
    /**
     * Cap on checked videos, read from the "maxSelectNum" extra; callers must pass a positive
     * value, because with the default 0 the first tap already equals the cap and only shows the
     * limit toast.
     */
    private int maxSelectNum = 0;
    /**
     * True selects the user's own videos and the "我的素材" title; false selects the public list,
     * where the library filter is also passed to the request.
     */
    private boolean selectMine = true;

    /**
     * Filter values sent with every request; they stay empty until the filter screen returns.
     */
    private String title = "";
    private String tags = "";
    private String keywords = "";
    private String startDate = "";
    private String endDate = "";
    private String library = "";
    private String folderId = "";
    private String organization = "";


    /**
     * Option lists last returned by the filter screen; they are handed back to it on the next open
     * so earlier choices stay marked.
     */
    private List<SrcEntity> srcOptions = new ArrayList<>();
    private List<LibraryEntity> libraryOptions = new ArrayList<>();
    private List<LibraryEntity> folderOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select_layout);

        Intent intent = getIntent();
        if(intent!=null&&intent.hasExtra("maxSelectNum")){
            maxSelectNum = getIntent().getIntExtra("maxSelectNum", 0);
        }

        if(intent!=null&&intent.hasExtra("selectMine")){
            selectMine = getIntent().getBooleanExtra("selectMine", false);
        }

        initView();

        // The receiver registered here is unregistered in onDestroy.
        registerBroadcast();

        mLogic = new VideoLogic();
        mLogic.setDelegate(this);
        // Loads the first page; the spinner switched on in initView stays until launchData or
        // launchDataError turns it off.
        getMaterialVideos(0);
    }

    private void initView() {

        findViewById(R.id.ly_filter).setOnClickListener(this);
        findViewById(R.id.upload_video).setOnClickListener(this);

        loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);

        topTitle = (TextView) findViewById(R.id.topbar_title);
        if(selectMine) {
            topTitle.setText("我的素材");
        }else{
            topTitle.setText("公共素材");
        }

        srLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        recycleView = (RecyclerView)findViewById(R.id.recycle_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycleView.setLayoutManager(layoutManager);

        srLayout.setOnRefreshListener(this);
        srLayout.setRefreshing(true);
        mAdapter = new VideoSelectAdapter(mList);
        recycleView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are zero-based and getTotalPages is a count; e.g. with 3 pages the end is
                // reached when pageCount is 2, otherwise the index is increased and that page
                // requested.
                if(pageCount==mBean.getTotalPages()-1){
                    mAdapter.loadMoreEnd();
                }else{
                    pageCount++;
                    getMaterialVideos(pageCount);
                }
            }
        }, recycleView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                if(v.getId()==R.id.add_image){
                    Intent intent = new Intent();
                    intent.setClass(VideoSelectActivity.this, BusinessVideoUploadActivity.class);
                    startActivity(intent);
                }else if(v.getId()==R.id.id_item_select || v.getId()==R.id.id_item_image){
                    // Unchecking always succeeds and lowers the count; checking only succeeds
                    // below the cap, so with a cap of 3 and three checked, a fourth tap shows the
                    // toast and changes nothing.
                    if(mList.get(position).isCheck()){
                        mySelectNum--;
                        mList.get(position).setCheck(false);
                    }else {
                        if(mySelectNum==maxSelectNum){
                            Toast.makeText(VideoSelectActivity.this,"最多选择"+maxSelectNum+"个视频", Toast.LENGTH_SHORT).show();
                        }else {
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
     * Builds the query for one page; every filter string is sent even when empty, sorted by most
     * recently updated first.
     */
    private void getMaterialVideos(int page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page); //页号
        params.put("size", 20); //页大小
        params.put("types", "VIDEO"); //类型
        params.put("sort", "updated,desc");
        params.put("title", title);
        params.put("tags", tags);
        params.put("keywords", keywords);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("library", library);
        params.put("folderId", folderId);
        params.put("organization", organization);

        if(selectMine) {
            mLogic.getMaterialMyVideos(params);
        }else{
            mLogic.getMaterialVideos(params, library);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.ok_btn) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            List<MaterialBankVideoEntity> videoList = new ArrayList<>();
            // Checked entries are collected in list order; if none are checked the screen finishes
            // without setResult, so the caller receives a cancelled result.
            for (MaterialBankVideoEntity item:mList) {
                if(item.isCheck()){
                    videoList.add(item);
                }
            }
            if(videoList.size()>0) {
                bundle.putSerializable("videoList", (Serializable) videoList);
                data.putExtras(bundle);

                setResult(RESULT_OK, data);
            }
            finish();
        }else if (v.getId() == R.id.ly_filter) {
            // The keys "library", "folderId" and "organization" carry the full option lists here,
            // not the chosen strings kept in the fields of the same names.
            Intent intent = new Intent(VideoSelectActivity.this, AllSelectFilterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("selectMine", selectMine);

            bundle.putString("title", title);
            bundle.putString("tags", tags);
            bundle.putString("keywords", keywords);
            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);
            bundle.putSerializable("library", (Serializable) libraryOptions);
            bundle.putSerializable("folderId", (Serializable) folderOptions);
            bundle.putSerializable("organization", (Serializable) srcOptions);

            intent.putExtras(bundle);
            startActivityForResult(intent, CHOICE_VIDEO_FILTER);
        }else if (v.getId() == R.id.upload_video) {
            Intent intent = new Intent();
            intent.setClass(VideoSelectActivity.this, BusinessVideoUploadActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        loadNodata.setVisibility(View.GONE);
        // The page-0 reply replaces mList, so the current checks are cleared and the selection
        // count starts again from zero.
        for (MaterialBankVideoEntity item : mList) {
            item.setCheck(false);
        }
        mAdapter.notifyDataSetChanged();
        mySelectNum = 0;
        getMaterialVideos(0);
    }

    @Override
    public void launchData(Object pResultData, Object pTag, Object pUtilType) {
        loadNodata.setVisibility(View.GONE);
        if (pTag == VideoLogic.GET_VIDEO.GET_VIDEO_LIST) {
            mBean = (VideoBean) pResultData;
            // The page index comes from the reply rather than from the request, so pageCount
            // follows what the server actually returned.
            pageCount = mBean.getNumber();
            // With no results, mine mode stops the spinner, ends load-more and shows a message.
            // Public mode stops the spinner, ends load-more and shows the empty view.
            if (mBean.getTotalElements() == 0){ //无任何数据
                mList.clear();
                if(selectMine) {
                    srLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                    CommonUtil.showAppMsg(VideoSelectActivity.this, "没有素材，赶快去上传吧！", AppMsg.STYLE_ALERT);
                }else{
                    srLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                    loadNodata.setVisibility(View.VISIBLE);
                }
            }else if(pageCount==0) { //下拉刷新
                Log.i(TAG, "下拉刷新 ");
                srLayout.setRefreshing(false);
                mList.clear();
                mAdapter.notifyDataSetChanged();

                mList.addAll(mBean.getContent());
                mAdapter.loadMoreComplete();
            } else { //加载更多
                Log.i(TAG, "加载更多 ");
                mList.addAll(mBean.getContent());
                mAdapter.loadMoreComplete();
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void launchDataError(ErrorInfo pErrorInfo) {
        // Stopping the spinner and marking load-more as failed lets the user retry.
        srLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        // Rolling back to the last good page makes the next load-more ask for the same page again;
        // e.g. if page 3 was requested and failed while the last reply was page 2, pageCount
        // returns to 2 and the retry increments it to 3 again.
        pageCount = mBean == null ? 0 : mBean.getNumber();
        // An error code of -1 shows the shared network-failure text; any other code shows the
        // message carried by the error.
        CommonUtil.showAppMsg(VideoSelectActivity.this, Integer.parseInt(String.valueOf(pErrorInfo.getErrorCode())) == -1 ? getResources().getString(R.string.common_msg_network_fail) : String.valueOf(pErrorInfo.getErrorMsg()), AppMsg.STYLE_ALERT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled filter screen leaves the current filters and list untouched.
        if (requestCode == CHOICE_VIDEO_FILTER && resultCode == RESULT_OK) {
            // Every filter is cleared first, so any option not chosen on the filter screen falls
            // back to empty.
            title = "";
            tags = "";
            keywords = "";
            startDate = "";
            endDate = "";
            library = "";
            folderId = "";
            organization = "";

            selectMine = data.getBooleanExtra("selectMine", false);
            if(selectMine){
                topTitle.setText("我的素材");
            }else{
                topTitle.setText("公共素材");
            }

            title = data.getExtras().getString("title", "");
            tags = data.getExtras().getString("tags", "");
            keywords = data.getExtras().getString("keywords", "");
            startDate = data.getExtras().getString("startDate");
            endDate = data.getExtras().getString("endDate");
            libraryOptions = (List<LibraryEntity>) data.getExtras().getSerializable("library");
            // The first checked option wins; library and folder use the option's value, while
            // organization uses its name.
            for(LibraryEntity item:libraryOptions){
                if(item.isCheck()){
                    library = item.getValue();
                    break;
                }
            }
            folderOptions = (List<LibraryEntity>) data.getExtras().getSerializable("folderId");
            for(LibraryEntity item:folderOptions){
                if(item.isCheck()){
                    folderId = item.getValue();
                    break;
                }
            }
            srcOptions = (List<SrcEntity>) data.getExtras().getSerializable("organization");
            for(SrcEntity item:srcOptions){
                if(item.isCheck()){
                    organization = item.getName();
                    break;
                }
            }

            // The list and count are cleared before reloading, so checks on old rows do not count
            // toward the cap for the new result.
            srLayout.setRefreshing(true);
            mList.clear();
            mySelectNum = 0;
            mAdapter.notifyDataSetChanged();
            getMaterialVideos(0);
        }

    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // Only this action triggers a reload; any other action, a null intent or an empty action
        // is ignored.
        intentFilter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH");
        refreshDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null)
                    return;
                String action = intent.getAction();
                if (action == null || action.equals(""))
                    return;
                switch (action) {
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH":
                        // onRefresh clears the checks and the count and then requests page 0
                        // again.
                        srLayout.setRefreshing(true);
                        onRefresh();
                        break;
                }
            }
        };
        registerReceiver(refreshDataReceiver, intentFilter);
    }

    /**
     * Does nothing when no receiver was created, so it can be called before registration.
     */
    public void unRegisterBroadcast() {
        if (refreshDataReceiver != null) {
            unregisterReceiver(refreshDataReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadcast();
    }

}
