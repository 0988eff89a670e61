/*
 * Shows a three-column, paged, pull-to-refresh grid of material-bank videos and tracks which ones
 * the user has checked, up to a limit. onCreateView builds the views and adapter and, unless
 * storyType is "photo_video_audio_upfile", requests page 0 through VideoLogic. Results come back
 * to launchData, which replaces or appends to the list, or to launchDataError. Filters stored by
 * setChoiceFilter are read only on the next request, so callers set them and then call
 * refreshData. mList and mySelectNum are shared state: the adapter draws mList, while item clicks,
 * the player's result, clearList and a fresh first page change its check flags and the counter
 * together.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.materialbank.activity.MaterialManagerActivity;
import com.neusoft.sxzm.materialbank.adapter.VideoSelectAdapter;
import com.neusoft.sxzm.materialbank.logic.VideoLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialBankVideoEntity;
import com.neusoft.sxzm.materialbank.obj.VideoBean;
import com.neusoft.sxzm.materialbank.obj.VideoEntity;
import com.neusoft.sxzm.upload.activity.BusinessVideoUploadActivity;
import com.neusoft.sxzm.upload.activity.MultiVideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布稿件视频选择界面 【素材库】
 */
public class VideoSelectFragment extends Fragment implements IListLaunch, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = VideoSelectFragment.class.getSimpleName();
    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private  VideoSelectAdapter mAdapter;
    /**
     * Request code for the player screen, matched again in onActivityResult.
     */
    private final int SELECT_VIDEO_REQUEST = 0x00;
    /**
     * Zero-based index of the last loaded page: set from the response's page number, raised before
     * a load-more and lowered again if that load-more fails.
     */
    private int pageCount = 0;

    private VideoLogic mLogic = null;
    /**
     * The list handed to the adapter; this class changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<MaterialBankVideoEntity> mList = new ArrayList<>();

    private RelativeLayout loadNodata;
    private LinearLayout networkLoadFailLy;
    private TextView fail_textView;
    private String storyType;//稿件类型:photo_video_audio_upfile:视频
    /**
     * Kept equal to the number of items whose check flag is set; reset to 0 when page 0 or an
     * empty result arrives and by clearList.
     */
    private int mySelectNum = 0; //已经选择的数量
    /**
     * Compared with mySelectNum by equality only, so with the default 0 the very first selection
     * already hits the limit and shows the toast.
     */
    private int maxSelectNum = 0; //最多选择的数量
    private int materialScope = 0; // 素材库范围: 0:个人;其他:机构;


    private String title= "";//标题
    private String tags= "";//标签
    private String keywords= "";//关键词
    private String fulltext= "";//全文
    private String startDate= "";//起始日期
    private String endDate= "";//结束日期
    private String library= "";//媒资关联
    private String folderId= "";//素材文件夹id
    private String organization= "";//机构选择
    /**
     * getMaterialVideos first writes a fixed "updated,desc" and then overwrites it with this value
     * when it is non-null.
     */
    private String sort= "updated,desc";//排序方式
    /**
     * "1" sends isOriginal true, "2" sends false, and any other value leaves the key out.
     */
    private String fastFilterOriginal = "";	// 条件快速筛选 是否为原创（1:原创；2:非原创）
    /**
     * Last page response; the load-more listener reads its total page count, so it stays null
     * until the first response arrives.
     */
    private VideoBean mBean;
    private int selectedNum = 0;

    /**
     * Packs the settings into the arguments bundle so that onCreate can read them back, including
     * after the fragment is recreated.
     */
    public static VideoSelectFragment newInstance(String storyType, int materialScope, int maxSelectNum, int selectedNum) {

        VideoSelectFragment f = new VideoSelectFragment();
        Bundle args = new Bundle();
        args.putString("storyType", storyType);
        args.putInt("materialScope", materialScope);
        args.putInt("maxSelectNum", maxSelectNum);
        args.putInt("selectedNum", selectedNum);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so the fragment must be built through
        // newInstance; missing int keys fall back to 0.
        storyType = getArguments().getString("storyType");
        materialScope = getArguments().getInt("materialScope", 0);
        maxSelectNum = getArguments().getInt("maxSelectNum", 0);
        selectedNum = getArguments().getInt("selectedNum", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_material_select_layout, null);
        networkLoadFailLy = (LinearLayout) view.findViewById(R.id.network_load_fail_ly);
        loadNodata = (RelativeLayout)view.findViewById(R.id.load_nodata);
        fail_textView = (TextView) view.findViewById(R.id.network_refresh);
        // The retry button clears the grid and hides both status views, but only a
        // MaterialManagerActivity host actually reloads, through noNetworkRefresh.
        fail_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //初始化数据
                mList.clear();
                mAdapter.notifyDataSetChanged();
                loadNodata.setVisibility(View.GONE);
                networkLoadFailLy.setVisibility(View.GONE);
                srLayout.setVisibility(View.VISIBLE);
                if(getActivity() instanceof MaterialManagerActivity){
                    ((MaterialManagerActivity)getActivity()).noNetworkRefresh();
                }

            }
        });


        srLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);

        // Must run after srLayout and recycleView are found, since it configures both.
        initData();

        mLogic = new VideoLogic();
        mLogic.setDelegate(this);
        // For this story type no request is sent here, so the grid stays empty until refreshData
        // or the retry path loads it.
        if(!"photo_video_audio_upfile".equalsIgnoreCase(storyType)){//稿件类型:photo_video_audio_upfile:视频
            getMaterialVideos(0);
        }
        return view;
    }
    private void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycleView.setLayoutManager(gridLayoutManager);

        srLayout.setOnRefreshListener(this);
        // The spinner is shown only when the initial request is actually sent, so it does not spin
        // forever.
        if(!"photo_video_audio_upfile".equalsIgnoreCase(storyType)) {//稿件类型:photo_video_audio_upfile:视频
            srLayout.setRefreshing(true);
        }
        mAdapter = new VideoSelectAdapter(mList);
        // Selection is disabled in the adapter, and the same flag is later passed to the player as
        // isCanSelect.
        if("photo_video_audio_upfile".equals(storyType)){//稿件类型:photo_video_audio_upfile:视频
            mAdapter.setCanSelect(false);
        }

        recycleView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //对页数进行加载
                if (pageCount == (mBean.getTotalPages() - 1)) {
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    getMaterialVideos(pageCount);
                }

            }
        }, recycleView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Three child views are handled: the add tile opens the upload screen, the select
                // mark toggles the item, and the image opens the player.
                if (view.getId() == R.id.add_image) {

                    Intent intent = new Intent();
                    intent.setClass(getContext(), BusinessVideoUploadActivity.class);
                    startActivity(intent);
                }else if(view.getId() == R.id.id_item_select){
                    //m3u8ed为空时不可选择
                    if(TextUtils.isEmpty(mList.get(position).getVideos().get(mList.get(position).getVideos().size()-1).getM3u8ed())
                            && !"photo_video_audio_upfile".equals(storyType)){//稿件类型:photo_video_audio_upfile:视频
                        // An item whose newest video, the last in its list, has no m3u8ed value
                        // cannot be toggled, except for the upfile story type.
                        return;
                    }

                    if(mList.get(position).isCheck()){ //已经选过
                        mySelectNum--;
                        mList.get(position).setCheck(false);
                    }else{
                        // Only unchecking lowers the count. Example: with maxSelectNum 3 and two
                        // checked, a third check is accepted and a fourth only shows the toast;
                        // the upfile type has no limit.
                        if(mySelectNum == maxSelectNum && !"photo_video_audio_upfile".equals(storyType)){//稿件类型:photo_video_audio_upfile:视频
                            Toast.makeText(getContext(),"最多选择" + maxSelectNum + "个视频",Toast.LENGTH_SHORT).show();
                        }else{
                            mySelectNum++;
                            mList.get(position).setCheck(true);
                        }
                    }
                    // Redraws the whole grid so that the check marks match the flags.
                    mAdapter.notifyDataSetChanged();
                }else if(view.getId() == R.id.id_item_image){
                    // Arrays are built for every item in mList, not just the tapped one, so that
                    // position indexes the same entry in the player.
                    if(mList.get(position).getVideos() != null){
                        ArrayList<String> videoArray = new ArrayList<>();
                        ArrayList<String> coverArray = new ArrayList<>();
                        ArrayList<String> m3u8edArray = new ArrayList<>();
                        for (MaterialBankVideoEntity entity :
                                mList) {
                            // Items without videos get empty strings to keep the three arrays
                            // aligned with mList positions.
                            if (entity.getVideos() == null || entity.getVideos().isEmpty()) {
                                videoArray.add("");
                                coverArray.add("");
                                m3u8edArray.add("");
                                continue;
                            }
                            // The last entry of each video and cover list is taken as current, and
                            // its relative path is prefixed with the fixed media host.
                            videoArray.add("https://edit.media.example" + entity.getVideos().get(entity.getVideos().size()-1).getM3u8Url());
                            coverArray.add("https://edit.media.example" + entity.getCovers().get(entity.getCovers().size()-1).getUrl());
                            m3u8edArray.add(entity.getVideos().get(entity.getVideos().size()-1).getM3u8ed());
                        }
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MultiVideoPlayerActivity.class);
                        intent.putStringArrayListExtra("videoArray",videoArray);
                        intent.putStringArrayListExtra("coverArray",coverArray);
                        intent.putStringArrayListExtra("m3u8edArray",m3u8edArray);
                        intent.putExtra("position",position);
                        intent.putExtra("isCanSelect",mAdapter.isCanSelect());
                        // A selection made in the player comes back through onActivityResult with
                        // its index.
                        startActivityForResult(intent,SELECT_VIDEO_REQUEST);
                    }

                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SELECT_VIDEO_REQUEST && resultCode == Activity.RESULT_OK){
            if(data != null){
                // pos is the player's index into mList, the same positions sent in the arrays.
                int pos = data.getIntExtra("pos", -1);//返回选择的数据
                // Same limit rule as the grid: at the limit nothing is added, and an item that is
                // already checked is left alone without changing the count.
                if(mySelectNum == maxSelectNum && !"photo_video_audio_upfile".equals(storyType)){//稿件类型:photo_video_audio_upfile:视频
                    Toast.makeText(getContext(),"最多选择" + maxSelectNum + "个视频",Toast.LENGTH_SHORT).show();
                }else{
                    if(!mList.get(pos).isCheck()){
                        mySelectNum++;
                        mList.get(pos).setCheck(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

        }
    }

    // 查看素材库视频列表
    private void getMaterialVideos(int page){
        // Builds the query: a zero-based page, 30 rows per page, type VIDEO and every filter
        // field; empty filter strings are sent as they are.
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("page", page);//"当前页, 从0开始"
        objectHashMap.put("size", 30);//"每页行数"
        objectHashMap.put("types", "VIDEO");//"稿件类型（逗号分隔）"
        objectHashMap.put("sort", "updated,desc");//"updated,desc（按修改时间降序排列）"

        objectHashMap.put("title", title);//"标题"
        objectHashMap.put("tags", tags);//"标签"
        objectHashMap.put("keywords", keywords);//"关键词"
        objectHashMap.put("fulltext", fulltext);//"关键词全文检索"
        objectHashMap.put("startDate", startDate);//"起始日期"
        objectHashMap.put("endDate", endDate);//"截至日期"
        objectHashMap.put("library", library);//"媒资关联"
        objectHashMap.put("folderId", folderId);//"素材文件夹id"
        objectHashMap.put("organization", organization);//"机构选择"
        if (sort != null ) {
            objectHashMap.put("sort", sort);//"排序方式"
        }
        if (! android.text.TextUtils.isEmpty(fastFilterOriginal)) {
            if ("1".equals(fastFilterOriginal)) {
                objectHashMap.put("isOriginal", true);//"是否为原创"
            } else if ("2".equals(fastFilterOriginal)) {
                objectHashMap.put("isOriginal", false);//"是否为原创"
            }
        }
        // Scope 0 queries the personal library, and any other value queries the organization
        // library with library passed separately; both answer through this fragment's launchData
        // or launchDataError.
        if(materialScope == 0){
            mLogic.getMaterialMyVideos(objectHashMap);
        }else{
            mLogic.getMaterialVideos(objectHashMap, library);
        }

    }

    @Override
    public void onRefresh() {
        // Always asks for page 0; the list is replaced only when the response reaches launchData.
        // A swipe shows the spinner itself, and refreshData sets it explicitly.
        Log.i(TAG, "onRefresh: ");
        //初始化数据
        loadNodata.setVisibility(View.GONE);
        networkLoadFailLy.setVisibility(View.GONE);
        srLayout.setVisibility(View.VISIBLE);
        getMaterialVideos(0);
    }

    @Override
    public void launchData(Object obj, Object action, Object obj1) {

        // Only the video-list action is handled; other actions are ignored.
        if(action == VideoLogic.GET_VIDEO.GET_VIDEO_LIST){
            networkLoadFailLy.setVisibility(View.GONE);
            loadNodata.setVisibility(View.GONE);
            mBean = (VideoBean) obj;
            // The page number reported by the server, not the one requested, decides whether the
            // list is replaced or extended.
            pageCount = mBean.getNumber();
            // Any empty page, first or later, clears the list and the count, ends load-more and
            // shows the no-data view.
            if (mBean.getContent() == null || mBean.getContent().size() == 0) {
                mList.clear();
                mySelectNum = 0;
                srLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
                loadNodata.setVisibility(View.VISIBLE);
            }else {
                // Page 0 replaces the list and resets the count, dropping earlier checks; later
                // pages append, keeping them.
                if (pageCount == 0) {
                    Log.i(TAG, "下拉刷新 ");
                    srLayout.setRefreshing(false);
                    mList.clear();
                    mySelectNum = 0;
                    mList.addAll(mBean.getContent());
                    mAdapter.loadMoreComplete();
                } else {
                    Log.i(TAG, "加载更多 ");
                    mList.addAll( mBean.getContent());
                    mAdapter.loadMoreComplete();
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        String msg = null;
        // Stops the pull-to-refresh spinner if a refresh failed.
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        }
        // A failed load-more rolls the page back. Example: from page 1, load-more raises it to 2
        // and fails, so it returns to 1 and the next attempt requests page 2 again.
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreFail();
            pageCount--;
        }

        // The code is parsed from its string form, so a non-numeric code throws
        // NumberFormatException here.
        switch (Integer.parseInt(String.valueOf(errorInfo.getErrorCode()))) {
            //断网或超时
            case -1:
            // Codes -1 and 100 are treated as a network failure: the list is hidden and the retry
            // panel shown. Other codes only show the server's message and keep the list visible.
            case 100:
                msg = CCPApplication.getInstance().getResources().getString(R.string.common_msg_network_fail);
                srLayout.setVisibility(View.GONE);
                networkLoadFailLy.setVisibility(View.VISIBLE);
                break;
            default:
                msg = String.valueOf(errorInfo.getErrorMsg());
                break;

        }
        // The alert is shown in both cases: the network text or the server message.
        CommonUtil.showAppMsg(CCPApplication.getInstance(), msg, AppMsg.STYLE_ALERT);


    }
    /**
     * Same as the full overload, with sort fixed to "updated,desc".
     */
    public void setChoiceFilter(
            String title,
            String tags,
            String keywords,
            String fulltext,
            String startDate,
            String endDate,
            String library,
            String folderId,
            String organization,
            String fastFilterOriginal){
        this.setChoiceFilter(title,tags,keywords,fulltext,startDate,endDate,library,folderId,organization,fastFilterOriginal,"updated,desc");
    }
    /**
     * Only stores the values and sends no request; refreshData applies them. A null sort leaves
     * the request at "updated,desc".
     */
    public void setChoiceFilter(
            String title,
            String tags,
            String keywords,
            String fulltext,
            String startDate,
            String endDate,
            String library,
            String folderId,
            String organization,
            String fastFilterOriginal,
            String sort){
        this.title = title;
        this.tags = tags;
        this.keywords = keywords;
        this.fulltext = fulltext;
        this.startDate = startDate;
        this.endDate = endDate;
        this.library = library;
        this.folderId = folderId;
        this.organization = organization;
        this.fastFilterOriginal = fastFilterOriginal;
        this.sort = sort;
    }
    /**
     * Shows the spinner before reloading page 0; it needs the view to have been created, since
     * srLayout is used directly.
     */
    public void refreshData(){
        srLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Returns the same list the grid shows, so its check flags reflect the current selection.
     */
    public List<MaterialBankVideoEntity> getList() {
        return mList;
    }

    public int getMySelectNum() {
        return mySelectNum;
    }
    /**
     * Clears the flags and the count but does not notify the adapter; the grid is redrawn only
     * once the adapter from getAdapter is told to refresh.
     */
    public void clearList(){
        mySelectNum = 0;
        for (MaterialBankVideoEntity entity : mList
                ) {
            entity.setCheck(false);
        }
    }

    public VideoSelectAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Takes effect on the next request only; data already loaded stays.
     */
    public void setMaterialScope(int materialScope) {
        this.materialScope = materialScope;
    }
}
