/*
 * Shows a paged, filterable list of topic reports whose mode comes from the "title" and "scene"
 * intent extras. The title is matched against string resources to choose a menuId and a default
 * status list, and both go out with every list request. getListData builds the query from shared
 * fields (status, queryAllDept, type, dates, deptId, keyword, names, page) and appends the
 * returned rows to entityList, which backs the adapter. Row buttons, batch buttons and a
 * right-hand filter drawer call HttpManager or start other activities, and most successful actions
 * end in refresh(). batch() toggles selection mode, which decides whether tapping a row opens it
 * or selects it into selectList.
 */
package com.neusoft.report.subjectplan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.databinding.ActivityMyNewspaperTitleBinding;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.httpbaselibrary.utils.SPUtilHttpLibrary;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.report.repthe.entity.UsersEntity;
import com.neusoft.report.subjectplan.adapter.NewsPaperTitleAdapter;
import com.neusoft.report.subjectplan.adapter.NewspaperStatusAdapter;
import com.neusoft.report.subjectplan.entity.DeptTreeBean;
import com.neusoft.report.subjectplan.entity.DialogItemEntity;
import com.neusoft.report.subjectplan.entity.NewspaperStatusBean;
import com.neusoft.report.subjectplan.entity.NewspaperTitleBean;
import com.neusoft.report.subjectplan.entity.NewspaperTitleEntity;
import com.neusoft.report.subjectplan.entity.PaperEntity;
import com.neusoft.report.subjectplan.view.CommonDialog;
import com.neusoft.report.subjectplan.view.CustomLoadMoreView;
import com.neusoft.report.subjectplan.view.TransmitDialog;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;
import com.neusoft.sxzm.draft.view.CommomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import ren.solid.library.utils.ToastUtils;

/**
 * 我的报题,报题,合作供稿公示列表
 */
