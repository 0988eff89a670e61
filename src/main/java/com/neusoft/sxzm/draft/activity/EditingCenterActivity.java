/*
 * Shows a paged list of stories for one leaf of the newsroom workspace menu tree, and lets the
 * user filter, search, switch to another leaf and create new stories. initData parses the stored
 * menu JSON and picks a starting leaf. onCreate then has StoryLogic request the create permission,
 * the code lists and page 0. Replies come back through launchData or launchDataError, told apart
 * by the action constant. Filter and search choices live in plain fields that getMyStories turns
 * into request parameters, and each child-screen result resets pageCount to 0 and fetches again.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.neusoft.report.subjectplan.dto.FrontendMenusWrapperDto;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.sxzm.draft.adapter.EditingCenterStoryListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.StoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/** 编辑中心
 */

public class EditingCenterActivity extends BaseActivity implements
        IListLaunch, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView recycleView;                  // 内容列表
    private EditingCenterStoryListAdapter mAdapter;
    private RelativeLayout loadNodata;                 // 无数据
    private SwipeRefreshLayout srLayout;
    private LinearLayout networkLoadFailLy;            // 网络加载失败时
    private RelativeLayout loadFail;                   // 加载失败
    /**
     * Search bar inflated once and added as the adapter header, so it scrolls with the list
     * instead of sitting above it.
     */
    private View headerView = null;
    private RelativeLayout addBtn;
    private TextView editQuery;
    private ImageButton searchClear;
    private static final int STORY_DETAIL = 100;        // 变更回调
    private static final int STORY_SEARCH = 111;        // 搜索成功之后回调
    private static final String TAG = EditingCenterActivity.class.getSimpleName();
    private TextView mTitle;

    /**
     * Last page reply from the server; starts as an empty bean and is replaced on each list reply,
     * and the load-more listener compares pageCount with its total page count.
     */
    private StoryBean mBean = new StoryBean();
    /**
     * Same list instance the adapter was built with, so it is only cleared and refilled in place
     * and followed by notifyDataSetChanged; assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<BusinessContentEntityNew> mList = new ArrayList<>();
    /**
     * Null until the filter screen returns a result; it is passed back to that screen so earlier
     * ticks stay visible, and clearFilter resets it to null.
     */
    private CodeListsEntire codeListsEntire = null;
    /**
     * Zero-based page index sent with each request; changed by load-more, by refresh, by the
     * server reply and by failed load-more.
     */
    private int pageCount = 0;
    private String tempChannelId;
    private static final int CHOICE_STORY_FILTER = 1;

    /**
     * Filter and search values; empty strings are still sent as parameters, except status and
     * originalFlag, which getMyStories leaves out when empty.
     */
    private String keywords = "";
    private String oid = "";
    private String title = "";
    private String quickDate = "";
    private String source = "";
    private String storyTypes = "";
    private String status = "";
    private String author = "";
    private String creator = "";
    private String updatedFrom = "";
    private String updatedTo = "";
    /**
     * "1" sends original=true, "2" sends original=false, and "0", an empty string or any other
     * value sends no original key at all.
     */
    private String originalFlag = "";
    private boolean myself = false;
    private boolean ratifyDone = false;
    /**
     * Only added to the request when true; a false value is never sent.
     */
    private boolean fetch = false;
    /**
     * Set by getMyStories from the leaf's permission and read when a filter result arrives, to
     * pick which workflow status list to turn into the status parameter.
     */
    private boolean isLibrarySpace = false;
    /**
     * Fourth segment of a library leaf's path, kept so showSheet can pass it when creating a story
     * in a library.
     */
    private String libraryId;
    private StoryLogic mLogic = null;
    /**
     * Full menu tree from the stored JSON; handed to the tree picker and searched again when the
     * picker returns a selection.
     */
    private ArrayList<NewsroomMenuEntity> workspaceMenuList;

    /**
     * Currently shown leaf; when it stays null after initData, onCreate skips initView and
     * StoryLogic setup, so nothing that uses it runs.
     */
    private NewsroomMenuEntity menuEntity;
    /**
     * Types offered in the create sheet, filled from the code list reply without TEXT and PHOTO;
     * entries are appended each time that reply arrives.
     */
    private List<CodeListsEntire.Option> storyTypeOptions = new ArrayList<>();

    /**
     * 双击计时
     */
    private long mDoubleClickTime = 0;

    /**
     * initData must run before the null check, because it is the only place the starting leaf is
     * chosen. setDelegate comes before the three requests so their replies reach launchData on
     * this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing_center);

        initData();

        // No usable leaf: only the back button is wired and a toast is shown; the list views,
        // adapter and StoryLogic stay uninitialised.
        if (menuEntity == null) {
            findViewById(R.id.back).setOnClickListener(this);
            Toast.makeText(getApplication(), "暂无可用稿库！", Toast.LENGTH_SHORT).show();
        } else {
            initView();
            mLogic = new StoryLogic();
            mLogic.setDelegate(this);
            mLogic.getWorkspaceCreateStoryAuth(menuEntity.getUuid());
            mLogic.getCodeLists();
            getMyStories();
        }


    }

    /**
     * Nothing is refreshed here; reloading is driven by onActivityResult and pull-to-refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Binds the top bar, list, header search bar and adapter listeners; it reads menuEntity for
     * the title and the add button, so it runs only after a leaf was found.
     */
    private void initView() {
        networkLoadFailLy = (LinearLayout) findViewById(R.id.network_load_fail_ly);
        findViewById(R.id.network_refresh).setOnClickListener(this);
        findViewById(R.id.group_more).setOnClickListener(this);
        addBtn = (RelativeLayout) findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);
        //针对工作空间下的稿库请求后台权限是否允许创建故事，auth = true 允许创建，否则隐藏按钮
        if (menuEntity != null && "workspace".equals(menuEntity.getPermission())) {
            // Shown straight away for workspace leaves; the final visibility is set when the
            // create-permission reply arrives in launchData.
            addBtn.setVisibility(View.VISIBLE);
        }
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

        // Inflated without a parent, so the header gets explicit match-parent width layout params
        // on the next line.
        headerView = getLayoutInflater().inflate(R.layout.subject_search_bar_new, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.findViewById(R.id.search_layout).setOnClickListener(this);
        editQuery = (TextView) headerView.findViewById(R.id.editQuery);
        searchClear = (ImageButton) headerView.findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        srLayout.setOnRefreshListener(this);
        // Shows the spinner for the first load started from onCreate; launchData or
        // launchDataError turns it off.
        srLayout.setRefreshing(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        recycleView.setLayoutManager(linearLayoutManager);
        mAdapter = new EditingCenterStoryListAdapter(mList);
        mAdapter.addHeaderView(headerView);
        recycleView.setAdapter(mAdapter);
        //加载更多监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 没有更多的数据,则不再请求
                if (pageCount == mBean.getTotalPages() - 1) {
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount = pageCount + 1;
                    getMyStories();
                }
            }
        }, recycleView);
        //item的监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 双击判断
                if (System.currentTimeMillis() - mDoubleClickTime < 1000L) {
                    return;
                }
                // The timestamp is only updated on an accepted tap, so taps at 0 ms and 1200 ms
                // open a story while a tap at 600 ms is ignored.
                mDoubleClickTime = System.currentTimeMillis();
                hideSoftInput(recycleView);


                // The adapter reports the data position, so it indexes mList directly; the header
                // does not shift it.
                String storyType = mList.get(position).getStoryType();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("from_to", UrlConstant.PermissionType.workspace_main.getPermission());
                // Maps the story type to its detail screen; WECHAT, SPECIAL and any unknown type
                // only show a toast and return without opening anything.
                switch (storyType) {
                    case "COMPO":
                        intent.setClass(EditingCenterActivity.this, BusinessCompoActivity.class);
                        break;
                    case "TEXT":
                        intent.setClass(EditingCenterActivity.this, BusinessTextActivity.class);
                        break;
                    case "PHOTO":
                        intent.setClass(EditingCenterActivity.this, BusinessPicFileMainActivity.class);
                        break;
                    case "GALLERY":
                        intent.setClass(EditingCenterActivity.this, BusinessMultiFileMainActivity.class);
                        break;
                    case "VIDEO":
                        intent.setClass(EditingCenterActivity.this, BusinessVideoActivity.class);
                        break;
                    case "AUDIO":
                        intent.setClass(EditingCenterActivity.this, BusinessAudioActivity.class);
                        break;
                    case "HREF":
                        intent.setClass(EditingCenterActivity.this, BusinessHrefActivity.class);
                        break;
                    case "LIVE":
                        intent.setClass(EditingCenterActivity.this, BusinessLiveActivity.class);
                        break;
                    case "WECHAT":
                    case "SPECIAL":
                    default:
                        Toast.makeText(EditingCenterActivity.this, "请在web端页面进行查看编辑。", Toast.LENGTH_SHORT).show();
                        return;
                }
                // Opened in preview mode with STORY_DETAIL as the request code, so coming back
                // from the detail screen triggers the delayed refresh in onActivityResult.
                bundle.putSerializable("content", mList.get(position));
                bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                bundle.putString("storyType", "workpace");
                intent.putExtras(bundle);
                startActivityForResult(intent, STORY_DETAIL);
            }
        });
        loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);
    }

    /**
     * A null stored string, a null parsed object or a missing or empty workspace list all leave
     * menuEntity null.
     */
    private void initData() {
        String menuData = DataStoreUtil.getNewsroomMenu(this);
        if (menuData != null) {
            Gson gson = new Gson();
            FrontendMenusWrapperDto dto = gson.fromJson(menuData, FrontendMenusWrapperDto.class);
            if (dto != null) {
                workspaceMenuList = dto.getWorkspaceMenus();
                if (workspaceMenuList != null && workspaceMenuList.size() > 0) {
                    getFirstMenu(workspaceMenuList);
                }
            }
        }
    }

    //获取我的稿件
    private void getMyStories() {
        // Builds one request from the current page and filter fields, 20 items per page; it needs
        // menuEntity and mLogic, so it is only reached after onCreate's non-null branch.
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.KEY_PAGE, pageCount);
        params.put(Constant.KEY_SIZE, 20);
        params.put(Constant.KEY_KEYWORDS, keywords);
        params.put("myself", myself);
        params.put("ratifyDone", ratifyDone);
        if (fetch) {
            params.put("fetch", fetch);
        }
        params.put("oid", oid);
        params.put("title", title);
        params.put("quickDate", quickDate);
        params.put("storyTypes", storyTypes);
        params.put("source", source);
        params.put(Constant.FOLDER_ID, menuEntity.getUuid());

        params.put("author", author);
        params.put("creator", creator);
        params.put("updatedFrom", updatedFrom);
        params.put("updatedTo", updatedTo);
        // Example: originalFlag "2" adds original=false, "1" adds original=true, and "" adds
        // nothing.
        if (!"0".equals(originalFlag)) {
            if ("1".equals(originalFlag)) {
                params.put("original", true);
            } else if ("2".equals(originalFlag)) {
                params.put("original", false);
            }
        }

        // Uses the leaf's own default ordering only when one is configured; otherwise no sort key
        // is sent.
        if (!TextUtils.isEmpty(menuEntity.getProperties().getDefaultOrderBy())) {
            params.put("sort", menuEntity.getProperties().getDefaultOrderBy());
        }
        // The status string comes from the filter result as comma-joined values with a trailing
        // comma, for example "A,B,"; an empty string means no status filter.
        if (!status.equals("")) {
            //状态过滤
            params.put("status", status);
        }


        // The permission picks the list source: workspace leaves use the "workspace" key, library
        // leaves use a path segment, and any other permission sends no request and keeps the
        // previous isLibrarySpace.
        if ("workspace".equals(menuEntity.getPermission())) {
            isLibrarySpace = false;
            mLogic.getDiffStoryList(params, "workspace");
        } else if ("library".equals(menuEntity.getPermission())) {
            isLibrarySpace = true;
            if (menuEntity.getPath() != null) {
                // Splitting a path such as "/x/y/lib1" gives "", "x", "y", "lib1", so index 3 is
                // "lib1".
                String[] strings = menuEntity.getPath().split("/");
                Log.i(TAG, "path: " + strings[3]);
                libraryId = strings[3];
                mLogic.getDiffStoryList(params, strings[3]);
            }
        }
    }

    /**
     * Follows the first child at every level until it reaches a node with null or empty children.
     * Example: [A[A1[A1a]], B] selects A1a.
     */
    private void getFirstMenu(ArrayList<NewsroomMenuEntity> menuList) {
        if (menuList.get(0).getChildren() != null && menuList.get(0).getChildren().size() > 0) {
            getFirstMenu(menuList.get(0).getChildren());
        } else {
            menuEntity = menuList.get(0);
        }
    }

    /**
     * Hides the keyboard using the window token of the given view before another screen opens.
     */
    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.add_btn) {
            showSheet();
        } else if (id == R.id.ly_filter) {
            // Passes the current code list and flags so the filter screen can show the active
            // choices; the result is handled under CHOICE_STORY_FILTER.
            Intent intent = new Intent(EditingCenterActivity.this,
                    EditingCenterFilterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("codeListsEntire", codeListsEntire);
            bundle.putBoolean("myself", myself);
            bundle.putString("updatedFrom", updatedFrom);
            bundle.putString("updatedTo", updatedTo);
            bundle.putBoolean("ratifyDone", ratifyDone);
            bundle.putBoolean("fetch", fetch);
            bundle.putBoolean("isLibrarySpace", isLibrarySpace);
            intent.putExtras(bundle);
            startActivityForResult(intent, CHOICE_STORY_FILTER);
        } else if (id == R.id.search_layout) {
            Intent intent = new Intent(EditingCenterActivity.this, EditingPublishStorySearchActivity.class);
            startActivityForResult(intent, STORY_SEARCH);
        } else if (id == R.id.searchClear) {
            // Clears only the search fields and header text; status, type, source, date and flag
            // filters are kept for the refetch that onRefresh starts.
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
        } else if (id == R.id.topbar_title || id == R.id.group_more) {
            // 选择稿库
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Opens the tree picker with the whole menu tree and the current leaf; request code 21
            // is matched in onActivityResult.
            bundle.putString("titleName", "");
            bundle.putSerializable("treeData", workspaceMenuList);
            bundle.putSerializable("checkedLeafData", menuEntity);
            bundle.putInt("treeType", BusinessTreeActivity.EDITING_CENTER);
            intent.setClass(this, BusinessTreeActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 21);
        } else if (id == R.id.network_refresh) {
            // Empties the list before retrying; onRefresh then hides the network failure panel and
            // shows the list again.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            srLayout.setRefreshing(true);
            onRefresh();
        }
    }


    /**
     * Used for pull-to-refresh and for manual refreshes; it hides the empty and failure views and
     * always restarts from page 0 with the current filters.
     */
    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        loadNodata.setVisibility(View.GONE);
        networkLoadFailLy.setVisibility(View.GONE);
        srLayout.setVisibility(View.VISIBLE);
        pageCount = 0;
        getMyStories();
    }

    /**
     * Replies are told apart by comparing the action constant by reference; any other action is
     * ignored.
     */
    @Override
    public void launchData(Object object, Object curAction, Object extras) {
        if (curAction == StoryLogic.GET_DRAFT.GET_DRAFT_LIST) {
            loadNodata.setVisibility(View.GONE);
            mBean = (StoryBean) object;
            // The page index is taken from the server reply, so later load-more steps continue
            // from the page the server actually returned.
            pageCount = mBean.getNumber();
            Log.i(TAG, "pageCount = " + pageCount);
            // A total of zero, a null content list or an empty content list all count as no data:
            // the list is emptied, loading more is ended and the empty view is shown.
            if (mBean.getTotalElements() == 0 || mBean.getContent() == null||mBean.getContent().size()==0) {
                mList.clear();
                srLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
                mAdapter.notifyDataSetChanged();
                loadNodata.setVisibility(View.VISIBLE);
            } else {
                // Page 0 replaces the list and later pages append; for example, 20 items from page
                // 0 plus 20 from page 1 give 40 rows.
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
            }
        } else if (curAction == StoryLogic.EDIT_FILE.CREATE_EMPTY_FILE) {// 创建稿件
            // The server has created an empty story; the matching editor opens in create mode with
            // it.
            BusinessContentEntityNew bcen = (BusinessContentEntityNew) object;

            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            if (bcen != null) {
                if (UrlConstant.ManuscriptType.COMPO.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(this, BusinessCompoActivity.class);
                } else if (UrlConstant.ManuscriptType.PHOTO.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(this, BusinessPicFileMainActivity.class);
                } else if (UrlConstant.ManuscriptType.GALLERY.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(this, BusinessMultiFileMainActivity.class);
                } else if (UrlConstant.ManuscriptType.VIDEO.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(this, BusinessVideoActivity.class);
                } else if (UrlConstant.ManuscriptType.AUDIO.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(this, BusinessAudioActivity.class);
                } else if (UrlConstant.ManuscriptType.HREF.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(this, BusinessHrefActivity.class);
                } else if (UrlConstant.ManuscriptType.LIVE.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(this, BusinessLiveActivity.class);
                }
            }

            bundle.putSerializable("content", bcen);
            bundle.putInt("actionStatus", UrlConstant.ActionStatus.create.getStatus());
            // No screen is set when the reply is null or its type matches none of the checks above
            // (TEXT included), so only a toast is shown.
            if (intent.getComponent() == null) {
                Toast.makeText(EditingCenterActivity.this, "请在web端页面进行查看编辑。", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, STORY_DETAIL);
        } else if (curAction == StoryLogic.GET_DRAFT.GET_WORKSPACE_CREATE_STORY_AUTH) {
            // Allowed shows the add button; not allowed makes it INVISIBLE, so it keeps its space
            // in the top bar.
            Boolean auth = (Boolean) object;
            if (auth) {
                addBtn.setVisibility(View.VISIBLE);
            } else {
                addBtn.setVisibility(View.INVISIBLE);
            }
        }else if (curAction == StoryLogic.GET_DRAFT.GET_CODE_LIST) {
            // Only TEXT and PHOTO are dropped; every other type from the code list becomes a
            // choice in the create sheet.
            List<CodeListsEntire.Option>storyTypeList=((CodeListsEntire) object).getStoryType().getOption();
            if (storyTypeList.size()>0){
                for (CodeListsEntire.Option option :storyTypeList){
                    if (!option.getValue().equals("TEXT")&&!option.getValue().equals("PHOTO")){
                        storyTypeOptions.add(option);
                    }
                }
            }
        }

    }

    /**
     * First undoes whichever load was running. A failed load-more steps pageCount back, so a retry
     * asks for the same page: 1 becomes 2 for the request, the failure returns it to 1, and the
     * retry asks for 2 again.
     */
    @Override
    public void launchDataError(ErrorInfo errInfo) {
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        } else if (mAdapter.isLoading()) {
            pageCount--;
            mAdapter.loadMoreFail();
        }
        // The error code is turned into an int through its string form; -1 and 100 are shown as a
        // network failure, with the list hidden and the retry panel shown, while other codes show
        // the server's message.
        int errorCode = Integer.parseInt(String.valueOf(errInfo.getErrorCode()));
        String showMsg;
        switch (errorCode) {
            case -1:
            case 100:
                showMsg = getResources().getString(R.string.common_msg_network_fail);
                srLayout.setVisibility(View.GONE);
                networkLoadFailLy.setVisibility(View.VISIBLE);
                break;
            default:
                showMsg = String.valueOf(errInfo.getErrorMsg());
                break;
        }
        CommonUtil.showAppMsg(EditingCenterActivity.this, showMsg, AppMsg.STYLE_ALERT);
    }


    /**
     * Back first leaves the adapter's deletion mode and turns swipe refresh back on; only when not
     * in that mode does it close the screen. Returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAdapter != null && mAdapter.getInDeletionMode()) {
                mAdapter.setInDeletionMode(false);
                srLayout.setEnabled(true);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list filters are reset here and rebuilt from the returned code list; the search
        // fields are left as they are.
        if (requestCode == CHOICE_STORY_FILTER) {
            if (resultCode == Activity.RESULT_OK) {
                mList.clear();
                mAdapter.notifyDataSetChanged();

                status = "";
                storyTypes = "";
                source = "";
                quickDate = "";
                originalFlag = "";

                myself = data.getExtras().getBoolean("myself");
                ratifyDone = data.getExtras().getBoolean("ratifyDone");
                fetch = data.getExtras().getBoolean("fetch");

                updatedFrom = data.getExtras().getString("updatedFrom");
                updatedTo = data.getExtras().getString("updatedTo");

                codeListsEntire = (CodeListsEntire) data.getExtras().getSerializable("codeListsEntire");
                // Which status list is read depends on isLibrarySpace as set by the last
                // getMyStories call.
                if (isLibrarySpace) {
                    List<CodeListsEntire.Option> workflowStatusOptions = codeListsEntire.getWorkflowStatusFilterResource().getOption();
                    int sSize = workflowStatusOptions.size();
                    for (int i = 0; i < sSize; i++) {
                        if (workflowStatusOptions.get(i).isCheck()) {
                            // Every checked option is appended with a comma, so ticking X and Y
                            // gives "X,Y,".
                            status += workflowStatusOptions.get(i).getValue() + ",";
                        }
                    }
                } else {
                    // 稿件状态
                    List<CodeListsEntire.Option> workflowStatusOptions = codeListsEntire.getWorkflowStatusFilterWorkspace().getOption();
                    int sSize = workflowStatusOptions.size();
                    for (int i = 0; i < sSize; i++) {
                        if (workflowStatusOptions.get(i).isCheck()) {
                            status += workflowStatusOptions.get(i).getValue() + ",";
                        }
                    }
                }

                // 稿件类型
                List<CodeListsEntire.Option> storyTypeOptions = codeListsEntire.getStoryType().getOption();
                int tSize = storyTypeOptions.size();
                for (int i = 0; i < tSize; i++) {
                    if (storyTypeOptions.get(i).isCheck()) {
                        storyTypes += storyTypeOptions.get(i).getValue() + ",";
                    }
                }

                // 稿件来源
                List<CodeListsEntire.Option> storySource = codeListsEntire.getStorySource().getOption();
                int sourceS = storySource.size();
                for (int i = 0; i < sourceS; i++) {
                    if (storySource.get(i).isCheck()) {
                        source = storySource.get(i).getValue();
                        break;
                    }
                }
                // 快速筛选
                List<CodeListsEntire.Option> quickDateOption = codeListsEntire.getFastFilterDate().getOption();
                int fSize = quickDateOption.size();
                for (int i = 0; i < fSize; i++) {
                    if (quickDateOption.get(i).isCheck()) {
                        quickDate = quickDateOption.get(i).getValue();
                        break;
                    }
                }
                // 原创/转载
                List<CodeListsEntire.Option> originalOption = codeListsEntire.getOriginal().getOption();
                int oSize = originalOption.size();
                for (int i = 0; i < oSize; i++) {
                    if (originalOption.get(i).isCheck()) {
                        originalFlag = originalOption.get(i).getValue();
                        break;
                    }
                }

                // The new filters always apply from page 0.
                srLayout.setRefreshing(true);
                pageCount = 0;
                getMyStories();

            }
        } else if (requestCode == STORY_DETAIL) {
            // Runs whatever the result code is: the list scrolls to the top and is refreshed after
            // 500 ms through a Handler on the UI thread.
            recycleView.scrollToPosition(0);
            srLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 500L);
        } else if (requestCode == 21) {
            if (data != null) {
                if (data.hasExtra("selectItmeTitle")) {
                    String selectItmeTitle = data.getStringExtra("selectItmeTitle");
                    mTitle.setText(selectItmeTitle);
                }
                if (data.hasExtra("selectItmeKey")) {
                    String selectItmeKey = data.getStringExtra("selectItmeKey");
                    selectEntity.setUuid(selectItmeKey);
                }
                getSelectMenuEntity(workspaceMenuList);
                if ("workspace".equals(menuEntity.getPermission())) {
                    mLogic.getWorkspaceCreateStoryAuth(menuEntity.getUuid());
                } else {
                    mLogic.getWorkspaceCreateStoryAuth(menuEntity.getUuid());
                }
                // Switching leaves starts clean: list emptied, page 0, and all filters and search
                // text cleared before the fetch.
                mList.clear();
                mAdapter.notifyDataSetChanged();

                srLayout.setRefreshing(true);
                pageCount = 0;
                clearFilter();
                getMyStories();
            }
        } else if (requestCode == STORY_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                HashMap<String, String> map = (HashMap<String, String>) bundle.getSerializable("map");
                if (map != null) {
                    // Every search field is reset before the map is applied, so keys missing from
                    // the map leave their field empty.
                    oid = "";
                    title = "";
                    author = "";
                    creator = "";
                    keywords = "";
                    Set<String> s = map.keySet();
                    for (String key : s) {
                        Log.i(TAG, "Key = " + key);
                        String value = map.get(key);
                        Log.i(TAG, "Value = " + value);
                        if (key.equals("oid")) {
                            oid = map.get(key);
                        } else if (key.equals("title")) {
                            title = map.get(key);
                        } else if (key.equals("keywords")) {
                            keywords = map.get(key);
                        } else if (key.equals("creator")) {
                            creator = map.get(key);
                        } else if (key.equals("author")) {
                            author = map.get(key);
                        }
                        // The header shows the value of each key in turn, so with several keys it
                        // ends on whichever the HashMap iterates last.
                        editQuery.setText(map.get(key));
                        searchClear.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Outside the result check, so a cancelled search still refetches page 0 with the
            // current fields.
            srLayout.setRefreshing(true);
            pageCount = 0;
            getMyStories();
        }

    }

    /**
     * Only its uuid is used, as the key to match when a leaf is picked from the tree.
     */
    private NewsroomMenuEntity selectEntity = new NewsroomMenuEntity();

    /**
     * Depth-first search over leaves only; break leaves just the current level, and parent levels
     * keep scanning, so the last leaf whose uuid matches becomes menuEntity.
     */
    private void getSelectMenuEntity(ArrayList<NewsroomMenuEntity> treeData) {
        for (NewsroomMenuEntity entity : treeData) {
            if (entity.getChildren() != null && entity.getChildren().size() > 0) {
                getSelectMenuEntity(entity.getChildren());
            } else {
                if (entity.getUuid().equals(selectEntity.getUuid())) {
                    menuEntity = entity;
                    break;
                }
            }
        }
    }


    //显示新建稿件类型的弹出框
    private void showSheet() {
        final Dialog dlg = new Dialog(this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.action_sheet_image_create_file_menu, null);
        layout.setMinimumWidth(10000);
        layout.setMinimumHeight(10000);
        int[] texts = new int[]{R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7};
        int[] icons = new int[]{R.id.iv0, R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7};
        int[] layouts = new int[]{R.id.layout0, R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7,};
        final int typeNums = storyTypeOptions.size();
        if (typeNums > 0) {
            TextView[] views = new TextView[typeNums];
            ImageView[] ivs = new ImageView[typeNums];
            LinearLayout[] layoutView = new LinearLayout[typeNums];
            for (int i = 0; i < typeNums; i++) {
                final int index = i;
                layoutView[i] = (LinearLayout) layout.findViewById(layouts[i]);
                ivs[i] = (ImageView) layout.findViewById(icons[i]);
                views[i] = (TextView) layout.findViewById(texts[i]);

                // The label and icon come from a case-insensitive match against the manuscript
                // type values; an option that matches none keeps the layout's default text and
                // icon.
                if (UrlConstant.ManuscriptType.COMPO.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    views[i].setText(UrlConstant.ManuscriptType.COMPO.getTitle());
                    ivs[i].setBackgroundResource(UrlConstant.ManuscriptType.COMPO.getDrawable());
                } else if (UrlConstant.ManuscriptType.PHOTO.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    views[i].setText(UrlConstant.ManuscriptType.PHOTO.getTitle());
                    ivs[i].setBackgroundResource(UrlConstant.ManuscriptType.PHOTO.getDrawable());
                } else if (UrlConstant.ManuscriptType.GALLERY.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    views[i].setText(UrlConstant.ManuscriptType.GALLERY.getTitle());
                    ivs[i].setBackgroundResource(UrlConstant.ManuscriptType.GALLERY.getDrawable());
                } else if (UrlConstant.ManuscriptType.VIDEO.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    views[i].setText(UrlConstant.ManuscriptType.VIDEO.getTitle());
                    ivs[i].setBackgroundResource(UrlConstant.ManuscriptType.VIDEO.getDrawable());
                } else if (UrlConstant.ManuscriptType.AUDIO.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    views[i].setText(UrlConstant.ManuscriptType.AUDIO.getTitle());
                    ivs[i].setBackgroundResource(UrlConstant.ManuscriptType.AUDIO.getDrawable());
                } else if (UrlConstant.ManuscriptType.HREF.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    views[i].setText(UrlConstant.ManuscriptType.HREF.getTitle());
                    ivs[i].setBackgroundResource(UrlConstant.ManuscriptType.HREF.getDrawable());
                } else if (UrlConstant.ManuscriptType.LIVE.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    views[i].setText(UrlConstant.ManuscriptType.LIVE.getTitle());
                    ivs[i].setBackgroundResource(UrlConstant.ManuscriptType.LIVE.getDrawable());
                }

                // Slots start hidden in the layout and only those filled for an available type are
                // shown.
                layoutView[i].setVisibility(View.VISIBLE);
                layoutView[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Workspace leaves pass the permission string "workspace" as the first
                        // argument; library leaves pass libraryId from getMyStories. The new story
                        // comes back as CREATE_EMPTY_FILE in launchData.
                        if ("workspace".equals(menuEntity.getPermission())) {
                            mLogic.postStoryCreat(menuEntity.getPermission(),menuEntity.getUuid(),
                                    storyTypeOptions.get(index).getValue());
                        } else {
                            mLogic.postStoryCreat(libraryId,menuEntity.getUuid(),
                                    storyTypeOptions.get(index).getValue());
                        }

                        dlg.dismiss();
                    }
                });

            }
        }

        layout.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });


        // Anchors the sheet at the bottom of the screen; touches outside it do not close it, so a
        // type row or the cancel button dismisses it.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * 将筛选条件置空
     */
    private void clearFilter() {
        codeListsEntire = null;
        keywords = "";
        oid = "";
        title = "";
        quickDate = "";
        source = "";
        storyTypes = "";
        status = "";
        author = "";
        creator = "";
        updatedFrom = "";
        updatedTo = "";
        myself = false;
        ratifyDone = false;
        fetch = false;
        editQuery.setText("");
        editQuery.setHint("请输入关键词");
        searchClear.setVisibility(View.GONE);
        originalFlag = "";
    }


}
