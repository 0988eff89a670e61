/*
 * Shows a filter screen for stories and returns the chosen filter conditions to the caller. Before
 * the screen closes, the user can toggle options in several grids, pick update and issue date
 * ranges, and filter pages and columns by their stacks. On start it restores earlier state from
 * intent extras and from the StoryFilterConstant.getITEM() singleton. If no CodeListsEntire was
 * passed, it asks StoryLogic for option lists, and the results come back asynchronously through
 * launchData. Every grid adapter wraps a field list, so handlers change those lists in place and
 * then call notifyDataSetChanged. Pressing OK writes the options back into CodeListsEntire, stores
 * the page and column lists in the singleton, and finishes with RESULT_OK.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.draft.adapter.StoryFilterColumnGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryFilterColumnStackGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryFilterGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryFilterPageNoGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryFilterPageStackGridViewAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.CodeListsEntire.Option;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;
import com.neusoft.sxzm.draft.obj.StackEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;
import com.neusoft.sxzm.draft.util.BigStyleFilterConstant;
import com.neusoft.sxzm.draft.util.StoryFilterConstant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Activity acting as a filter panel. It implements IListLaunch so that StoryLogic can deliver
 * results through launchData and launchDataError, and it implements View.OnClickListener so that
 * one onClick method serves every header, date field, delete icon and button.
 */
public class PublishCenterStoryFilterActivity extends BaseActivity implements IListLaunch, View.OnClickListener {

    private static final String TAG = PublishCenterStoryFilterActivity.class.getSimpleName();
    /**
     * Resource ids of the theme's activity-close animations. initAnim fills them and finish uses
     * them; each stays 0 when the theme does not define the attribute.
     */
    private int activityCloseEnterAnimation;
    private int activityCloseExitAnimation;
    /**
     * Created only in initData, so it stays null when a CodeListsEntire arrived through the intent
     * and no requests are sent.
     */
    private StoryLogic mLogic = null;
    private EditText inputId;
    private UnScrollGridView statusGridView;
    private StoryFilterGridViewAdapter statusAdapter;
    private UnScrollGridView typeGridView;
    private StoryFilterGridViewAdapter typeAdapter;
    private UnScrollGridView dateGridView;
    private StoryFilterGridViewAdapter dateAdapter;
    private LinearLayout lyOk, lyReset;
    private LinearLayout idClickable, authorClickable, creatorClickable;
    private EditText inputTitle, inputAuthor, inputCreator;
    private TextView startDate, endDate, issueStartDate, issueEndDate;
    private LinearLayout pageStackLayout, pageNoLayout, columnStackLayout;
    private ImageView startImg, endImg, issueStartImg, issueEndImg;
    private ImageView dateStartDeleteImg, dateEndDeleteImg, issueDateStartDeleteImg, issueDateEndDeleteImg;
    private ImageView statusSelectImg, dateSelectImg, typeSelectImg, srcSelectImg;
    private ImageView pageStackSelectImg, pageNoSelectImg, columnStackSelectImg, columnSelectImg;
    private UnScrollGridView pageStackGridView, pageNoGridView, columnStackGridView, columnGridView, originalGridView;
    /**
     * Null until it comes from the intent or from the GET_CODE_LIST result. The reset and OK
     * handlers test it first, because the clear helpers and the OK branch call its getters
     * directly.
     */
    private CodeListsEntire codeListsEntire = null;
    private LinearLayout issueDateStartLayout, issueDateEndLayout;
    private UnScrollGridView srcGridView;
    private StoryFilterGridViewAdapter srcAdapter, originalAdapter;
    private NewsroomMenuEntity menuEntity = null;
    /**
     * These four option lists and fastFilterOriginalOptions are the same instances given to the
     * adapters in initView. They are only cleared, appended to or changed per element, so the
     * adapters keep seeing the current content.
     */
    private List<Option> workflowStatusOptions = new ArrayList<>();
    private List<Option> storySourceOptions = new ArrayList<>();
    private List<Option> storyTypeOptions = new ArrayList<>();
    private List<Option> fastFilterDateOptions = new ArrayList<>();
    private StoryFilterPageStackGridViewAdapter pageStackAdapter;
    private StoryFilterPageNoGridViewAdapter pageNoAdapter;
    private StoryFilterColumnStackGridViewAdapter columnStackAdapter;
    private StoryFilterColumnGridViewAdapter columnAdapter;
    /**
     * Visible page stacks. One at a time can be checked, and the checked stack limits pageList to
     * its pages.
     */
    private List<StackEntity> pageStackList = new ArrayList<>();//新集版面叠
    /**
     * Pages shown in the page-number grid. It holds either every entry of allPageList or only the
     * pages of the checked page stack.
     */
    private List<NewsPaperPageEntity> pageList = new ArrayList<>();//新集版面号
    /**
     * Full page set, used as the source each time pageList is rebuilt. It has no adapter of its
     * own, so reassigning it in launchData does not detach any grid.
     */
    private List<NewsPaperPageEntity> allPageList = new ArrayList<>();//新集全部版面
    /**
     * Column stacks, filled from the stack result entries whose type is "1".
     */
    private List<StackEntity> columnStackList = new ArrayList<>();//栏目叠
    /**
     * Columns shown in the column grid. It holds allColumnList, the columns of the checked column
     * stack, or the single column chosen in BusinessTreeActivity.
     */
    private List<StoryRatifyChannelColumnEntity> columnList = new ArrayList<>();//栏目
    private List<StoryRatifyChannelColumnEntity> allColumnList = new ArrayList<>();//全部栏目
    /**
     * paperId is sent as Constant.PAPER_ID in every request built in initData.
     */
    private String paperId;
    /**
     * paperPath is searched for substrings such as NEWSPAPER, NEWSAPP, WEBSITE, WEIBO and WECHAT
     * to choose which sections are shown and which code lists are used.
     */
    private String paperPath;
    /**
     * Fed every touch by dispatchTouchEvent so that a horizontal fling anywhere on the screen
     * closes it.
     */
    private GestureDetector mGesture;
    /**
     * Original or non-original choice. It is filled from CodeListsEntire when that holds options,
     * otherwise with three built-in options.
     */
    private List<Option> fastFilterOriginalOptions = new ArrayList<>();//是否原创
    private LinearLayout story_original_ly;
    private TextView original_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Run the platform setup before the theme is read and the layout is inflated.
        super.onCreate(savedInstanceState);
        // Only reads theme attributes, so it can run before the content view exists.
        initAnim();
        setContentView(R.layout.activity_publish_center_story_filter);
        // Stretches the window to match its parent in both width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Must run before the extras are read, because the code below writes to the date TextViews
        // and calls notifyDataSetChanged on adapters that initView creates.
        initView();
        //接收数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The default "" keeps the field blank when the key is missing. A non-empty value
            // swaps the calendar icon for the delete icon, as the date picker does.
            String fromTime = bundle.getString("updatedFrom", "");
            startDate.setText(fromTime);
            if (!TextUtils.isEmpty(fromTime)) {
                dateStartDeleteImg.setVisibility(View.VISIBLE);
                startImg.setVisibility(View.INVISIBLE);
            }
            String endTime = bundle.getString("updatedTo", "");
            endDate.setText(endTime);
            if (!TextUtils.isEmpty(endTime)) {
                dateEndDeleteImg.setVisibility(View.VISIBLE);
                endImg.setVisibility(View.INVISIBLE);
            }
            String fromIssueTime = bundle.getString("issueDateFrom", "");
            issueStartDate.setText(fromIssueTime);
            if (!TextUtils.isEmpty(fromIssueTime)) {
                issueDateStartDeleteImg.setVisibility(View.VISIBLE);
                issueStartImg.setVisibility(View.INVISIBLE);
            }
            String endIssueTime = bundle.getString("issueDateTo", "");
            issueEndDate.setText(endIssueTime);
            if (!TextUtils.isEmpty(endIssueTime)) {
                issueDateEndDeleteImg.setVisibility(View.VISIBLE);
                issueEndImg.setVisibility(View.INVISIBLE);
            }