public class NewspaperTitleListActivity extends SimpleActivity<ActivityMyNewspaperTitleBinding>
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag for the Log calls made when loading statuses and when reading search results.
     */
    private static final String TAG = NewspaperTitleListActivity.class.getSimpleName();

    /**
     * Request code for SearchNewspaperTitleActivity. Its result fills keyword, crtTrueName and
     * bbTrueName, and onActivityResult reloads the list after it even if the search was cancelled.
     */
    private static final int NEWS_SEARCH = 111;

    /**
     * Error panel shown in place of srLayout when a list request fails. Tapping network_refresh
     * hides it again and reloads.
     */
    private LinearLayout networkLoadFailLy;

    // 搜索放在HeadView里面
    private TextView editQuery;
    /**
     * Hidden until a search result has set editQuery. Clicking it empties the three search fields
     * and reloads from page 1.
     */
    private ImageButton searchClear;

    /**
     * Passed to the constructor of every NewspaperTitleEntity built from a loaded row.
     */
    public static final int ONLYME = 0;

    /**
     * Read from shared preferences with the "sxzm~" prefix removed, so a stored "sxzm~abc" becomes
     * "abc". A value without the prefix is kept as is.
     */
    String userId; // 用户id

    /**
     * Request code used by batchExamine and acceptAll. Both clear selectList before launching, so
     * onActivityResult either leaves batch mode on RESULT_OK or rebuilds selectList from the rows'
     * select flags.
     */
    private final int ACCEPT_OR_REJECT = 1000; // 批量处理
    /**
     * Request code used by readingAll. On RESULT_OK while in batch mode, onActivityResult leaves
     * batch mode and reloads.
     */
    private final int READING_ALL = 1001; // 批量阅示

    /**
     * Taken from the "type" extra, defaulting to 5, and handed to the title bar's setMenuType.
     */
    int titleBarType;
    /**
     * Drives nearly every mode branch through equals checks against string resources, so it must
     * not be null: the first equals call in initFilterLayout would throw.
     */
    private String title;
    /**
     * Defaults to 1 when the extra is missing. It is sent as the "scene" parameter, and several
     * branches require a specific scene.
     */
    private int scene; // 1-本单位       2-全媒体

    /**
     * Comma-separated status codes sent as "status". initStatus sets the default list for the
     * mode. After a drawer submit with a selected status, it holds that single code.
     */
    private String status; // 报题状态
    /**
     * initStatus sets it to 0 or 1, or to -1 so that getListData leaves the parameter out. The
     * shhz branch does not touch it, so it keeps the field default of 0.
     */
    private int queryAllDept; // 为-1时不传

    /**
     * Adapter over entityList. The search bar is added to it as a header, and it also runs the
     * load-more footer.
     */
    private NewsPaperTitleAdapter newsPaperTitleAdapter;

    String deptName;
    /**
     * Set only from search results. Like the other optional filters, it is left out of the request
     * when null or empty.
     */
    private String bbTrueName; //报备人
    private String crtTrueName; //创建人 筛选用
    private String deptId; //所属部门 筛选用

    /**
     * Holds GENERAL, URGENT, SIGNIFICANT or SENSITIVE. The four toggle buttons keep at most one
     * selected, and tapping the selected one again sets this back to null.
     */
    private String type; // 筛选条件  全部为null
    /**
     * Formatted by the date picker as year-month-day with a zero-padded month and day. Its delete
     * button sets it to "" and clearFilterData sets it to null; both are left out of the request.
     */
    private String beginDate; // 筛选条件 开始时间
    private String endDate; // 筛选条件 结束时间

    /**
     * 报题状态筛选
     */
    private List<NewspaperTitleEntity> entityList = new ArrayList<>();
    /**
     * Status options loaded from getNewspaperStatus for the current menuId. The item click
     * listener keeps at most one of them selected.
     */
    private List<NewspaperStatusBean> filterEntityList = new ArrayList<>();
    private NewspaperStatusAdapter statusAdapter;
    /**
     * True only after a drawer submit that had a status selected. While true, getListData keeps
     * the chosen status instead of restoring the default through initStatus.
     */
    private boolean statusFilter;

    /**
     * 报题分类筛选
     */
    private int menuId = 116;

    /**
     * Four paper filter views, index-aligned with paperIds and with filterPapers.
     */
    private TextView[] papers;
    private int[] paperIds = {R.id.paper0, R.id.paper1, R.id.paper2, R.id.paper3};
    /**
     * Filled once from the first list response that carries paper data in menus 118 and 119. The
     * empty check before filling stops later pages from adding duplicates.
     */
    private List<PaperEntity> filterPapers = new ArrayList<>();
    private String keyword; //搜索框 筛选用

    /**
     * True while the drawer was opened from the filter button. It lets the back key close the
     * drawer instead of finishing the activity.
     */
    private boolean filterShow = false; // 筛选面板是否显示

    /**
     * 分页
     */
    int pageCount = 1;
    /**
     * Sent as pageSize and compared with each page's row count to decide whether more pages exist.
     */
    int pageSize = 20;
    /**
     * The load-more listener fetches another page only while this is true.
     */
    boolean isMore = true;
    //是否是批量操作状态
    boolean isShowCheckBox = false;
    /**
     * Rows chosen in batch mode. Batch actions build their comma-joined id lists from it, and it
     * is rebuilt from the rows' select flags on every row tap in batch mode.
     */
    List<NewspaperTitleEntity> selectList = new ArrayList<>();

    /**
     * Kept in a field so onActivityResult can hand it the department picked under request 9999 and
     * the person picked under request 8888.
     */
    TransmitDialog transmitDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_newspaper_title;
    }

    /**
     * The extras must be read first, because initFilterLayout uses title and scene to choose
     * menuId. initRecycleView has to create the adapter before adapterChildOnCLick attaches its
     * listener. refresh() runs last, once menuId and the adapter exist.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        title = getIntent().getStringExtra("title");
        titleBarType = getIntent().getIntExtra("type", 5);
        scene = getIntent().getIntExtra("scene", 1);

        // Stored user ids carry a "sxzm~" prefix that is removed here.
        userId = SPUtilHttpLibrary.getStringShareData(mContext, "userId", "")
                .replace("sxzm~", "");
        deptName = SPUtilHttpLibrary.getStringShareData(mContext, "deptName", "");

        mBinding.titlebar.setTitle(title);
        mBinding.titlebar.setMenuType(titleBarType);
        mBinding.titlebar.getAddView().setOnClickListener(this);
        mBinding.titlebar.getFilterView().setOnClickListener(this);
        mBinding.titlebar.getBatchView().setOnClickListener(this);
        mBinding.titlebar.getbackView().setOnClickListener(this);

        mBinding.themeAll.setOnClickListener(this);
        mBinding.mergeAll.setOnClickListener(this);
        mBinding.manuscriptAll.setOnClickListener(this);
        mBinding.acceptAll.setOnClickListener(this);
        mBinding.rejectAll.setOnClickListener(this);
        mBinding.saveAndReport.setOnClickListener(this);
        mBinding.batchDrawUp.setOnClickListener(this);
        mBinding.batchBaoBei.setOnClickListener(this);
        mBinding.reportToLeader.setOnClickListener(this);
        mBinding.batchMarkAsYueShi.setOnClickListener(this);
        mBinding.srLayout.setOnRefreshListener(this);

        mBinding.deptLayout.setOnClickListener(this);
        mBinding.deptDelete.setOnClickListener(this);
        mBinding.dateStartLayout.setOnClickListener(this);
        mBinding.dateEndLayout.setOnClickListener(this);
        mBinding.dateStartDeleteImg.setOnClickListener(this);
        mBinding.dateEndDeleteImg.setOnClickListener(this);

        // Locking the drawer closed stops swipe gestures from opening it. Only the filter button
        // opens it, through openDrawer.
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        networkLoadFailLy = (LinearLayout) findViewById(R.id.network_load_fail_ly);
        findViewById(R.id.network_refresh).setOnClickListener(this);

        // Built after binding so the paper filter code can index the views by the same positions
        // as paperIds and filterPapers.
        papers = new TextView[]{mBinding.paper0, mBinding.paper1, mBinding.paper2, mBinding.paper3};

        // Runs before the list is set up because it chooses menuId, which every list request
        // sends.
        initFilterLayout();

        initRecycleView();
        adapterChildOnCLick();
        refresh();
    }

    /**
     * Uses a vertical list whose header is the search bar. Tapping the header opens the search
     * screen instead of editing text in place.
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mBinding.recycleView.setLayoutManager(layoutManager);
        View mHeadView = getLayoutInflater().inflate(R.layout.newsaper_title_search_bar, null);
        mHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout search_layout = (RelativeLayout) mHeadView.findViewById(R.id.search_layout);
        search_layout.setOnClickListener(this);
        editQuery = (TextView) mHeadView.findViewById(R.id.editQuery);
        searchClear = (ImageButton) mHeadView.findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

        newsPaperTitleAdapter = new NewsPaperTitleAdapter(mContext, entityList);
        newsPaperTitleAdapter.addHeaderView(mHeadView);
        mBinding.recycleView.setAdapter(newsPaperTitleAdapter);
        newsPaperTitleAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this when the user scrolls to the end of the list. Paging depends on
        // isMore, which each successful list response sets.
        newsPaperTitleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moving pageCount forward before the request makes the next call fetch the next
                // page. For example, after page 1 returns 20 rows, scrolling to the end asks for
                // page 2.
                if (isMore) {
                    pageCount = pageCount + 1;
                    getListData(scene);
                } else {
                    newsPaperTitleAdapter.loadMoreEnd();
                }
            }
        }, mBinding.recycleView);
    }

    /**
     * Picks menuId from title and scene; the first matching branch wins, and if none matches
     * menuId stays at 116. Then it requests the status options for that menu and sets up the
     * status grid and type toggles. The bbhz and xtys modes also show the paper filter row and
     * wire its four views.
     */
    private void initFilterLayout() {

        if (title.equals(getResources().getString(R.string.bthz)) && scene == 1) {
            menuId = 116;
        } else if (title.equals(getResources().getString(R.string.btsh)) && scene == 1) {
            menuId = 117;
        } else if (title.equals(getResources().getString(R.string.bbhz))) {
            menuId = 118;

            // Only bbhz and xtys show the paper row and register click handlers on it. Those are
            // the modes whose list responses carry paper data.
            mBinding.paperFilterLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < paperIds.length; i++) {
                findViewById(paperIds[i]).setOnClickListener(this);
            }
        } else if (title.equals(getResources().getString(R.string.xtys))) {
            menuId = 119;

            mBinding.paperFilterLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < paperIds.length; i++) {
                findViewById(paperIds[i]).setOnClickListener(this);
            }
        } else if (title.equals(getResources().getString(R.string.shhz))) {
            menuId = 181;
        } else if (title.equals(getResources().getString(R.string.zdmgxthz)) && scene == 2) {
            menuId = 120;
        } else if (title.equals(getResources().getString(R.string.zdmgxtsh)) && scene == 2) {
            menuId = 121;
        }

        // The response comes asynchronously. statusAdapter is assigned further down in this
        // method, and the callback uses it to redraw the grid once the data has been added.
        HttpManager.getInstance().getNewspaperStatus(mContext, menuId, new JsonCallback<LzyResponseBigData<List<NewspaperStatusBean>>>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData<List<NewspaperStatusBean>>> response) {
                // Only an HTTP 200 adds options. Any other status code just logs, which leaves the
                // grid empty.
                if (response.getRawResponse().code() == 200) {
                    List<NewspaperStatusBean> data = response.body().data;
                    // Appends rather than replaces, so the options from this single call are the
                    // whole list.
                    filterEntityList.addAll(data);
                    statusAdapter.notifyDataSetChanged();
                } else {
                    Log.e(TAG, "onSuccess: 获取报题状态失败");
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData<List<NewspaperStatusBean>>> response) {
                super.onError(response);
                Log.e(TAG, "onError: 获取报题状态失败");
            }
        });

        // 报题状态筛选
        mBinding.statusRecycle.setNestedScrollingEnabled(false);//解决滑动不流畅问题
        // Shows the status options three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mBinding.statusRecycle.setLayoutManager(layoutManager);
        statusAdapter = new NewspaperStatusAdapter(filterEntityList, this);
        mBinding.statusRecycle.setAdapter(statusAdapter);
        // Acts as single choice with deselection. For example, if item 0 is selected and item 2 is
        // tapped, item 0 is cleared and item 2 is selected; tapping item 2 again leaves nothing
        // selected.
        statusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With an empty list nothing is toggled and the grid is not redrawn.
                int size = filterEntityList.size();

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                                if ( filterEntityList.get(position).isSelect()) {
                                    filterEntityList.get(position).setSelect(false);
                                } else {
                                    filterEntityList.get(position).setSelect(true);
                                }
                        } else {
                            filterEntityList.get(i).setSelect(false);
                        }
                    }
                    statusAdapter.notifyDataSetChanged();
                }
            }
        });


        //类型筛选
        mBinding.tvGENERAL.setOnClickListener(this);
        mBinding.tvURGENT.setOnClickListener(this);
        mBinding.tvSIGNIFICANT.setOnClickListener(this);
        mBinding.tvSENSITIVE.setOnClickListener(this);

        mBinding.clean.setOnClickListener(this);
        mBinding.submit.setOnClickListener(this);
    }

    /**
     * Sends one page request using the shared filter fields and pageCount. On success it appends
     * rows to entityList, clearing them first when a pull-to-refresh is showing. Empty optional
     * filters are left out, and queryAllDept is left out when it is -1.
     */
    private void getListData(final int scene) {
        HttpParams httpParams = new HttpParams();
        // Without a submitted status filter, the status list is reset to the mode default on every
        // request. This also undoes a status left selected in the drawer but never submitted.
        if (!statusFilter) {
            initStatus();
        }
        if (!TextUtils.isEmpty(status)) {
            httpParams.put("status", status, new boolean[0]);
        }

        // -1 is the marker for leaving queryAllDept out; 0 and 1 are sent.
        if (queryAllDept != -1) {
            httpParams.put("queryAllDept", queryAllDept, new boolean[0]);
        }
        // pageNo comes from pageCount, which refresh and onRefresh set to 1 and load-more
        // increments.
        httpParams.put("pageNo", pageCount, new boolean[0]);
        httpParams.put("pageSize", pageSize, new boolean[0]);
        httpParams.put("scene", scene, new boolean[0]);   //1-本单位      2-全媒体
        httpParams.put("menuId", menuId, new boolean[0]);

        if (!TextUtils.isEmpty(type)) {
            httpParams.put("type", type, new boolean[0]); //筛选条件(非必传)  GENERAL-通用 URGENT-特急 SENSITIVE-敏感 SIGNIFICANT-重要
        }

        if (!TextUtils.isEmpty(beginDate)) {
            httpParams.put("beginDate", beginDate, new boolean[0]); // 搜索框时间筛选 起始时间(非必传)
        }
        if (!TextUtils.isEmpty(endDate)) {
            httpParams.put("endDate", endDate, new boolean[0]);    // 搜索框事件筛选 结束时间(非必传)
        }
        if (!TextUtils.isEmpty(deptId)) {
            httpParams.put("deptId", deptId, new boolean[0]);
        }

        if (!TextUtils.isEmpty(keyword)) {
            httpParams.put("keyword", keyword, new boolean[0]);
        }
        if (!TextUtils.isEmpty(crtTrueName)) {
            httpParams.put("crtTrueName", crtTrueName, new boolean[0]);
        }
        if (!TextUtils.isEmpty(bbTrueName)) {
            httpParams.put("bbTrueName", bbTrueName, new boolean[0]);
        }

        Log.e("查看报题列表", "开始");

        // The callback rebuilds the list state. It relies on the refreshing flag of srLayout to
        // tell a fresh reload from a load-more page.
        HttpManager.getInstance().getNewspaperTitleList(mContext, httpParams,
                new JsonCallback<LzyResponseBigData<NewspaperTitleBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponseBigData<NewspaperTitleBean>> response) {
                        networkLoadFailLy.setVisibility(View.GONE);
                        mBinding.srLayout.setVisibility(View.VISIBLE);
                        NewspaperTitleBean data = response.body().data;
                        Log.e("查看报题列表", "结束成功");
                        // refresh() and pull-to-refresh both set the refreshing state, so only a
                        // page-1 reload reaches this block. Clearing old rows and selection here,
                        // rather than before the request, keeps the list on screen while loading.
                        // Load-more pages skip this block and append.
                        if (mBinding.srLayout.isRefreshing()) {
                            mBinding.srLayout.setRefreshing(false);
                            entityList.clear();
                            selectList.clear();
                        }

                        // Batch buttons are enabled and tinted with the theme colour only while
                        // something is selected. After a reload, selectList is empty, so they show
                        // grey and disabled.
                        if (selectList.size() > 0) {
                            mBinding.acceptAll.setEnabled(true);
                            mBinding.acceptAll.setBackgroundResource(R.color.app_theme_color);
                            mBinding.rejectAll.setEnabled(true);
                            mBinding.rejectAll.setBackgroundResource(R.color.app_theme_color);
                            mBinding.themeAll.setEnabled(true);
                            mBinding.themeAll.setBackgroundResource(R.color.app_theme_color);
                            mBinding.manuscriptAll.setEnabled(true);
                            mBinding.manuscriptAll.setBackgroundResource(R.color.app_theme_color);
                            mBinding.mergeAll.setEnabled(true);
                            mBinding.mergeAll.setBackgroundResource(R.color.app_theme_color);
                            mBinding.saveAndReport.setEnabled(true);
                            mBinding.saveAndReport.setBackgroundResource(R.color.app_theme_color);
                            mBinding.batchDrawUp.setEnabled(true);
                            mBinding.batchDrawUp.setBackgroundResource(R.color.app_theme_color);
                            mBinding.batchBaoBei.setEnabled(true);
                            mBinding.batchBaoBei.setBackgroundResource(R.color.app_theme_color);
                            mBinding.reportToLeader.setEnabled(true);
                            mBinding.reportToLeader.setBackgroundResource(R.color.app_theme_color);
                            mBinding.batchMarkAsYueShi.setEnabled(true);
                            mBinding.batchMarkAsYueShi.setBackgroundResource(R.color.app_theme_color);
                        }else {
                            mBinding.acceptAll.setEnabled(false);
                            mBinding.acceptAll.setBackgroundResource(R.color.gray_81);
                            mBinding.rejectAll.setEnabled(false);
                            mBinding.rejectAll.setBackgroundResource(R.color.gray_81);
                            mBinding.themeAll.setEnabled(false);
                            mBinding.themeAll.setBackgroundResource(R.color.gray_81);
                            mBinding.manuscriptAll.setEnabled(false);
                            mBinding.manuscriptAll.setBackgroundResource(R.color.gray_81);
                            mBinding.mergeAll.setEnabled(false);
                            mBinding.mergeAll.setBackgroundResource(R.color.gray_81);
                            mBinding.saveAndReport.setEnabled(false);
                            mBinding.saveAndReport.setBackgroundResource(R.color.gray_81);
                            mBinding.batchDrawUp.setEnabled(false);
                            mBinding.batchDrawUp.setBackgroundResource(R.color.gray_81);
                            mBinding.batchBaoBei.setEnabled(false);
                            mBinding.batchBaoBei.setBackgroundResource(R.color.gray_81);
                            mBinding.reportToLeader.setEnabled(false);
                            mBinding.reportToLeader.setBackgroundResource(R.color.gray_81);
                            mBinding.batchMarkAsYueShi.setEnabled(false);
                            mBinding.batchMarkAsYueShi.setBackgroundResource(R.color.gray_81);
                        }

                        // A response without data stops after the button update, so neither rows
                        // nor the load-more state change.
                        if (data == null) return;

                        // A page shorter than pageSize (20) is the last one. 20 rows keep isMore
                        // true, so the next scroll asks for page 2; 19 rows stop further paging.
                        // A page with zero rows shows the no-data view only when no rows are loaded.
                        if (data.getRows().size() < pageSize) {
                            // The no-data view appears only when this page is empty and nothing
                            // was loaded before. An empty second page keeps the rows already
                            // shown.
                            isMore = false;
                            if (data.getRows().size() == 0 && entityList.isEmpty()) {
                                mBinding.loadNodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            isMore = true;
                        }

                        // Each row is wrapped in an entity carrying the current checkbox mode and
                        // the screen title, so rows loaded during batch mode show checkboxes too.
                        for (int i = 0; i < data.getRows().size(); i++) {
                            NewspaperTitleEntity mNewspaperTitleEntity = new NewspaperTitleEntity(ONLYME);
                            mNewspaperTitleEntity.setNewspaperTitleAtomBean(data.getRows().get(i));
                            mNewspaperTitleEntity.setShowCheckBox(isShowCheckBox);
                            mNewspaperTitleEntity.setmType(title);
                            entityList.add(mNewspaperTitleEntity);
                        }

//                        获取筛选条件中的分类名称
                        if ((menuId == 118 || menuId == 119)) {
                            // The paper names come from the first response that carries them.
                            // Later pages and reloads leave the four labels unchanged.
                            if (filterPapers.size() == 0) {

                                if (data.getPaper() != null && data.getPaper().size() > 0) {
                                    filterPapers.addAll(data.getPaper());
                                    setFilterPapersName();
                                }
                            }
                        }

                        // Ends the footer's loading state, so the adapter can ask for the next
                        // page on the next scroll.
                        newsPaperTitleAdapter.loadMoreComplete();
                        newsPaperTitleAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Response<LzyResponseBigData<NewspaperTitleBean>> response) {
                        super.onError(response);
                        Log.e("查看报题列表", "结束失败");
                        if (mBinding.srLayout.isRefreshing()) {
                            mBinding.srLayout.setRefreshing(false);
                        }
                        // Shown for any failure, whether the first load or a load-more page
                        // failed.
                        networkLoadFailLy.setVisibility(View.VISIBLE);
                        mBinding.srLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sets the default status list, and usually queryAllDept, for the current mode by title and
     * sometimes scene. For example, wdbt sends status "1,2,3,4" with queryAllDept left out, and
     * bthz in scene 1 sends "1,2,3,4,5,6,8,9" with queryAllDept 0. A title matching no branch
     * keeps the previous values.
     */
    private void initStatus() {
        if (title.equals(getResources().getString(R.string.wdbt))) {
            status = "1,2,3,4";
            queryAllDept = -1;
        } else if (title.equals(getResources().getString(R.string.bthz)) && scene == 1) {
            status = "1,2,3,4,5,6,8,9";
            queryAllDept = 0;
        } else if (title.equals(getResources().getString(R.string.btsh)) && scene == 1) {
            status = "2,3,4,5,6,8,9";
            queryAllDept = 0;
        } else if (title.equals(getResources().getString(R.string.bbhz))) {
            status = "5,6,8";
            queryAllDept = 0;
        } else if (title.equals(getResources().getString(R.string.xtys))) {
            status = "6,8";
            queryAllDept = 0;
        } else if (title.equals(getResources().getString(R.string.shhz))) {
            // This branch does not check scene and does not set queryAllDept.
            status = "4,5,6,8,9";

        } else if (title.equals(getResources().getString(R.string.zdmgxthz)) && scene == 2) {
            // The two zdmgx branches apply only in scene 2 and send queryAllDept 1.
            status = "1,2,3,4";
            queryAllDept = 1;
        } else if (title.equals(getResources().getString(R.string.zdmgxtsh)) && scene == 2) {
            status = "2,3,4,5,100,200,300,400";
            queryAllDept = 1;
        }
    }

    /**
     * Labels paper slots in filterPapers order. It expects at most four entries, since papers has
     * four slots. Slots beyond the list keep their layout text.
     */
    private void setFilterPapersName() {
        for (int i = 0; i < filterPapers.size(); i++) {
            papers[i].setText(filterPapers.get(i).getName());
        }
    }

    /**
     * Deselects all four paper views. It runs when a department is picked, because both filters
     * write deptId.
     */
    private void clearFilterPapersSelect() {
        for (int i = 0; i < paperIds.length; i++) {
            papers[i].setSelected(false);
        }
    }

    /**
     * Resets the drawer to defaults: no status selected, the default status list, no department,
     * type or dates. It does not touch the search fields, the paper selection or statusFilter, and
     * it does not reload; submitting the drawer applies the reset.
     */
    private void clearFilterData() {
        for (int i = 0; i < filterEntityList.size(); i++) {
            filterEntityList.get(i).setSelect(false);
        }
        // Restores the mode default so a later request sends the full default list, even before
        // statusFilter is cleared by a submit.
        initStatus();

        deptId = null;
        type = null;
        beginDate = null;
        endDate = null;

        // Redraws the status grid so the cleared selection shows.
        statusAdapter.notifyDataSetChanged();
        mBinding.tvGENERAL.setSelected(false);
        mBinding.tvURGENT.setSelected(false);
        mBinding.tvSIGNIFICANT.setSelected(false);
        mBinding.tvSENSITIVE.setSelected(false);

        mBinding.deptName.setText("");
        mBinding.deptDelete.setVisibility(View.INVISIBLE);
        mBinding.tvDateStart.setText("");
        mBinding.tvDateEnd.setText("");
        mBinding.dateStartDeleteImg.setVisibility(View.INVISIBLE);
        mBinding.dateStartImg.setVisibility(View.VISIBLE);
        mBinding.dateEndDeleteImg.setVisibility(View.INVISIBLE);
        mBinding.dateEndImg.setVisibility(View.VISIBLE);

    }

    /**
     * Applies the drawer: the selected status code becomes status, and the drawer closes and the
     * list reloads. Since at most one option is selected, status ends up as a single code, for
     * example code 5 gives "5". With nothing selected, statusFilter turns false, and getListData
     * restores the default through initStatus.
     */
    private void screenSubmit() {
        boolean isNoStatus = true;
        // The loop runs over every option without stopping early. If several were selected, the
        // last one would win.
        for (int i = 0; i < filterEntityList.size(); i++) {
            if (filterEntityList.get(i).isSelect()) {
                status = filterEntityList.get(i).getCode() + "";
                isNoStatus = false;
            }
        }
        if (isNoStatus) {
            statusFilter = false;
        } else {
            statusFilter = true;
        }

        // Closing the drawer here does not clear filterShow; the submit click handler does that.
        mBinding.drawerLayout.closeDrawers();
        refresh();
    }

    //    item 按钮点击事件
    private void adapterChildOnCLick() {
        // Dispatches clicks on the buttons inside a row by view id. Actions that change server
        // state either go through a confirmation dialog or open another activity whose result
        // leads back to a reload.
        newsPaperTitleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.transformation) {
                    showTransformationDialog("转换", position);
                } else if (view.getId() == R.id.operation) {
                    showOperationDialog("操作", position);
                } else if (view.getId() == R.id.examine | view.getId() == R.id.accept | view.getId() == R.id.reject) {
                    //初审)   采编初审-接受、拒绝
                    //"scene":1   参数2，true接受，false 拒绝
                    if (view.getId() == R.id.accept) {
                        // examine, accept and reject share this branch. Only accept passes true;
                        // examine and reject both open ExamineActivity with acceptAll false.
                        jumpExamineActivity(position, true);
                    } else {
                        jumpExamineActivity(position, false);
                    }
                } else if (view.getId() == R.id.content) {

                    // What a tap on the row body does depends on batch mode; see contentOnclick.
                    contentOnclick(position);

                } else if (view.getId() == R.id.log_btn) {
                    // Opens the log for this row, passing its id as text under "topicid".
                    Intent intent = new Intent(mContext, TheLogActivity.class);
                    intent.putExtra("topicid", entityList.get(position).getNewspaperTitleAtomBean().getId() + "");
                    startActivity(intent);
                } else if (view.getId() == R.id.draw_up) {
                    // Drafting a single row needs confirmation. Only a confirmed click calls
                    // draft, and the dialog is dismissed either way.
                    CommomDialog dialog = new CommomDialog(NewspaperTitleListActivity.this, R.style.dialog, "确定拟定该报题？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                draft(position);
                            }
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
                    dialog.show();
                } else if (view.getId() == R.id.bao_bei) {
                    // Filing this row uses report type 0, the same call switchType makes for
                    // option 6.
                    CommomDialog dialog = new CommomDialog(NewspaperTitleListActivity.this, R.style.dialog, "确定报备该报题？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                report2NewsDept(position, 0);
                            }
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
                    dialog.show();
                } else if (view.getId() == R.id.report2Leader) {
                    // Confirmed calls go to the single-row overload of report2Leader, which sends
                    // just this row's id.
                    CommomDialog dialog = new CommomDialog(NewspaperTitleListActivity.this, R.style.dialog, "确定呈报该报题？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                report2Leader(position);
                            }
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
                    dialog.show();
                } else if (view.getId() == R.id.reading) {
                    reading(position);
                } else if (view.getId() == R.id.recall) {
                    // Recall asks for confirmation because its result refreshes the list whether
                    // or not the server accepts it.
                    CommomDialog dialog = new CommomDialog(NewspaperTitleListActivity.this, R.style.dialog, "确定撤回该报题？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                recall(position);
                            }
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
                    dialog.show();
                }
            }
        });
    }

    /**
     * Outside batch mode, opens the detail screen with the row, menuId, allowed operations and a
     * mode number. The result uses request code 0, which reloads the list. In batch mode it
     * toggles the row's selection, rebuilds selectList in list order and sets the batch buttons'
     * enabled state.
     */
    private void contentOnclick(int position) {
        if (!isShowCheckBox) {
            Intent intent = new Intent(mContext, CreateEditNewspaperTitleActivity.class);
            intent.putExtra("topicid", "" + entityList.get(position).getNewspaperTitleAtomBean().getId());
            intent.putExtra("menuId", menuId);
            intent.putExtra("actionList", (Serializable) entityList.get(position).getNewspaperTitleAtomBean().getOperations());
            // IS_GONE is false only in the bthz and zdmgxthz modes for rows with status 1 or 3.
            // Every other case sends true.
            if (title.equals(getResources().getString(R.string.bthz)) || title.equals(getResources().getString(R.string.zdmgxthz))) {
                if (entityList.get(position).getNewspaperTitleAtomBean().getStatus() == 1 || entityList.get(position).getNewspaperTitleAtomBean().getStatus() == 3) {
                    intent.putExtra("IS_GONE", false);
                } else {
                    intent.putExtra("IS_GONE", true);
                }
            } else {
                intent.putExtra("IS_GONE", true);
            }

            // Compares the row's creator name with the current user id without tenant. crtName
            // must not be null, since equals is called on it.
            String reporterName = CCPApplication.getUserIdWithoutTenant();
            String crtName = entityList.get(position).getNewspaperTitleAtomBean().getCrtName();

            // Any non-zero isEdit counts as read-only.
            boolean isOnlyRead = entityList.get(position).getNewspaperTitleAtomBean().isEdit() != 0 ? true : false;
            boolean isDraftSend = false;
            if (crtName.equals(reporterName)) {
                isDraftSend = true;
            }

            // The mode number sent to the detail screen. In bthz, an editable row created by the
            // current user gets 3, another editable row gets 2, and the rest get 5. Other titles
            // get 2 for editable rows and 5 otherwise.
            if (title.equals(getResources().getString(R.string.bthz))) {
                if (isOnlyRead && isDraftSend) {
                    intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 3);
                } else if (isOnlyRead) {
                    intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 2);
                } else {
                    intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 5);
                }
            } else {
                if (isOnlyRead) {
                    intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 2);
                } else {
                    intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 5);
                }
            }

            intent.putExtra("scene", scene);
            // The whole entity is passed under its class's simple name, along with the separate id
            // and operations extras.
            intent.putExtra(NewspaperTitleEntity.class.getSimpleName(), entityList.get(position));
            startActivityForResult(intent, 0);
        } else {
            // Rebuilding from the select flags keeps selectList in list order and free of
            // duplicates, however often a row is tapped.
            selectList.clear();
            entityList.get(position).setSelect(entityList.get(position).isSelect() ? false : true);
            newsPaperTitleAdapter.notifyDataSetChanged();

            for (NewspaperTitleEntity mNewspaperTitleEntity : entityList) {
                if (mNewspaperTitleEntity.isSelect()) {
                    selectList.add(mNewspaperTitleEntity);
                }
            }

            if (selectList.size() > 0) {
                mBinding.acceptAll.setEnabled(true);
                mBinding.acceptAll.setBackgroundResource(R.color.app_theme_color);
                mBinding.rejectAll.setEnabled(true);
                mBinding.rejectAll.setBackgroundResource(R.color.app_theme_color);
                mBinding.themeAll.setEnabled(true);
                mBinding.themeAll.setBackgroundResource(R.color.app_theme_color);
                mBinding.manuscriptAll.setEnabled(true);
                mBinding.manuscriptAll.setBackgroundResource(R.color.app_theme_color);
                mBinding.mergeAll.setEnabled(true);
                mBinding.mergeAll.setBackgroundResource(R.color.app_theme_color);
                mBinding.saveAndReport.setEnabled(true);
                mBinding.saveAndReport.setBackgroundResource(R.color.app_theme_color);
                mBinding.batchDrawUp.setEnabled(true);
                mBinding.batchDrawUp.setBackgroundResource(R.color.app_theme_color);
                mBinding.batchBaoBei.setEnabled(true);
                mBinding.batchBaoBei.setBackgroundResource(R.color.app_theme_color);
                mBinding.reportToLeader.setEnabled(true);
                mBinding.reportToLeader.setBackgroundResource(R.color.app_theme_color);
                mBinding.batchMarkAsYueShi.setEnabled(true);
                mBinding.batchMarkAsYueShi.setBackgroundResource(R.color.app_theme_color);
            }else {
                mBinding.acceptAll.setEnabled(false);
                mBinding.acceptAll.setBackgroundResource(R.color.gray_81);
                mBinding.rejectAll.setEnabled(false);
                mBinding.rejectAll.setBackgroundResource(R.color.gray_81);
                mBinding.themeAll.setEnabled(false);
                mBinding.themeAll.setBackgroundResource(R.color.gray_81);
                mBinding.manuscriptAll.setEnabled(false);
                mBinding.manuscriptAll.setBackgroundResource(R.color.gray_81);
                mBinding.mergeAll.setEnabled(false);
                mBinding.mergeAll.setBackgroundResource(R.color.gray_81);
                mBinding.saveAndReport.setEnabled(false);
                mBinding.saveAndReport.setBackgroundResource(R.color.gray_81);
                mBinding.batchDrawUp.setEnabled(false);
                mBinding.batchDrawUp.setBackgroundResource(R.color.gray_81);
                mBinding.batchBaoBei.setEnabled(false);
                mBinding.batchBaoBei.setBackgroundResource(R.color.gray_81);
                mBinding.reportToLeader.setEnabled(false);
                mBinding.reportToLeader.setBackgroundResource(R.color.gray_81);
                mBinding.batchMarkAsYueShi.setEnabled(false);
                mBinding.batchMarkAsYueShi.setBackgroundResource(R.color.gray_81);
            }
        }
    }

    /**
     * Wraps the single id in a list and joins it, so ExamineActivity receives the same
     * comma-separated "ids" format as the batch paths.
     */
    private void jumpExamineActivity(int position, boolean accept) {
        Intent intent = new Intent(mContext, ExamineActivity.class);
        List<String> list = new ArrayList<String>();
        list.add(entityList.get(position).getNewspaperTitleAtomBean().getId() + "");
        intent.putExtra("ids", StringUtils.join(list.toArray(), ","));
        intent.putExtra("acceptAll", accept);
        startActivityForResult(intent, 0);
    }

    /**
     * 操作
     * 拟稿、转发(待处理)
     * 阅示(待阅示)
     * 拟稿、转发(待审核)
     * 拟稿、转发、提交(待发布)
     * 转稿、转发(待转采编)
     */
    private void showOperationDialog(String dialogTitle, final int position) {
        // Builds the operation choices from the mode and the row's status. For example, bthz in
        // scene 1 with status 1 or 3 offers options 2 and 3, which switchType maps to delete and
        // submit. When nothing matches, the dialog still opens with an empty list.
        final int reportStatus = entityList.get(position).getNewspaperTitleAtomBean().getStatus();
        List<DialogItemEntity> list = new ArrayList<>();

        // Branches test title and scene together, so a title reached under the other scene offers
        // no operations.
        if (title.equals(getResources().getString(R.string.bthz)) && scene == 1) {
            if (reportStatus == 1 || reportStatus == 3) {
                list.add(new DialogItemEntity(2));
                list.add(new DialogItemEntity(3));
            }
        } else if (title.equals(getResources().getString(R.string.btsh)) && scene == 1) {
            if (reportStatus == 2) {
                list.add(new DialogItemEntity(5));
                list.add(new DialogItemEntity(4));
            } else if (reportStatus == 3) {
                // 作废
            } else if (reportStatus == 4) {
                list.add(new DialogItemEntity(6));
                list.add(new DialogItemEntity(7));
            }
        } else if (title.equals(getResources().getString(R.string.bbhz)) && scene == 1) {
            if (scene == 1) {
                if (reportStatus == 5) {
                    list.add(new DialogItemEntity(8));
                }
            }
        } else if (title.equals(getResources().getString(R.string.xtys)) && scene == 1) {
            if (reportStatus == 6) {
                list.add(new DialogItemEntity(9));
            }
        } else if (title.equals(getResources().getString(R.string.shhz)) && scene == 1) {
            if (reportStatus == 4) {
                list.add(new DialogItemEntity(15));
            } else if (reportStatus == 9) {
                list.add(new DialogItemEntity(6));
                list.add(new DialogItemEntity(7));
            }
        } else if (title.equals(getResources().getString(R.string.zdmgxthz)) && scene == 2) {
            if (reportStatus == 1 || reportStatus == 3) {
                list.add(new DialogItemEntity(2));
                list.add(new DialogItemEntity(3));
            }
        } else if (title.equals(getResources().getString(R.string.zdmgxtsh)) && scene == 2) {
            if (reportStatus == 4) {
                list.add(new DialogItemEntity(10));
            }
        }

        // The chosen option number goes straight into switchType together with the row position.
        Dialog dialog = new CommonDialog(mContext, list, new CommonDialog.OnBtnClickListener() {
            @Override
            public void onNegtiveClicked(CommonDialog dialog) {
            }

            @Override
            public void onPositiveClicked(CommonDialog dialog, int queryType) {
                switchType(queryType, position);
            }

        }).setTitle(dialogTitle).setNegtiveText("取消").setPositiveText("确定");
        // The dialog can be closed only through its buttons, so every choice goes through
        // switchType or the empty negative handler.
        dialog.setCancelable(false);//点击返回键不消失
        dialog.setCanceledOnTouchOutside(false);//点击空白区域不消失
        dialog.show();

    }

    // 转换
    private void showTransformationDialog(String dialogTitle, int position) {
        // Always offers options 0 and 1, which switchType maps to convert2theme and convert2story
        // for this single row.
        List<DialogItemEntity> list = new ArrayList<>();
        list.add(new DialogItemEntity(0));
        list.add(new DialogItemEntity(1));

        Dialog dialog = new CommonDialog(mContext, list, new CommonDialog.OnBtnClickListener() {
            @Override
            public void onNegtiveClicked(CommonDialog dialog) {
            }

            @Override
            public void onPositiveClicked(CommonDialog dialog, int queryType) {
                switchType(queryType, position);
            }

        }).setTitle(dialogTitle).setNegtiveText("取消").setPositiveText("确定");
        dialog.setCancelable(false);//点击返回键不消失
        dialog.setCanceledOnTouchOutside(false);//点击空白区域不消失
        dialog.show();

    }

    /**
     * Maps option numbers from the operation and conversion dialogs to actions. Numbers without a
     * case do nothing.
     */
    private void switchType(int flag, int position) {
        switch (flag) {
            // Position is a real row index here, never -1, so only this row is converted.
            case 0:
//                转专题
                convert2theme(position);
                break;

            case 1:
//                转稿件
                convert2story(position);
                break;

            // Deletes without a second confirmation, unlike submit in case 3.
            case 2:
//                删除
                delete(position);
                break;

            // Submit shows its own confirmation dialog before calling submit.
            case 3:
//                提交
                CommomDialog dialog = new CommomDialog(NewspaperTitleListActivity.this, R.style.dialog, "确定提交该报题？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            submit(position);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
                dialog.show();
                break;

            // Cases 6 and 7 both call report2NewsDept and differ only in the report type, 0 or 1.
            case 6:
//                报备合作供稿公示
                report2NewsDept(position, 0);
                break;

            case 7:
//                报备评优
                report2NewsDept(position, 1);
                break;

            // Uses the single-row overload of report2Leader.
            case 8:
//                呈报
                report2Leader(position);
                break;

            // Forwarding first collects a receiver and a remark through TransmitDialog.
            case 10:
//                转发
                showTransmitDialog(position);
                break;

            // Opens ReadingActivity for this row; nothing is sent from here.
            case 9:
//                阅示
                reading(position);
                break;

            // Drafts this row directly, without the confirmation shown for the draw_up row button.
            case 15:
//                拟稿
                draft(position);
                break;
        }
    }


    /**
     * 转发
     */
    private void showTransmitDialog(int position) {
        // The dialog is stored so that department and person picks returned through
        // onActivityResult can be passed to it. Its title is the screen title.
        transmitDialog = new TransmitDialog(mContext, new TransmitDialog.OnBtnClickListener() {
            @Override
            public void onNegtiveClicked(TransmitDialog dialog) {
            }

            @Override
            public void onPositiveClicked(TransmitDialog dialog, String receiverId, String receiverName, String remark) {
                deliver(position, receiverId, receiverName, remark);
            }

        }).setTitle(title).setNegtiveText("取消").setPositiveText("确定");
        transmitDialog.setCancelable(false);//点击返回键不消失
        transmitDialog.setCanceledOnTouchOutside(false);//点击空白区域不消失
        transmitDialog.show();
    }

    /**
     * 转专题，position 为 -1 时处理所有选中项
     */
    private void convert2theme(int position) {
        // The progress dialog stays up until the response or the error arrives.
        startProgressDialog("处理中...");
        String ids;

        // -1 means batch: every selected row's id is joined with commas, so rows with ids 12 and
        // 15 send "12,15". Any other value sends just that row's id.
        if (position == -1) {
            List<String> mIdList = new ArrayList<String>();
            for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
                mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
            }
            ids = StringUtils.join(mIdList.toArray(), ",");
        } else {
            ids = entityList.get(position).getNewspaperTitleAtomBean().getId() + "";
        }

        // The batch button and the single-row option both use this call and differ only in the ids
        // sent.
        HttpManager.getInstance().convert2theme(mContext, ids, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                // The server reports refusal through message. "permissions" and "failure" are
                // failures, as is a code other than 200. message must not be null, since equals
                // is called on it.
                if (response.body().message.equals("permissions")) {
                    ToastUtils.getInstance().showToast("操作失败，用户权限不足");
                } else if (response.body().message.equals("failure") || response.body().code != 200) {
                    ToastUtils.getInstance().showToast("转换失败");
                } else {
                    ToastUtils.getInstance().showToast("转换成功");
                    // Clearing the rows locally before refresh makes the list empty out at once.
                    // If batch mode is on, batch() then turns it off.
                    entityList.clear();
                    selectList.clear();
                    newsPaperTitleAdapter.notifyDataSetChanged();
                    refresh();
                    // Leaving batch mode here hides the checkboxes and the bottom action bar after
                    // a successful conversion.
                    if (isShowCheckBox) {
                        batch();
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                ToastUtils.getInstance().showToast("转换失败");
            }
        });
    }


    /**
     * 转稿件，position 为 -1 时处理所有选中项
     */
    private void convert2story(int position) {
        // Same flow as convert2theme, but it calls convert2story and shows its own messages.
        startProgressDialog("处理中...");
        String ids;

        if (position == -1) {
            List<String> mIdList = new ArrayList<String>();
            for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
                mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
            }
            ids = StringUtils.join(mIdList.toArray(), ",");
        } else {
            ids = entityList.get(position).getNewspaperTitleAtomBean().getId() + "";
        }
        // Checks message with the constant first, so a null message is treated as success when
        // code is 200.
        HttpManager.getInstance().convert2story(mContext, ids, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                // The server reports refusal through message, as for convert2theme, or through a
                // code other than 200.
                if ("permissions".equals(response.body().message)) {
                    ToastUtils.getInstance().showToast("操作失败，用户权限不足");
                } else if ("failure".equals(response.body().message) || response.body().code != 200) {
                    ToastUtils.getInstance().showToast("转稿件失败");
                } else {
                    ToastUtils.getInstance().showToast("转稿件成功");
                    entityList.clear();
                    selectList.clear();
                    newsPaperTitleAdapter.notifyDataSetChanged();
                    refresh();
                    if (isShowCheckBox) {
                        batch();
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                ToastUtils.getInstance().showToast("转稿件失败");
            }
        });
    }

    /**
     * 提交-单条
     */
    private void submit(int position) {
        // Sends the row id together with its handling department name and committer name and true
        // name, each turned into text with + "".
        String topicId = entityList.get(position).getNewspaperTitleAtomBean().getId() + "";
        String currentDeptName = entityList.get(position).getNewspaperTitleAtomBean().getHdlDeptName() + "";
        String currentUserId = entityList.get(position).getNewspaperTitleAtomBean().getCommitName() + "";
        String currentUserName = entityList.get(position).getNewspaperTitleAtomBean().getCommitTrueName() + "";
        // Success reloads whatever code is in the body; only an error callback shows the failure
        // toast.
        HttpManager.getInstance().commit(mContext, topicId, currentDeptName, currentUserId, currentUserName,
                new JsonCallback<LzyResponseBigData>() {
                    @Override
                    public void onSuccess(Response<LzyResponseBigData> response) {
                        // Any successful response is reported as success, without checking the
                        // body code.
                        ToastUtils.getInstance().showToast("提交成功");
                        refresh();
                    }

                    @Override
                    public void onError(Response<LzyResponseBigData> response) {
                        Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 删除-单条
     */
    private void delete(int position) {
        String topicId = entityList.get(position).getNewspaperTitleAtomBean().getId() + "";
        // Deletes by the row's id as text and reloads on any successful response.
        HttpManager.getInstance().delete(mContext, topicId, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("删除成功");
                refresh();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 报备合作供稿公示 0  报备评优 1 -单条
     */
    private void report2NewsDept(int position, int type) {
        // type 0 files for the cooperation notice and type 1 for evaluation, following the
        // existing comment; the value is passed through unchanged.
        String topicId = entityList.get(position).getNewspaperTitleAtomBean().getId() + "";
        HttpManager.getInstance().report2NewsDept(mContext, topicId, type, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("报备成功");
                refresh();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("报备失败");
            }
        });
    }

    /**
     * 批量报备
     */
    private void baoBeiAll() {
        // Files every selected row in one request, with ids joined by commas.
        startProgressDialog("处理中...");
        List<String> mIdList = new ArrayList<String>();
        for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
            mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
        }
        final String ids = StringUtils.join(mIdList.toArray(), ",");

        HttpManager.getInstance().batchBaoBei(mContext, ids, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                // On code 200 the list reloads and batch mode ends. Any other code shows the
                // server message and still reloads unless the code is 900001. message must not be
                // null there, because toString is called on it.
                if (response.body().code == 200) {
                    ToastUtils.getInstance().showToast("批量报备成功");
                    refresh();
                    if (isShowCheckBox) {
                        batch();
                    }
                } else {
                    ToastUtils.getInstance().showToast(response.body().message.toString());
                    // Only code 900001 keeps the current rows and selection on screen without a
                    // reload.
                    if (response.body().code != 900001) {
                        refresh();
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                ToastUtils.getInstance().showToast("批量报备失败");
            }
        });
    }

    /**
     * 呈报-单条
     */
    private void report2Leader(int position) {
        // The single-row form sends one id; the overload below sends all selected ids through the
        // same HttpManager call.
        String topicId = entityList.get(position).getNewspaperTitleAtomBean().getId() + "";
        HttpManager.getInstance().report2Leader(mContext, topicId, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                Toast.makeText(mContext, "呈报成功", Toast.LENGTH_SHORT).show();
                refresh();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                Toast.makeText(mContext, "呈报失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 批量呈报
     */
    private void report2Leader() {
        // Batch report to leaders. It follows the same response handling as baoBeiAll, including
        // the 900001 rule.
        startProgressDialog("处理中...");
        List<String> mIdList = new ArrayList<String>();
        for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
            mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
        }
        final String ids = StringUtils.join(mIdList.toArray(), ",");

        // The batch form passes the comma-joined ids where the single form passes one id.
        HttpManager.getInstance().report2Leader(mContext, ids, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                if (response.body().code == 200) {
                    ToastUtils.getInstance().showToast("批量呈报成功");
                    refresh();
                    if (isShowCheckBox) {
                        batch();
                    }
                } else {
                    ToastUtils.getInstance().showToast(response.body().message.toString());
                    if (response.body().code != 900001) {
                        refresh();
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                ToastUtils.getInstance().showToast("批量呈报失败");
            }
        });
    }

    /**
     * 批量拟定
     */
    private void draftAll() {
        // Batch drafting, with the same response handling as baoBeiAll.
        startProgressDialog("处理中...");
        List<String> mIdList = new ArrayList<String>();
        for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
            mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
        }
        final String ids = StringUtils.join(mIdList.toArray(), ",");

        HttpManager.getInstance().draftAll(mContext, ids, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                if (response.body().code == 200) {
                    ToastUtils.getInstance().showToast("批量拟定成功");
                    refresh();
                    if (isShowCheckBox) {
                        batch();
                    }
                } else {
                    ToastUtils.getInstance().showToast(response.body().message.toString());
                    if (response.body().code != 900001) {
                        refresh();
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                stopProgressDialog();
                ToastUtils.getInstance().showToast("批量拟定失败");
            }
        });
    }

    /**
     * 阅示-单条
     */
    private void reading(int position) {
        // Uses request code 0, so the result takes the general branch of onActivityResult: batch
        // mode ends if on, and the list reloads.
        Intent intent = new Intent(mContext, ReadingActivity.class);
        List<String> list = new ArrayList<String>();
        list.add(entityList.get(position).getNewspaperTitleAtomBean().getId() + "");
        intent.putExtra("ids", StringUtils.join(list.toArray(), ","));
        startActivityForResult(intent, 0);
    }

    /**
     * 批量阅示
     */
    private void readingAll() {
        // Joins all selected ids for ReadingActivity. selectList is not cleared here, unlike in
        // the examine paths.
        List<String> mIdList = new ArrayList<String>();
        for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
            mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
        }
        final String ids = StringUtils.join(mIdList.toArray(), ",");

        Intent intent = new Intent(mContext, ReadingActivity.class);
        intent.putExtra("ids", ids);
        // READING_ALL makes onActivityResult leave batch mode and reload only on RESULT_OK.
        startActivityForResult(intent, READING_ALL);
    }

    /**
     * 转发-单条
     */
    private void deliver(int position, String toid, String touserid, String content) {
        // The dialog's receiverId, receiverName and remark arrive here as toid, touserid and
        // content, and are passed on in that order.
        String topicId = entityList.get(position).getNewspaperTitleAtomBean().getId() + "";
        HttpManager.getInstance().deliver(mContext, topicId, toid, touserid, content, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("传递成功");
                refresh();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("传递失败");
            }
        });
    }

    /**
     * 初审 批量接受/拒绝
     */
    private void batchExamine() {
        // Collects the selected ids, then clears selectList before launching, so onActivityResult
        // rebuilds it from the row flags if the screen returns without RESULT_OK.
        Intent intent = new Intent(mContext, ExamineActivity.class);
        List<String> mIdList = new ArrayList<String>();
        for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
            mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
        }
        intent.putExtra("ids", StringUtils.join(mIdList.toArray(), ","));
        // The rows' select flags stay set, which is what the rebuild in onActivityResult relies
        // on.
        selectList.clear();
        startActivityForResult(intent, ACCEPT_OR_REJECT);
    }

    /**
     * 接受
     */
    private void acceptAll() {
        // Like batchExamine but with acceptAll true, so ExamineActivity opens in accept mode.
        Intent intent = new Intent(mContext, ExamineActivity.class);
        List<String> mIdList = new ArrayList<String>();
        for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
            mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
        }
        intent.putExtra("ids", StringUtils.join(mIdList.toArray(), ","));
        intent.putExtra("acceptAll", true);
        selectList.clear();
        startActivityForResult(intent, ACCEPT_OR_REJECT);
    }

    /**
     * 拒绝
     */
    private void rejectAll() {
        // Like acceptAll but with acceptAll false.
        Intent intent = new Intent(mContext, ExamineActivity.class);
        List<String> mIdList = new ArrayList<String>();
        for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
            mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
        }
        intent.putExtra("ids", StringUtils.join(mIdList.toArray(), ","));
        intent.putExtra("acceptAll", false);
        selectList.clear();
        // Request code 0, not ACCEPT_OR_REJECT, sends the result to the general branch: batch mode
        // ends if on and the list reloads whatever the result code.
        startActivityForResult(intent, 0);
    }

    /**
     * 批量按钮点击事件
     */
    final void batch() {
        // Each call flips the mode. The same method enters batch mode from the title bar and
        // leaves it after a successful batch action, and callers check isShowCheckBox first so
        // they only leave it.
        isShowCheckBox = !isShowCheckBox;
        for (NewspaperTitleEntity entity : entityList) {
            entity.setShowCheckBox(isShowCheckBox);
        }

        // Only btsh and shhz in scene 1, and bbhz and xtys in any scene, have a bottom action bar.
        // Other titles toggle the row checkboxes only.
        if (title.equals(getResources().getString(R.string.btsh)) && scene == 1) {
            mBinding.btshBottomLayout.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        } else if (title.equals(getResources().getString(R.string.shhz)) && scene == 1) {
            mBinding.shhzBottomLayout.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        } else if (title.equals(getResources().getString(R.string.bbhz))) {
            mBinding.bbhzBottomLayout.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        } else if (title.equals(getResources().getString(R.string.xtys))) {
            mBinding.xtysBottomLayout.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        }

        newsPaperTitleAdapter.notifyDataSetChanged();
    }

    private void draft(int position) {
        // Drafts one row and reloads on any successful response.
        String topicId = entityList.get(position).getNewspaperTitleAtomBean().getId() + "";
        HttpManager.getInstance().draft(mContext, topicId, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("拟定成功");
                refresh();
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("拟定失败");
            }
        });
    }

    /**
     * 撤回-单条
     */
    private void recall(int position) {
        // Sends the numeric id rather than text, together with menuId.
        int pTopicId = entityList.get(position).getNewspaperTitleAtomBean().getId();

        HttpManager.getInstance().recall(mContext, pTopicId, menuId, new JsonCallback<LzyResponseBigData>() {
            @Override
            public void onSuccess(Response<LzyResponseBigData> response) {
                // Both outcomes reload. A non-200 code shows the server message, which must not be
                // null because toString is called on it.
                if (response.body().code == 200) {
                    ToastUtils.getInstance().showToast("操作成功");
                    refresh();
                } else {
                    Toast.makeText(mContext, response.body().message.toString(), Toast.LENGTH_SHORT).show();
                    refresh();
                }
            }

            @Override
            public void onError(Response<LzyResponseBigData> response) {
                ToastUtils.getInstance().showToast("操作失败");
            }
        });
    }

    private void showTimePicker(TextView tv) {
        // Opens the picker on today's date. Calendar months start at 0, so one is added to pass a
        // 1-based month.
        Calendar calendar = Calendar.getInstance();
        // The chosen date is written as year-month-day with a zero-padded month and day, so
        // comparing the strings orders them the same way as the dates for four-digit years.
        BasisTimesUtils.showDatePickerDialog(this, true, "", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        //将选择的年月日设置给TextView文本
                        String time = String.format("%d-%02d-%02d", year, month, day);
                        // 开始时间 结束时间
                        if (tv.getId() == R.id.tv_date_end) {
                            // With no start date, the start text is empty and any non-empty end
                            // compares greater, so the end date is accepted.
                            if (time.compareTo(mBinding.tvDateStart.getText().toString().trim()) < 0) {
                                Toast.makeText(mContext, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (tv.getId() == R.id.tv_date_start) {
                            // A start date is checked only when an end date exists. A rejected
                            // pick leaves both text and field unchanged.
                            String dateEnd = mBinding.tvDateEnd.getText().toString().trim();
                            if (!TextUtils.isEmpty(dateEnd)) {
                                if (dateEnd.compareTo(time) < 0) {
                                    Toast.makeText(mContext, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        // The text is set before the field, and only for the view that was picked.
                        // The list reloads only when the drawer is submitted.
                        tv.setText(time);

                        // Swaps the calendar icon for a delete icon and keeps the date for the
                        // next request.
                        if (tv.getId() == R.id.tv_date_start) {
                            mBinding.dateStartImg.setVisibility(View.INVISIBLE);
                            mBinding.dateStartDeleteImg.setVisibility(View.VISIBLE);
                            beginDate = time;
                        } else if (tv.getId() == R.id.tv_date_end) {
                            mBinding.dateEndImg.setVisibility(View.INVISIBLE);
                            mBinding.dateEndDeleteImg.setVisibility(View.VISIBLE);
                            endDate = time;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code. Department and person pickers feed the filter or the
        // transmit dialog. Search fills the search fields. Examine and reading results may end
        // batch mode. Every other code, such as the 0 used by detail, reading and reject, ends
        // batch mode and reloads.
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the department picker started from dept_layout. It sets deptId for the drawer
        // filter but does not reload.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            DeptTreeBean deptTreeBean = (DeptTreeBean) (data != null ? data.getSerializableExtra("data") : null);
            if (deptTreeBean != null) {
                deptId = deptTreeBean.getId() + "";
                mBinding.deptName.setText(deptTreeBean.getName());
                mBinding.deptDelete.setVisibility(View.VISIBLE);

                // Paper selection and department share deptId, so a picked department clears the
                // paper highlight in the modes that show papers.
                if (menuId == 118 || menuId == 119) {
                    clearFilterPapersSelect();
                }
            }
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            // Department and person picks for TransmitDialog are forwarded into the dialog held in
            // transmitDialog.
            DeptTreeBean deptTreeBean = (DeptTreeBean) (data != null ? data.getSerializableExtra("data") : null);
            if (deptTreeBean != null) {
                transmitDialog.setDepartment(deptTreeBean);
            }
        } else if (requestCode == 8888 && resultCode == RESULT_OK) {
            UsersEntity.UsersBean userBean = (UsersEntity.UsersBean) (data != null ? data.getSerializableExtra("data") : null);
            if (userBean != null) {
                transmitDialog.setTransmitPeople(userBean);
            }
        } else if (requestCode == NEWS_SEARCH) {
            // A cancelled search skips this block, but the refresh below still runs.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                HashMap<String, String> map = (HashMap<String, String>) bundle.getSerializable("map");
                if (map != null) {
                    // All three search fields are reset before reading the map, so a field missing
                    // from the new map no longer filters.
                    keyword = "";
                    crtTrueName = "";
                    bbTrueName = "";
                    Iterator iter = map.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        Log.i(TAG, "Key = " + key);
                        Log.i(TAG, "Value = " + map.get(key));
                        if (key.equals("keyword")) {
                            keyword = map.get(key);
                        } else if (key.equals("crtTrueName")) {
                            crtTrueName = map.get(key);
                        } else if (key.equals("bbTrueName")) {
                            bbTrueName = map.get(key);
                        }

                        // Runs for every key in the map, so with several keys the bar shows the
                        // value of whichever key HashMap iterates last.
                        editQuery.setText(map.get(key));
                        searchClear.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Reloads after any search result, including cancel.
            refresh();
        } else if (requestCode == ACCEPT_OR_REJECT) {
            // On RESULT_OK in batch mode, batch mode ends and the list reloads. Otherwise
            // selectList is rebuilt from the row flags, because batchExamine and acceptAll cleared
            // it before launching.
            if (resultCode == RESULT_OK && isShowCheckBox) {
                batch();
                refresh();
            } else {
                selectList.clear();
                for (NewspaperTitleEntity mNewspaperTitleEntity : entityList) {
                    if (mNewspaperTitleEntity.isSelect()) {
                        selectList.add(mNewspaperTitleEntity);
                    }
                }
            }
        } else if (requestCode == READING_ALL) {
            // Any other result leaves the list and selection as they are.
            if (resultCode == RESULT_OK && isShowCheckBox) {
                batch();
                refresh();
            }
        } else if (requestCode != 10000 && requestCode != 9999 && requestCode != 8888) {
            if (isShowCheckBox) {
                batch();
            }
            refresh();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered with this activity by view id.
        if (view.getId() == R.id.search_layout) {
            Intent intent = new Intent(mContext, SearchNewspaperTitleActivity.class);
            // Passes show true only for xtys and bbhz, the same modes that have paper filters.
            if(title.equals(getResources().getString(R.string.xtys)) || title.equals(getResources().getString(R.string.bbhz))){
                intent.putExtra("show",true);
            }else {
                intent.putExtra("show",false);
            }

            startActivityForResult(intent, NEWS_SEARCH);

        } else if (view.getId() == R.id.back) {
            finish();

        } else if (view.getId() == R.id.add) {
            // New reports open CreateEditNewspaperTitleActivity with request code 0, so returning
            // reloads the list.
            Intent intent = new Intent(mContext, CreateEditNewspaperTitleActivity.class);
            intent.putExtra("title", "新建报题");
            // Mode number 0 for bthz, 4 for shhz and 1 for btsh. Other titles send no mode number.
            if (title.equals(getResources().getString(R.string.bthz))) {
                intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 0);
            } else if (title.equals(getResources().getString(R.string.shhz))) {
                intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 4);
            } else if (title.equals(getResources().getString(R.string.btsh))) {
                intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 1);
            }
            intent.putExtra("scene", scene);
            startActivityForResult(intent, 0);
        } else if (view.getId() == R.id.ly_filter) {
            // Opens the locked drawer from code and marks it open for the back key.
            mBinding.drawerLayout.openDrawer(Gravity.RIGHT);
            filterShow = true;
        } else if (view.getId() == R.id.batch) {
            // The title bar batch button enters batch mode or leaves it.
            batch();
        } else if (view.getId() == R.id.clean) {
            // Clearing only resets the drawer; the list reloads after a submit.
            clearFilterData();
        } else if (view.getId() == R.id.submit) {
            // filterShow is cleared after the drawer has closed.
            screenSubmit();
            filterShow = false;
        } else if (view.getId() == R.id.examine_all) {
            //转换 合并 呈报 初审 转专题 转稿件 阅示 接受 拒绝 报备
            batchExamine();
        } else if (view.getId() == R.id.theme_all) {
            // -1 asks convert2theme to use every selected row.
            convert2theme(-1);
        } else if (view.getId() == R.id.merge_all) {
            // Opens the merge dialog, which acts on selectList.
            mergeAll();
        } else if (view.getId() == R.id.manuscript_all) {
            convert2story(-1);
        } else if (view.getId() == R.id.accept_all) {
            acceptAll();
        } else if (view.getId() == R.id.reject_all) {
            rejectAll();
        } else if (view.getId() == R.id.save_and_report) {
            // Opens the save dialog, which also acts on selectList.
            saveAndReportDialog();
        } else if (view.getId() == R.id.batch_draw_up) {
            // Batch draft, batch filing and batch report each show a confirmation dialog; the
            // batch call runs only on confirm.
            CommomDialog dialog = new CommomDialog(NewspaperTitleListActivity.this, R.style.dialog,
                    "确定批量拟定选中报题？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        draftAll();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
            dialog.show();
        } else if (view.getId() == R.id.batch_bao_bei) {
            CommomDialog dialog = new CommomDialog(NewspaperTitleListActivity.this, R.style.dialog,
                    "确定批量报备选中报题？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        baoBeiAll();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
            dialog.show();
        } else if (view.getId() == R.id.report_to_Leader) {
            CommomDialog dialog = new CommomDialog(NewspaperTitleListActivity.this, R.style.dialog,
                    "确定批量呈报选中报题？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        report2Leader();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
            dialog.show();
        } else if (view.getId() == R.id.batch_mark_as_yueShi) {
            // Batch reading goes straight to ReadingActivity without confirmation.
            readingAll();
        } else if (view.getId() == R.id.network_refresh) {
            // The error panel is hidden before the reload, so the list shows again while it loads.
            networkLoadFailLy.setVisibility(View.GONE);
            mBinding.srLayout.setVisibility(View.VISIBLE);
            refresh();
        } else if (view.getId() == R.id.dept_layout) {
            // 选择单位
            Intent intent = new Intent(this, SelectDepartmentActivity.class);
            // The picker gets menuId, and its result comes back under request code 10000.
            intent.putExtra("menuId", menuId);
            startActivityForResult(intent, 10000);
        } else if (view.getId() == R.id.dept_delete) {
            // 删除所选单位
            deptId = null;
            mBinding.deptDelete.setVisibility(View.INVISIBLE);
            mBinding.deptName.setText("");
        } else if (view.getId() == R.id.date_start_layout) {
            showTimePicker(mBinding.tvDateStart);
        } else if (view.getId() == R.id.date_end_layout) {
            showTimePicker(mBinding.tvDateEnd);
        } else if (view.getId() == R.id.date_start_delete_img) {
            // Removing a date sets the field to "", which getListData treats the same as unset.
            mBinding.tvDateStart.setText("");
            mBinding.dateStartDeleteImg.setVisibility(View.INVISIBLE);
            mBinding.dateStartImg.setVisibility(View.VISIBLE);
            // Takes effect on the next request, normally the one a drawer submit starts.
            beginDate = "";
        } else if (view.getId() == R.id.date_end_delete_img) {
            mBinding.tvDateEnd.setText("");
            mBinding.dateEndDeleteImg.setVisibility(View.INVISIBLE);
            mBinding.dateEndImg.setVisibility(View.VISIBLE);
            endDate = "";
        } else if (view.getId() == R.id.searchClear) {
            keyword = "";
            crtTrueName = "";
            bbTrueName = "";
            editQuery.setText("");
            searchClear.setVisibility(View.GONE);
            refresh();
        } else if (view.getId() == R.id.tv_GENERAL) {
            // Each type toggle selects its own value or clears it and deselects the other three,
            // so type holds at most one value.
            if (mBinding.tvGENERAL.isSelected()) {
                mBinding.tvGENERAL.setSelected(false);
                type = null;
            } else {
                mBinding.tvGENERAL.setSelected(true);
                type = "GENERAL";
            }
            mBinding.tvURGENT.setSelected(false);
            mBinding.tvSIGNIFICANT.setSelected(false);
            mBinding.tvSENSITIVE.setSelected(false);
        } else if (view.getId() == R.id.tv_URGENT) {
            if (mBinding.tvURGENT.isSelected()) {
                mBinding.tvURGENT.setSelected(false);
                type = null;
            } else {
                mBinding.tvURGENT.setSelected(true);
                type = "URGENT";
            }
            mBinding.tvGENERAL.setSelected(false);
            mBinding.tvSIGNIFICANT.setSelected(false);
            mBinding.tvSENSITIVE.setSelected(false);
        } else if (view.getId() == R.id.tv_SENSITIVE) {
            if (mBinding.tvSENSITIVE.isSelected()) {
                mBinding.tvSENSITIVE.setSelected(false);
                type = null;
            } else {
                mBinding.tvSENSITIVE.setSelected(true);
                type = "SENSITIVE";
            }
            mBinding.tvGENERAL.setSelected(false);
            mBinding.tvURGENT.setSelected(false);
            mBinding.tvSIGNIFICANT.setSelected(false);
        } else if (view.getId() == R.id.tv_SIGNIFICANT) {
            if (mBinding.tvSIGNIFICANT.isSelected()) {
                mBinding.tvSIGNIFICANT.setSelected(false);
                type = null;
            } else {
                mBinding.tvSIGNIFICANT.setSelected(true);
                type = "SIGNIFICANT";
            }
            mBinding.tvGENERAL.setSelected(false);
            mBinding.tvURGENT.setSelected(false);
            mBinding.tvSENSITIVE.setSelected(false);
        } else if (view.getId() == R.id.paper0 || view.getId() == R.id.paper1 || view.getId() == R.id.paper2 || view.getId() == R.id.paper3) {
            // Only the tapped slot toggles; the other three are cleared. Selecting slot i sets
            // deptId to that paper's code. Deselecting sets deptId to "", so no deptId is sent. A
            // slot beyond filterPapers' size cannot be selected.
            for (int i = 0; i < paperIds.length; i++) {
                if (view.getId() == paperIds[i]) {
                    if (papers[i].isSelected()) {
                        papers[i].setSelected(false);
                        // An empty deptId is left out of the next request, the same as null.
                        deptId = "";
                    } else if (i < filterPapers.size()) {
                        papers[i].setSelected(true);
                        deptId = filterPapers.get(i).getCode() + "";
                    }
                } else {
                    papers[i].setSelected(false);
                }
            }
            // A paper choice replaces any department pick and reloads at once, unlike the other
            // drawer filters.
            mBinding.deptName.setText("");
            mBinding.deptDelete.setVisibility(View.GONE);
            refresh();
        }
    }

    /**
     * Shared by mergeAll and saveAndReportDialog. The isShowing check at the top of each keeps a
     * second dialog from opening over the first.
     */
    private AlertDialog dialog;

    private void mergeAll() {
        // A second tap while the dialog is showing does nothing.
        if (dialog != null && dialog.isShowing()) return;
        dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.activity_my_newspaper_merge_and_access, null);
        // The dialog is shown before its window is changed. Clearing the focus flags lets the
        // EditText set through setContentView take keyboard input, and the soft input mode shows
        // the keyboard straight away.
        dialog.show();  // 设置软键盘弹出
        // Without clearing these flags, an AlertDialog built without setView may not bring up the
        // soft keyboard for the EditText.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCancelable(false);//点击返回键不消失
        dialog.setCanceledOnTouchOutside(false);//点击空白区域不消失

        Window dialogWindow = dialog.getWindow();
        //设置dialog宽高
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(360));
        // The layout goes on the window after show(), so the dialog's own content is replaced.
        dialogWindow.setContentView(v);
        TextView mergeAccess = (TextView) v.findViewById(R.id.merge_and_access);
        TextView merge = (TextView) v.findViewById(R.id.merge);
        final EditText editText = (EditText) v.findViewById(R.id.edit_textarea);
        ImageView close = (ImageView) v.findViewById(R.id.close);
        // Closing discards the typed title and sends nothing.
        close.setOnClickListener((v1) -> dialog.dismiss());

        mergeAccess.setOnClickListener((v1) -> {
            // Both buttons need a non-empty title. The dialog closes before the request, and the
            // typed text is sent as the merged title with the selected ids.
            if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                dialog.dismiss();
                String title = editText.getText().toString();
                List<String> mIdList = new ArrayList<String>();
                for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
                    mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
                }
                final String ids = StringUtils.join(mIdList.toArray(), ",");

                // mergeAndAccess both merges the selected rows and accepts the result, while the
                // merge button below only merges.
                HttpManager.getInstance().mergeAndAccess(mContext, ids, title, new JsonCallback<LzyResponseBigData>() {
                    @Override
                    public void onSuccess(Response<LzyResponseBigData> response) {
                        stopProgressDialog();
                        // On success batch mode ends and selectList is cleared before reloading. A
                        // non-200 code reloads unless it is 900001, with no message shown.
                        if (response.body().code == 200) {
                            ToastUtils.getInstance().showToast("合并接收成功");
                            // The reload would clear selectList anyway once the refreshing
                            // response arrives; clearing here empties it right away.
                            if (isShowCheckBox) {
                                batch();
                                selectList.clear();
                            }
                            refresh();
                        } else {
                            // Only code 900001 keeps the current rows on screen.
                            if (response.body().code != 900001) {
                                refresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponseBigData> response) {
                        stopProgressDialog();
                        ToastUtils.getInstance().showToast("合并接收失败");
                    }
                });
            } else {
                Toast.makeText(mContext, "请输入合并标题", Toast.LENGTH_SHORT).show();
            }
        });
        merge.setOnClickListener((v1) -> {
            if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                dialog.dismiss();
                String title = editText.getText().toString();
                List<String> mIdList = new ArrayList<String>();
                for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
                    mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
                }
                final String ids = StringUtils.join(mIdList.toArray(), ",");

                // Same flow as merge and accept, but it calls merge and shows its own messages.
                HttpManager.getInstance().merge(mContext, ids, title, new JsonCallback<LzyResponseBigData>() {
                    @Override
                    public void onSuccess(Response<LzyResponseBigData> response) {
                        stopProgressDialog();
                        if (response.body().code == 200) {
                            ToastUtils.getInstance().showToast("合并报题成功");
                            if (isShowCheckBox) {
                                batch();
                                selectList.clear();
                            }
                            refresh();
                        } else {
                            if (response.body().code != 900001) {
                                refresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponseBigData> response) {
                        stopProgressDialog();
                        ToastUtils.getInstance().showToast("合并报题失败");
                    }
                });
            } else {
                Toast.makeText(mContext, "请输入报题合并标题", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Called by the pull gesture, which has already set the refreshing state that makes the
        // response replace the rows.
        mBinding.loadNodata.setVisibility(View.GONE);
        pageCount = 1;
        getListData(scene);
    }

    final void refresh() {
        mBinding.loadNodata.setVisibility(View.GONE);

        // Setting refreshing by hand matters: getListData's response clears entityList and
        // selectList only while srLayout is refreshing. Without it, a reload would append page 1
        // after the old rows.
        mBinding.srLayout.setRefreshing(true);
        pageCount = 1;
        getListData(scene);
    }


    private void saveAndReportDialog() {
        // Same layout flow as mergeAll, with different button ids.
        if (dialog != null && dialog.isShowing()) return;
        dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.activity_my_newspaper_save_and_report_dialog, null);
        dialog.show();  // 设置软键盘弹出
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCancelable(false);//点击返回键不消失
        dialog.setCanceledOnTouchOutside(false);//点击空白区域不消失

        Window dialogWindow = dialog.getWindow();
        //设置dialog宽高
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(360));
        dialogWindow.setContentView(v);
        TextView mergeAccess = (TextView) v.findViewById(R.id.save_and_report);
        TextView merge = (TextView) v.findViewById(R.id.save);
        final EditText editText = (EditText) v.findViewById(R.id.edit_textarea);
        ImageView close = (ImageView) v.findViewById(R.id.close);
        close.setOnClickListener((v1) -> dialog.dismiss());

        mergeAccess.setOnClickListener((v1) -> {
            if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                dialog.dismiss();
                String title = editText.getText().toString();
                List<String> mIdList = new ArrayList<String>();
                for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
                    mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
                }
                final String ids = StringUtils.join(mIdList.toArray(), ",");

                // save_and_report calls saveAndReport and save calls save. Both show the same
                // success and failure messages and follow the same 900001 reload rule.
                HttpManager.getInstance().saveAndReport(mContext, ids, title, new JsonCallback<LzyResponseBigData>() {
                    @Override
                    public void onSuccess(Response<LzyResponseBigData> response) {
                        stopProgressDialog();
                        if (response.body().code == 200) {
                            ToastUtils.getInstance().showToast("保存并报题成功");
                            if (isShowCheckBox) {
                                batch();
                            }
                            refresh();
                        } else {
                            if (response.body().code != 900001) {
                                refresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponseBigData> response) {
                        stopProgressDialog();
                        ToastUtils.getInstance().showToast("保存并报题失败");
                    }
                });
            } else {
                Toast.makeText(mContext, "请输入报题合并标题", Toast.LENGTH_SHORT).show();
            }
        });
        merge.setOnClickListener((v1) -> {
            if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                dialog.dismiss();
                String title = editText.getText().toString();
                List<String> mIdList = new ArrayList<String>();
                for (NewspaperTitleEntity mNewspaperTitleEntity : selectList) {
                    mIdList.add(mNewspaperTitleEntity.getNewspaperTitleAtomBean().getId() + "");
                }
                final String ids = StringUtils.join(mIdList.toArray(), ",");

                // Unlike the merge path, a successful save leaves batch mode without clearing
                // selectList; the refreshing reload clears it when its response arrives.
                HttpManager.getInstance().save(mContext, ids, title, new JsonCallback<LzyResponseBigData>() {
                    @Override
                    public void onSuccess(Response<LzyResponseBigData> response) {
                        stopProgressDialog();
                        if (response.body().code == 200) {
                            ToastUtils.getInstance().showToast("保存并报题成功");
                            if (isShowCheckBox) {
                                batch();
                            }
                            refresh();
                        } else {
                            if (response.body().code != 900001) {
                                refresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponseBigData> response) {
                        stopProgressDialog();
                        ToastUtils.getInstance().showToast("保存并报题失败");
                    }
                });
            } else {
                Toast.makeText(mContext, "请输入报题合并标题", Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected SweetAlertDialog sADialog;

    protected void startProgressDialog(String progressText) {
        // Builds a new non-cancellable progress dialog on each call and overwrites the field.
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.getProgressHelper().setCircleRadius(90);
        sADialog.setTitleText(progressText);
        sADialog.setCancelable(false);
        sADialog.show();
    }

    protected void stopProgressDialog() {
        // Setting the field to null after dismissing makes a second call do nothing.
        if (sADialog != null && sADialog.isShowing()) {
            sADialog.dismiss();
            sADialog = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a drawer opened from the filter button, then finishes the activity on
        // the next press. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filterShow) {
                mBinding.drawerLayout.closeDrawers();
                filterShow = false;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
