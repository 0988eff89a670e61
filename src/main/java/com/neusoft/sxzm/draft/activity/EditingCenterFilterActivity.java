/*
 * Shows a quick-filter form for the story center: checkboxes, text inputs, collapsible option
 * grids and a start/end date range. Option groups come from a serialized CodeListsEntire in the
 * intent extras, or are fetched through StoryLogic.getCodeLists and delivered to launchData when
 * none was passed. Both paths go through dateSetChange, which appends the groups into the five
 * option lists that the grid adapters were built over. Grid taps flip the Option check flags, and
 * confirming writes those lists back into the CodeListsEntire, packs it with the checkbox flags
 * and date strings into the result intent, and finishes. Back, confirm and a horizontal fling all
 * close the screen, using the close animation that initAnim reads from the theme.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.draft.adapter.StoryFilterGridViewAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 稿件中心，快速筛选页面
 */
public class EditingCenterFilterActivity extends BaseActivity implements IListLaunch, View.OnClickListener {

    private static final String TAG = EditingCenterFilterActivity.class.getSimpleName();

    /**
     * Only created when no code lists were passed in; its delegate is this activity, so results
     * come back through launchData or launchDataError.
     */
    private StoryLogic mLogic = null;
    /**
     * Stays null until code lists arrive from the extras or from launchData; confirming while it
     * is null closes the screen without setting a result.
     */
    private CodeListsEntire codeListsEntire = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the theme's close animation ids, which finish() applies later.
        initAnim();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing_center_filter);
        // Stretches the window to the full screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must run before the extras are applied, because the visibility calls and dateSetChange
        // below use the views and adapters it creates.
        initView();
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        codeListsEntire = (CodeListsEntire) extras.getSerializable("codeListsEntire");
        // Read before dateSetChange runs, because it picks which workflow status group fills the
        // status grid.
        isLibrarySpace = extras.getBoolean("isLibrarySpace");

        Log.i(TAG, "是否是公共、共享稿库 = " + isLibrarySpace);
        // Library space shows the fetch checkbox and hides the ratify one; otherwise the status
        // card and the ratify checkbox are shown and fetch is hidden.
        if (isLibrarySpace) {
            fetchClickable.setVisibility(View.VISIBLE);
            ratifyDoneClickable.setVisibility(View.GONE);
        } else {
            storyStatusLayout.setVisibility(View.VISIBLE);//稿件状态选项卡片
            fetchClickable.setVisibility(View.GONE);
            ratifyDoneClickable.setVisibility(View.VISIBLE);
        }

        // With no code lists passed in, they are requested from the server; otherwise the passed
        // object and the previous checkbox and date values are restored.
        if (codeListsEntire == null) {
            initData();
        } else {
            // The Option objects in the passed lists keep whatever check flags they were
            // serialized with, so an earlier grid selection shows up again.
            dateSetChange();
            showMine.setChecked(extras.getBoolean("myself"));
            showRatifyDone.setChecked(extras.getBoolean("ratifyDone"));
            showFetch.setChecked(extras.getBoolean("fetch"));

            // A missing key gives an empty string, which leaves the field blank with the calendar
            // icon showing.
            String updatedFromString = extras.getString("updatedFrom", "");
            startDate.setText(updatedFromString);
            // A restored date shows the delete icon in place of the calendar icon, the same swap
            // that onConfirm in showTimePicker makes.
            if (!TextUtils.isEmpty(updatedFromString)) {
                dateStartDeleteImg.setVisibility(View.VISIBLE);
                startImg.setVisibility(View.INVISIBLE);
            }

            String updatedToString = extras.getString("updatedTo", "");
            endDate.setText(updatedToString);
            if (!TextUtils.isEmpty(updatedToString)) {
                dateEndDeleteImg.setVisibility(View.VISIBLE);
                endImg.setVisibility(View.INVISIBLE);
            }

            // Every grid starts expanded, with its arrow pointing up.
            typeSelectImg.setImageResource(R.drawable.listarrow_up);
            typeGridView.setVisibility(View.VISIBLE);
            dateSelectImg.setImageResource(R.drawable.listarrow_up);
            dateGridView.setVisibility(View.VISIBLE);
            srcSelectImg.setImageResource(R.drawable.listarrow_up);
            srcGridView.setVisibility(View.VISIBLE);

            statusSelectImg.setImageResource(R.drawable.listarrow_up);
            statusGridView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Animation resource ids read from the theme by initAnim; 0 when the theme or its window
     * animation style lacks the attribute.
     */
    private int activityCloseEnterAnimation;
    private int activityCloseExitAnimation;
    /**
     * 初始化转场动画 Styleable ActivityAnimationExt
     */
    private void initAnim() {
        // Two lookups: first the theme's windowAnimationStyle resource, then the two close
        // animation attributes inside that style.
        int windowAnimationStyleResId;
        int[] attr = new int[]{android.R.attr.windowAnimationStyle};
        TypedArray ta = getTheme().obtainStyledAttributes(attr);
        windowAnimationStyleResId = ta.getResourceId(0, 0);
        // Each TypedArray is recycled before the variable is reused for the second lookup.
        ta.recycle();
        ta = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{//首先是关闭本Activity的动画
                android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation});
        // Index 0 and 1 follow the order of the attribute array just above.
        activityCloseEnterAnimation = ta.getResourceId(0, 0);
        activityCloseExitAnimation = ta.getResourceId(1, 0);
        ta.recycle();
    }

    private CheckBox showMine;//我的模块
    private LinearLayout ratifyDoneClickable;//待审核模块
    private CheckBox showRatifyDone;//待审核选项
    private LinearLayout fetchClickable;//编辑提取模块
    private CheckBox showFetch;//共享提取

    //稿件ID模块
    private EditText inputId;
    /**
     * Row that takes focus when a status grid item is tapped, so focus leaves any text input.
     */
    private LinearLayout idClickable;
    //稿件标题模块
    private EditText inputTitle;
    //作者/记者
    private LinearLayout authorClickable;
    private EditText inputAuthor;
    //创建者模块
    private LinearLayout creatorClickable;
    private EditText inputCreator;

    //种类模块（从接口获取）
    private LinearLayout storyStatusLayout;//工作流状态布局
    private ImageView typeSelectImg;//种类选择按钮
    private UnScrollGridView typeGridView;//种类列表
    private StoryFilterGridViewAdapter typeAdapter;//种类适配器

    private ImageView dateSelectImg;//日期选择按钮
    private UnScrollGridView dateGridView;//日期列表
    private StoryFilterGridViewAdapter dateAdapter;//日期适配器

    private ImageView srcSelectImg;//来源
    private UnScrollGridView srcGridView;//来源列表
    private StoryFilterGridViewAdapter srcAdapter;//来源适配器

    //工作流状态模块(从接口获取)
    private ImageView statusSelectImg;//状态
    private UnScrollGridView statusGridView;//状态列表
    private StoryFilterGridViewAdapter statusAdapter;//状态适配器

    //稿件最近更新开始时间
    private LinearLayout startLayout;
    private TextView startDate;
    private ImageView dateStartDeleteImg;
    private ImageView startImg;
    //更新结束时间
    private LinearLayout endLayout;
    private TextView endDate;
    private ImageView dateEndDeleteImg;
    private ImageView endImg;
    //确认 & 重置
    private LinearLayout lyOk;
    private LinearLayout lyReset;
    private GestureDetector mGesture;


    private UnScrollGridView originalGridView;//原创列表
    private StoryFilterGridViewAdapter originalAdapter;//原创适配器
    private LinearLayout story_original_ly;//原创选项布局

    /**
     * Looks up every view, routes its clicks to onClick, builds the grid adapters over the option
     * lists and creates the fling detector; the lists are still empty here and are filled later by
     * dateSetChange.
     */
    private void initView() {

        findViewById(R.id.back_layout).setOnClickListener(this);

        //我的
        showMine = (CheckBox) findViewById(R.id.chk_show_mine);
        //待审核模块
        ratifyDoneClickable = (LinearLayout) findViewById(R.id.ratifyDoneClickable);
        showRatifyDone = (CheckBox) findViewById(R.id.chk_show_ratifyDone);
        //选稿提取模块
        fetchClickable = (LinearLayout) findViewById(R.id.fetchClickable);
        showFetch = (CheckBox) findViewById(R.id.chk_show_fetch);

        inputId = (EditText) findViewById(R.id.inputId);
        idClickable = (LinearLayout) findViewById(R.id.idClickable);
        inputTitle = (EditText) findViewById(R.id.inputTitle);
        authorClickable = (LinearLayout) findViewById(R.id.authorClickable);
        inputAuthor = (EditText) findViewById(R.id.inputAuthor);
        creatorClickable = (LinearLayout) findViewById(R.id.createrClickable);
        inputCreator = (EditText) findViewById(R.id.inputCreater);

        storyStatusLayout = (LinearLayout) findViewById(R.id.story_status_layout);
        storyStatusLayout.setOnClickListener(this);

        //稿件类型
        findViewById(R.id.story_type_layout).setOnClickListener(this);
        typeSelectImg = (ImageView) findViewById(R.id.type_select_img);
        typeSelectImg.setOnClickListener(this);
        typeGridView = (UnScrollGridView) findViewById(R.id.story_type_gv);
        // The adapter is built over storyTypeOptions while it is empty; dateSetChange fills the
        // list and calls notifyDataSetChanged.
        typeAdapter = new StoryFilterGridViewAdapter(EditingCenterFilterActivity.this, storyTypeOptions);
        typeGridView.setAdapter(typeAdapter);
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type is multi-select: a tap flips only the tapped option and leaves the others
                // as they are.
                if (storyTypeOptions.get(position).isCheck()) {
                    storyTypeOptions.get(position).setCheck(false);
                } else {
                    storyTypeOptions.get(position).setCheck(true);
                }
                typeAdapter.notifyDataSetChanged();
            }
        });
        //最近更新
        findViewById(R.id.story_time_layout).setOnClickListener(this);
        dateSelectImg = (ImageView) findViewById(R.id.date_select_img);
        dateSelectImg.setOnClickListener(this);
        dateGridView = (UnScrollGridView) findViewById(R.id.story_time_gv);
        dateAdapter = new StoryFilterGridViewAdapter(EditingCenterFilterActivity.this, fastFilterDateOptions);
        dateGridView.setAdapter(dateAdapter);
        dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Date is single-select: the tapped option is flipped and every other one is
                // unchecked, so at most one stays checked. Example with A checked: tapping C gives
                // C only, and tapping C again leaves nothing checked.
                int count = fastFilterDateOptions.size();
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        if (fastFilterDateOptions.get(position).isCheck()) {
                            fastFilterDateOptions.get(position).setCheck(false);
                        } else {
                            fastFilterDateOptions.get(position).setCheck(true);
                        }
                    } else {
                        fastFilterDateOptions.get(i).setCheck(false);
                    }
                }
                dateAdapter.notifyDataSetChanged();
            }
        });
        //来源
        srcSelectImg = (ImageView) findViewById(R.id.src_select_img);
        srcSelectImg.setOnClickListener(this);
        srcGridView = (UnScrollGridView) findViewById(R.id.story_src_gv);
        srcAdapter = new StoryFilterGridViewAdapter(EditingCenterFilterActivity.this, storySourceOptions);
        srcGridView.setAdapter(srcAdapter);
        srcGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Source uses the same single-select rule as the date grid.
                int count = storySourceOptions.size();
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        if (storySourceOptions.get(position).isCheck()) {
                            storySourceOptions.get(position).setCheck(false);
                        } else {
                            storySourceOptions.get(position).setCheck(true);
                        }
                    } else {
                        storySourceOptions.get(i).setCheck(false);
                    }
                }
                srcAdapter.notifyDataSetChanged();
            }
        });

        //状态
        statusSelectImg = (ImageView) findViewById(R.id.status_select_img);
        statusSelectImg.setOnClickListener(this);
        statusGridView = (UnScrollGridView) findViewById(R.id.story_status_gv);
        statusAdapter = new StoryFilterGridViewAdapter(EditingCenterFilterActivity.this, workflowStatusOptions);
        statusGridView.setAdapter(statusAdapter);
        statusGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //打开editext后，程序启动隐藏输入法editText无法获得焦点
                idClickable.setFocusable(true);
                idClickable.setFocusableInTouchMode(true);
                idClickable.requestFocus();
                hideSoftInput(idClickable);
                // Status is multi-select: only the tapped option flips.
                if (workflowStatusOptions.get(position).isCheck()) {
                    workflowStatusOptions.get(position).setCheck(false);
                } else {
                    workflowStatusOptions.get(position).setCheck(true);
                }
                statusAdapter.notifyDataSetChanged();
            }
        });

        //稿件最近更新开始时间
        RelativeLayout dateStartLayout = (RelativeLayout) findViewById(R.id.date_start_layout);
        // The start layout, its text and its calendar icon all reach the same onClick case, which
        // opens the date picker for startDate.
        dateStartLayout.setOnClickListener(this);
        startDate = (TextView) findViewById(R.id.tv_date_start);
        startDate.setOnClickListener(this);

        dateStartDeleteImg = (ImageView) findViewById(R.id.date_start_delete_img);
        dateStartDeleteImg.setOnClickListener(this);
        startLayout = (LinearLayout) findViewById(R.id.start_layout);
        startImg = (ImageView) findViewById(R.id.date_start_img);
        startImg.setOnClickListener(this);
        //更新结束时间
        endLayout = (LinearLayout) findViewById(R.id.end_layout);
        RelativeLayout dateEndLayout = (RelativeLayout) findViewById(R.id.date_end_layout);
        dateEndLayout.setOnClickListener(this);
        dateEndDeleteImg = (ImageView) findViewById(R.id.date_end_delete_img);
        dateEndDeleteImg.setOnClickListener(this);
        endDate = (TextView) findViewById(R.id.tv_date_end);
        endDate.setOnClickListener(this);
        endImg = (ImageView) findViewById(R.id.end_date_img);
        endImg.setOnClickListener(this);
        //确认 & 重置
        lyOk = (LinearLayout) findViewById(R.id.ly_ok);
        lyReset = (LinearLayout) findViewById(R.id.ly_reset);
        lyOk.setOnClickListener(this);
        lyReset.setOnClickListener(this);

        // Created once; dispatchTouchEvent passes every touch to it.
        if (null == mGesture) {
            mGesture = new GestureDetector(this, new GestureListener());
        }

        //是否原创
        originalGridView = (UnScrollGridView) findViewById(R.id.story_original_gv);
        originalAdapter = new StoryFilterGridViewAdapter(EditingCenterFilterActivity.this, fastFilterOriginalOptions);
        originalGridView.setAdapter(originalAdapter);
        originalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Original uses the single-select rule, so at most one of its options is checked.
                int count = fastFilterOriginalOptions.size();
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        if (fastFilterOriginalOptions.get(position).isCheck()) {
                            fastFilterOriginalOptions.get(position).setCheck(false);
                        } else {
                            fastFilterOriginalOptions.get(position).setCheck(true);
                        }
                    } else {
                        fastFilterOriginalOptions.get(i).setCheck(false);
                    }
                }
                originalAdapter.notifyDataSetChanged();
            }
        });
    }

    //工作流
    private List<CodeListsEntire.Option> workflowStatusOptions = new ArrayList<>();
    //来源
    private List<CodeListsEntire.Option> storySourceOptions = new ArrayList<>();
    //稿件类型
    private List<CodeListsEntire.Option> storyTypeOptions = new ArrayList<>();
    //最近更新
    private List<CodeListsEntire.Option> fastFilterDateOptions = new ArrayList<>();
    /**
     * Set from the extras in onCreate; it picks which workflow status group is read in
     * dateSetChange and written back on confirm.
     */
    private boolean isLibrarySpace = false; //是否选择的是 公共、共享 稿库
    //是否原创
    private List<CodeListsEntire.Option> fastFilterOriginalOptions = new ArrayList<>();

    /**
     * Requests the code lists; the reply comes back through launchData or launchDataError, since
     * this activity is the delegate.
     */
    private void initData() {
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        mLogic.getCodeLists();
    }

    @Override
    public void onClick(View v) {
        // Every listener set in initView routes here, keyed by view id.
        switch (v.getId()) {
            case R.id.back_layout://返回按钮
                finish();
                break;
            // These ids end the switch without doing anything.
            case R.id.tv_reviewTodo://待审核
            case R.id.tv_reviewDone:
            case R.id.tv_ratifyDone:
            case R.id.srcClickable:
                break;
            case R.id.type_select_img://种类
            case R.id.story_type_layout:
                // Each header toggles its grid between VISIBLE and GONE, and its arrow changes to
                // match: up when open, down when closed.
                if (typeGridView.getVisibility() == View.VISIBLE) {
                    typeSelectImg.setImageResource(R.drawable.listarrow_down);
                    typeGridView.setVisibility(View.GONE);
                } else {
                    typeSelectImg.setImageResource(R.drawable.listarrow_up);
                    typeGridView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.date_select_img://最近更新
            case R.id.story_time_layout:
                if (dateGridView.getVisibility() == View.VISIBLE) {
                    dateSelectImg.setImageResource(R.drawable.listarrow_down);
                    dateGridView.setVisibility(View.GONE);
                } else {
                    dateSelectImg.setImageResource(R.drawable.listarrow_up);
                    dateGridView.setVisibility(View.VISIBLE);
                }
                break;
            // The source grid can only be toggled from its arrow image, because no layout id
            // shares this case.
            case R.id.src_select_img://来源
                if (srcGridView.getVisibility() == View.VISIBLE) {
                    srcSelectImg.setImageResource(R.drawable.listarrow_down);
                    srcGridView.setVisibility(View.GONE);
                } else {
                    srcSelectImg.setImageResource(R.drawable.listarrow_up);
                    srcGridView.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.status_select_img://工作流状态
            case R.id.story_status_layout:
                if (statusGridView.getVisibility() == View.VISIBLE) {
                    statusSelectImg.setImageResource(R.drawable.listarrow_down);
                    statusGridView.setVisibility(View.GONE);
                } else {
                    statusSelectImg.setImageResource(R.drawable.listarrow_up);
                    statusGridView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ly_reset://确认 重置 按钮
                //重置
                clearFilterData();
                break;
            case R.id.ly_ok:
                // Nothing to return before the code lists arrive, so the screen closes without
                // calling setResult.
                if (codeListsEntire == null) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // Both branches write the key, so the result always carries myself, ratifyDone and
                // fetch.
                if (showMine.isChecked()) {//我的
                    bundle.putBoolean("myself", true);
                } else {
                    bundle.putBoolean("myself", false);
                }
                if (showRatifyDone.isChecked()) {//待审核
                    bundle.putBoolean("ratifyDone", true);
                } else {
                    bundle.putBoolean("ratifyDone", false);
                }
                if (showFetch.isChecked()) {//选稿提取
                    bundle.putBoolean("fetch", true);
                } else {
                    bundle.putBoolean("fetch", false);
                }
                // The status options go back into the same group that dateSetChange read them
                // from, chosen by the same flag.
                if (isLibrarySpace) {
                    codeListsEntire.getWorkflowStatusFilterResource().setOption(workflowStatusOptions);
                } else {
                    codeListsEntire.getWorkflowStatusFilterWorkspace().setOption(workflowStatusOptions);
                }
                // The lists written back hold the Option objects the grids changed, so their check
                // flags are the selection.
                codeListsEntire.getStoryType().setOption(storyTypeOptions);
                codeListsEntire.getStorySource().setOption(storySourceOptions);
                codeListsEntire.getFastFilterDate().setOption(fastFilterDateOptions);
                // The original group may be absent from the server data; it is then made to hold
                // the local fallback options.
                if (codeListsEntire.getOriginal() == null) {
                    codeListsEntire.setOriginal(codeListsEntire.new CodeList());
                }
                codeListsEntire.getOriginal().setOption(fastFilterOriginalOptions);
                bundle.putSerializable("codeListsEntire", codeListsEntire);

                // Trimmed text; an unset date gives an empty string.
                bundle.putString("updatedFrom", startDate.getText().toString().trim());
                bundle.putString("updatedTo", endDate.getText().toString().trim());
                intent.putExtras(bundle);
                // When at least one explicit date is set, the quick date options are all unchecked
                // before the screen closes.
                if (!"".equals(startDate.getText().toString().trim()) || !"".equals(endDate.getText().toString().trim())) {
                    clearTimeSet();
                }
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.date_start_layout://最近更新 时间
            case R.id.tv_date_start:
            case R.id.date_start_img:
                // Focus moves to the date text before the picker opens.
                getFocus(startDate);//获取焦点
                showTimePicker(startDate);
                break;
            case R.id.date_end_layout://最近更新 结束日期

            case R.id.tv_date_end:
            case R.id.end_date_img:
                getFocus(endDate);//获取焦点
                showTimePicker(endDate);
                break;
            case R.id.date_start_delete_img://删除开始日期
                // Clearing a date brings back the calendar icon in place of the delete icon.
                startDate.setText("");
                dateStartDeleteImg.setVisibility(View.INVISIBLE);
                startImg.setVisibility(View.VISIBLE);
                break;
            case R.id.date_end_delete_img://删除结束日期
                endDate.setText("");
                dateEndDeleteImg.setVisibility(View.INVISIBLE);
                endImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getFocus(View view) {
        // Asks for focus first and only then marks the view focusable, including in touch mode.
        view.requestFocus();
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

    }

    /**
     * 得到数据后 的处理
     */
    @Override
    public void launchData(Object result, Object requestType, Object extra) {
        // The request type and extra are not used; the result is cast and sent through the same
        // grid-filling step as the extras path.
        codeListsEntire = (CodeListsEntire) result;
        dateSetChange();
    }

    /**
     * 将接口返回数据设置到适配器 并展开列表
     */
    private void dateSetChange() {
        // Options are appended, not replaced; each path shown calls this once, on lists that are
        // still empty.
        if (isLibrarySpace) {
            workflowStatusOptions.addAll(codeListsEntire.getWorkflowStatusFilterResource().getOption());
        } else {
            workflowStatusOptions.addAll(codeListsEntire.getWorkflowStatusFilterWorkspace().getOption());
        }
        statusAdapter.notifyDataSetChanged();
        statusSelectImg.setImageResource(R.drawable.listarrow_up);
        statusGridView.setVisibility(View.VISIBLE);

        // Each group is appended to its list, its adapter is notified, and its grid is opened with
        // the arrow pointing up.
        storyTypeOptions.addAll(codeListsEntire.getStoryType().getOption());
        typeAdapter.notifyDataSetChanged();
        typeSelectImg.setImageResource(R.drawable.listarrow_up);
        typeGridView.setVisibility(View.VISIBLE);

        storySourceOptions.addAll(codeListsEntire.getStorySource().getOption());
        srcAdapter.notifyDataSetChanged();
        srcSelectImg.setImageResource(R.drawable.listarrow_up);
        srcGridView.setVisibility(View.VISIBLE);

        fastFilterDateOptions.addAll(codeListsEntire.getFastFilterDate().getOption());
        dateAdapter.notifyDataSetChanged();
        dateSelectImg.setImageResource(R.drawable.listarrow_up);
        dateGridView.setVisibility(View.VISIBLE);

        // Server options are used only when the original group exists and has at least one option;
        // a null group, a null list or an empty list falls back to the three fixed choices.
        if (codeListsEntire != null && codeListsEntire.getOriginal() != null
                && codeListsEntire.getOriginal().getOption() != null
                && codeListsEntire.getOriginal().getOption().size() > 0) {//拿到原创的筛选条件
            fastFilterOriginalOptions.addAll(codeListsEntire.getOriginal().getOption());
        } else {//未拿到原创的筛选条件
            // 默认加三个筛选条件  全部 仅看原创 仅非原创
            CodeListsEntire.Option option_all = new CodeListsEntire.Option(0, "0", "全部");
            CodeListsEntire.Option option_only_original = new CodeListsEntire.Option(1, "1", "仅看原创");
            CodeListsEntire.Option option_only_unoriginal = new CodeListsEntire.Option(2, "2", "仅非原创");
            fastFilterOriginalOptions.add(option_all);
            fastFilterOriginalOptions.add(option_only_original);
            fastFilterOriginalOptions.add(option_only_unoriginal);
        }
        // The original grid is shown, but it has no header arrow to update.
        originalAdapter.notifyDataSetChanged();
        originalGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        // Hides the keyboard for the window the given view belongs to; flag 0 sets no extra hide
        // conditions.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        //提示错误信息
        Log.e(TAG, "launchDataError: " + errorInfo.toString());
        // String.valueOf turns a null message into "null"; that value, in any letter case, and an
        // empty message are both replaced by the network failure text.
        Object msg = errorInfo.getErrorMsg();
        String errorMsg = String.valueOf(msg);
        if ("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = this.getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(EditingCenterFilterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No requests are started from this screen, so nothing is handled beyond the superclass
        // call.
        super.onActivityResult(requestCode, resultCode, data);

    }


    //弹出日期picker弹出框
    private void showTimePicker(final TextView textView) {

        Calendar calendar = Calendar.getInstance();
        int selectYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to give the picker its current month from
        // 1 to 12.
        int selectMonth = calendar.get(Calendar.MONTH) + 1;
        int selectDay = calendar.get(Calendar.DAY_OF_MONTH);

        BasisTimesUtils.showDatePickerDialog(EditingCenterFilterActivity.this, true, "", selectYear, selectMonth, selectDay, new BasisTimesUtils.OnDatePickerListener() {
            @Override
            public void onConfirm(int year, int month, int day) {
                Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + day);
                Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + day);

                // Month and day are padded to two digits, so plain string comparison follows date
                // order; for example month 3 becomes "03" and sorts before "11".
                String dateTxt = String.format("%d-%02d-%02d", year, month, day);//规范日期格式

                // An end date earlier than the start text is refused; when the start is empty, any
                // non-empty date compares greater than "" and is accepted.
                if (textView.getId() == R.id.tv_date_end) {//如果不符合要求 不处理
                    if (dateTxt.compareTo(startDate.getText().toString().trim()) < 0) {
                        Toast.makeText(EditingCenterFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (textView.getId() == R.id.tv_date_start) {
                    String etText = endDate.getText().toString().trim();
                    // A new start date is checked only when an end date is already set, and it is
                    // refused if it falls after that end date.
                    if (!TextUtils.isEmpty(etText) && etText.compareTo(dateTxt) < 0) {
                        Toast.makeText(EditingCenterFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Reached only after both checks pass; it then swaps the calendar icon for the
                // delete icon on the matching field.
                textView.setText(dateTxt);

                if (textView.getId() == R.id.tv_date_start) {
                    startImg.setVisibility(View.INVISIBLE);
                    dateStartDeleteImg.setVisibility(View.VISIBLE);
                } else if (textView.getId() == R.id.tv_date_end) {
                    endImg.setVisibility(View.INVISIBLE);
                    dateEndDeleteImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel: ");
            }
        });
    }

    /**
     * 重置内容
     */
    private void clearFilterData() {
        // Resets every control and option flag; the option lists themselves stay loaded.
        showMine.setChecked(false);
        showRatifyDone.setChecked(false);
        showFetch.setChecked(false);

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
        //重置筛选
        clearTypeSet();
        clearTimeSet();
        clearSrcSet();
        clearStatusSet();
        clearOriginalSet();
    }

    /**
     * 清空稿件类型筛选
     */
    private void clearTypeSet() {
        // Unchecks every type option and redraws the grid; the other clear methods below follow
        // the same pattern for their own list and adapter.
        int size = storyTypeOptions.size();
        for (int i = 0; i < size; i++) {
            storyTypeOptions.get(i).setCheck(false);
        }
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * 清空最近更新筛选
     */
    private void clearTimeSet() {
        // Also called from confirm, so it must not touch the date text fields.
        int size = fastFilterDateOptions.size();
        for (int i = 0; i < size; i++) {
            fastFilterDateOptions.get(i).setCheck(false);
        }
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * 清空来源筛选
     */
    private void clearSrcSet() {
        int size = storySourceOptions.size();
        for (int i = 0; i < size; i++) {
            storySourceOptions.get(i).setCheck(false);
        }
        srcAdapter.notifyDataSetChanged();
    }

    /**
     * 清空工作流状态筛选
     */
    private void clearStatusSet() {
        int size = workflowStatusOptions.size();
        for (int i = 0; i < size; i++) {
            workflowStatusOptions.get(i).setCheck(false);
        }
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * 清空 原创 选中状态
     */
    private void clearOriginalSet() {
        int size = fastFilterOriginalOptions.size();
        for (int i = 0; i < size; i++) {
            fastFilterOriginalOptions.get(i).setCheck(false);
        }
        originalAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Each touch goes to the gesture detector before normal dispatch, so flings are caught
        // even over child views; super's return value is kept, so children still get their events.
        Log.i(TAG, "dispatchTouchEvent: ....");
        mGesture.onTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        //防止被微小的误差滑动影响，设置的最小距离
        int min = CommonUtil.Dp2Px(EditingCenterFilterActivity.this, 60.0F);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A fling closes the screen when it moves more than min horizontally, moves more
            // horizontally than vertically, and is faster than 200 px/s. Example with min at 180
            // px: x going from 500 to 300 with a 40 px vertical drift passes all three tests.
            if (e1.getX() - e2.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {//向左
                EditingCenterFilterActivity.this.finish();
                Log.w(TAG, "onFling: 向左滑动");
            } else if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {//向右
                EditingCenterFilterActivity.this.finish();
                Log.w(TAG, "onFling: 向右滑动");
                return true;
            }
            return false;
        }
    }

    @Override
    public void finish() {
        // Applies the theme's close animation; ids of 0 mean no animation.
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
}
