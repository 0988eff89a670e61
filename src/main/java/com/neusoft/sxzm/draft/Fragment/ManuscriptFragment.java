/*
 * Shows a paged, searchable and filterable list of stories for one newsroom menu entry, and opens
 * a detail screen chosen by story type when a row is tapped. Every load goes through getMyStories,
 * which turns the fragment's query fields into a request map for StoryLogic. The answer comes back
 * asynchronously through the IListLaunch callbacks launchData and launchDataError, which either
 * replace or extend mList, the list the adapter renders. The query fields are written by the
 * search bar, by the search and filter activity results in onActivityResult, and by clearFilter,
 * and are read when the next request is built or handed to the filter screen. Page and column
 * choices also live in the shared StoryFilterConstant item, which is cleared when the menu entry
 * changes and when the fragment is destroyed.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.sxzm.draft.activity.BusinessAudioActivity;
import com.neusoft.sxzm.draft.activity.BusinessCompoActivity;
import com.neusoft.sxzm.draft.activity.BusinessHrefActivity;
import com.neusoft.sxzm.draft.activity.BusinessLiveActivity;
import com.neusoft.sxzm.draft.activity.BusinessMultiFileMainActivity;
import com.neusoft.sxzm.draft.activity.BusinessPicFileMainActivity;
import com.neusoft.sxzm.draft.activity.BusinessTextActivity;
import com.neusoft.sxzm.draft.activity.BusinessVideoActivity;
import com.neusoft.sxzm.draft.activity.EditingPublishStorySearchActivity;
import com.neusoft.sxzm.draft.activity.PublishCenterStoryFilterActivity;
import com.neusoft.sxzm.draft.adapter.ManuscriptStoryListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;
import com.neusoft.sxzm.draft.obj.StoryBean;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;
import com.neusoft.sxzm.draft.util.StoryFilterConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener and as the delegate that StoryLogic reports list
 * results and errors to.
 */
public class ManuscriptFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, IListLaunch {
    private static final String TAG = ManuscriptFragment.class.getSimpleName();
    /**
     * Created in onCreateView with this fragment as delegate, so it is null before the view
     * exists.
     */
    private StoryLogic mLogic = null;
    private View headerView = null;
    private ManuscriptStoryListAdapter mAdapter;
    /**
     * Request codes PUBLISH_CENTER_STORY_FILTER, SAMPLE_PREVIEW and STORY_SEARCH must stay
     * distinct, since onActivityResult routes on them alone.
     */
    private static final int PUBLISH_CENTER_STORY_FILTER = 1111;
    private LinearLayout networkLoadFailLy;
    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private RelativeLayout loadNodata;
    private ImageButton searchClear;//清空搜索结果
    private TextView editQuery;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<BusinessContentEntityNew> mList = new ArrayList<>();
    /**
     * Last response received; its total page count decides when load-more stops. Starts as an
     * empty bean until the first answer arrives.
     */
    private StoryBean mBean = new StoryBean();
    /**
     * Zero-based page index sent with the next request; launchData overwrites it with the page
     * number the server reports.
     */
    private int pageCount = 0;

    private String tempChannelId;
    private static final int SAMPLE_PREVIEW = 100;

    private String keywords = "";
    /**
     * Option lists returned by the filter screen; null until the first filter result, and passed
     * back to that screen so earlier selections reappear.
     */
    private CodeListsEntire codeListsEntire = null;
    private List<NewsPaperPageEntity> pageList = new ArrayList<>();
    private NewsroomMenuEntity menuEntity;
    private List<StoryRatifyChannelColumnEntity> columnList = new ArrayList<>();
    //==================搜索查询条件===Start=============
    private String oid = "";
    /**
     * Status and storyTypes hold checked option values joined with a trailing comma, for example
     * "A,B,".
     */
    private String status = "";
    private String title = "";
    private String quickDate = "";
    private String source = "";
    private String storyTypes = "";
    /**
     * Single chosen page id, while pages holds every page id in a comma list; columnNo and columns
     * follow the same split.
     */
    private String pageNo = "";
    private String pages = "";
    private String columnNo = "";
    private String columns = "";
    private String author = "";
    private String creator = "";
    private String updatedFrom = "";
    private String updatedTo = "";
    private String issueDateFrom = "";
    private String issueDateTo = "";
    /**
     * "1" asks for original stories, "2" for non-original, anything else leaves the flag out of
     * the request.
     */
    private String originalFlag = "";
    private String type = "";
    private static final int STORY_SEARCH = 111;

