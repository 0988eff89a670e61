package com.neusoft.sxzm.draft.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.StoryListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.StoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: DiffStoryListActivity
 * @Description: 我的草稿编辑行为的集合页面
 */
public class DiffStoryListActivity extends BaseActivity implements IListLaunch, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = DiffStoryListActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * editor, filter and search results apart.
     */
    private static final int STORY_DETAIL = 100;
    private static final int STORY_CREATE = 101;
    private static final int STORY_SEARCH = 111;
    private String type = "";
    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private LinearLayout llDelete;

    /**
     * Replaced with a new instance by setAdapter each time clearFilter runs, so listeners and data
     * must always be reached through this field.
     */
    private StoryListAdapter mAdapter;
    /**
     * Search bar inflated once in initView and re-attached as header to every adapter that
     * setAdapter builds.
     */
    private View headerView = null;
    //线上故事，基本只用来判断加载更多
    private StoryBean mBean = new StoryBean();
    //线上故事，基本只用来显示和对比
    private List<BusinessContentEntityNew> mList = new ArrayList<>();
    private RelativeLayout addBtn;
    private TextView mTitle, editQuery;
    private ImageButton searchClear;

    /**
     * Request code for the filter screen; its result rebuilds the filter fields from the returned
     * option lists.
     */
    private static final int CHOICE_STORY_FILTER = 1;

    private static final float START_ALPHA = 0.5f;
    private static final float END_ALPHA = 1f;

    //查询条件
    private int pageCount = 0;
    /**
     * Query fields sent by getMyStories, where an empty string means no condition. keywords, oid,
     * title, author and creator come from the search screen. The rest come from the filter screen.
     * status is sent only when non-empty, and originalFlag is turned into a boolean or left out.
     */
    private String keywords = "";
    private String oid = "";
    private String title = "";
    private String quickDate = "";
    private String source = "";
    private String storyTypes = "";
    private String status = "";
    private String originalFlag = "";
    private String author = "";
    private String creator = "";
    private String updatedFrom = "";
    private String updatedTo = "";

    /**
     * titleLy anchors the library popup. loadNodata is shown when a response has no stories.
     */
    private RelativeLayout titleLy, loadNodata, loadFail;
    private StoryLogic mLogic = null;
    /**
     * Story types offered in the create sheet, filled from the code list response with TEXT and
     * PHOTO left out; until that response arrives the sheet has no type entries.
     */
    private List<CodeListsEntire.Option> storyTypeOptions = new ArrayList<>();
    /**
     * Passed to the adapter; it must be set before setAdapter runs so the new adapter gets the
     * right mode.
     */
    private boolean isHistory = false;

    /**
     * Time of the last accepted item click; another click within 1000 ms of it is ignored.
     */
    private long mDoubleClickTime = 0;

    /**
     * Network failure layout, shown by launchDataError for error codes -1 and 100 and hidden again
     * by onRefresh.
     */
    private LinearLayout networkLoadFailLy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_list);
        initView();
        // mLogic must exist before getMyStories runs, and setDelegate routes both the code list
        // and the story list responses into launchData or launchDataError on this activity.
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        mLogic.getCodeLists();
        getMyStories();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        networkLoadFailLy = findViewById(R.id.network_load_fail_ly);
        findViewById(R.id.network_refresh).setOnClickListener(this);
        findViewById(R.id.group_more).setOnClickListener(this);
        addBtn = (RelativeLayout) findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);

        Intent intent = getIntent();
        // The title, add button and history mode all depend on this value, and the library popup
        // can change them later without restarting the activity.
        type = intent.getStringExtra("type");
        mTitle = findViewById(R.id.topbar_title);
        mTitle.setOnClickListener(this);
        // Only the draft view keeps the add button; every other view hides it. Only history sets
        // isHistory, which changes how the adapter is built.
        switch (type) {
            case "draft":
                mTitle.setText(getString(R.string.buiness_manuscript_submit_my_draft));
                break;
            case "todo":
                mTitle.setText(getString(R.string.buiness_edit_group_list_pending_disposal));
                addBtn.setVisibility(View.GONE);
                break;
            case "done":
                mTitle.setText(getString(R.string.buiness_list_processed));
                addBtn.setVisibility(View.GONE);
                break;
            case "trashbin":
                mTitle.setText(getString(R.string.buiness_edit_group_list_scrap_box));
                addBtn.setVisibility(View.GONE);
                break;
            case "history":
                mTitle.setText(getString(R.string.manuscript_wodecaozuoll_title));
                addBtn.setVisibility(View.GONE);
                isHistory = true;
                break;
            default:
                break;
        }
        //筛选
        findViewById(R.id.ly_filter).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.searchClear).setOnClickListener(this);
        findViewById(R.id.floating_btn).setOnClickListener(this);
        titleLy = findViewById(R.id.ly_title);

        srLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);

        // Inflated without a parent, so its layout params are set explicitly on the next line to
        // make the header span the full width.
        headerView = getLayoutInflater().inflate(R.layout.subject_search_bar_new, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.findViewById(R.id.search_layout).setOnClickListener(this);
        editQuery = headerView.findViewById(R.id.editQuery);
        searchClear = headerView.findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        srLayout.setOnRefreshListener(this);
        // Shows the spinner for the first load started in onCreate; launchData or launchDataError
        // turns it off.
        srLayout.setRefreshing(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);

        // Needs recycleView's layout manager and headerView to be ready, so it runs after both are
        // set up.
        setAdapter();

        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        findViewById(R.id.tab_delete).setOnClickListener(this);
        findViewById(R.id.tab_cancel).setOnClickListener(this);

        loadNodata = findViewById(R.id.load_nodata);
    }

    /**
     * 设置recycleview的adapter，加载更多和点击事件
     */
    private void setAdapter() {
        // The adapter is given mList; launchData changes mList and then calls notifyDataSetChanged
        // so the list redraws.
        mAdapter = new StoryListAdapter(mList, type, isHistory);
        mAdapter.addHeaderView(headerView);
        recycleView.setAdapter(mAdapter);

        //加载更多事件
        mAdapter.setOnLoadMoreListener(() -> {
            // Pages are counted from 0, as launchData copies pageCount from the server's page
            // number. With totalPages 3 the pages are 0, 1 and 2: at pageCount 2 loading ends, and
            // otherwise pageCount goes up by one and the next page is fetched. launchDataError
            // takes the increment back if that request fails.
            if (pageCount == mBean.getTotalPages() - 1) {
                mAdapter.loadMoreEnd();
            } else {
                pageCount++;
                getMyStories();
            }
        }, recycleView);

        //条目点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores a second tap within one second so the same editor is not started twice.
            if ((System.currentTimeMillis() - mDoubleClickTime) < 1000) {
                return;
            }
            mDoubleClickTime = System.currentTimeMillis();
            // History entries open the process view keyed by the story's objectId, whatever the
            // story type.
            if (type.equals("history")) {
                Intent intent = new Intent(DiffStoryListActivity.this, BusinessWorkHistoryProcessActivity.class);
                intent.putExtra("objectId", mList.get(position).getObjectId());
                startActivity(intent);
            } else {
                // Hides the keyboard before leaving, since the search header may still hold focus.
                hideSoftInput(recycleView);
                String storyType = mList.get(position).getStoryType();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Each story type with a mobile editor gets its own activity. WECHAT, SPECIAL and
                // any other value show a toast and return before anything is started.
                switch (storyType) {
                    case "COMPO":
                        intent.setClass(DiffStoryListActivity.this, BusinessCompoActivity.class);
                        break;
                    case "TEXT":
                        intent.setClass(DiffStoryListActivity.this, BusinessTextActivity.class);
                        break;
                    case "GALLERY":
                        intent.setClass(DiffStoryListActivity.this, BusinessMultiFileMainActivity.class);
                        break;
                    case "PHOTO":
                        intent.setClass(DiffStoryListActivity.this, BusinessPicFileMainActivity.class);
                        break;
                    case "VIDEO":
                        intent.setClass(DiffStoryListActivity.this, BusinessVideoActivity.class);
                        break;
                    case "AUDIO":
                        intent.setClass(DiffStoryListActivity.this, BusinessAudioActivity.class);
                        break;
                    case "HREF":
                        intent.setClass(DiffStoryListActivity.this, BusinessHrefActivity.class);
                        break;
                    case "LIVE":
                        intent.setClass(DiffStoryListActivity.this, BusinessLiveActivity.class);
                        break;
                    case "WECHAT":
                    case "SPECIAL":
                    default:
                        Toast.makeText(DiffStoryListActivity.this, "请在web端页面进行查看编辑。", Toast.LENGTH_SHORT).show();
                        return;
                }

                // The editor gets the whole entity and opens in preview mode. The "storyType" key
                // carries the list view type here, not the story's own type.
                bundle.putSerializable("content", mList.get(position));
                bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                bundle.putString("storyType", type);

                intent.putExtras(bundle);
                // Started under STORY_DETAIL so that returning reloads the list from the top.
                startActivityForResult(intent, STORY_DETAIL);
            }
        });
    }

    /**
     * 获取我的故事，草稿，版本
     */
    private void getMyStories() {
        // Builds the query for page pageCount with 20 items per page. Callers set pageCount first:
        // 0 for a refresh, or the next page for load more.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageCount);
        map.put("size", 20);
        map.put("keywords", keywords);
        map.put("oid", oid);
        map.put("title", title);
        map.put("quickDate", quickDate);
        map.put("storyTypes", storyTypes);
        map.put("source", source);
        // status goes into the query only when non-empty, unlike the other text fields, which are
        // always sent.
        if (!status.equals("")) {
            map.put("status", status);
        }
        map.put("author", author);
        map.put("creator", creator);
        map.put("updatedFrom", updatedFrom);
        map.put("updatedTo", updatedTo);
        // originalFlag "1" sends original=true and "2" sends original=false. "0", an empty value
        // or anything else leaves the key out, so no originality filter applies.
        if (!"0".equals(originalFlag)) {
            if ("1".equals(originalFlag)) {
                map.put("original", true);
            } else if ("2".equals(originalFlag)) {
                map.put("original", false);
            }
        }
        // The response arrives in launchData as GET_DRAFT_LIST, or in launchDataError on failure.
        mLogic.getDiffStoryList(map, type);
    }

    /**
     * Closes the soft keyboard attached to the given view's window.
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Dispatches all click listeners set in initView, the header and the deletion bar by view
        // id.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.add_btn) {
            showSheet();
        } else if (id == R.id.ly_filter) {
            // Passes the last filter selection (null until a filter is applied, and cleared by
            // clearFilter) and the date range so the filter screen can show the current choices.
            Intent intent = new Intent(this, StoryFilterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("codeListsEntire", codeListsEntire);
            bundle.putString("updatedFrom", updatedFrom);
            bundle.putString("updatedTo", updatedTo);
            bundle.putString("type", type);
            intent.putExtras(bundle);
            startActivityForResult(intent, CHOICE_STORY_FILTER);
        } else if (id == R.id.search_layout) {
            // 查询，已放入搜索页面
            Intent intent = new Intent(DiffStoryListActivity.this, DiffStorySearchActivity.class);
            // Only the list view type is passed; the result comes back as a map of search fields
            // handled under STORY_SEARCH.
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            intent.putExtras(bundle);
            startActivityForResult(intent, STORY_SEARCH);
        } else if (id == R.id.searchClear) {
            // Clears only the search bar fields. Filter conditions such as status and storyTypes
            // stay in force for the reload that onRefresh starts from page 0.
            pageCount = 0;
            //清空搜索栏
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
        } else if (id == R.id.tab_delete) {
            deleteStory();
        } else if (id == R.id.tab_cancel) {
            // Leaves deletion mode by hiding the bar and turning pull-to-refresh back on.
            llDelete.setVisibility(View.GONE);
            srLayout.setEnabled(true);
        } else if (id == R.id.floating_btn) {
            // 创建编辑行为默认做成compo，根据动态创建接口返回的类型去跳转对应的页面
            // 首先调用故事创建接口，然后再调跳转页面
            HashMap<String, Object> params = new HashMap<>();
            // Creates an empty COMPO story in the workspace. The server's reply arrives in
            // launchData as CREATE_EMPTY_FILE, which opens the editor for the type it returns.
            mLogic.postStoryCreat("workspace", "", "COMPO");
        } else if (id == R.id.topbar_title || id == R.id.group_more) {
            // Both the title and the more button open the popup used to switch between list views.
            showLibrarySheet();
        } else if (id == R.id.network_refresh) {
            // Empties the list before reloading so old rows do not show under the failure state.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            srLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Builds a bottom action sheet for creating a story, with one slot per entry in
     * storyTypeOptions. The layout provides eight slots, and the entry at index i fills slot i.
     */
    private void showSheet() {
        final Dialog dlg = new Dialog(this, R.style.ActionSheet);
        LinearLayout sheetLayout = (LinearLayout) ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.action_sheet_image_create_file_menu, null);
        sheetLayout.setMinimumWidth(0x2710);
        sheetLayout.setMinimumHeight(0x2710);
        final int types[] = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7};
        final int images[] = {R.id.iv0, R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7};
        final int ids[] = {R.id.layout0, R.id.layout1, R.id.layout2, R.id.layout3,
                R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7};
        int count = storyTypeOptions.size();
        if (count > 0) {
            TextView[] tvsList = new TextView[count];
            ImageView[] imgsList = new ImageView[count];
            LinearLayout[] viewsList = new LinearLayout[count];
            for (int i = 0; i < count; i++) {
                viewsList[i] = (LinearLayout) sheetLayout.findViewById(ids[i]);
                imgsList[i] = (ImageView) sheetLayout.findViewById(images[i]);
                tvsList[i] = (TextView) sheetLayout.findViewById(types[i]);

                // Matches the option value to a manuscript type without regard to case to pick its
                // title and icon. An unmatched value keeps the slot's default text and icon, but
                // the slot is still shown and clickable.
                if (UrlConstant.ManuscriptType.COMPO.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    tvsList[i].setText(UrlConstant.ManuscriptType.COMPO.getTitle());
                    imgsList[i].setBackgroundResource(UrlConstant.ManuscriptType.COMPO.getDrawable());
                } else if (UrlConstant.ManuscriptType.PHOTO.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    tvsList[i].setText(UrlConstant.ManuscriptType.PHOTO.getTitle());
                    imgsList[i].setBackgroundResource(UrlConstant.ManuscriptType.PHOTO.getDrawable());
                } else if (UrlConstant.ManuscriptType.GALLERY.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    tvsList[i].setText(UrlConstant.ManuscriptType.GALLERY.getTitle());
                    imgsList[i].setBackgroundResource(UrlConstant.ManuscriptType.GALLERY.getDrawable());
                } else if (UrlConstant.ManuscriptType.VIDEO.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    tvsList[i].setText(UrlConstant.ManuscriptType.VIDEO.getTitle());
                    imgsList[i].setBackgroundResource(UrlConstant.ManuscriptType.VIDEO.getDrawable());
                } else if (UrlConstant.ManuscriptType.AUDIO.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    tvsList[i].setText(UrlConstant.ManuscriptType.AUDIO.getTitle());
                    imgsList[i].setBackgroundResource(UrlConstant.ManuscriptType.AUDIO.getDrawable());
                } else if (UrlConstant.ManuscriptType.HREF.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    tvsList[i].setText(UrlConstant.ManuscriptType.HREF.getTitle());
                    imgsList[i].setBackgroundResource(UrlConstant.ManuscriptType.HREF.getDrawable());
                } else if (UrlConstant.ManuscriptType.LIVE.getValue().equalsIgnoreCase(storyTypeOptions.get(i).getValue())) {
                    tvsList[i].setText(UrlConstant.ManuscriptType.LIVE.getTitle());
                    imgsList[i].setBackgroundResource(UrlConstant.ManuscriptType.LIVE.getDrawable());
                }
                viewsList[i].setVisibility(View.VISIBLE);
                final int finalI = i;
                viewsList[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Creates an empty story of the tapped option's type; as with the floating
                        // button, launchData opens the matching editor.
                        mLogic.postStoryCreat("workspace", "", storyTypeOptions.get(finalI).getValue());
                        dlg.dismiss();
                    }
                });
            }
        }

        sheetLayout.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // Places the dialog at the bottom of the screen, like an action sheet.
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wl);
        // Tapping outside does not close the sheet; only the cancel icon or choosing a type does.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(sheetLayout);
        dlg.show();
    }

    /**
     * Assigned a new popup on every showLibrarySheet call; the entry listeners dismiss through
     * this field.
     */
    private PopupWindow mPopupWindow;

    @SuppressLint("NewApi")
    private void showLibrarySheet() {
        mPopupWindow = new PopupWindow(this);
        final View view = LayoutInflater.from(this).inflate(
                R.layout.action_sheet_library_menu, null);
        mPopupWindow.setContentView(view);
        //设置SelectPicPopupWindow的View
        mPopupWindow.setWidth(500);
        //设置SelectPicPopupWindow弹出窗体的宽
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体的高
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        //设置SelectPicPopupWindow弹出窗体的背景

        mPopupWindow.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体可点击
        mPopupWindow.setTouchable(true);
        //设置SelectPicPopupWindow弹出窗体可触摸
        mPopupWindow.setOutsideTouchable(true);//设置SelectPicPopupWindow弹出窗体外部可点击

        // Width is fixed at 500, so that value is used. left centres the popup under the title
        // bar: with a 1080-wide bar, left = (1080 - 500) / 2 = 290.
        int width = mPopupWindow.getWidth() > 0 ? mPopupWindow.getWidth() : titleLy.getWidth();
        int left = (titleLy.getWidth() - width) / 2;
        mPopupWindow.showAsDropDown(titleLy, left, -10);
        TextView draft = mPopupWindow.getContentView().findViewById(R.id.draft);
        TextView todo = mPopupWindow.getContentView().findViewById(R.id.todo);
        TextView done = mPopupWindow.getContentView().findViewById(R.id.done);
        TextView history = mPopupWindow.getContentView().findViewById(R.id.history);
        // Highlights the entry for the current view. trashbin has no entry, so nothing is
        // highlighted there.
        switch (type) {
            case "draft":
                draft.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case "todo":
                todo.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case "done":
                done.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case "history":
                history.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
        }

        // Choosing the current view only closes the popup. Otherwise the title, add button and
        // isHistory are set before clearFilter, because the adapter it rebuilds reads type and
        // isHistory. Then page 0 of the new view is fetched.
        view.findViewById(R.id.draft).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type.equals("draft")) {
                    mPopupWindow.dismiss();
                    return;
                }
                type = "draft";
                mTitle.setText(getString(R.string.buiness_manuscript_submit_my_draft));
                addBtn.setVisibility(View.VISIBLE);
                isHistory = false;
                clearFilter();
                srLayout.setRefreshing(true);
                pageCount = 0;
                getMyStories();
                mPopupWindow.dismiss();
            }
        });

        view.findViewById(R.id.todo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type.equals("todo")) {
                    mPopupWindow.dismiss();
                    return;
                }
                type = "todo";
                mTitle.setText(getString(R.string.buiness_edit_group_list_pending_disposal));
                addBtn.setVisibility(View.GONE);
                isHistory = false;
                clearFilter();
                srLayout.setRefreshing(true);
                pageCount = 0;
                //通过这个方法去获取数据
                getMyStories();
                mPopupWindow.dismiss();
            }
        });

        // Same switch sequence for the done view.
        view.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type.equals("done")) {
                    mPopupWindow.dismiss();
                    return;
                }
                type = "done";
                mTitle.setText(getString(R.string.buiness_list_processed));
                addBtn.setVisibility(View.GONE);
                isHistory = false;
                clearFilter();
                srLayout.setRefreshing(true);
                pageCount = 0;
                //通过这个方法去获取数据
                getMyStories();
                mPopupWindow.dismiss();
            }
        });

        // Same switch sequence for history, which sets isHistory so the rebuilt adapter runs in
        // history mode and item taps open the process view.
        view.findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type.equals("history")) {
                    mPopupWindow.dismiss();
                    return;
                }
                type = "history";
                mTitle.setText(getString(R.string.manuscript_wodecaozuoll_title));
                addBtn.setVisibility(View.GONE);
                isHistory = true;
                clearFilter();
                srLayout.setRefreshing(true);
                pageCount = 0;
                //通过这个方法去获取数据
                getMyStories();
                mPopupWindow.dismiss();
            }
        });
    }

    private void deleteStory() {
    }

    /**
     * 清空缓存，初始化
     */
    private void clearFilter() {
        // Clears the rows, then moves the header from the old adapter to a new one built for the
        // current type. The header is removed first because a view can have only one parent. All
        // filter and search fields go back to empty.
        mList.clear();

        mAdapter.removeHeaderView(headerView);
        setAdapter();

        // Dropping the saved selection makes the filter screen open with no choices for the new
        // view.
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
        originalFlag = "";
    }

    /**
     * Dims the activity window to the given alpha and asks for the content behind it to be
     * blurred.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        Log.i(TAG, "onRefresh: ");
        // Hides the empty and failure views and requests page 0. mList is not cleared here;
        // launchData replaces it when page 0 arrives.
        loadNodata.setVisibility(View.GONE);
        networkLoadFailLy.setVisibility(View.GONE);
        srLayout.setVisibility(View.VISIBLE);
        pageCount = 0;
        getMyStories();
    }

    @Override
    public void launchData(Object data, Object actionType, Object info) {
        // actionType is compared by identity against StoryLogic's constants to tell the list,
        // create and code list responses apart.
        if (actionType == StoryLogic.GET_DRAFT.GET_DRAFT_LIST) {
            loadNodata.setVisibility(View.GONE);
            //为了判断是否加载更多
            mBean = (StoryBean) data;
            // Taking the page number from the response keeps the load more check in setAdapter in
            // step with what the server actually returned.
            pageCount = mBean.getNumber();
            Log.i(TAG, "pageCount = " + pageCount);

            // A response with no total or no content empties the list, stops load more and shows
            // the empty view.
            if (mBean.getTotalElements() == 0 || mBean.getContent() == null || mBean.getContent().size() == 0) {
                //为0展示的是一个没有数据的默认页面
                mList.clear();
                srLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
                mAdapter.notifyDataSetChanged();
                loadNodata.setVisibility(View.VISIBLE);
            } else {
                // Page 0 replaces the list and ends the pull-down spinner; later pages are
                // appended below the rows already shown.
                if (pageCount == 0) {
                    //第一页,下拉刷新
                    Log.i(TAG, "下拉刷新 ");
                    srLayout.setRefreshing(false);
                    mList.clear();
                    mList.addAll(mBean.getContent());
                    mAdapter.loadMoreComplete();
                } else {
                    //非第一页，加载更多
                    Log.i(TAG, "加载更多 ");

                    mList.addAll(mBean.getContent());
                    mAdapter.loadMoreComplete();
                }
                mAdapter.notifyDataSetChanged();
            }
        } else if (actionType == StoryLogic.EDIT_FILE.CREATE_EMPTY_FILE) {
            // Maps the created story's type to its editor; TEXT has no branch here. If nothing
            // matches, or bcen is null, the intent has no component, so a toast is shown and
            // nothing starts.
            BusinessContentEntityNew bcen = (BusinessContentEntityNew) data;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (bcen != null) {
                String storyType = bcen.getStoryType();
                if (UrlConstant.ManuscriptType.COMPO.getValue().equals(storyType)) {
                    intent.setClass(this, BusinessCompoActivity.class);
                } else if (UrlConstant.ManuscriptType.PHOTO.getValue().equals(storyType)) {
                    intent.setClass(this, BusinessPicFileMainActivity.class);
                } else if (UrlConstant.ManuscriptType.GALLERY.getValue().equals(storyType)) {
                    intent.setClass(this, BusinessMultiFileMainActivity.class);
                } else if (UrlConstant.ManuscriptType.VIDEO.getValue().equals(storyType)) {
                    intent.setClass(this, BusinessVideoActivity.class);
                } else if (UrlConstant.ManuscriptType.AUDIO.getValue().equals(storyType)) {
                    intent.setClass(this, BusinessAudioActivity.class);
                } else if (UrlConstant.ManuscriptType.HREF.getValue().equals(storyType)) {
                    intent.setClass(this, BusinessHrefActivity.class);
                } else if (UrlConstant.ManuscriptType.LIVE.getValue().equals(storyType)) {
                    intent.setClass(this, BusinessLiveActivity.class);
                }
            }
            bundle.putSerializable("content", bcen);
            // The editor opens in create mode rather than preview, and its return is handled like
            // any editor result by reloading.
            bundle.putInt("actionStatus", UrlConstant.ActionStatus.create.getStatus());
            if (intent.getComponent() == null) {
                Toast.makeText(DiffStoryListActivity.this, "请在web端页面进行查看编辑。", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, STORY_DETAIL);
        } else if (actionType == StoryLogic.GET_DRAFT.GET_CODE_LIST) {
            // Appends every story type except TEXT and PHOTO to the create sheet's options.
            CodeListsEntire obj = (CodeListsEntire) data;
            List<CodeListsEntire.Option> option = obj.getStoryType().getOption();
            if (option.size() > 0) {
                for (CodeListsEntire.Option o : option) {
                    // 新建菜单中不提供文字、图文类型
                    if (!o.getValue().equals("TEXT")
                            && !o.getValue().equals("PHOTO")) {
                        storyTypeOptions.add(o);
                    }
                }
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Ends whichever load was running. For a failed load more, pageCount is moved back by one
        // so the next attempt requests the same page.
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        } else if (mAdapter.isLoading()) {
            pageCount--;
            mAdapter.loadMoreFail();
        }
        String msg;
        // Codes -1 and 100 swap the list for the network failure layout with a generic message;
        // any other code shows the server's message as an alert.
        switch (Integer.parseInt(String.valueOf(errorInfo.getErrorCode()))) {
            case -1:
            case 100:
                msg = this.getResources().getString(R.string.common_msg_network_fail);
                srLayout.setVisibility(View.GONE);
                networkLoadFailLy.setVisibility(View.VISIBLE);
                break;
            default:
                msg = String.valueOf(errorInfo.getErrorMsg());
                break;
        }
        CommonUtil.showAppMsg(DiffStoryListActivity.this, msg, AppMsg.STYLE_ALERT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. In deletion mode it only leaves that mode; otherwise it closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAdapter.getInDeletionMode()) {
                llDelete.setVisibility(View.GONE);
                srLayout.setEnabled(true);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filter selection returned by the filter screen, sent back to it on the next open so earlier
     * choices are kept.
     */
    private CodeListsEntire codeListsEntire = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        Bundle bundle;
        // Resets the filter fields, then rebuilds them from the options checked on the returned
        // selection. Search bar fields are left as they are.
        if (requestCode == CHOICE_STORY_FILTER) {
            if (resultCode == Activity.RESULT_OK) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                status = "";
                storyTypes = "";
                source = "";
                quickDate = "";
                originalFlag = "";

                bundle = resultIntent.getExtras();
                codeListsEntire = (CodeListsEntire) bundle.getSerializable("codeListsEntire");
                updatedFrom = resultIntent.getExtras().getString("updatedFrom");
                updatedTo = resultIntent.getExtras().getString("updatedTo");
                //条件筛选
                List<CodeListsEntire.Option> statusList = codeListsEntire.getWorkflowStatusFilterWorkspace().getOption();
                int len1 = statusList.size();
                for (int i = 0; i < len1; i++) {
                    if (statusList.get(i).isCheck()) {
                        // Multi-select values are joined with a trailing comma: checked A and B
                        // give "A,B,".
                        status += statusList.get(i).getValue() + ",";
                    }
                }
                List<CodeListsEntire.Option> storyList = codeListsEntire.getStoryType().getOption();
                int len2 = storyList.size();
                for (int i = 0; i < len2; i++) {
                    if (storyList.get(i).isCheck()) {
                        storyTypes += storyList.get(i).getValue() + ",";
                    }
                }
                List<CodeListsEntire.Option> sourceList = codeListsEntire.getStorySource().getOption();
                int len3 = sourceList.size();
                for (int i = 0; i < len3; i++) {
                    if (sourceList.get(i).isCheck()) {
                        // source, quickDate and originalFlag are single-choice, so only the first
                        // checked option is used.
                        source = sourceList.get(i).getValue();
                        break;

                    }
                }
                List<CodeListsEntire.Option> dateList = codeListsEntire.getFastFilterDate().getOption();
                int len4 = dateList.size();
                for (int i = 0; i < len4; i++) {
                    if (dateList.get(i).isCheck()) {
                        quickDate = dateList.get(i).getValue();
                        break;
                    }
                }
                List<CodeListsEntire.Option> originalList = codeListsEntire.getOriginal().getOption();
                int len5 = originalList.size();
                for (int i = 0; i < len5; i++) {
                    if (originalList.get(i).isCheck()) {
                        originalFlag = originalList.get(i).getValue();
                        break;
                    }
                }
                // 筛选内容
                srLayout.setRefreshing(true);
                pageCount = 0;
                getMyStories();
            }
        } else if (requestCode == STORY_DETAIL) {
            // 跳转到顶部
            recycleView.scrollToPosition(0);
            // 刷新
            srLayout.setRefreshing(true);
            // Runs for any result code from an editor: scrolls to the top and refreshes after a
            // 500 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 500); //延迟500毫秒

        } else if (requestCode == STORY_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                bundle = resultIntent.getExtras();
                @SuppressWarnings("unchecked") HashMap<String, String> map =
                        (HashMap<String, String>) bundle.getSerializable("map");
                if (map != null) {
                    //清空搜索栏
                    oid = "";
                    title = "";
                    author = "";
                    creator = "";
                    keywords = "";
                    for (String key : map.keySet()) {
                        Log.i(TAG, "Key = " + key);
                        Log.i(TAG, "Value = " + map.get(key));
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
                        // The search bar shows the value of the last key visited. HashMap order is
                        // not fixed, so with several keys which value is shown depends on
                        // iteration order.
                        editQuery.setText(map.get(key));
                        searchClear.setVisibility(View.VISIBLE);
                    }
                }

            }
            // Reloads from page 0 even when the search screen returns without RESULT_OK.
            srLayout.setRefreshing(true);
            pageCount = 0;
            getMyStories();
        }
    }

}