            // Whether this value is null decides, at the end of onCreate, between loading from the
            // server and building the grids from what was passed in.
            codeListsEntire = (CodeListsEntire) bundle.getSerializable("codeListsEntire");
            menuEntity = (NewsroomMenuEntity) bundle.getSerializable("menuEntity");
            paperId = bundle.getString("paperId");
            paperPath = bundle.getString("paperPath");
            // A NEWSPAPER path shows the page stack, page number, column stack and issue-date
            // sections, and any other non-empty path hides them. An empty or missing path leaves
            // them as the layout defines them.
            if (!TextUtils.isEmpty(paperPath)) {
                if (paperPath.contains("NEWSPAPER")) {
                    pageStackLayout.setVisibility(View.VISIBLE);
                    pageNoLayout.setVisibility(View.VISIBLE);
                    columnStackLayout.setVisibility(View.VISIBLE);
                    issueDateStartLayout.setVisibility(View.VISIBLE);
                    issueDateEndLayout.setVisibility(View.VISIBLE);
                } else {
                    pageStackLayout.setVisibility(View.GONE);
                    pageNoLayout.setVisibility(View.GONE);
                    columnStackLayout.setVisibility(View.GONE);
                    issueDateStartLayout.setVisibility(View.GONE);
                    issueDateEndLayout.setVisibility(View.GONE);
                }
            }
            // Restores the page and column lists that the OK handler stored in the singleton.
            // Their elements are copied into the existing adapter-bound lists rather than
            // replacing them, so each adapter keeps its list. allPageList and allColumnList back
            // no grid, so they need no notify.
            pageStackList.clear();
            if (StoryFilterConstant.getITEM().getPageStackList() != null) {
                pageStackList.addAll(StoryFilterConstant.getITEM().getPageStackList());
            }
            pageStackAdapter.notifyDataSetChanged();
            pageList.clear();
            if (StoryFilterConstant.getITEM().getPageList() != null) {
                pageList.addAll(StoryFilterConstant.getITEM().getPageList());
            }
            pageNoAdapter.notifyDataSetChanged();
            allPageList.clear();
            if (StoryFilterConstant.getITEM().getAllPageList() != null) {
                allPageList.addAll(StoryFilterConstant.getITEM().getAllPageList());
            }
            columnStackList.clear();
            if (StoryFilterConstant.getITEM().getColumnStackList() != null) {
                columnStackList.addAll(StoryFilterConstant.getITEM().getColumnStackList());
            }
            columnStackAdapter.notifyDataSetChanged();
            columnList.clear();
            if (StoryFilterConstant.getITEM().getColumnList() != null) {
                columnList.addAll(StoryFilterConstant.getITEM().getColumnList());
            }
            columnAdapter.notifyDataSetChanged();
            allColumnList.clear();
            if (StoryFilterConstant.getITEM().getAllColumnList() != null) {
                allColumnList.addAll(StoryFilterConstant.getITEM().getAllColumnList());
            }
            // Expands the page, column and type sections so the restored choices are visible at
            // once.
            showFilterCondition();

        }
        // A passed CodeListsEntire is used directly. Otherwise initData requests one, and
        // dateSetChange then runs from launchData once the result arrives.
        if (codeListsEntire == null) {
            //初始化数据
            initData();
        } else {
            //改变状态
            dateSetChange();
        }
    }

    /**
     * Reads the theme's windowAnimationStyle resource in two steps: first its id, then the
     * close-enter and close-exit attributes inside that style. Each TypedArray is recycled before
     * the variable is reused.
     */
    private void initAnim() {
        TypedArray act = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = act.getResourceId(0, 0);
        act.recycle();
        act = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[]{android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation,
                });
        activityCloseEnterAnimation = act.getResourceId(0, 0);
        activityCloseExitAnimation = act.getResourceId(1, 0);
        act.recycle();
    }

    /**
     * Binds every view and creates each grid adapter over its field list. Type and status grids
     * allow several checked items. Date, source, page, page stack, column stack, column and
     * original grids keep at most one checked item, and tapping that item again unchecks it.
     */
    private void initView() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        inputId = (EditText) findViewById(R.id.inputId);
        idClickable = (LinearLayout) findViewById(R.id.idClickable);
        inputTitle = (EditText) findViewById(R.id.inputTitle);
        authorClickable = (LinearLayout) findViewById(R.id.authorClickable);
        inputAuthor = (EditText) findViewById(R.id.inputAuthor);
        creatorClickable = (LinearLayout) findViewById(R.id.createrClickable);
        inputCreator = (EditText) findViewById(R.id.inputCreater);
        findViewById(R.id.story_type_layout).setOnClickListener(this);
        typeSelectImg = (ImageView) findViewById(R.id.type_select_img);
        typeSelectImg.setOnClickListener(this);
        typeGridView = (UnScrollGridView) findViewById(R.id.story_type_gv);
        typeAdapter = new StoryFilterGridViewAdapter(this, storyTypeOptions);
        typeGridView.setAdapter(typeAdapter);
        // Multi-select: a tap flips only the tapped option and leaves the others as they are.
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (storyTypeOptions.get(i).isCheck()) {
                    storyTypeOptions.get(i).setCheck(false);
                } else {
                    storyTypeOptions.get(i).setCheck(true);
                }
                typeAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.story_time_layout).setOnClickListener(this);
        dateSelectImg = (ImageView) findViewById(R.id.date_select_img);
        dateSelectImg.setOnClickListener(this);
        dateGridView = (UnScrollGridView) findViewById(R.id.story_time_gv);
        dateAdapter = new StoryFilterGridViewAdapter(this, fastFilterDateOptions);
        dateGridView.setAdapter(dateAdapter);
        dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single-select with deselect. With option 0 checked, tapping option 2 unchecks 0
                // and checks 2. Tapping 2 again leaves nothing checked.
                int size = fastFilterDateOptions.size();
                for (int j = 0; j < size; j++) {
                    if (j == i) {
                        // 之前没点，之前false，现在就true；之前点了，之前true，现在就false
                        if (fastFilterDateOptions.get(i).isCheck()) {
                            fastFilterDateOptions.get(i).setCheck(false);
                        } else {
                            fastFilterDateOptions.get(i).setCheck(true);
                        }
                    } else {
                        fastFilterDateOptions.get(j).setCheck(false);
                    }
                }
                dateAdapter.notifyDataSetChanged();
            }
        });
        srcSelectImg = (ImageView) findViewById(R.id.src_select_img);
        srcSelectImg.setOnClickListener(this);
        srcGridView = (UnScrollGridView) findViewById(R.id.story_src_gv);
        srcAdapter = new StoryFilterGridViewAdapter(this, storySourceOptions);
        srcGridView.setAdapter(srcAdapter);
        srcGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same single-select rule as the date grid, applied to story source options.
                int size = storySourceOptions.size();
                for (int j = 0; j < size; j++) {
                    if (j == i) {
                        // 之前没点，之前false，现在就true；之前点了，之前true，现在就false
                        if (storySourceOptions.get(i).isCheck()) {
                            storySourceOptions.get(i).setCheck(false);
                        } else {
                            storySourceOptions.get(i).setCheck(true);
                        }
                    } else {
                        storySourceOptions.get(j).setCheck(false);
                    }
                }
                srcAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.story_status_layout).setOnClickListener(this);
        statusSelectImg = (ImageView) findViewById(R.id.status_select_img);
        statusSelectImg.setOnClickListener(this);
        statusGridView = (UnScrollGridView) findViewById(R.id.story_status_gv);
        statusAdapter = new StoryFilterGridViewAdapter(this, workflowStatusOptions);
        statusGridView.setAdapter(statusAdapter);
        statusGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses idClickable's window token to close the keyboard, so typing in a text field
                // ends when a grid item is tapped.
                hideSoftInput(idClickable);
                if (workflowStatusOptions.get(i).isCheck()) {
                    workflowStatusOptions.get(i).setCheck(false);
                } else {
                    workflowStatusOptions.get(i).setCheck(true);
                }
                statusAdapter.notifyDataSetChanged();
            }
        });
        pageStackLayout = (LinearLayout) findViewById(R.id.page_stack_layout);
        pageStackLayout.setOnClickListener(this);
        pageStackSelectImg = (ImageView) findViewById(R.id.page_stack_select_img);
        pageStackSelectImg.setOnClickListener(this);
        pageStackGridView = (UnScrollGridView) findViewById(R.id.story_page_stack_gv);
        pageStackAdapter = new StoryFilterPageStackGridViewAdapter(this, pageStackList);
        pageStackGridView.setAdapter(pageStackAdapter);
        pageStackGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideSoftInput(idClickable);
                // Checking a stack records it in the singleton flag and narrows pageList to that
                // stack's pages through getFilterPageList. Unchecking clears the flag and restores
                // all pages. Every other stack is unchecked on the same pass, so at most one stack
                // narrows the list.
                int size = pageStackList.size();
                for (int j = 0; j < size; j++) {
                    if (j == i) {
                        if (pageStackList.get(j).isCheck()) {
                            StoryFilterConstant.getITEM().setCheckPageStack(false);
                            pageStackList.get(j).setCheck(false);
                            pageList.clear();
                            pageList.addAll(allPageList);
                            pageNoAdapter.notifyDataSetChanged();
                        } else {
                            StoryFilterConstant.getITEM().setCheckPageStack(true);
                            pageStackList.get(j).setCheck(true);
                            getFilterPageList(pageStackList.get(j).getUuid());
                        }
                    } else {
                        pageStackList.get(j).setCheck(false);
                    }
                }
                pageStackAdapter.notifyDataSetChanged();
            }
        });
        pageNoLayout = (LinearLayout) findViewById(R.id.page_no_layout);
        pageNoLayout.setOnClickListener(this);
        pageNoSelectImg = (ImageView) findViewById(R.id.page_no_select_img);
        pageNoSelectImg.setOnClickListener(this);
        pageNoGridView = (UnScrollGridView) findViewById(R.id.story_page_no_gv);
        pageNoAdapter = new StoryFilterPageNoGridViewAdapter(this, pageList);
        pageNoGridView.setAdapter(pageNoAdapter);
        pageNoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideSoftInput(idClickable);
                // Single-select over the pages currently shown. Indices refer to pageList, which
                // may be a stack-filtered subset of allPageList.
                int size = pageList.size();
                for (int j = 0; j < size; j++) {
                    if (j == i) {
                        if (pageList.get(i).isCheck()) {
                            pageList.get(i).setCheck(false);
                        } else {
                            pageList.get(i).setCheck(true);
                        }
                    } else {
                        pageList.get(j).setCheck(false);
                    }
                }
                pageNoAdapter.notifyDataSetChanged();
            }
        });
        columnStackLayout = (LinearLayout) findViewById(R.id.column_stack_layout);
        columnStackLayout.setOnClickListener(this);
        columnStackSelectImg = (ImageView) findViewById(R.id.column_stack_select_img);
        columnStackSelectImg.setOnClickListener(this);
        columnStackGridView = (UnScrollGridView) findViewById(R.id.story_stack_column_gv);
        columnStackAdapter = new StoryFilterColumnStackGridViewAdapter(this, columnStackList);
        columnStackGridView.setAdapter(columnStackAdapter);
        columnStackGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideSoftInput(idClickable);
                // Mirrors the page stack handler for columns: checking narrows columnList through
                // getFilterColumnList, and unchecking restores allColumnList.
                int size = columnStackList.size();
                for (int j = 0; j < size; j++) {
                    if (j == i) {
                        if (columnStackList.get(j).isCheck()) {
                            StoryFilterConstant.getITEM().setCheckColumnStack(false);
                            columnStackList.get(j).setCheck(false);
                            columnList.clear();
                            columnList.addAll(allColumnList);
                            columnAdapter.notifyDataSetChanged();
                        } else {
                            StoryFilterConstant.getITEM().setCheckColumnStack(true);
                            columnStackList.get(j).setCheck(true);
                            getFilterColumnList(columnStackList.get(j).getUuid());
                        }
                    } else {
                        columnStackList.get(j).setCheck(false);
                    }
                }
                columnStackAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.column_no_layout).setOnClickListener(this);
        columnSelectImg = (ImageView) findViewById(R.id.column_select_img);
        columnSelectImg.setOnClickListener(this);
        columnGridView = (UnScrollGridView) findViewById(R.id.story_column_gv);
        columnAdapter = new StoryFilterColumnGridViewAdapter(this, columnList);
        columnGridView.setAdapter(columnAdapter);
        columnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideSoftInput(idClickable);
                // Flips isSelect as a single choice and then always opens the column tree. The
                // tapped entity is passed as treeData whatever its new state is, and the tree's
                // choice later replaces columnList in onActivityResult.
                int size = columnList.size();
                StoryRatifyChannelColumnEntity entity = null;
                for (int j = 0; j < size; j++) {
                    if (j == i) {
                        entity = columnList.get(i);
                        if (columnList.get(i).isSelect()) {
                            columnList.get(i).setIsSelect(false);
                        } else {
                            columnList.get(i).setIsSelect(true);
                        }
                    } else {
                        columnList.get(j).setIsSelect(false);
                    }
                }
                columnAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //设置标题
                bundle.putString("titleName", getResources().getString(
                        R.string.business_column_select_text_hint
                ));
                //设置树形自动选中的数据,StoryRatifyChannelColumnEntity类型
                bundle.putInt("treeType", BusinessTreeActivity.PUBLISH_CENTER_STORY_FILTER);
                bundle.putSerializable("treeData", entity);
                bundle.putInt("filterType", 26);
                intent.setClass(PublishCenterStoryFilterActivity.this, BusinessTreeActivity.class);
                intent.putExtras(bundle);
                // Request code 25 must match the check in onActivityResult, or the chosen column
                // is ignored.
                startActivityForResult(intent, 25);
            }
        });
        ((RelativeLayout) findViewById(R.id.date_start_layout)).setOnClickListener(this);
        startDate = (TextView) findViewById(R.id.tv_date_start);
        startDate.setOnClickListener(this);
        startImg = (ImageView) findViewById(R.id.date_start_img);
        startImg.setOnClickListener(this);
        dateStartDeleteImg = (ImageView) findViewById(R.id.date_start_delete_img);
        dateStartDeleteImg.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.date_end_layout)).setOnClickListener(this);
        endDate = (TextView) findViewById(R.id.tv_date_end);
        endDate.setOnClickListener(this);
        endImg = (ImageView) findViewById(R.id.end_date_img);
        endImg.setOnClickListener(this);
        dateEndDeleteImg = (ImageView) findViewById(R.id.date_end_delete_img);
        dateEndDeleteImg.setOnClickListener(this);
        issueDateStartLayout = (LinearLayout) findViewById(R.id.issue_date_start_layout);
        ((RelativeLayout) findViewById(R.id.issue_date_start)).setOnClickListener(this);
        issueStartDate = (TextView) findViewById(R.id.tv_issue_date_start);
        issueStartDate.setOnClickListener(this);
        issueStartImg = (ImageView) findViewById(R.id.issue_date_start_img);
        issueStartImg.setOnClickListener(this);
        issueDateStartDeleteImg = (ImageView) findViewById(R.id.issue_date_start_delete_img);
        issueDateStartDeleteImg.setOnClickListener(this);
        issueDateEndLayout = (LinearLayout) findViewById(R.id.issue_date_end_layout);
        ((RelativeLayout) findViewById(R.id.issue_date_end)).setOnClickListener(this);
        issueEndDate = (TextView) findViewById(R.id.tv_issue_date_end);
        issueEndDate.setOnClickListener(this);
        issueEndImg = (ImageView) findViewById(R.id.issue_end_date_img);
        issueEndImg.setOnClickListener(this);
        issueDateEndDeleteImg = (ImageView) findViewById(R.id.issue_date_end_delete_img);
        issueDateEndDeleteImg.setOnClickListener(this);
        lyOk = (LinearLayout) findViewById(R.id.ly_ok);
        lyReset = (LinearLayout) findViewById(R.id.ly_reset);
        lyOk.setOnClickListener(this);
        lyReset.setOnClickListener(this);
        // Created once here, before any touch can arrive, because dispatchTouchEvent calls
        // mGesture without a null check.
        if (mGesture == null) {
            mGesture = new GestureDetector(this, new GestureListener());
        }
        originalGridView = (UnScrollGridView) findViewById(R.id.story_original_gv);
        originalAdapter = new StoryFilterGridViewAdapter(this, fastFilterOriginalOptions);
        originalGridView.setAdapter(originalAdapter);
        originalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single-select with deselect for the original filter, so at most one of these
                // options is checked.
                int size = fastFilterOriginalOptions.size();
                for (int j = 0; j < size; j++) {
                    if (j == i) {
                        // 之前没点，之前false，现在就true；之前点了，之前true，现在就false
                        if (fastFilterOriginalOptions.get(i).isCheck()) {
                            fastFilterOriginalOptions.get(i).setCheck(false);
                        } else {
                            fastFilterOriginalOptions.get(i).setCheck(true);
                        }
                    } else {
                        fastFilterOriginalOptions.get(j).setCheck(false);
                    }
                }
                originalAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Registers this activity as the delegate, so each request ends in launchData or
     * launchDataError. Code lists are always requested. The column and page requests depend on
     * paperPath, and with an empty paperPath none are sent.
     */
    private void initData() {
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        //获取filter参数
        mLogic.getCodeLists();
        if (!TextUtils.isEmpty(paperPath)) {
            if (paperPath.contains("NEWSPAPER")) {
                // 栏目、版面、版面叠/栏目叠共用同一个请求参数
                HashMap<String, Object> requestMap = new HashMap<>();
                requestMap.put(Constant.PAPER_ID, paperId);
                requestMap.put("readAuth", "1");
                mLogic.getNewsPaperColumns(requestMap);
                //获取新集版面列表
                requestMap.put("type", "0");
                mLogic.getRatifyPageData(requestMap);
                //获取版面叠、栏目叠
                requestMap.put("type", "");
                mLogic.getNewsPaperStack(requestMap);
            } else {
                HashMap<String, Object> requestMap = new HashMap<>();
                requestMap.put(Constant.PAPER_ID, paperId);
                requestMap.put("scope", "read");
                requestMap.put("view", "tree");
                // The first substring that matches picks the channel key for the column tree
                // request. A path matching none of them sends an empty key.
                String uuid = "";
                if (paperPath.contains("NEWSAPP")) {
                    uuid = "news-app";
                } else if (paperPath.contains("WEIBO")) {
                    uuid = "weibo";
                } else if (paperPath.contains("WECHAT")) {
                    uuid = "wechat";
                } else if (paperPath.contains("WEBSITE")) {
                    uuid = "website";
                }
                mLogic.getWebsiteAppColumns(requestMap, uuid, paperId);
            }
        }
    }

    /**
     * Expands the page stack, page number, column stack, column and type grids with up arrows. It
     * is called only when restoring from extras. Status and date grids are expanded later by
     * dateSetChange.
     */
    private void showFilterCondition() {
        pageStackSelectImg.setImageResource(R.drawable.listarrow_up);
        pageStackGridView.setVisibility(View.VISIBLE);
        pageNoSelectImg.setImageResource(R.drawable.listarrow_up);
        pageNoGridView.setVisibility(View.VISIBLE);
        columnStackSelectImg.setImageResource(R.drawable.listarrow_up);
        columnStackGridView.setVisibility(View.VISIBLE);
        columnSelectImg.setImageResource(R.drawable.listarrow_up);
        columnGridView.setVisibility(View.VISIBLE);
        typeSelectImg.setImageResource(R.drawable.listarrow_up);
        typeGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据版面叠，筛选版面
     *
     * @param stackUuid 版面叠id
     */
    private void getFilterPageList(String stackUuid) {
        // Rebuilds pageList from allPageList, keeping pages whose stack uuid equals stackUuid and
        // skipping pages with a null stack or a null uuid. For example, with pages in stacks A, A
        // and B, choosing A leaves two pages and expands the grid. A stack with no pages collapses
        // it, and the page header then shows a toast instead of opening.
        pageList.clear();
        if (allPageList != null && allPageList.size() > 0) {
            for (NewsPaperPageEntity page : allPageList) {
                if (page.getStack() != null) {
                    if (page.getStack().getUuid() != null) {
                        if (page.getStack().getUuid().equals(stackUuid)) {
                            pageList.add(page);
                        }
                    }
                }
            }
        }
        pageNoAdapter.notifyDataSetChanged();
        if (pageList.size() > 0) {
            pageNoSelectImg.setImageResource(R.drawable.listarrow_up);
            pageNoGridView.setVisibility(View.VISIBLE);
        } else {
            pageNoSelectImg.setImageResource(R.drawable.listarrow_down);
            pageNoGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据栏目叠，筛选栏目
     *
     * @param stackUuid 栏目叠id
     */
    private void getFilterColumnList(String stackUuid) {
        // Same filtering as getFilterPageList, applied to allColumnList and columnList. An empty
        // result collapses the column grid with a down arrow.
        columnList.clear();
        if (allColumnList != null && allColumnList.size() > 0) {
            for (StoryRatifyChannelColumnEntity column : allColumnList) {
                if (column.getStack() != null) {
                    if (column.getStack().getUuid() != null) {
                        if (column.getStack().getUuid().equals(stackUuid)) {
                            columnList.add(column);
                        }
                    }
                }
            }
        }
        columnAdapter.notifyDataSetChanged();
        if (columnList.size() > 0) {
            columnSelectImg.setImageResource(R.drawable.listarrow_up);
            columnGridView.setVisibility(View.VISIBLE);
        } else {
            columnSelectImg.setImageResource(R.drawable.listarrow_down);
            columnGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_layout) {
            finish();
        } else if (view.getId() == R.id.type_select_img || view.getId() == R.id.story_type_layout) {
            getFocus(typeSelectImg);
            // Each header toggles its grid between VISIBLE and GONE and sets the arrow to match:
            // up when open, down when closed.
            if (typeGridView.getVisibility() == View.VISIBLE) {
                typeSelectImg.setImageResource(R.drawable.listarrow_down);
                typeGridView.setVisibility(View.GONE);
            } else {
                typeSelectImg.setImageResource(R.drawable.listarrow_up);
                typeGridView.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.date_select_img || view.getId() == R.id.story_time_layout) {
            getFocus(dateSelectImg);
            if (dateGridView.getVisibility() == View.VISIBLE) {
                dateSelectImg.setImageResource(R.drawable.listarrow_down);
                dateGridView.setVisibility(View.GONE);
            } else {
                dateSelectImg.setImageResource(R.drawable.listarrow_up);
                dateGridView.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.src_select_img) {
            getFocus(srcSelectImg);
            if (srcGridView.getVisibility() == View.VISIBLE) {
                srcSelectImg.setImageResource(R.drawable.listarrow_down);
                srcGridView.setVisibility(View.GONE);
            } else {
                srcSelectImg.setImageResource(R.drawable.listarrow_up);
                srcGridView.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.status_select_img || view.getId() == R.id.story_status_layout) {
            getFocus(statusSelectImg);
            if (statusGridView.getVisibility() == View.VISIBLE) {
                statusSelectImg.setImageResource(R.drawable.listarrow_down);
                statusGridView.setVisibility(View.GONE);
            } else {
                statusSelectImg.setImageResource(R.drawable.listarrow_up);
                statusGridView.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.page_stack_select_img || view.getId() == R.id.page_stack_layout) {//新集版面叠
            getFocus(pageStackSelectImg);
            if (pageStackGridView.getVisibility() == View.VISIBLE) {
                pageStackSelectImg.setImageResource(R.drawable.listarrow_down);
                pageStackGridView.setVisibility(View.GONE);
            } else {
                pageStackSelectImg.setImageResource(R.drawable.listarrow_up);
                pageStackGridView.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.page_no_select_img || view.getId() == R.id.page_no_layout) {//新集版面号
            // Refuses to expand an empty page list and shows a toast instead, so the section can
            // only be opened when pages exist.
            if (pageList == null || pageList.size() == 0) {
                Toast.makeText(this, "该版面叠没有版面！", Toast.LENGTH_SHORT).show();
                return;
            }
            getFocus(pageNoSelectImg);
            if (pageNoGridView.getVisibility() == View.VISIBLE) {
                pageNoSelectImg.setImageResource(R.drawable.listarrow_down);
                pageNoGridView.setVisibility(View.GONE);
            } else {
                pageNoSelectImg.setImageResource(R.drawable.listarrow_up);
                pageNoGridView.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.column_stack_select_img || view.getId() == R.id.column_stack_layout) {//栏目叠
            getFocus(columnStackSelectImg);
            if (columnStackGridView.getVisibility() == View.VISIBLE) {
                columnStackSelectImg.setImageResource(R.drawable.listarrow_down);
                columnStackGridView.setVisibility(View.GONE);
            } else {
                columnStackSelectImg.setImageResource(R.drawable.listarrow_up);
                columnStackGridView.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.column_select_img || view.getId() == R.id.column_no_layout) {//栏目
            // Same guard for columns: when the checked column stack has no columns, a toast is
            // shown and the section stays as it is.
            if (columnList == null || columnList.size() == 0) {
                Toast.makeText(this, "该栏目叠没有栏目！", Toast.LENGTH_SHORT).show();
                return;
            }
            getFocus(columnSelectImg);
            if (columnGridView.getVisibility() == View.VISIBLE) {
                columnSelectImg.setImageResource(R.drawable.listarrow_down);
                columnGridView.setVisibility(View.GONE);
            } else {
                columnSelectImg.setImageResource(R.drawable.listarrow_up);
                columnGridView.setVisibility(View.VISIBLE);
            }
        }
        //重置
        if (view.getId() == R.id.ly_reset) {
            // Reset does nothing before the code lists arrive, because clearFilterData ends in
            // helpers that call codeListsEntire getters.
            if (codeListsEntire == null) {
                return;
            }
            clearFilterData();
        } else if (view.getId() == R.id.ly_ok) {
            // 点击确定的时候再传集合过去
            if (codeListsEntire == null) {
                // Without code lists OK just closes without setResult, so the caller receives the
                // platform default, RESULT_CANCELED.
                finish();
                return;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Writes the edited status and type lists into the CodeListsEntire entries chosen by
            // paperPath, using the same branches dateSetChange used to read them.
            if (paperPath.contains("NEWSPAPER")) {
                codeListsEntire.getWorkflowStatusFilterReleasePaper().setOption(workflowStatusOptions);
                codeListsEntire.getStoryTypePaper().setOption(storyTypeOptions);
            } else if (paperPath.contains("NEWSAPP") || paperPath.contains("WEBSITE")) {
                codeListsEntire.getWorkflowStatusFilterReleaseWeb().setOption(workflowStatusOptions);
                codeListsEntire.getStoryTypeWebsiteOrNewsapp().setOption(storyTypeOptions);
            } else {
                codeListsEntire.getWorkflowStatusFilterReleaseWeb().setOption(workflowStatusOptions);
                codeListsEntire.getStoryType().setOption(storyTypeOptions);
            }
            codeListsEntire.getStorySource().setOption(storySourceOptions);

            codeListsEntire.getFastFilterDate().setOption(fastFilterDateOptions);
            // An empty CodeList is created through the inner-class constructor when none exists,
            // so setOption always has a target.
            if (codeListsEntire.getOriginal() == null) {
                codeListsEntire.setOriginal(codeListsEntire.new CodeList());
            }
            codeListsEntire.getOriginal().setOption(fastFilterOriginalOptions);

            bundle.putSerializable("codeListsEntire", codeListsEntire);
            // Page and column lists travel through the singleton, not the bundle. onCreate reads
            // them back the next time this screen opens.
            StoryFilterConstant.getITEM().setAllPageList(allPageList);
            StoryFilterConstant.getITEM().setPageList(pageList);
            StoryFilterConstant.getITEM().setPageStackList(pageStackList);
            StoryFilterConstant.getITEM().setAllColumnList(allColumnList);
            StoryFilterConstant.getITEM().setColumnList(columnList);
            StoryFilterConstant.getITEM().setColumnStackList(columnStackList);
            //添加时间到bundle中
            bundle.putString("updatedFrom", startDate.getText().toString().trim());
            bundle.putString("updatedTo", endDate.getText().toString().trim());
            bundle.putString("issueDateFrom", issueStartDate.getText().toString().trim());
            bundle.putString("issueDateTo", issueEndDate.getText().toString().trim());
            intent.putExtras(bundle);
            // When either update date is set, clearTimeSet unchecks every quick date option and
            // writes the list into codeListsEntire. For example, a start date with an empty end
            // date is enough to trigger it.
            if (!"".equals(startDate.getText().toString().trim()) || !"".equals(endDate.getText().toString().trim())) {
                clearTimeSet();
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.date_start_layout || view.getId() == R.id.tv_date_start || view.getId() == R.id.date_start_img) {// 开始时间选择
            // Each date field, its row and its icon open the same picker for that TextView. Focus
            // moves first so that no text field keeps it.
            getFocus(startDate);
            showTimePicker(startDate);
        } else if (view.getId() == R.id.date_end_layout || view.getId() == R.id.tv_date_end || view.getId() == R.id.end_date_img) {// 结束时间选择
            getFocus(endDate);
            showTimePicker(endDate);
        } else if (view.getId() == R.id.issue_date_start || view.getId() == R.id.tv_issue_date_start || view.getId() == R.id.issue_date_start_img) {// 刊期开始时间选择
            getFocus(issueStartDate);
            showTimePicker(issueStartDate);
        } else if (view.getId() == R.id.issue_date_end || view.getId() == R.id.tv_issue_date_end || view.getId() == R.id.issue_end_date_img) {// 刊期结束时间选择
            getFocus(issueEndDate);
            showTimePicker(issueEndDate);
        } else if (view.getId() == R.id.date_start_delete_img) {//清除开始时间
            // Clearing a date empties the text and swaps the delete icon back to the calendar
            // icon. This reverses what the picker and onCreate set.
            startDate.setText("");
            dateStartDeleteImg.setVisibility(View.INVISIBLE);
            startImg.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.date_end_delete_img) {//清除结束时间
            endDate.setText("");
            dateEndDeleteImg.setVisibility(View.INVISIBLE);
            endImg.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.issue_date_start_delete_img) {//清除刊期开始时间
            issueStartDate.setText("");
            issueDateStartDeleteImg.setVisibility(View.INVISIBLE);
            issueStartImg.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.issue_date_end_delete_img) {//清除刊期结束时间
            issueEndDate.setText("");
            issueDateEndDeleteImg.setVisibility(View.INVISIBLE);
            issueEndImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves focus to the given view so that the EditTexts lose it. The view is then made focusable
     * in touch mode so that it can keep focus.
     */
    private void getFocus(View view) {
        // 获取焦点
        view.requestFocus();
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    @Override
    public void launchData(Object result, Object type, Object taskKey) {
        if (type == StoryLogic.GET_DRAFT.GET_CODE_LIST) {
            codeListsEntire = (CodeListsEntire) result;
            // The option grids cannot be filled until the code lists exist, so dateSetChange runs
            // as soon as they arrive.
            dateSetChange();

        } else if (type == StoryLogic.MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES) {
            // A null result becomes an empty list. A non-empty result replaces the content of
            // pageList, and an empty one shows an alert and leaves pageList as it was.
            allPageList = result != null ? (List<NewsPaperPageEntity>) result : new ArrayList<NewsPaperPageEntity>();
            if (allPageList != null && allPageList.size() > 0) {
                pageList.clear();
                pageList.addAll(allPageList);
                Log.i(TAG, "pageList.size =  " + pageList.size());
                pageNoAdapter.notifyDataSetChanged();
            } else {
                CommonUtil.showAppMsg(this, getResources().getString(R.string.business_manuscript_get_column_page_none), AppMsg.STYLE_ALERT);
            }
        } else if (type == StoryLogic.GET_DRAFT.GET_NEWS_PAPER_COLUMNS) {
            allColumnList = result != null ? (List<StoryRatifyChannelColumnEntity>) result : new ArrayList<StoryRatifyChannelColumnEntity>();
            if (allColumnList != null && allColumnList.size() > 0) {
                columnList.clear();
                columnList.addAll(allColumnList);
                Log.i(TAG, "columnList.size =  " + columnList.size());
                columnAdapter.notifyDataSetChanged();
            } else {
                CommonUtil.showAppMsg(this, "没有取到栏目的版面信息", AppMsg.STYLE_ALERT);
            }
        } else if (type == StoryLogic.MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK) {//获取版面叠、栏目叠
            // Splits one response into column stacks (type "1") and page stacks (type "2"), and
            // other types are dropped. A null or empty result keeps the current lists, but both
            // grids are still notified.
            List<StackEntity> stackList = (List<StackEntity>) result;
            if (stackList != null && stackList.size() > 0) {
                columnStackList.clear();
                pageStackList.clear();
                for (StackEntity e : stackList) {
                    if ("1".equals(e.getType())) {
                        columnStackList.add(e);
                    } else if ("2".equals(e.getType())) {
                        pageStackList.add(e);
                    }
                }
            }
            pageStackAdapter.notifyDataSetChanged();
            columnStackAdapter.notifyDataSetChanged();
        } else if (type == StoryLogic.GET_DRAFT.GET_WEBSITE_COLUMNS) {//App/websiteColumns
            // The website and app column tree result is handled like newspaper columns: it becomes
            // the full list and the visible list, or an alert is shown when it is empty.
            allColumnList = result != null ? (List<StoryRatifyChannelColumnEntity>) result : new ArrayList<StoryRatifyChannelColumnEntity>();
            if (allColumnList != null && allColumnList.size() > 0) {
                columnList.clear();
                columnList.addAll(allColumnList);
                Log.i(TAG, "columnList.size =  " + columnList.size());
                columnAdapter.notifyDataSetChanged();
            } else {
                CommonUtil.showAppMsg(this, "没有取到栏目的版面信息", AppMsg.STYLE_ALERT);
            }
        }
    }

    /**
     * Appends options from codeListsEntire into the adapter lists and expands the status, type and
     * date grids. It is reached from onCreate when a CodeListsEntire was passed, otherwise from
     * launchData after the code-list request. addAll copies references, so checking an option in a
     * grid also changes the Option held inside codeListsEntire.
     */
    private void dateSetChange() {
        //状态
        if (paperPath.contains("NEWSPAPER")) {
            workflowStatusOptions.addAll(codeListsEntire.getWorkflowStatusFilterReleasePaper().getOption());
            storyTypeOptions.addAll(codeListsEntire.getStoryTypePaper().getOption());
        } else if (paperPath.contains("NEWSAPP") || paperPath.contains("WEBSITE")) {
            workflowStatusOptions.addAll(codeListsEntire.getWorkflowStatusFilterReleaseWeb().getOption());
            storyTypeOptions.addAll(codeListsEntire.getStoryTypeWebsiteOrNewsapp().getOption());
        } else {
            workflowStatusOptions.addAll(codeListsEntire.getWorkflowStatusFilterReleaseWeb().getOption());
            storyTypeOptions.addAll(codeListsEntire.getStoryType().getOption());
        }
        statusAdapter.notifyDataSetChanged();
        statusSelectImg.setImageResource(R.drawable.listarrow_up);
        statusGridView.setVisibility(View.VISIBLE);
        //类型
        typeAdapter.notifyDataSetChanged();
        typeSelectImg.setImageResource(R.drawable.listarrow_up);
        typeGridView.setVisibility(View.VISIBLE);
        //来源
        storySourceOptions.addAll(codeListsEntire.getStorySource().getOption());
        srcAdapter.notifyDataSetChanged();
        //时间
        if (!TextUtils.isEmpty(paperPath)) {
            // Newspapers fill the quick date grid from the issue-date options, and other channels
            // from the update-date options. With an empty paperPath the grid stays empty.
            if (paperPath.contains("NEWSPAPER")) {
                fastFilterDateOptions.addAll(codeListsEntire.getFastFilterIssueDate().getOption());
            } else {
                fastFilterDateOptions.addAll(codeListsEntire.getFastFilterDate().getOption());
            }
        }

        dateAdapter.notifyDataSetChanged();
        dateSelectImg.setImageResource(R.drawable.listarrow_up);
        dateGridView.setVisibility(View.VISIBLE);

        // Uses the server's original options when there is at least one. Otherwise it adds three
        // options with codes 0, 1 and 2, labelled all, original only and non-original only.
        if (codeListsEntire != null && codeListsEntire.getOriginal() != null && codeListsEntire.getOriginal().getOption() != null && codeListsEntire.getOriginal().getOption().size() > 0) {
            fastFilterOriginalOptions.addAll(codeListsEntire.getOriginal().getOption());
        } else {
            Option allOption = new Option(0, "0", "全部");
            Option originOption = new Option(1, "1", "仅看原创");
            Option nonOriginOption = new Option(2, "2", "仅非原创");
            fastFilterOriginalOptions.add(allOption);
            fastFilterOriginalOptions.add(originOption);
            fastFilterOriginalOptions.add(nonOriginOption);
        }

        originalAdapter.notifyDataSetChanged();
        originalGridView.setVisibility(View.VISIBLE);
    }


    private void hideSoftInput(View token) {
        // Any view attached to this window supplies the token that hideSoftInputFromWindow needs.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token.getWindowToken(), 0);
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        Log.e(TAG, "launchDataError: " + error.toString());
        // String.valueOf turns a null message into "null", so the check catches both a null and an
        // empty message. In either case the generic network-failure string is shown, and any other
        // message is shown as it is.
        String result = String.valueOf(error.getErrorMsg());
        result = ("".equals(result) || "null".equals(result.toLowerCase())) ? getString(R.string.common_msg_network_fail) : result;
        CommonUtil.showAppMsg(this, result, AppMsg.STYLE_ALERT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 25) {
                String selectedEntityJson = data.getStringExtra(("selectedEntityJson"));
                StoryRatifyChannelColumnEntity entity = new Gson().fromJson(selectedEntityJson, StoryRatifyChannelColumnEntity.class);
                entity.setIsSelect(true);
                if (columnList != null && columnList.size() > 0) {
                    columnList.clear();
                } else
                    columnList = new ArrayList<>();
                columnList.add(entity);
                columnAdapter.notifyDataSetChanged();

            }
        }
    }

    private void showTimePicker(final TextView tv) {
        // The picker opens on today. Calendar.MONTH counts from 0, so 1 is added to pass a month
        // from 1 to 12.
        Calendar calendar = Calendar.getInstance();
        BasisTimesUtils.showDatePickerDialog(this, true, "",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int monthOfYear, int dayOfMonth) {
                        //结束时间不能小于开始时间
                        Log.i(TAG, "onConfirm: " + year + "-" + monthOfYear + "-" + dayOfMonth);
                        Log.i(TAG, "onConfirm: " + year + "-" + monthOfYear + "-" + dayOfMonth);
                        // Month and day are padded to two digits so that compareTo orders dates
                        // correctly as strings. For example, year Y, month 3 and day 5 become
                        // "Y-03-05", which sorts before "Y-11-01".
                        String monthStr = monthOfYear + "";
                        if (monthOfYear < 10) {
                            monthStr = "0" + monthOfYear;
                        }
                        String dayStr = dayOfMonth + "";
                        if (dayOfMonth < 10) {
                            dayStr = "0" + dayOfMonth;
                        }
                        String findTime = year + "-" + monthStr + "-" + dayStr;
                        // An end date earlier than the start date is rejected with a toast, and
                        // returning here leaves the field unchanged. An empty start compares lower
                        // than any date, so with no start date every end date is accepted.
                        if (tv.getId() == R.id.tv_date_end) {
                            String startStr = startDate.getText().toString().trim();
                            if (findTime.compareTo(startStr) < 0) {
                                Toast.makeText(PublishCenterStoryFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (tv.getId() == R.id.tv_date_start) {
                            String endStr = endDate.getText().toString().trim();
                            // A start date is checked only when an end date exists, and it is
                            // rejected when it falls after that end date.
                            if (!TextUtils.isEmpty(endStr)) {
                                if (endStr.compareTo(findTime) < 0) {
                                    Toast.makeText(PublishCenterStoryFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else if (tv.getId() == R.id.tv_issue_date_end) {
                            String startStr = issueStartDate.getText().toString().trim();
                            if (findTime.compareTo(startStr) < 0) {
                                Toast.makeText(PublishCenterStoryFilterActivity.this, "刊期结束日期不能小于刊期开始日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (tv.getId() == R.id.tv_issue_date_start) {
                            String endStr = issueEndDate.getText().toString().trim();
                            if (!TextUtils.isEmpty(endStr)) {
                                if (endStr.compareTo(findTime) < 0) {
                                    Toast.makeText(PublishCenterStoryFilterActivity.this, "刊期结束日期不能小于刊期开始日期", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        // Only a date that passed the checks reaches here. Writing it also swaps
                        // the calendar icon for the delete icon on that field.
                        tv.setText(findTime);
                        if (tv.getId() == R.id.tv_date_start) {
                            startImg.setVisibility(View.INVISIBLE);
                            dateStartDeleteImg.setVisibility(View.VISIBLE);
                        } else if (tv.getId() == R.id.tv_date_end) {
                            endImg.setVisibility(View.INVISIBLE);
                            dateEndDeleteImg.setVisibility(View.VISIBLE);
                        } else if (tv.getId() == R.id.tv_issue_date_start) {
                            issueDateStartDeleteImg.setVisibility(View.VISIBLE);
                            issueStartImg.setVisibility(View.INVISIBLE);
                        } else if (tv.getId() == R.id.tv_issue_date_end) {
                            issueDateEndDeleteImg.setVisibility(View.VISIBLE);
                            issueEndImg.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "onCancel: ");
                    }
                });
    }

    /**
     * Resets every input on screen: text fields, both date pairs with their icons, every option
     * grid, stack and column state, and the stack flags in both singletons. The clear helpers also
     * write the emptied lists back into codeListsEntire, which is why reset requires it to be
     * non-null.
     */
    private void clearFilterData() {
        // 点击重置的时候，选项置空
        inputId.setText("");
        inputTitle.setText("");
        inputAuthor.setText("");
        inputCreator.setText("");
        startDate.setText("");
        endDate.setText("");
        dateStartDeleteImg.setVisibility(View.INVISIBLE);
        startImg.setVisibility(View.VISIBLE);
        dateEndDeleteImg.setVisibility(View.INVISIBLE);
        endImg.setVisibility(View.VISIBLE);
        issueDateStartDeleteImg.setVisibility(View.INVISIBLE);
        issueStartImg.setVisibility(View.VISIBLE);
        issueDateEndDeleteImg.setVisibility(View.INVISIBLE);
        issueEndImg.setVisibility(View.VISIBLE);
        //筛选下面的条件
        clearTypeSet();
        clearTimeSet();
        //来源
        clearSrcSet();
        clearStatusSet();
        clearPageSet();
        clearColumnSet();
        StoryFilterConstant.getITEM().setCheckColumnStack(false);
        StoryFilterConstant.getITEM().setCheckPageStack(false);
        BigStyleFilterConstant.getITEM().setSelectPageStack(false);
        //原创
        clearOriginalSet();
        issueStartDate.setText("");
        issueEndDate.setText("");
    }


    /**
     * Unchecks every type option and writes the list into the same channel-specific
     * CodeListsEntire entry that dateSetChange and the OK handler use.
     */
    private void clearTypeSet() {
        int size = storyTypeOptions.size();
        for (int i = 0; i < size; i++) {
            storyTypeOptions.get(i).setCheck(false);
        }
        typeAdapter.notifyDataSetChanged();
        if (paperPath.contains("NEWSPAPER")) {
            codeListsEntire.getStoryTypePaper().setOption(storyTypeOptions);
        } else if (paperPath.contains("NEWSAPP") || paperPath.contains("WEBSITE")) {
            codeListsEntire.getStoryTypeWebsiteOrNewsapp().setOption(storyTypeOptions);
        } else {
            codeListsEntire.getStoryType().setOption(storyTypeOptions);
        }
    }

    /**
     * Unchecks every quick date option. The list is written under getFastFilterDate whatever the
     * channel is.
     */
    private void clearTimeSet() {
        int size = fastFilterDateOptions.size();
        for (int i = 0; i < size; i++) {
            fastFilterDateOptions.get(i).setCheck(false);
        }
        dateAdapter.notifyDataSetChanged();
        codeListsEntire.getFastFilterDate().setOption(fastFilterDateOptions);
    }

    private void clearSrcSet() {
        int size = storySourceOptions.size();
        for (int i = 0; i < size; i++) {
            storySourceOptions.get(i).setCheck(false);
        }
        srcAdapter.notifyDataSetChanged();
        codeListsEntire.getStorySource().setOption(storySourceOptions);
    }

    /**
     * Unchecks every status. Any non-NEWSPAPER path writes to the web status list, which matches
     * how dateSetChange chose the list.
     */
    private void clearStatusSet() {
        int size = workflowStatusOptions.size();
        for (int i = 0; i < size; i++) {
            workflowStatusOptions.get(i).setCheck(false);
        }
        statusAdapter.notifyDataSetChanged();
        if (paperPath.contains("NEWSPAPER")) {
            codeListsEntire.getWorkflowStatusFilterReleasePaper().setOption(workflowStatusOptions);
        } else {
            codeListsEntire.getWorkflowStatusFilterReleaseWeb().setOption(workflowStatusOptions);
        }
    }

    /**
     * Unchecks every page stack, puts every page back into pageList and unchecks each page. The
     * grid then shows the full, unfiltered list again.
     */
    private void clearPageSet() {
        int size = pageStackList.size();
        for (int i = 0; i < size; i++) {
            pageStackList.get(i).setCheck(false);
        }
        pageStackAdapter.notifyDataSetChanged();
        pageList.clear();
        pageList.addAll(allPageList);
        int i1 = pageList.size();
        for (int i = 0; i < i1; i++) {
            pageList.get(i).setCheck(false);
        }
        pageNoAdapter.notifyDataSetChanged();
    }

    /**
     * Same reset for columns: stacks are unchecked, columnList gets all columns back, and each
     * column's isSelect is cleared.
     */
    private void clearColumnSet() {
        int size = columnStackList.size();
        for (int i = 0; i < size; i++) {
            columnStackList.get(i).setCheck(false);
        }
        columnStackAdapter.notifyDataSetChanged();
        columnList.clear();
        columnList.addAll(allColumnList);
        int i1 = columnList.size();
        for (int i = 0; i < i1; i++) {
            columnList.get(i).setIsSelect(false);
        }
        columnAdapter.notifyDataSetChanged();
    }

    /**
     * Only unchecks the options on screen. They reach codeListsEntire when OK runs.
     */
    private void clearOriginalSet() {
        int size = fastFilterOriginalOptions.size();
        for (int j = 0; j < size; j++) {
            fastFilterOriginalOptions.get(j).setCheck(false);
        }
        originalAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i(TAG, "dispatchTouchEvent: ....");
        mGesture.onTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Every close path, including back, OK, the cancel branch and a swipe, goes through here,
        // so the theme's close animations read in initAnim are always applied.
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    /**
     * Closes the screen on a mostly horizontal fling in either direction. It needs a distance
     * greater than min (CommonUtil.Dp2Px of this activity and 60), horizontal travel greater than
     * vertical travel, and a horizontal speed above 200.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        int min = CommonUtil.Dp2Px(PublishCenterStoryFilterActivity.this, 60);

        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // For example, with min equal to M, a fling covering M+10 to the left with less
            // vertical travel and a horizontal speed of 500 closes the screen. The same fling at
            // speed 150 is ignored.
            if (e1.getX() - e2.getX() > (min) && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) { // 如果水平移动大于最小距离 且水平距离长于垂直距离 并且速度大于最小速度 确定位滑动
                finish();
                Log.w(TAG, "onFling: 向左滑动");
                return false;
            } else if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
                finish();
                Log.w(TAG, "onFling: 向右滑动");
                return true;
            }
            return false;
        }
    }

}
