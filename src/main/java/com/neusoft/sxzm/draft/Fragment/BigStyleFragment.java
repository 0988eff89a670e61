/*
 * Shows a two-column grid of page proofs for the newsroom menu passed in the arguments, loaded 20
 * at a time through StoryLogic, which reports back through launchData and launchDataError. On view
 * creation it computes the issue date and requests page styles; that callback picks the default
 * style and issues the first list request. Later requests reuse the filter fields (issueDate,
 * pageStatus, pageStyle, pageNo, pages), which the filter screen result rebuilds. Some filter
 * state also lives in the shared BigStyleFilterConstant item, which is read when a list is
 * requested and cleared on menu change and on destroy.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.sxzm.draft.activity.BigStyleImgPreviewActivity;
import com.neusoft.sxzm.draft.activity.PublishCenterPageFilterActivity;
import com.neusoft.sxzm.draft.adapter.BigStyleListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;
import com.neusoft.sxzm.draft.obj.PageStyleEntity;
import com.neusoft.sxzm.draft.obj.StoryBean;
import com.neusoft.sxzm.draft.util.BigStyleFilterConstant;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 大样模块
 */

public class BigStyleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, IListLaunch {

    private static final String TAG = BigStyleFragment.class.getSimpleName();

    private LinearLayout networkLoadFailLy;
    private RelativeLayout loadNodata;
    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private BigStyleListAdapter mAdapter;
    private StoryLogic mLogic = null;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<BusinessContentEntityNew> mList = new ArrayList<BusinessContentEntityNew>();
    /**
     * Last list response; its totalPages bounds load-more.
     */
    private StoryBean mBean = new StoryBean();
    /**
     * Zero-based index of the last loaded page, taken from each response's number.
     */
    private int pageCount = 0;
    private NewsroomMenuEntity newsroomMenuEntity;

    private static final int PUBLISH_CENTER_PAGE_FILTER = 2222;
    private static final int BIG_STYLE_PREVIEW = 10000;

    private CodeListsEntire codeListsEntire = null;
    private List<NewsPaperPageEntity> pageList = new ArrayList<>();
    private List<PageStyleEntity> stylesList = new ArrayList<>();
    /**
     * An empty pageNo means all pages are requested; pages is a comma-joined list of page uuids.
     */
    private String issueDate = "";
    private String pageStatus = "";
    private String pageStyle = "";
    private String pageNo = "";
    private String pages = "";
    /**
     * Time of the last accepted item click, used to drop clicks that come within 1000 ms of it.
     */
    private long mDoubleClickTime = 0;