    /**
     * Stores the menu entry under "data"; onCreateView reads it back from the arguments before the
     * first load.
     */
    public static ManuscriptFragment newInstance(NewsroomMenuEntity entity) {
        ManuscriptFragment fragment = new ManuscriptFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_manuscript, container, false);
        networkLoadFailLy = contentView.findViewById(R.id.network_load_fail_ly);
        // Retry button on the failure layout: empties the visible list so stale rows vanish, then
        // reloads page 0 through onRefresh, which also swaps the failure layout back for the list.
        contentView.findViewById(R.id.network_refresh).setOnClickListener(v -> {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            srLayout.setRefreshing(true);
            onRefresh();
        });
        srLayout = contentView.findViewById(R.id.sr_layout);
        recycleView = contentView.findViewById(R.id.recycle_view);
        loadNodata = contentView.findViewById(R.id.load_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        srLayout.setOnRefreshListener(this);
        // The spinner stays on until launchData or launchDataError ends it for the first request.
        srLayout.setRefreshing(true);
        mAdapter = new ManuscriptStoryListAdapter(mList);
        //search bar
        headerView = getLayoutInflater().inflate(R.layout.subject_search_bar_new, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editQuery = headerView.findViewById(R.id.editQuery);
        RelativeLayout searchLayout = headerView.findViewById(R.id.search_layout);
        // The search bar is only a tap target; the search screen's answer is handled under
        // STORY_SEARCH in onActivityResult.
        searchLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(),  EditingPublishStorySearchActivity.class);
            startActivityForResult(intent, STORY_SEARCH);
        });
        searchClear = headerView.findViewById(R.id.searchClear);
        // Resets only the search fields; filter choices such as status or dates stay, so the
        // filtered list reloads from page 0 without the search terms.
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageCount = 0;
                oid = "";
                title = "";
                author = "";
                creator = "";
                keywords = "";
                editQuery.setText("");
                searchClear.setVisibility(View.GONE);

                srLayout.setRefreshing(true);
                mAdapter.notifyDataSetChanged();
                onRefresh();
            }
        });

        mAdapter.addHeaderView(headerView);//顶部搜索
        recycleView.setAdapter(mAdapter);

        mLogic = new StoryLogic();
        // Set before the first request so its results reach launchData and launchDataError.
        mLogic.setDelegate(this);

        Bundle bundle = getArguments();
        // Depends on arguments from newInstance; without them the bundle is null and this line
        // throws.
        menuEntity = (NewsroomMenuEntity) bundle.getSerializable("data");

        getMyStories();

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageCount holds the last loaded page, zero-based; with 3 total pages, after page
                // 2 arrives 2 == 3 - 1 and the adapter shows the end, otherwise the next page is
                // requested and appended.
                if (pageCount == mBean.getTotalPages() - 1) {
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
                // Taps within 1000 ms of the previous accepted tap are ignored, so one fast double
                // tap cannot open two detail screens.
                if ((System.currentTimeMillis() - mDoubleClickTime) < 1000) {
                    return;
                }
                mDoubleClickTime = System.currentTimeMillis();
                String type = mList.get(position).getStoryType();
                mList.get(position).getLibrary();
                mList.get(position).getStoryId();
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // The story type picks the detail screen; unknown types, and a null-free match is
                // required, end in the default branch.
                switch (type) {
                    case "TEXT":
                        //文字
                        intent.setClass(getContext(), BusinessTextActivity.class);
                        break;
                    case "COMPO":
                        intent.setClass(getContext(), BusinessCompoActivity.class);
                        break;
                    case "LIVE":
                        //直播
                        intent.setClass(getContext(), BusinessLiveActivity.class);
                        break;
                    case "HREF":
                        intent.setClass(getContext(), BusinessHrefActivity.class);
                        break;
                    case "PHOTO":
                        intent.setClass(getActivity(), BusinessPicFileMainActivity.class);
                        break;
                    case "GALLERY":
                        intent.setClass(getActivity(), BusinessMultiFileMainActivity.class);
                        break;
                    case "AUDIO":
                        //音频
                        intent.setClass(getContext(), BusinessAudioActivity.class);
                        break;
                    case "VIDEO":
                        //视频
                        intent.setClass(getContext(), BusinessVideoActivity.class);
                        break;
                    // WECHAT and SPECIAL fall through to default on purpose: a toast tells the
                    // user to view them in the web client and no screen is opened.
                    case "WECHAT":
                        //微信
                    case "SPECIAL":
                        //专题
                    default:
                        Toast.makeText(getActivity(), "请在web端页面进行查看编辑。", Toast.LENGTH_SHORT).show();
                        return;
                }
                // The cast requires the row entity to implement Serializable, or a
                // ClassCastException is thrown before the screen opens.
                mBundle.putSerializable("content", (Serializable) mList.get(position));
                mBundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                mBundle.putString("storyType", "release");
                intent.putExtras(mBundle);

                // Using SAMPLE_PREVIEW means the list is reloaded whenever the detail screen
                // returns, whatever its result code.
                startActivityForResult(intent, SAMPLE_PREVIEW);
            }
        });

        return contentView;
    }


    private void getMyStories() {
        // Builds the request from the current fields; the page size is fixed at 20, so pageCount 2
        // asks for rows 40 to 59.
        HashMap<String, Object> map = new HashMap<>();
        map.put(Constant.KEY_PAGE, pageCount);
        map.put(Constant.KEY_SIZE, 20);
        map.put(Constant.KEY_KEYWORDS, keywords);
        map.put("oid", oid);
        map.put("title", title);
        map.put("quickDate", quickDate);

        // The first matching marker in the menu path wins: a path containing both NEWSPAPER and
        // WECHAT is sent as NEWSPAPER; a path with none of them sends no channelType.
        if(menuEntity!=null){
            //来源选择模块
            if (menuEntity.getPath().indexOf("NEWSPAPER") >= 0) {
                map.put("channelType", "NEWSPAPER");
            } else if (menuEntity.getPath().indexOf("WEBSITE") >= 0) {
                //网站
                map.put("channelType", "WEBSITE");
            } else if (menuEntity.getPath().indexOf("NEWSAPP") >= 0) {
                //客户端
                map.put("channelType", "NEWSAPP");
            } else if (menuEntity.getPath().indexOf("WEIBO") >= 0) {
                //微博
                map.put("channelType", "WEIBO");
            } else if (menuEntity.getPath().indexOf("WECHAT") >= 0) {
                //微信
                map.put("channelType", "WECHAT");
            } else if (menuEntity.getPath().indexOf("BAIJIA") >= 0) {
                //百家号
                map.put("channelType", "BAIJIA");
            } else if (menuEntity.getPath().indexOf("DOUYIN") >= 0) {
                //抖音
                map.put("channelType", "DOUYIN");
            } else if (menuEntity.getPath().indexOf("KUAISHOU") >= 0) {
                //快手
                map.put("channelType", "KUAISHOU");
            } else if (menuEntity.getPath().indexOf("QIE") >= 0) {
                //企鹅号
                map.put("channelType", "QIE");
            }
            // The page and column lists are sent only when the shared filter item marks them
            // checked and they are non-empty.
            if(StoryFilterConstant.getITEM().isCheckPageStack()&&!TextUtils.isEmpty(pages)){
                map.put("pages", pages);
            }
            if(StoryFilterConstant.getITEM().isCheckColumnStack()&&!TextUtils.isEmpty(columns)){
                map.put("columns", columns);
            }
        }


        //版面/栏目/状态/组件类型/作者/创建者/更新时间--如果没选版面/栏目，默认全选
        map.put("storyTypes", storyTypes);
        // Source and storyTypes are always sent, as empty strings when nothing is chosen.
        map.put("source", source);
        //单选pageNo==》所属版面
        if(!TextUtils.isEmpty(pageNo)){
            map.put("pageNo", pageNo);
        }
        //单选所属栏目
        if(!TextUtils.isEmpty(columnNo)){
            map.put("column", columnNo);
        }
        // With neither a single page nor a single column chosen, the request asks for all columns.
        if(TextUtils.isEmpty(pageNo) &&TextUtils.isEmpty(columnNo)){
            map.put("allColumn", true);
        }
        if(!TextUtils.isEmpty(status)){
            map.put("status", status);
        }
        map.put("author", author);
        map.put("creator", creator);
        map.put("publishedFrom", updatedFrom);
        map.put("publishedTo", updatedTo);
        map.put("issueDateFrom", issueDateFrom);
        map.put("issueDateTo", issueDateTo);
        // Example: originalFlag "2" adds original=false; "0", "" or any other value adds nothing.
        if(!"0".equals(originalFlag)){
            if("1".equals(originalFlag)){
                map.put("original", true);
            }else if("2".equals(originalFlag)){
                map.put("original", false);
            }
        }

        // menuEntity is read here outside the null check, so every request needs it set.
        map.put(Constant.FOLDER_ID, menuEntity.getUuid());
        map.put(Constant.CHANNEL_ID, menuEntity.getName());
        // Returns at once; the page arrives later in launchData, or a failure in launchDataError.
        mLogic.getDiffStoryList(map, "manuscript");
    }

    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        // Hides the no-data and failure views first, so a successful reload always shows the list.
        loadNodata.setVisibility(View.GONE);
        networkLoadFailLy.setVisibility(View.GONE);
        srLayout.setVisibility(View.VISIBLE);
        pageCount = 0;
        getMyStories();
    }

    @Override
    public void launchData(Object data, Object type, Object o2) {
        // Only the draft-list result is handled; any other result type is ignored.
        if (type == StoryLogic.GET_DRAFT.GET_DRAFT_LIST) {
            loadNodata.setVisibility(View.GONE);
            mBean = (StoryBean) data;
            pageCount = mBean.getNumber();
            Log.i(TAG, "pageCount = " + pageCount);
            // Any empty response, on whatever page, clears the list, ends load-more and shows the
            // no-data view.
            if (mBean.getTotalElements() == 0 || mBean.getContent() == null || mBean.getContent().size() == 0){
                //显示无数据
                mList.clear();
                srLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
                mAdapter.notifyDataSetChanged();
                loadNodata.setVisibility(View.VISIBLE);

            }else{
                // Page 0 comes from a refresh or a new query, so it replaces the rows; later pages
                // are appended.
                if (pageCount == 0) {
                    //下拉刷新
                    Log.i(TAG, "下拉刷新 ");
                    mList.clear();
                    mList.addAll(mBean.getContent());
                    mAdapter.loadMoreComplete();
                    srLayout.setRefreshing(false);

                } else {
                    //加载更多
                    Log.i(TAG, "加载更多 ");
                    mAdapter.loadMoreComplete();
                    mList.addAll(mBean.getContent());
                }
                mAdapter.notifyDataSetChanged();

            }

        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        }
        String errorMsg;
        // The code is parsed from its string form, so a non-numeric code makes parseInt throw.
        int errorCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        // Codes -1 and 100 are treated as network failure: the list is hidden and the retry layout
        // shown; any other code just toasts the server message.
        if (errorCode == -1 || errorCode == 100) {
            // getResources needs an attached fragment, so a detached fragment shows no toast.
            errorMsg = isAdded() ? getResources().getString(R.string.common_msg_network_fail) : "";
            srLayout.setVisibility(View.GONE);
            networkLoadFailLy.setVisibility(View.VISIBLE);

        } else {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }
        // A toast needs an attached activity, so nothing is shown once the fragment is detached.
        if (isAdded()) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }


    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Time of the last accepted row tap, used by the 1000 ms guard in the item click listener.
     */
    private long mDoubleClickTime = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a detail screen: jump to the top and reload page 0 after 500 ms, with the
        // spinner shown meanwhile.
        if (requestCode == SAMPLE_PREVIEW) {
            recycleView.scrollToPosition(0);
            srLayout.setRefreshing(true);
            // The no-argument Handler posts to the current thread's looper, here the main thread,
            // so onRefresh touches views safely.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onRefresh();
                }
            }, 500);//500毫秒后执行Runnable中的run方法
        }else if(requestCode==PUBLISH_CENTER_STORY_FILTER){
            // A cancelled filter screen changes nothing; on OK every filter field is reset and
            // rebuilt from the returned selections.
            if (resultCode == Activity.RESULT_OK) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                status = "";
                storyTypes = "";
                source = "";
                quickDate = "";
                pageNo = "";
                pages = "";
                columnNo = "";
                columns = "";
                // Bundle.getString yields null for a missing key, and that null is then sent as
                // the date value.
                updatedFrom = data.getExtras().getString("updatedFrom");
                updatedTo = data.getExtras().getString("updatedTo");
                issueDateFrom = data.getExtras().getString("issueDateFrom");
                issueDateTo = data.getExtras().getString("issueDateTo");
                originalFlag = "";
                codeListsEntire = (CodeListsEntire) data.getExtras().getSerializable("codeListsEntire");
                // Newspaper menus use the paper status and story-type lists; website and app menus
                // use the web status list with their own type list; all other channels use the web
                // status list with the generic type list.
                if (menuEntity.getPath().indexOf("NEWSPAPER") >= 0) {
                    List<CodeListsEntire.Option> optionList1=codeListsEntire.getWorkflowStatusFilterReleasePaper().getOption();
                    for(int i=0;i<optionList1.size();i++){
                        if(optionList1.get(i).isCheck()){
                            // Checked values are appended with a trailing comma, so checked A and
                            // B give "A,B,".
                            status +=optionList1.get(i).getValue()+",";
                        }
                    }
                    List<CodeListsEntire.Option> optionList2=codeListsEntire.getStoryTypePaper().getOption();
                    for(int i=0;i<optionList2.size();i++){
                        if(optionList2.get(i).isCheck()){
                            storyTypes +=optionList2.get(i).getValue()+",";
                        }
                    }
                } else {
                    //网站客户端微博微信百家号抖音快手企鹅号
                    if ((menuEntity.getPath().indexOf("NEWSAPP") >= 0) || (menuEntity.getPath().indexOf("WEBSITE") >= 0)) {
                        List<CodeListsEntire.Option> optionList1=codeListsEntire.getWorkflowStatusFilterReleaseWeb().getOption();
                        for(int i=0;i<optionList1.size();i++){
                            if(optionList1.get(i).isCheck()){
                                status +=optionList1.get(i).getValue()+",";
                            }
                        }
                        List<CodeListsEntire.Option> optionList2=codeListsEntire.getStoryTypeWebsiteOrNewsapp().getOption();
                        for(int i=0;i<optionList2.size();i++){
                            if(optionList2.get(i).isCheck()){
                                storyTypes +=optionList2.get(i).getValue()+",";
                            }
                        }
                    }else{
                        List<CodeListsEntire.Option> optionList1=codeListsEntire.getWorkflowStatusFilterReleaseWeb().getOption();
                        for(int i=0;i<optionList1.size();i++){
                            if(optionList1.get(i).isCheck()){
                                status +=optionList1.get(i).getValue()+",";
                            }
                        }
                        List<CodeListsEntire.Option> optionList2=codeListsEntire.getStoryType().getOption();
                        for(int i=0;i<optionList2.size();i++){
                            if(optionList2.get(i).isCheck()){
                                storyTypes +=optionList2.get(i).getValue()+",";
                            }
                        }
                    }
                }
                // Source, quick date and the original flag each take only the first checked
                // option.
                List<CodeListsEntire.Option> optionList3=codeListsEntire.getStorySource().getOption();
                for(int i=0;i<optionList3.size();i++){
                    if(optionList3.get(i).isCheck()){
                        source=optionList3.get(i).getValue();
                        break;
                    }
                }
                List<CodeListsEntire.Option> optionList4=codeListsEntire.getFastFilterDate().getOption();
                for(int i=0;i<optionList4.size();i++){
                    if(optionList4.get(i).isCheck()){
                        quickDate=optionList4.get(i).getValue();
                        break;
                    }
                }
                // Pages collects every page id whatever its check state, while pageNo ends as the
                // last checked one, since the loop never breaks.
                pageList = StoryFilterConstant.getITEM().getPageList();
                //所属版面(复选)
                for (NewsPaperPageEntity entity : pageList) {
                    pages += entity.getUuid() + ",";
                    if(entity.isCheck()){
                        //单选所属版面(单选)
                        pageNo = entity.getUuid();
                    }
                }

                // Columns mirror pages: every column id goes into the list and the last selected
                // one becomes columnNo.
                columnList = StoryFilterConstant.getITEM().getColumnList();
                //所属栏目(复选)
                for (StoryRatifyChannelColumnEntity entity : columnList) {
                    columns += entity.getUuid() + ",";
                    if(entity.getIsSelect()){
                        //单选所属栏目(单选)
                        columnNo = entity.getUuid();
                    }
                }
                List<CodeListsEntire.Option> optionList5=codeListsEntire.getOriginal().getOption();
                for(int i=0;i<optionList5.size();i++){
                    if(optionList5.get(i).isCheck()){
                        originalFlag=optionList5.get(i).getValue();
                        break;
                    }
                }
                // Reloads from page 0 with the rebuilt filter; the search fields are kept, so
                // search and filter combine.
                srLayout.setRefreshing(true);
                pageCount = 0;
                getMyStories();
            }
        }else if(requestCode == STORY_SEARCH){
            if (resultCode == Activity.RESULT_OK){
                // All five search fields are cleared first, so keys missing from the returned map
                // fall back to empty.
                HashMap map =(HashMap) data.getExtras().getSerializable("map");
                if(map!=null){
                    oid = "";
                    title = "";
                    author = "";
                    creator = "";
                    keywords = "";
                    for (Object key : map.keySet()) {
                        Log.i(TAG, "Key = " + key);
                        Log.i(TAG, "Value = " + map.get(key));
                        if(key.equals("oid")){
                            oid=(String) map.get(key);
                        }else if(key.equals("title")){
                            title=(String) map.get(key);
                        }else if(key.equals("keywords")){
                            keywords=(String) map.get(key);
                        }else if(key.equals("creator")){
                            creator=(String) map.get(key);
                        }else if(key.equals("author")){
                            author=(String) map.get(key);
                        }
                        // Runs for every key, so the bar ends up showing the value of whichever
                        // key the HashMap visits last; that value must be a CharSequence or the
                        // cast throws.
                        editQuery.setText((CharSequence) map.get(key));
                        searchClear.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Outside the result check, so page 0 is reloaded even when the search screen was
            // cancelled.
            srLayout.setRefreshing(true);
            pageCount = 0;
            getMyStories();
        }
    }

    /**
     * Hands the current query state to the filter screen; its answer arrives in onActivityResult
     * under PUBLISH_CENTER_STORY_FILTER.
     */
    public void gotoFilter(){
        Intent intent = new Intent(getActivity(), PublishCenterStoryFilterActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("codeListsEntire", codeListsEntire);
        mBundle.putSerializable("menuEntity", menuEntity);
        mBundle.putString("paperId", menuEntity.getName());
        mBundle.putString("paperPath", menuEntity.getPath());
        mBundle.putString("oid", oid);
        mBundle.putString("title", title);
        mBundle.putString("author", author);
        mBundle.putString("creator", creator);
        mBundle.putString("updatedFrom", updatedFrom);
        mBundle.putString("updatedTo", updatedTo);
        mBundle.putString("issueDateFrom", issueDateFrom);
        mBundle.putString("issueDateTo", issueDateTo);
        intent.putExtras(mBundle);
        startActivityForResult(intent, PUBLISH_CENTER_STORY_FILTER);
    }
    /**
     * Needs the view to exist, since srLayout is used. No request is issued here: the spinner
     * stays on until a caller runs onRefresh.
     */
    public void setSelectMenuEntity(NewsroomMenuEntity menuEntity) {
        this.menuEntity = menuEntity;
        srLayout.setRefreshing(true);
        StoryFilterConstant.getITEM().clearAll();
    }
    /**
     * Resets every query field and the search bar text, but neither reloads the list nor clears
     * the shared StoryFilterConstant item.
     */
    public void clearFilter(){
        codeListsEntire = null;
        oid = "";
        status = "";
        title = "";
        quickDate = "";
        source = "";
        storyTypes = "";
        pageNo = "";
        pages = "";
        columnNo = "";
        columns = "";
        author = "";
        creator = "";
        updatedFrom = "";
        updatedTo = "";
        issueDateFrom = "";
        issueDateTo = "";
        editQuery.setText("");
        editQuery.setHint("请输入关键词");
        originalFlag = "";
        keywords = "";
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared filter item keeps this fragment's page and column choices from
        // leaking into the next screen that uses it.
        StoryFilterConstant.getITEM().clearAll();
    }
}
