/*
 * Shows server photo material in a paged three-column grid and lets the user tick items up to a
 * limit. Items can be ticked directly, through a full-screen previewer, or, for items with several
 * image versions, through a version picker. getMaterialPhotos sends a request through PhotoLogic,
 * which has this fragment as its delegate; the reply arrives in launchData or launchDataError,
 * which rebuild mList, the page counter and the empty or error views. Selection state is kept both
 * on the entities in mList and in mySelectNum, and the click handlers, activity results, reloads
 * and clearList update the two together. The filter setters only store criteria, so a later
 * refreshData or pull-down is needed to apply them from page 0.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.materialbank.activity.MaterialManagerActivity;
import com.neusoft.sxzm.materialbank.activity.MultiVersionMaterialActivity;
import com.neusoft.sxzm.materialbank.adapter.PhotoSelectAdapter;
import com.neusoft.sxzm.materialbank.logic.PhotoLogic;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.materialbank.obj.PhotoBean;
import com.neusoft.sxzm.upload.activity.BusinessPhotoUploadActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 类的介绍：图片选择
 */
public class PhotoSelectFragment extends Fragment implements IListLaunch, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = PhotoSelectFragment.class.getSimpleName();
    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private LinearLayout networkLoadFailLy;
    private RelativeLayout loadNodata;
    private TextView fail_textView;
    private String storyType;
    /**
     * Request codes that let onActivityResult tell a previewer result from a version-picker
     * result.
     */
    private final int SELECT_IMAGE_REQUEST = 0;
    private final int SELECT_MULTI_IMAGE_REQUEST = 1;
    private PhotoSelectAdapter mAdapter;
    /**
     * Zero-based index of the last page shown. It is overwritten by the page number in each reply,
     * raised before a load-more request and lowered again when that request fails.
     */
    private int pageCount = 0;
    private PhotoLogic mLogic = null;
    private List<MaterialBankPhotoEntity> mList = new ArrayList<>();
    private PhotoBean mBean;
    /**
     * The multi-version item last opened in the version picker. onActivityResult writes the
     * returned choice into its images.
     */
    private MaterialBankPhotoEntity mMultiVersionEntity;
    private int mMultiVersionSelectedNum = 0;//多版本素材在选择界面中的选择个数，多版本只能选择一个
    private int mySelectNum = 0;//我选中的条目个数
    private int maxSelectNum = 1;//最多选中的个数
    private static final int CHOICE_PHOTO_FILTER = 1000;
    private String title = "";//标题
    private String tags = "";//标签
    private String keywords = "";//关键词
    private String fulltext = "";//全文
    private String startDate = "";//开始时间
    private String endDate = "";//结束时间
    private String library = "";//分类库
    private String folderId = "";//目录id
    private String organization = "";//机构id
    /**
     * Newest-updated first; the three-argument-shorter setChoiceFilter overload resets to this
     * value.
     */
    private String sort = "updated,desc";//排序
    private String fastFilterOriginal = "";//快速筛选原创设置
    /**
     * 0 requests the user's own photos; any other value requests the library named by the library
     * field.
     */
    private int materialScope = 0;//素材库范围
    private int selectedNum = 0;//已选中素材张数

    /**
     * Packs the caller's settings into the arguments bundle that onCreate reads back.
     */
    public static PhotoSelectFragment newInstance(String storyType, int materialScope, int maxSelectNum, int selectedNum) {
        PhotoSelectFragment fragment = new PhotoSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("storyType", storyType);
        bundle.putInt("materialScope", materialScope);
        bundle.putInt("maxSelectNum", maxSelectNum);
        bundle.putInt("selectedNum", selectedNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storyType = getArguments().getString("storyType");
        materialScope = getArguments().getInt("materialScope", 0);
        // When the argument is absent the limit becomes 0 rather than the field's initial value of
        // 1.
        maxSelectNum = getArguments().getInt("maxSelectNum", 0);
        selectedNum = getArguments().getInt("selectedNum", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_select_layout, null);
        networkLoadFailLy = view.findViewById(R.id.network_load_fail_ly);
        loadNodata = view.findViewById(R.id.load_nodata);
        fail_textView = view.findViewById(R.id.network_refresh);
        // The retry button clears the grid and hides the empty and error views, then asks the host
        // to reload. The cast means the host must be a MaterialManagerActivity.
        fail_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                loadNodata.setVisibility(View.GONE);
                networkLoadFailLy.setVisibility(View.GONE);
                srLayout.setVisibility(View.VISIBLE);
                ((MaterialManagerActivity) getActivity()).noNetworkRefresh();
            }
        });
        srLayout = view.findViewById(R.id.sr_layout);
        recycleView = view.findViewById(R.id.recycle_view);
        // initData must run after srLayout and recycleView are found, because it wires listeners
        // onto them. mLogic is created before the first request because getMaterialPhotos calls it
        // directly.
        initData();
        mLogic = new PhotoLogic();
        mLogic.setDelegate(this);
        //请求网络
        if (!"photo_video_audio_upfile".equalsIgnoreCase(storyType)) {
            getMaterialPhotos(0);
        }
        return view;
    }

    private void initData() {
        //创建一个3列网格的布局管理器
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recycleView.setLayoutManager(manager);
        srLayout.setOnRefreshListener(this);
        if (!"photo_video_audio_upfile".equalsIgnoreCase(storyType)) {
            srLayout.setRefreshing(true);
        }
        mAdapter = new PhotoSelectAdapter(mList);
        if ("photo_video_audio_upfile".equals(storyType)) {
            mAdapter.setCanSelect(false);//弹出是是上传资料入口，不可多选
        }
        recycleView.setAdapter(mAdapter);

        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are zero-based, so the last page is totalPages - 1. For example, with 3
                // total pages, a load-more after page 2 ends the list instead of requesting page
                // 3. mBean comes from the first reply.
                if (pageCount == mBean.getTotalPages() - 1) {
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    getMaterialPhotos(pageCount);
                }
            }
        }, recycleView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //点击增加图片按钮
                if (view.getId() == R.id.add_image) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), BusinessPhotoUploadActivity.class);
                    startActivity(intent);
                } else if (view.getId() == R.id.id_item_select) {
                    //点击选择按钮
                    if (mList.get(position).isCheck()) {
                        mySelectNum--;
                        mList.get(position).setCheck(false);
                        if (mList.get(position).getImages().size() > 1) {
                            for (ImageEntitiy entity : mList.get(position).getImages()) {
                                entity.setCheck(false);
                            }
                        }
                    } else {
                        // Only an exact match with the limit blocks a new tick, and upload mode is
                        // exempt from the limit. For example, with a limit of 3 and 3 ticked, the
                        // fourth tick shows the toast and nothing changes.
                        if (mySelectNum == maxSelectNum && !"photo_video_audio_upfile".equals(storyType)) {
                            Toast.makeText(getContext(), "最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                        } else {
                            mySelectNum++;
                            mList.get(position).setCheck(true);
                            //默认为最新版本选中
                            mList.get(position).getImages().get(mList.get(position).getImages().size() - 1).setCheck(true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.id_item_image) {
                    ArrayList<String> imageList = new ArrayList<>();
                    ArrayList<String> thumbnailImageList = new ArrayList<>();
                    ArrayList<String> previewImageList = new ArrayList<>();
                    ArrayList<Boolean> imageIsClickedArray = new ArrayList<>();
                    // An item with more than one version opens the version picker, which is capped
                    // at one choice. Other items open the previewer over the whole list.
                    if (mList.get(position).getImages().size() > 1) {
                        //多版本素材
                        mMultiVersionEntity = mList.get(position);
                        // Counts the versions already ticked when the picker opens (0 or 1 through
                        // this screen's own paths). onActivityResult then changes mySelectNum only
                        // when the item's selected state actually flips.
                        mMultiVersionSelectedNum = 0;
                        for (ImageEntitiy entity : mMultiVersionEntity.getImages()) {
                            imageList.add(entity.getSourceUrl());
                            thumbnailImageList.add(entity.getThumbnailUrl());
                            previewImageList.add(entity.getPreviewUrl());
                            imageIsClickedArray.add(entity.isCheck());
                            if (entity.isCheck()) {
                                mMultiVersionSelectedNum++;
                            }
                        }
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MultiVersionMaterialActivity.class);
                        intent.putStringArrayListExtra("imageArray", imageList);
                        intent.putStringArrayListExtra("thumbnailImageArray", thumbnailImageList);
                        intent.putStringArrayListExtra("previewImageArray", previewImageList);
                        intent.putExtra("clickedArray", imageIsClickedArray);
                        intent.putExtra("isCanSelect", mAdapter.isCanSelect());
                        intent.putExtra("maxSelectNum", 1);
                        intent.putExtra("selectedNum", mMultiVersionSelectedNum);
                        startActivityForResult(intent, SELECT_MULTI_IMAGE_REQUEST);
                    } else {
                        // Each list item appears in the previewer as its newest image (the last in
                        // its images list). Index i of clickedArray therefore matches mList index
                        // i, which the SELECT_IMAGE_REQUEST branch relies on.
                        for (MaterialBankPhotoEntity entity : mList) {
                            imageList.add("//assets.example" + entity.getImages().get(entity.getImages().size() - 1).getSourceUrl());
                            thumbnailImageList.add("https://assets.example" + entity.getImages().get(entity.getImages().size() - 1).getThumbnailUrl());
                            imageIsClickedArray.add(entity.isCheck());
                        }
                        //预览图片
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PhotoViewActivity.class);
                        intent.putStringArrayListExtra("imageArray", imageList);
                        intent.putStringArrayListExtra("thumbnailImageArray", thumbnailImageList);
                        intent.putExtra("position", position);
                        intent.putExtra("clickedArray", imageIsClickedArray);
                        intent.putExtra("type", 2);
                        intent.putExtra("isCanSelect", mAdapter.isCanSelect());
                        intent.putExtra("maxSelectNum", maxSelectNum);
                        intent.putExtra("selectedNum", mySelectNum);
                        startActivityForResult(intent, SELECT_IMAGE_REQUEST);
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // Rebuilds the count from the returned flags rather than adjusting it, assuming the
            // returned array is no longer than mList. Only item flags change; version flags stay
            // as they were.
            mySelectNum = 0;
            ArrayList<Boolean> imageIsClickedArray = (ArrayList<Boolean>) data.getSerializableExtra("clickedArray");
            for (int i = 0; i < imageIsClickedArray.size(); i++) {
                if (imageIsClickedArray.get(i)) {
                    mySelectNum++;
                    mList.get(i).setCheck(true);
                } else {
                    mList.get(i).setCheck(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == SELECT_MULTI_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            //如果包含pos 则说明选择的多版本
            if (data.hasExtra("pos")) {
                // Exactly the returned version stays ticked. The count rises only if no version
                // was ticked on opening. For example, if version 0 was ticked and the user picks
                // version 2, mySelectNum is unchanged.
                int selectedPos = data.getIntExtra("pos", 0);
                for (int i = 0; i < mMultiVersionEntity.getImages().size(); i++) {
                    if (i == selectedPos) {
                        mMultiVersionEntity.getImages().get(i).setCheck(true);
                    } else {
                        mMultiVersionEntity.getImages().get(i).setCheck(false);
                    }
                }
                mMultiVersionEntity.setCheck(true);
                if (mMultiVersionSelectedNum == 0) {
                    mySelectNum++;
                }
            } else {
                // A result without "pos" means the item was deselected. The count drops only if it
                // had been counted when the picker opened.
                for (int i = 0; i < mMultiVersionEntity.getImages().size(); i++) {
                    mMultiVersionEntity.getImages().get(i).setCheck(false);
                }
                mMultiVersionEntity.setCheck(false);
                if (mMultiVersionSelectedNum == 1) {
                    mySelectNum--;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    //请求网络,获取图片素材
    private void getMaterialPhotos(int page) {
        // Fetches 30 photos per page. Every filter field is sent even when empty, and sort is sent
        // only when it is non-null.
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("page", page);
        requestParams.put("size", 30);
        requestParams.put("types", "PHOTO");
        if (sort != null) {
            requestParams.put("sort", sort);
        }
        requestParams.put("title", title);//标题
        requestParams.put("tags", tags);//标签
        requestParams.put("keywords", keywords);//关键词
        requestParams.put("fulltext", fulltext);//全文
        requestParams.put("startDate", startDate);//开始时间
        requestParams.put("endDate", endDate);//结束时间
        requestParams.put("library", library);//分类库id
        requestParams.put("folderId", folderId);//目录id
        requestParams.put("organization", organization);//机构id
        //快速筛选原创设置
        if (!TextUtils.isEmpty(fastFilterOriginal)) {
            if ("1".equals(fastFilterOriginal)) {
                requestParams.put("isOriginal", true);
            } else if ("2".equals(fastFilterOriginal)) {
                requestParams.put("isOriginal", false);
            }
        }
        // Both calls answer through launchData or launchDataError on this fragment, set as
        // delegate in onCreateView.
        if (materialScope == 0) {
            mLogic.getMaterialMyPhotos(requestParams);
        } else {
            mLogic.getMaterialPhotos(requestParams, library);
        }
    }

    /**
     * 设置筛选条件
     */
    public void setChoiceFilter(String title, String tags, String keywords, String fulltext, String startDate, String endDate,
                                String library, String folderId, String organization, String fastFilterOriginal) {
        //每次筛选条件变化都是从最新开始
        setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate,
                library, folderId, organization, fastFilterOriginal, "updated,desc");
    }

    /**
     * 设置筛选条件
     */
    public void setChoiceFilter(String title, String tags, String keywords, String fulltext, String startDate, String endDate,
                                String library, String folderId, String organization, String fastFilterOriginal, String sort) {
        // Only stores the criteria and sends no request. The caller must follow with refreshData
        // or a pull-down, which restarts at page 0 with these values.
        this.title = title;
        this.tags = tags;
        this.keywords = keywords;
        this.fulltext = fulltext;
        this.startDate = startDate;
        this.endDate = endDate;
        this.library = library;
        this.folderId = folderId;
        this.organization = organization;
        //快速筛选条件
        this.fastFilterOriginal = fastFilterOriginal;
        this.sort = sort;
    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts at page 0. launchData then replaces mList and resets the
        // selection count, because the reply's page number is 0.
        Log.i(TAG, "onRefresh: ");
        loadNodata.setVisibility(View.GONE);
        networkLoadFailLy.setVisibility(View.GONE);
        srLayout.setVisibility(View.VISIBLE);
        getMaterialPhotos(0);
    }

    public void refreshData() {
        // The guard lets refreshData skip the spinner when srLayout has not been set.
        if (srLayout != null) {
            srLayout.setRefreshing(true);
        }
        onRefresh();
    }

    public List<MaterialBankPhotoEntity> getList() {
        return mList;
    }

    public int getMySelectNum() {
        return mySelectNum;
    }

    public void clearList() {
        // Clears the count and every item flag, plus version flags on multi-version items. It does
        // not notify the adapter, so the caller must redraw the grid.
        mySelectNum = 0;
        for (MaterialBankPhotoEntity entity : mList) {
            entity.setCheck(false);
            if (entity.getImages().size() > 1) {
                for (ImageEntitiy entity1 : entity.getImages()) {
                    entity1.setCheck(false);
                }
            }
        }
    }

    @Override
    public void launchData(Object value, Object requestType, Object object) {
        // Replies to any other request type are ignored.
        if (requestType == PhotoLogic.GET_IMAGE.GET_IMAGE_LIST) {
            networkLoadFailLy.setVisibility(View.GONE);
            loadNodata.setVisibility(View.GONE);
            mBean = (PhotoBean) value;
            // The page counter follows the server's page number rather than the local value. A
            // pull-down and a load-more are therefore told apart by the reply itself.
            pageCount = mBean.getNumber();
            Log.i(TAG, "pageCount = " + pageCount);
            //请求数据为空
            if (mBean.getContent() == null || mBean.getContent().size() == 0) {
                mList.clear();
                mySelectNum = 0;
                srLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
                loadNodata.setVisibility(View.VISIBLE);
            } else {
                // Page 0 replaces the list and drops earlier ticks along with the old entities.
                // Later pages append, so existing selections and indexes stay valid.
                if (pageCount == 0) {//下拉刷新
                    Log.i(TAG, "下拉刷新 ");
                    srLayout.setRefreshing(false);
                    mList.clear();
                    mySelectNum = 0;
                    mList.addAll(mBean.getContent());
                    mAdapter.loadMoreComplete();
                } else {
                    Log.i(TAG, "加载更多 ");
                    mList.addAll(mBean.getContent());
                    mAdapter.loadMoreComplete();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Stops whichever indicator is active. Only a failed load-more lowers the page counter, so
        // the next scroll retries the same page.
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        }
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreFail();
            pageCount--;
        }
        //错误码
        int code = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        String errorMsg;
        if (code == -1 || code == 100) {
            //处理无网络
            errorMsg = getResources().getString(R.string.common_msg_network_fail);
            srLayout.setVisibility(View.GONE);
            networkLoadFailLy.setVisibility(View.VISIBLE);
        } else {//返回异常码
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }
        CommonUtil.showAppMsg(getContext(), errorMsg, AppMsg.STYLE_ALERT);
    }

    public PhotoSelectAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The new scope is used from the next getMaterialPhotos call onward.
     */
    public void setMaterialScope(int materialScope) {
        this.materialScope = materialScope;
    }
}