    /**
     * The menu entity is stored under "data" and read back in onCreateView.
     */
    public static BigStyleFragment newInstance(NewsroomMenuEntity newsroomMenuEntity) {
        BigStyleFragment fragment = new BigStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", newsroomMenuEntity);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_big_style, container, false);
        networkLoadFailLy = view.findViewById(R.id.network_load_fail_ly);
        // 转圈状态下网络失败刷新
        View bt_network_refresh = view.findViewById(R.id.network_refresh);
        // Retry from the network-failure view: clears the grid, shows the spinner and reloads page
        // 0.
        bt_network_refresh.setOnClickListener(v -> {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            srLayout.setRefreshing(true);
            onRefresh();
        });
        srLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        loadNodata = view.findViewById(R.id.load_nodata);
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 2);
        recycleView.setLayoutManager(gm);
        srLayout.setOnRefreshListener(this);
        // The spinner is shown at once because the first load starts through getPageStyles below.
        srLayout.setRefreshing(true);
        mAdapter = new BigStyleListAdapter(mList);
        recycleView.setAdapter(mAdapter);
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        // Must be read before getNextDate and getPageStyles, since both use it.
        newsroomMenuEntity = (NewsroomMenuEntity) getArguments().getSerializable("data");
        issueDate = getNextDate();
        // No list request is made here; the page-styles callback in launchData makes it, so the
        // default style is known first.
        getPageStyles();
        mAdapter.setOnLoadMoreListener(() -> {
            // pageCount is zero-based. With totalPages 3, pages 0, 1 and 2 load, and once
            // pageCount is 2 load-more ends.
            if (pageCount == mBean.getTotalPages() - 1) {
                mAdapter.loadMoreEnd();
                return;
            }
            pageCount++;
            getBigStyleList(pageCount);
        }, recycleView);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Debounce against quick double taps opening the preview twice.
            if (System.currentTimeMillis() - mDoubleClickTime < 1000) return;
            mDoubleClickTime = System.currentTimeMillis();
            String imgUrl = mList.get(position).getPaperImageUrl();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(getActivity(), BigStyleImgPreviewActivity.class);
            ArrayList<String> listUrls = new ArrayList<>();
            listUrls.add(imgUrl);
            // The preview receives a one-element URL list, the tapped entity, its position and its
            // title; its return triggers a refresh in onActivityResult.
            bundle.putSerializable("mBusinessBean", mList.get(position));
            intent.putStringArrayListExtra("imageArray", listUrls);
            intent.putExtra("position", position);
            intent.putExtra("title", mList.get(position).getTitle());
            intent.putExtras(bundle);
            startActivityForResult(intent, BIG_STYLE_PREVIEW);
        });
        return view;
    }

    private void getPageStyles() {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put(Constant.PAPER_ID, newsroomMenuEntity.getName());
        mLogic.getPageStyles(parameters);
    }

    /**
     * Requests page number of 20 items sorted by pageNo ascending, using the menu uuid as folder
     * and the menu name as channel.
     */
    private void getBigStyleList(int number) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put(Constant.KEY_PAGE, number);
        parameters.put(Constant.KEY_SIZE, 20);
        parameters.put("issueDate", issueDate);
        parameters.put("status", pageStatus);
        parameters.put("pageStyle", pageStyle);
        // A single chosen page narrows the query; without one, allPage asks for every page.
        if (!TextUtils.isEmpty(pageNo)) {
            parameters.put("pageNo", pageNo);
        } else {
            parameters.put("allPage", true);
        }
        // pages is sent only when the shared filter has page-stack selection on and at least one
        // uuid was collected.
        if (BigStyleFilterConstant.getITEM().isSelectPageStack() && !TextUtils.isEmpty(pages)) {
            parameters.put("pages", pages);
        }
        parameters.put("folder", newsroomMenuEntity.getUuid());
        parameters.put(Constant.CHANNEL_ID, newsroomMenuEntity.getName());
        parameters.put("sort", "pageNo");
        parameters.put("direction", "ASC");
        mLogic.getDiffStoryList(parameters, "bigStyle");
    }

    /**
     * 获取应投日期
     */
    private String getNextDate() {
        // Picks today or tomorrow by comparing the time of day against the menu's dayBeginTime.
        Date curDate = new Date();
        Calendar calendar = Calendar.getInstance();
        String dayBeginTime = newsroomMenuEntity.getProperties().getDayBeginTime();
        if (!TextUtils.isEmpty(dayBeginTime)) {
            try {
                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // Formatting and reparsing as HH:mm puts both values on the same base day, so only
                // hours and minutes are compared.
                Date curDateTime = sdf.parse(sdf.format(curDate));
                Date dayBeginDateTime = sdf.parse(dayBeginTime);
                // With dayBeginTime "08:00", 09:30 and 08:00 give tomorrow and 07:00 gives today.
                // If parsing fails, the date stays today.
                if (dayBeginDateTime.getTime() <= curDateTime.getTime()) {
                    calendar.add(Calendar.DATE, 1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // No dayBeginTime configured means the issue date is always tomorrow.
            calendar.add(Calendar.DATE, 1);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }

    @Override
    public void onRefresh() {
        // Keeps the current filters and reloads from page 0 after hiding the empty and failure
        // views.
        Log.i(TAG, "onRefresh: ");
        loadNodata.setVisibility(View.GONE);
        networkLoadFailLy.setVisibility(View.GONE);
        srLayout.setVisibility(View.VISIBLE);
        getBigStyleList(0);
    }

    @Override
    public void launchData(Object data, Object requestType, Object extType) {
        // Request types are matched by identity against StoryLogic's constants.
        if (requestType == StoryLogic.GET_DRAFT.GET_DRAFT_LIST) {
            loadNodata.setVisibility(View.GONE);
            mBean = (StoryBean) data;
            // Syncing pageCount from the response makes a page-0 answer count as a refresh below.
            pageCount = mBean.getNumber();
            Log.i(TAG, "pageCount = " + pageCount);
            // An empty result clears the grid whatever page was asked for, ends load-more and
            // shows the no-data view.
            if (mBean.getTotalElements() == 0 || mBean.getContent() == null || mBean.getContent().size() == 0) {
                mList.clear();
                srLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
                mAdapter.notifyDataSetChanged();
                loadNodata.setVisibility(View.VISIBLE);
                return;
            }
            // Page 0 replaces the list; any later page is appended.
            if (pageCount == 0) {
                Log.i(TAG, "下拉刷新 ");
                srLayout.setRefreshing(false);
                mList.clear();
                mList.addAll(mBean.getContent());
                mAdapter.loadMoreComplete();
            } else {
                Log.i(TAG, "加载更多 ");
                mAdapter.loadMoreComplete();
                mList.addAll(mBean.getContent());
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestType == StoryLogic.MANUSCRIPT_RATIFY.GET_PAGE_STYLES) {
            // Resets the style, then takes the code of the first style marked default. If none is
            // marked it stays "", and page 0 is loaded either way.
            pageStyle = "";
            List<PageStyleEntity> result = (List<PageStyleEntity>) data;
            if (result != null && result.size() > 0) {
                for (PageStyleEntity entity : result
                ) {
                    if (entity.isDefaultStyle()) {
                        pageStyle = entity.getCode();
                        break;
                    }
                }
            }
            getBigStyleList(0);
        }

    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        }
        // Codes -1 and 100 swap the list for the network-failure view with its retry button; any
        // other code shows the server's message. Both cases show an alert.
        String errCode = String.valueOf(errorInfo.getErrorCode());
        String warnInfo = "";
        switch (Integer.parseInt(errCode)) {
            case -1:
            case 100:
                warnInfo = CCPApplication.getInstance().getResources().getString(R.string.common_msg_network_fail);
                srLayout.setVisibility(View.GONE);
                networkLoadFailLy.setVisibility(View.VISIBLE);
                break;
            default:
                warnInfo = String.valueOf(errorInfo.getErrorMsg());
                break;
        }
        CommonUtil.showAppMsg(CCPApplication.getInstance(), warnInfo, AppMsg.STYLE_ALERT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the preview, whatever the result code, scrolls to the top and refreshes
        // after 500 ms.
        if (requestCode == BIG_STYLE_PREVIEW) {
            recycleView.scrollToPosition(0);
            srLayout.setRefreshing(true);
            // 0.5s后刷新
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 500);
        } else if (requestCode == PUBLISH_CENTER_PAGE_FILTER && resultCode == Activity.RESULT_OK) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            pageStatus = "";
            pageNo = "";
            pages = "";
            pageStyle = "";
            issueDate = data.getExtras().getString("issueDate");
            codeListsEntire = (CodeListsEntire) data.getExtras().getSerializable("codeListsEntire");
            List<CodeListsEntire.Option> options = codeListsEntire.getPageStatus().getOption();
            // If several status options are checked, the last checked one wins.
            for (CodeListsEntire.Option option : options) {
                if (option.isCheck()) {
                    pageStatus = option.getValue();
                }
            }
            // The page list comes from the shared filter item, not the intent. pages becomes, for
            // example, "a,b," with a trailing comma, and pageNo takes the last checked page's
            // uuid.
            pageList = BigStyleFilterConstant.getITEM().getPageList();
            for (NewsPaperPageEntity entity : pageList) {
                pages = pages + entity.getUuid() + ",";
                if (entity.isCheck()) {
                    pageNo = entity.getUuid();
                }
            }

            stylesList = (List<PageStyleEntity>) data.getExtras().getSerializable("stylesList");
            // The first style marked default wins; with none, pageStyle stays "".
            for (PageStyleEntity entity : stylesList) {
                if (entity.isDefaultStyle()) {
                    pageStyle = entity.getCode();
                    break;
                }
            }
            srLayout.setRefreshing(true);
            mList.clear();
            mAdapter.notifyDataSetChanged();
            // Reloads from page 0 with the new filters.
            getBigStyleList(0);
        }
    }

    /**
     * 跳转大样筛选页面
     */
    public void gotoFilter() {
        // Passes the current filter state so the filter screen can show it; codeListsEntire is
        // null until a filter result has been received.
        Intent intent = new Intent(getActivity(), PublishCenterPageFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("codeListsEntire", codeListsEntire);
        bundle.putSerializable("stylesList", (Serializable) stylesList);
        bundle.putSerializable("newsroomMenuEntity", newsroomMenuEntity);
        bundle.putString("paperId", newsroomMenuEntity.getName());
        bundle.putString("issueDate", issueDate);
        intent.putExtras(bundle);
        startActivityForResult(intent, PUBLISH_CENTER_PAGE_FILTER);
    }

    /**
     * 用于外部改变当前选中menu
     */
    public void setSelectMenuEntity(NewsroomMenuEntity menuEntity) {
        // Requesting styles also reloads the list through launchData, so the new menu's pages
        // replace the old ones.
        this.newsroomMenuEntity = menuEntity;
        srLayout.setRefreshing(true);
        getPageStyles();
        // 改变选中menu后清除筛选条件
        BigStyleFilterConstant.getITEM().clearAll();
    }

    /**
     * 清除筛选条件
     */
    public void clearFilter() {
        // Resets the fragment's filter fields and recomputes the default issue date; it does not
        // reload, so callers need to trigger a refresh.
        pageStatus = "";
        pageStyle = "";
        pageNo = "";
        pages = "";
        issueDate = getNextDate();
        codeListsEntire = null;
    }

    @Override
    public void onDestroy() {
        // The shared filter item outlives this fragment, so it is cleared here to avoid carrying
        // filters into the next one.
        super.onDestroy();
        // 退出界面清除筛选条件
        BigStyleFilterConstant.getITEM().clearAll();
    }
}
