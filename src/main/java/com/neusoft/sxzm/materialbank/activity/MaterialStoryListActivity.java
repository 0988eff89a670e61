/*
 * Shows a paged, pull-to-refresh list of material-bank stories for one leaf node of a menu tree
 * that is read from locally stored JSON. At start-up, initData picks the first leaf node and its
 * default story type, and initView builds the list with a search-bar header. getMyStories turns
 * the current node and every non-empty filter field into request parameters and hands them to
 * MaterialStoryLogic, which answers through launchData or launchDataError. The filter, search,
 * menu-tree and detail screens report back through onActivityResult. It rewrites the shared filter
 * fields, resets pageCount to 0 and fetches again, so the list always shows results for the
 * current field values.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.sxzm.draft.activity.BaseActivity;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.materialbank.adapter.MaterialStoryListAdapter;
import com.neusoft.sxzm.materialbank.dto.MaterialMenusWrapperDto;
import com.neusoft.sxzm.materialbank.dto.MaterialStoryBean;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialCodeListEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialMenuEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.OptionEntity;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function：素材库故事列表
 */
public class MaterialStoryListActivity extends BaseActivity implements
        IListLaunch, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = MaterialStoryListActivity.class
            .getSimpleName();
    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private TextView mTitle;
    private LinearLayout llDelete;
    private RelativeLayout loadNodata;
    /**
     * Adapter backed by mList, so every change to mList must be followed by a notify call or a
     * launchData update.
     */
    private MaterialStoryListAdapter mAdapter;
    private String type = "";
    /**
     * Whole menu tree parsed in initData, with a leading "upload" entry removed; passed to the
     * tree picker and searched by getSelectMenuEntity.
     */
    private ArrayList<MaterialMenuEntity> menuList;
    private View headerView = null;
    /**
     * Last page response; load-more compares pageCount with its total page count to decide whether
     * another page exists.
     */
    private MaterialStoryBean mBean = new MaterialStoryBean();
    /**
     * Rows on screen; replaced when page 0 arrives and appended to for later pages.
     */
    private List<MaterialStoryContentEntity> mList = new ArrayList<>();
    /**
     * Layout options for the current node: a synthetic "全部" entry with an empty value at index 0,
     * then the node's own options; the checked entry supplies lineType.
     */
    private ArrayList<OptionEntity> optionsList = new ArrayList<>();//版面
    private String lineType = null;
    private ArrayList<TreeEntity> categoryList = null;
    private ArrayList<TreeEntity> categoryChildList = null;
    /**
     * Comma-joined category values built from the filter result; sent only when non-empty.
     */
    private String category = "";
    /**
     * Zero-based page index sent as the page parameter; launchData overwrites it with the page
     * number in the response, and launchDataError steps it back after a failed load-more.
     */
    private int pageCount = 0;
    /**
     * Request codes for startActivityForResult; the menu-tree picker uses the literal 21 for both
     * its request and its success result.
     */
    private static final int CHOICE_STORY_FILTER = 1;//类别筛选
    private static final int STORY_DETAIL = 100;//新闻详情
    private static final int STORY_SEARCH = 111;//条件搜索
    /**
     * Fields from here to authorList, except types, startDate, endDate and ogcsType, come from the
     * search screen; each one is sent only when non-empty.
     */
    private String fulltext = null;
    private String keywords = null;
    private String types = null;
    private String title = null;
    private String organization = null;
    private String tags = null;
    private String startDate = null;
    private String endDate = null;
    private String originalId = null;
    private String ogcsType = null;
    private String authorList = null;
    private ArrayList<MaterialCodeListEntity> fastDateOptions = null;
    private String fastFilterDate = null;
    /**
     * When true the request carries hasRef=1; set from the filter screen and cleared by
     * clearFilter.
     */
    private boolean hasRef = false;
    private MaterialStoryLogic mLogic = null;
    /**
     * Current leaf menu node; while it is null no request is sent and the filter and search
     * buttons do nothing.
     */
    private MaterialMenuEntity menuEntity = null;

    private ImageButton searchClear;
    private TextView editQuery;
    /**
     * Index into the node's story-type labels, chosen in the filter screen and sent back to it so
     * it can show the same choice.
     */
    private int typePosition = 0;
    /**
     * Sent to the filter screen as isFirstShow; becomes false after the first accepted filter
     * result and true again when another menu node is picked.
     */
    private boolean isFirstGoFilter = true;//点击高级筛选按钮时进入后
    private ArrayList<MaterialCodeListEntity> fastFilterOriginalOptions = new ArrayList<>();
    private String fastFilterOriginal = null;

    /**
     * Time of the last accepted item click; used to drop clicks that arrive within one second of
     * it.
     */
    private long mDoubleClickTime = 0;//上个点击的时间

    /**
     * Retry layout shown in place of the list when a request fails with a network error code.
     */
    private LinearLayout networkLoadFailLy; //网络加载失败布局
    /**
     * Holds only the uuid of the node picked in the tree screen, which getSelectMenuEntity matches
     * against leaf uuids.
     */
    private NewsroomMenuEntity selectEntity = new NewsroomMenuEntity();//记录选中的节点


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_bank_list_layout);
        // The delegate is this activity, so results come back through launchData and
        // launchDataError.
        mLogic = new MaterialStoryLogic();
        mLogic.setDelegate(this);
        // initData must run before initView, which reads menuEntity for the title and the refresh
        // spinner; if initData finishes the activity, menuEntity stays null and getMyStories sends
        // nothing.
        initData();
        initView();
        getMyStories();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 视图初始化一次
     */
    private void initView() {
        networkLoadFailLy = (LinearLayout) findViewById(R.id.network_load_fail_ly);
        findViewById(R.id.network_refresh).setOnClickListener(this);
        findViewById(R.id.group_more).setOnClickListener(this);
        loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);
        findViewById(R.id.ly_filter).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.searchClear).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.topbar_title);
        mTitle.setOnClickListener(this);

        if (menuEntity != null) {
            mTitle.setText(menuEntity.getTitle());
        }
        srLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);

        //搜索栏
        headerView = getLayoutInflater().inflate(R.layout.subject_search_bar_new, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.search_layout);
        layout.setOnClickListener(this);
        editQuery = (TextView) headerView.findViewById(R.id.editQuery);
        searchClear = (ImageButton) headerView.findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

        //搜索弹窗
        layout.setOnClickListener(this);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        srLayout.setOnRefreshListener(this);
        // The spinner is started only when a node exists, because only then does getMyStories send
        // a request that will stop it.
        if (menuEntity != null) {
            srLayout.setRefreshing(true);
        }
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutmanager);
        mAdapter = new MaterialStoryListAdapter(mList);
        // The search bar is an adapter header, so it scrolls with the rows.
        mAdapter.addHeaderView(headerView);
        recycleView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are zero-based, so the last one is totalPages - 1: with 3 pages, a request
                // at pageCount 2 ends load-more, while at pageCount 1 it asks for page 2.
                // launchData appends that page because its number is above 0.
                if (pageCount == (mBean.getTotalPages() - 1)) {
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    getMyStories();
                }
            }
        }, recycleView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //处理快速重复点击
                if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
                    return;
                }
                mDoubleClickTime = System.currentTimeMillis();
                hideSoftInput(recycleView);
                // The row's type picks the detail screen. Each screen gets the row as "content"
                // with the preview action status, and its return under STORY_DETAIL refreshes the
                // list.
                String type = mList.get(position).getType();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                switch (type) {
                    case "PHOTO":
                        intent.setClass(MaterialStoryListActivity.this, MaterialPicFileActivity.class);
                        bundle.putSerializable("content", (Serializable) mList.get(position));
                        bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, STORY_DETAIL);
                        break;
                    case "VIDEO":
                        intent.setClass(MaterialStoryListActivity.this, MaterialVideoActivity.class);
                        bundle.putSerializable("content", (Serializable) mList.get(position));
                        bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, STORY_DETAIL);
                        break;
                    case "AUDIO":
                        intent.setClass(MaterialStoryListActivity.this, MaterialAudioActivity.class);
                        bundle.putSerializable("content", (Serializable) mList.get(position));
                        bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, STORY_DETAIL);
                        break;
                    // COMPO rows are split by ogcsType: "GR" opens the gallery screen, "HR" opens
                    // the link screen, and any other value, or null, opens the compo screen.
                    case "COMPO":
                        //图文
                        String ogcsType = mList.get(position).getOgcsType();
                        if (ogcsType != null) {
                            Log.i(TAG, "ogcsType: " + ogcsType);
                            switch (ogcsType) {
                                case "GR":
                                    intent.setClass(MaterialStoryListActivity.this, MaterialPicGalleryActivity.class);
                                    bundle.putSerializable("content", (Serializable) mList.get(position));
                                    bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, STORY_DETAIL);
                                    break;
                                case "HR":
                                    intent.setClass(MaterialStoryListActivity.this, MaterialHrefActivity.class);
                                    bundle.putSerializable("content", (Serializable) mList.get(position));
                                    bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, STORY_DETAIL);
                                    break;
                                default:
                                    intent.setClass(MaterialStoryListActivity.this, MaterialCompoActivity.class);
                                    bundle.putSerializable("content", (Serializable) mList.get(position));
                                    bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, STORY_DETAIL);
                                    break;
                            }
                        } else {
                            intent.setClass(MaterialStoryListActivity.this, MaterialCompoActivity.class);
                            bundle.putSerializable("content", (Serializable) mList.get(position));
                            bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, STORY_DETAIL);
                        }
                        break;
                    // Any other type, such as LINK or FILE, has no screen here; the toast asks the
                    // user to view and edit it on the web page.
                    default:
                        Toast.makeText(MaterialStoryListActivity.this, "请在web端页面进行查看编辑。", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Delete bar that the back key hides when the adapter leaves deletion mode.
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // With no stored menu JSON, or JSON that parses to null, menuEntity stays null and the
        // screen shows an empty list.
        String dataJson = DataStoreUtil.getMaterialBankMenu(MaterialStoryListActivity.this);
        if (dataJson != null) {
            Gson gson = new Gson();
            MaterialMenusWrapperDto entity = gson.fromJson(dataJson, MaterialMenusWrapperDto.class);
            if (entity != null) {
                menuList = entity.getData();
                if (menuList != null) {
                    // Only a first entry named "upload" is dropped; an "upload" entry further down
                    // the list stays.
                    if (!menuList.isEmpty() && menuList.get(0).getName().equals("upload")) {
                        menuList.remove(0);
                    }
                    // With no entries left, a toast reports that no channel is available and the
                    // activity closes; the return also keeps getFirstMenu from indexing an empty
                    // list.
                    if (menuList.size() == 0) {
                        Toast.makeText(MaterialStoryListActivity.this.getApplicationContext(), "暂无可用渠道！", Toast.LENGTH_SHORT).show();
                        MaterialStoryListActivity.this.finish();
                        return;
                    }
                    // getFirstMenu sets menuEntity, which getStoryType then reads to set the
                    // default types filter.
                    getFirstMenu(menuList);
                    getStoryType();
                } else {
                    Toast.makeText(MaterialStoryListActivity.this.getApplicationContext(), "暂无可用渠道！", Toast.LENGTH_SHORT).show();
                    MaterialStoryListActivity.this.finish();
                }
            }
        }
    }


    // 获取稿件数据
    private void getMyStories() {
        // No node means nothing to query.
        if (menuEntity == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Page size is fixed at 20 rows.
        params.put(Constant.KEY_PAGE, pageCount);
        params.put(Constant.KEY_SIZE, 20);
        if (menuEntity.getShowOrder() != null) {
            // Sort is "<showOrder>,desc", so a showOrder of "x" sends "x,desc"; it is left out
            // when showOrder is null.
            params.put("sort", menuEntity.getShowOrder() + "," + "desc");
        }
        if (!TextUtils.isEmpty(menuEntity.getParent())) {
            params.put("library", menuEntity.getParent());
        }
        //公用
        params.put(Constant.FOLDER_ID, menuEntity.getUuid());//文件夹id或类别id
        if (hasRef) {
            params.put("hasRef", 1);//引用
        }
        if (!TextUtils.isEmpty(fulltext)) {
            params.put("fulltext", fulltext);//全文查询
        }
        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords);//关键词
        }
        if (!TextUtils.isEmpty(types)) {
            params.put("types", types);//类型
        }
        if (!TextUtils.isEmpty(ogcsType)) {
            params.put("ogcsType", ogcsType);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);//标题
        }
        if (!TextUtils.isEmpty(organization)) {
            params.put("organization", organization);//机构
        }
        if (!TextUtils.isEmpty(tags)) {
            params.put("tags", tags);//标签
        }
        if (!TextUtils.isEmpty(originalId)) {
            params.put("originalId", originalId);//编号
        }
        if (!TextUtils.isEmpty(authorList)) {
            params.put("authorList", authorList);//作者
        }
        if (!TextUtils.isEmpty(fastFilterDate)) {
            params.put("fastFilterDate", fastFilterDate);//时间
        }
        if (!TextUtils.isEmpty(lineType)) {
            params.put("lineType", lineType);//版面
        }
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);//类别(多选,用逗号隔开)
        }
        //起止时间
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        //文章来源（1原创 2转载）
        if (!TextUtils.isEmpty(fastFilterOriginal)) {
            if ("1".equals(fastFilterOriginal)) {
                params.put("isOriginal", true);
            } else if ("2".equals(fastFilterOriginal)) {
                params.put("isOriginal", false);
            }
        }
        // The node's parent is also passed on its own as the library, or an empty string when it
        // has none.
        if (!TextUtils.isEmpty(menuEntity.getParent())) {
            mLogic.getMaterialStoryList(params, menuEntity.getParent());
        } else {
            mLogic.getMaterialStoryList(params, "");
        }
    }

    /**
     * 递归获取第一个末级菜单
     *
     * @param mList
     */
    private void getFirstMenu(ArrayList<MaterialMenuEntity> mList) {
        // Walks down through the first child at each level until it reaches a node with no
        // children. For example, in A→[B→[C, D]], E, it picks C. Each list it reaches must be
        // non-empty.
        if (mList.get(0).getChildren() != null && mList.get(0).getChildren().size() > 0) {
            getFirstMenu(mList.get(0).getChildren());
        } else {
            menuEntity = mList.get(0);
            // Options are rebuilt only when the node has them; a node without options leaves
            // optionsList empty and lineType untouched.
            optionsList.clear();
            if (menuEntity.getOptions() != null) {
                OptionEntity entity = new OptionEntity();
                entity.setCheck(false);
                entity.setName("全部");
                entity.setValue("");
                optionsList.add(entity);
                optionsList.addAll(menuEntity.getOptions());
                // Under a "foreignimg" parent, the two listed uuids get "全部" checked with no
                // lineType. Elsewhere, those two uuids get nothing checked, and any other node
                // gets its first real option (index 1) checked and used as lineType, which needs
                // at least one option.
                if ((menuEntity.getParent()).equals("foreignimg")) {
                    if (menuEntity.getUuid().equals("5f2bae59230a04242d9bb41b") || menuEntity.getUuid().equals("5facfaf1230a0426fbd69f86")) {
                        optionsList.get(0).setCheck(true);
                    }
                } else {
                    if (menuEntity.getUuid().equals("5f2bae59230a04242d9bb41b") || menuEntity.getUuid().equals("5facfaf1230a0426fbd69f86")) {
                    } else {
                        lineType = optionsList.get(1).getValue();
                        optionsList.get(1).setCheck(true);
                    }
                }
            }
        }
    }

    /**
     * 隐藏软键盘
     * @param view
     */
    private void hideSoftInput(View view) {
        // The keyboard is hidden through the window token of the given view, so the view must be
        // attached to this window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The filter screen gets the node, its story types and every current selection so it
            // can show them; its answer arrives under CHOICE_STORY_FILTER.
            case R.id.ly_filter:
                //高级筛选
                if (menuEntity == null) {
                    break;
                }
                Intent intent = new Intent(this, MaterialStoryListFilterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("menuEntity", menuEntity);
                bundle.putSerializable("typeList", (Serializable) menuEntity.getStoryType());
                bundle.putInt("typePosition", typePosition);
                bundle.putSerializable("optionsList", optionsList);
                bundle.putSerializable("categoryList", categoryList);
                bundle.putSerializable("categoryChildList", categoryChildList);
                bundle.putSerializable("fastDateOptions", fastDateOptions);
                bundle.putBoolean("isFirstShow", isFirstGoFilter);
                bundle.putBoolean("hasRef", hasRef);
                bundle.putString("types", types);
                bundle.putString("ogcsType", ogcsType);
                //----自定义日期----
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                //----自定义日期----
                //来源
                bundle.putSerializable("fastOriginalOptions", fastFilterOriginalOptions);
                //----来源----
                intent.putExtras(bundle);
                startActivityForResult(intent, CHOICE_STORY_FILTER);
                break;
            // Clears only the fields set by the search screen; filter-screen choices such as
            // types, dates and lineType are kept, and onRefresh reloads from page 0.
            case R.id.searchClear:
                pageCount = 0;
                fulltext = "";
                title = "";
                organization = "";
                organization = "";
                keywords = "";
                tags = "";
                originalId = "";
                authorList = "";
                editQuery.setText("");
                searchClear.setVisibility(View.GONE);

                srLayout.setRefreshing(true);

                mAdapter.notifyDataSetChanged();
                this.onRefresh();
                break;
            // The title and the more button both open the tree picker with the whole menu tree and
            // the current leaf; its answer arrives under request code 21.
            case R.id.topbar_title:
            case R.id.group_more:
                Intent intentMore = new Intent();
                Bundle bundleMore = new Bundle();
                bundleMore.putString("titleName", "");
                bundleMore.putSerializable("treeData", menuList);
                bundleMore.putSerializable("checkedLeafData", menuEntity);
                bundleMore.putInt("treeType", BusinessTreeActivity.MATERIAL_BANK_CENTER);
                intentMore.setClass(MaterialStoryListActivity.this, BusinessTreeActivity.class);
                intentMore.putExtras(bundleMore);
                startActivityForResult(intentMore, 21);
                break;
            case R.id.search_layout:
                if (menuEntity == null) {
                    break;
                }
                Intent searchIntent = new Intent(MaterialStoryListActivity.this, MaterialStorySearchActivity.class);
                Bundle searchBundle = new Bundle();
                // The search screen shows the ID field only when the node has options, and the
                // author field only when its parent is "material".
                if (menuEntity.getOptions() != null && menuEntity.getOptions().size() > 0) {
                    searchBundle.putBoolean("showID", true);
                } else {
                    searchBundle.putBoolean("showID", false);
                }
                if ("material".equals(menuEntity.getParent())) {
                    searchBundle.putBoolean("showAuthor", true);
                } else {
                    searchBundle.putBoolean("showAuthor", false);
                }
                searchIntent.putExtras(searchBundle);
                startActivityForResult(searchIntent, STORY_SEARCH);
                break;
            case R.id.network_refresh:
                // The list is emptied before the retry so the previous rows do not show while it
                // loads.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                srLayout.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        // Hides the no-data and failure views and shows the list again, then asks for page 0,
        // which launchData treats as a full replacement.
        loadNodata.setVisibility(View.GONE);
        networkLoadFailLy.setVisibility(View.GONE);
        srLayout.setVisibility(View.VISIBLE);
        pageCount = 0;
        getMyStories();
    }

    @Override
    public void launchData(Object data, Object LOADTYPE, Object extra) {
        // Only the story-list load type is handled; it is compared by reference with the constant.
        if (LOADTYPE == MaterialStoryLogic.GET_STORY.GET_STORY_LIST) {
            loadNodata.setVisibility(View.GONE);
            mBean = (MaterialStoryBean) data;
            // Paging follows the page number in the response rather than the one that was
            // requested.
            pageCount = mBean.getNumber();
            Log.i(TAG, "pageCount = " + pageCount);
            // An empty response, on any page, clears the list, ends load-more and shows the
            // no-data view; the return skips the merge below.
            if (mBean.getTotalElements() == 0 || mBean.getContent() == null || mBean.getContent().size() == 0) {
                mList.clear();
                srLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
                mAdapter.notifyDataSetChanged();
                loadNodata.setVisibility(View.VISIBLE);
                return;
            }
            // Page 0 replaces the rows and stops the pull-to-refresh spinner, while later pages
            // are appended to the current rows.
            if (pageCount == 0) {
                Log.i(TAG, "下拉刷新 ");
                srLayout.setRefreshing(false);
                mList.clear();
                mList.addAll(mBean.getContent());
                mAdapter.loadMoreComplete();
            } else {
                Log.i(TAG, "加载更多 ");
                mList.addAll(mBean.getContent());
                mAdapter.loadMoreComplete();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // The spinner is stopped whatever the error.
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        }
        // A failed load-more steps pageCount back so that the next load-more asks for the same
        // page again; a failed page-0 request leaves it at 0.
        if (pageCount > 0) {
            pageCount--;
            mAdapter.loadMoreFail();
        }
        String message = null;
        // The error code is converted to an int through its string form. Codes -1 and 100 count as
        // network failures, which hide the list and show the retry layout, and any other code
        // shows the message from the error.
        int errorCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        switch (errorCode) {
            case -1:
            case 100:
                message = getResources().getString(R.string.common_msg_network_fail);
                srLayout.setVisibility(View.GONE);
                networkLoadFailLy.setVisibility(View.VISIBLE);
                break;
            default:
                message = String.valueOf(errorInfo.getErrorMsg());
                break;
        }
        CommonUtil.showAppMsg(MaterialStoryListActivity.this, message, AppMsg.STYLE_ALERT);
    }

    //回退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In deletion mode, back leaves that mode, hides the delete bar and turns pull-to-refresh
        // back on instead of closing the screen; the key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAdapter.getInDeletionMode()) {
                llDelete.setVisibility(View.GONE);
                mAdapter.setInDeletionMode(false);
                srLayout.setEnabled(true);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A filter result other than RESULT_OK is ignored. Otherwise every filter-screen field is
        // reset and then rebuilt from the returned extras, so a choice the user removed does not
        // linger.
        if (requestCode == CHOICE_STORY_FILTER) {
            if (resultCode != RESULT_OK) {
                return;
            }
            mList.clear();
            mAdapter.notifyDataSetChanged();
            isFirstGoFilter = false;
            hasRef = false;
            types = null;
            ogcsType = null;
            lineType = null;
            category = "";
            fastFilterDate = null;
            fastFilterOriginal = null;
            startDate = null;
            endDate = null;
            typePosition = data.getExtras().getInt("typePosition");
            // The label at typePosition picks types: "图文" and "稿件" give COMPO, "图片" PHOTO, "视频"
            // VIDEO, "音频" AUDIO, "链接" LINK and "其它" FILE; any other label leaves types null, so no
            // types parameter is sent.
            if (menuEntity.getStoryType() != null) {
                switch (menuEntity.getStoryType().get(typePosition)) {
                    case "图文":
                    case "稿件":
                        types = "COMPO";
                        break;
                    case "图片":
                        types = "PHOTO";
                        break;
                    case "视频":
                        types = "VIDEO";
                        break;
                    case "音频":
                        types = "AUDIO";
                        break;
                    case "链接":
                        types = "LINK";
                        break;
                    case "其它":
                        types = "FILE";
                        break;
                }
            }
            hasRef = data.getExtras().getBoolean("hasRef");
            optionsList = (ArrayList<OptionEntity>) data.getExtras().getSerializable("optionsList");
            if (optionsList != null && optionsList.size() > 0) {
                // The first checked option supplies lineType; with none checked it stays null and
                // no layout filter is sent.
                for (OptionEntity options : optionsList) {
                    if (options.isCheck()) {
                        lineType = options.getValue();
                        break;
                    }
                }
            }
            categoryList = (ArrayList<TreeEntity>) data.getExtras().getSerializable("categoryList");
            // category gets the first checked parent value, then a comma and the first checked
            // child value; parent "a" with child "b" gives "a,b".
            if (categoryList != null && categoryList.size() > 0) {
                for (TreeEntity entity : categoryList) {
                    if (entity.isCheck()) {
                        category = category + entity.getValue();
                        break;
                    }
                }
            }
            categoryChildList = (ArrayList<TreeEntity>) data.getExtras().getSerializable("categoryChildList");
            if (categoryChildList != null && categoryChildList.size() > 0) {
                for (TreeEntity entity : categoryChildList) {
                    if (entity.isCheck()) {
                        category = category + "," + entity.getValue();
                        break;
                    }
                }
            }
            //----获取 时间----
            fastDateOptions = (ArrayList<MaterialCodeListEntity>) data.getExtras().getSerializable("fastDateOptions");
            // The first checked entry supplies the value for each quick date option and each
            // source option; with none checked that filter is left out.
            if (fastDateOptions != null && fastDateOptions.size() > 0) {
                for (MaterialCodeListEntity sortsEntity : fastDateOptions) {
                    if (sortsEntity.isCheck()) {
                        fastFilterDate = sortsEntity.getValue();
                        break;
                    }
                }
            }
            //----获取 时间----
            //----获取 原创----
            fastFilterOriginalOptions = (ArrayList<MaterialCodeListEntity>) data.getExtras().getSerializable("fastOriginalOptions");
            if (fastFilterOriginalOptions != null && fastFilterOriginalOptions.size() > 0) {
                for (MaterialCodeListEntity sortsEntity : fastFilterOriginalOptions) {
                    if (sortsEntity.isCheck()) {
                        fastFilterOriginal = sortsEntity.getValue();
                        break;
                    }
                }
            }
            //----获取 原创----
            ogcsType = data.getExtras().getString("ogcsType");
            //----自定义日期----
            startDate = data.getExtras().getString("startDate");
            endDate = data.getExtras().getString("endDate");
            //----自定义日期----
            srLayout.setRefreshing(true);
            // The request starts again from page 0, so launchData replaces the rows.
            pageCount = 0;
            mList.clear();
            getMyStories();
        } else if (requestCode == STORY_DETAIL) {
            // Any return from a detail screen, whatever its result code, scrolls to the top and
            // refreshes after a 500 ms delay on a handler created on the main thread.
            recycleView.scrollToPosition(0);
            srLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MaterialStoryListActivity.this.onRefresh();
                }
            }, 500);
        } else if(requestCode == 21){
            //侧边菜单选项
            if (resultCode == 21) {
                clearFilter();
                //记录点击的节点
                if (null != data) {
                if(data.hasExtra("selectItmeTitle")){
                    String name = data.getStringExtra("selectItmeTitle");
                    mTitle.setText(name);
                }
                if(data.hasExtra("selectItmeKey")){
                    selectEntity.setUuid(data.getStringExtra("selectItmeKey"));
                }

                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                // Must run before getStoryType, which reads the menuEntity that this call sets.
                getSelectMenuEntity(menuList);
                getStoryType();
                srLayout.setRefreshing(true);
                // typePosition goes back to 0 because getStoryType has just set types from the new
                // node's first label.
                typePosition = 0;
                pageCount = 0;
                getMyStories();
                }
            } else {
                // Any other result from the picker reloads the current node from page 0.
                srLayout.setRefreshing(true);
                pageCount = 0;
                getMyStories();
            }
        }else if (requestCode == STORY_SEARCH) {
            // With RESULT_OK and a map, every search field is reset and then set from the known
            // keys; unknown keys are not sent but their values still appear in the search bar.
            if (resultCode == RESULT_OK) {
                Bundle receiveData = data.getExtras();
                HashMap<String, String> map = (HashMap<String, String>) receiveData.getSerializable("map");
                if (map != null) {
                    fulltext = "";
                    title = "";
                    organization = "";
                    tags = "";
                    keywords = "";
                    originalId = "";
                    authorList = "";
                    for (String key : map.keySet()) {
                        Log.i(TAG, "Key = " + key);
                        Log.i(TAG, "Value = " + map.get(key));

                        if (key.equals("fulltext")) {
                            fulltext = map.get(key);
                        } else if (key.equals("title")) {
                            title = map.get(key);
                        } else if (key.equals("organization")) {
                            organization = map.get(key);
                        }  else if (key.equals("keywords")) {
                            keywords = map.get(key);
                        }  else if (key.equals("tags")) {
                            tags = map.get(key);
                        }  else if (key.equals("originalId")) {
                            originalId = map.get(key);
                        }else if (key.equals("authorList")) {
                            authorList = map.get(key);
                        }

                        // The search bar ends up showing the value of the last key the loop
                        // visits, and the clear button is shown.
                        editQuery.setText(map.get(key));
                        searchClear.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The reload from page 0 runs for every result from the search screen, including a
            // cancel.
            srLayout.setRefreshing(true);
            pageCount = 0;
            mList.clear();
            getMyStories();
        }
    }

    /**
     * 递归查找选中的菜单
     *
     * @param mList
     */
    private void getSelectMenuEntity(ArrayList<MaterialMenuEntity> mList) {
        // Depth-first search of the whole tree that compares only leaf uuids with selectEntity.
        // The break ends the loop at the current level only, and when no leaf matches, menuEntity
        // and optionsList keep their earlier values.
        for (MaterialMenuEntity mEntity : mList) {
            if (mEntity.getChildren() != null && mEntity.getChildren().size() > 0) {
                getSelectMenuEntity(mEntity.getChildren());
            } else {
                //找出最小分支点
                if(mEntity.getUuid().equals(selectEntity.getUuid())){
                    menuEntity = mEntity;
                    optionsList.clear();
                    // Options are set up and checked in the same way as in getFirstMenu.
                    if (menuEntity.getOptions() != null) {
                        OptionEntity entity = new OptionEntity();
                        entity.setCheck(false);
                        entity.setName("全部");
                        entity.setValue("");
                        optionsList.add(entity);
                        optionsList.addAll(menuEntity.getOptions());
                        if ((menuEntity.getParent()).equals("foreignimg")) {
                            if (menuEntity.getUuid().equals("5f2bae59230a04242d9bb41b") || menuEntity.getUuid().equals("5facfaf1230a0426fbd69f86")) {
                                optionsList.get(0).setCheck(true);
                            }
                        } else {
                            if (menuEntity.getUuid().equals("5f2bae59230a04242d9bb41b") || menuEntity.getUuid().equals("5facfaf1230a0426fbd69f86")) {
                            } else {
                                lineType = optionsList.get(1).getValue();
                                optionsList.get(1).setCheck(true);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 稿件类别
     */
    private void getStoryType() {
        // Only the first label is used, mapped as in the filter result; an unknown label or an
        // empty list leaves types as it was, and after clearFilter that is "", which is not sent.
        if (menuEntity.getStoryType() != null && menuEntity.getStoryType().size() > 0) {
            switch (menuEntity.getStoryType().get(0)) {
                case "图文":
                case "稿件":
                    types = "COMPO";
                    break;
                case "图片":
                    types = "PHOTO";
                    break;
                case "视频":
                    types = "VIDEO";
                    break;
                case "音频":
                    types = "AUDIO";
                    break;
                case "链接":
                    types = "LINK";
                    break;
                case "其它":
                    types = "FILE";
                    break;
            }
        }
    }

    /**
     * 重新选择菜单后清空条件
     */
    private void clearFilter() {
        // Resets the search and filter fields to empty strings, which getMyStories skips just as
        // it skips null. pageCount and typePosition are left for the caller to reset.
        isFirstGoFilter = true;
        hasRef = false;
        fulltext = "";
        keywords = "";
        types = "";
        ogcsType = "";
        title = "";
        organization = "";
        tags = "";
        originalId = "";
        authorList = "";
        fastFilterDate = "";
        lineType = "";
        category = "";
        startDate = "";
        endDate = "";
        fastFilterOriginal = "";
        editQuery.setText("");
        // The hint is restored so the empty search bar asks for keywords again.
        editQuery.setHint("请输入关键词");
    }

}
