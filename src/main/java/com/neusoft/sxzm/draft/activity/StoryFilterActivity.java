/*
 * Shows a filter screen for story lists and hands the chosen criteria back to the caller as an
 * activity result. The caller passes a type string and, optionally, a CodeListsEntire of option
 * lists. When no code lists are passed, StoryLogic fetches them and launchData fills the grids.
 * Five option lists back five grid adapters that item clicks toggle, next to text fields and a
 * date range picked through BasisTimesUtils. Confirming writes the option lists back into the code
 * lists object and returns it with the from and to date strings. The back row and a horizontal
 * fling both close the screen with the theme's close animation.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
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
 * 故事筛选界面
 */
public class StoryFilterActivity extends BaseActivity implements IListLaunch,View.OnClickListener {
    private static final String TAG = StoryFilterActivity.class.getSimpleName();

    private static final int CHOICE_STORY_SOURCE = 1;

    private static final int CHOICE_WORKFLOW_STATUS = 2;

    private LinearLayout story_original_ly ;

    private ImageButton backBtn;
    private EditText inputId;
    private EditText inputTitle;
    private EditText inputAuthor;
    private EditText inputCreator;
    private TextView srcName;
    private TextView srcHint;
    private TextView statusName;
    private TextView statusHint;
    private ImageView typeSelectImg;
    private UnScrollGridView typeGridView;
    private ImageView dateSelectImg;
    private UnScrollGridView dateGridView;
    private ImageView srcSelectImg;
    private UnScrollGridView srcGridView;
    private ImageView statusSelectImg;
    private UnScrollGridView statusGridView;
    private UnScrollGridView originalGridView;

    private TextView  startDate,endDate;
    private LinearLayout startLayout,endLayout;
    private ImageView  startImg,endImg,dateStartDeleteImg,dateEndDeleteImg;
    private LinearLayout lyOk,lyReset;

    /**
     * One adapter per grid, each built in initView over the option list with the matching name.
     */
    private StoryFilterGridViewAdapter typeAdapter;
    private StoryFilterGridViewAdapter dateAdapter;
    private StoryFilterGridViewAdapter srcAdapter;
    private StoryFilterGridViewAdapter statusAdapter;
    private StoryFilterGridViewAdapter originalAdapter;

    private StoryLogic mLogic = null; // 数据逻辑类

    /**
     * Holds every option list shown here. It is null until it arrives in the launch extras or
     * through launchData, and while it is null ly_ok finishes without setting a result.
     */
    private CodeListsEntire codeListsEntire = null;

    /**
     * The five option lists here are the same instances handed to the grid adapters in initView.
     * They are filled with addAll and reset by flag, never reassigned, because a new list would no
     * longer be the one its grid displays.
     */
    private List<CodeListsEntire.Option> workflowStatusOptions = new ArrayList<>();

    private List<CodeListsEntire.Option> storySourceOptions = new ArrayList<>();

    private List<CodeListsEntire.Option> storyTypeOptions = new ArrayList<>();

    private List<CodeListsEntire.Option> fastFilterDateOptions = new ArrayList<>();
    private List<CodeListsEntire.Option> fastFilterOriginalOptions = new ArrayList<>();

    private LinearLayout idClickable,authorClickable,creatorClickable;


    private String type;  //区分是什么模块打开的它，是自己的草稿箱，待办箱，已办箱，历史版本和回收站

    /**
     * Resource ids that initAnim reads from the theme's window animation style; each is 0 when the
     * theme defines none.
     */
    private int activityCloseEnterAnimation;//定义动画变量
    private int activityCloseExitAnimation;

    /**
     * Sees every touch through dispatchTouchEvent, so a horizontal fling anywhere on the screen
     * can close it; it is built once in initView.
     */
    private GestureDetector mGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any exit, because finish applies the two animation ids this reads.
        initAnim(); //初始化一些有关动画信息
        setContentView(R.layout.activity_story_filter);

        Window window = StoryFilterActivity.this.getWindow();
        // Stretches the window to fill the screen in both directions, whatever size the theme
        // would give it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The views and adapters must exist before the type switch hides sections and before
        // dateSetChange notifies the adapters.
        initView();

        // The launching intent must carry extras with a type string; codeListsEntire may be
        // absent.
        Bundle bundle = this.getIntent().getExtras();
        codeListsEntire = (CodeListsEntire) bundle.getSerializable("codeListsEntire");
        type = bundle.getString("type");

        // Hides the sections that do not apply to the calling list. Done, and any type not listed
        // here, keep every section visible.
        switch (type) {
            case "draft":  //草稿
                authorClickable.setVisibility(View.GONE);
                creatorClickable.setVisibility(View.GONE);
                break;
            case "todo":  //待办
                findViewById(R.id.story_status_ly).setVisibility(View.GONE);
                break;
            case "done":  //已办
                break;
            case "trashbin":
                findViewById(R.id.story_type_ly).setVisibility(View.GONE);
                findViewById(R.id.story_status_ly).setVisibility(View.GONE);
                break;
                case "history":
                    authorClickable.setVisibility(View.GONE);
                    creatorClickable.setVisibility(View.GONE);
                    findViewById(R.id.story_type_ly).setVisibility(View.GONE);
                    findViewById(R.id.story_src_ly).setVisibility(View.GONE);
                    findViewById(R.id.story_original_ly).setVisibility(View.GONE);
                    break;
        }

        // Without passed code lists, the options are fetched and the grids filled later in
        // launchData. Otherwise the previous selection is restored at once, including the date
        // strings an earlier ly_ok returned.
        if (codeListsEntire == null){
            initData();
        } else {
            dateSetChange();
            String updatedFrom = bundle.getString("updatedFrom", "");
            startDate.setText(updatedFrom);
            // A non-empty date swaps the calendar icon for the delete icon, the same state
            // showTimePicker leaves after a pick.
            if (!TextUtils.isEmpty(updatedFrom)) {
                dateStartDeleteImg.setVisibility(View.VISIBLE);
                startImg.setVisibility(View.INVISIBLE);
            }
            String updatedTo = bundle.getString("updatedTo", "");
            endDate.setText(updatedTo);
            if (!TextUtils.isEmpty(updatedTo)) {
                dateEndDeleteImg.setVisibility(View.VISIBLE);
                endImg.setVisibility(View.INVISIBLE);
            }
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
     * Reads the close animations in two steps: first the theme's windowAnimationStyle resource,
     * then the two close attributes inside that style. Both TypedArrays are recycled once read. A
     * missing style or attribute yields 0, and finish passes that on to overridePendingTransition.
     */
    private void initAnim() {
        int[] attrs                 = new int[]
                { android.R.attr.windowAnimationStyle };
        TypedArray styleArray = getTheme().obtainStyledAttributes(attrs);
        int windowAnimationStyleRes = styleArray.getResourceId(0, 0);
        styleArray.recycle();

        TypedArray typedArray = getTheme()
                .obtainStyledAttributes(windowAnimationStyleRes, new int[]
                        { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });

        activityCloseEnterAnimation = typedArray
                .getResourceId(0, 0);
        activityCloseExitAnimation = typedArray
                .getResourceId(1, 0);

        typedArray.recycle();
    }

    /**
     * Binds the views, sends their clicks to onClick and attaches each grid to its adapter over
     * one of the option lists, which are still empty here. The grids differ in their selection
     * rule: type and status allow many checked items, while date, source and original allow at
     * most one.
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

        srcName = (TextView) findViewById(R.id.src_name);
        srcHint = (TextView) findViewById(R.id.src_hint);

        statusName = (TextView) findViewById(R.id.status_name);
        statusHint = (TextView) findViewById(R.id.status_hint);

        // 故事类型相关布局
        findViewById(R.id.story_type_ly).setOnClickListener(this);
        typeSelectImg = (ImageView) findViewById(R.id.type_select_img);
        typeSelectImg.setOnClickListener(this);
        typeGridView = (UnScrollGridView) findViewById(R.id.story_type_gv);
        typeAdapter = new StoryFilterGridViewAdapter(this, storyTypeOptions);
        typeGridView.setAdapter(typeAdapter);
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Multi-select: the tapped item flips and the other items keep their state.
                if (storyTypeOptions.get(position).isCheck()){
                    storyTypeOptions.get(position).setCheck(false);
                } else {
                    storyTypeOptions.get(position).setCheck(true);
                }
                typeAdapter.notifyDataSetChanged();
            }
        });

        // 日期相关布局
        findViewById(R.id.story_date_ly).setOnClickListener(this);
        dateSelectImg = (ImageView) findViewById(R.id.date_select_img);
        dateSelectImg.setOnClickListener(this);
        dateGridView = (UnScrollGridView) findViewById(R.id.story_time_gv);
        dateAdapter = new StoryFilterGridViewAdapter(this, fastFilterDateOptions);
        dateGridView.setAdapter(dateAdapter);
        dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-select with deselect. Tapping the checked item clears it, and tapping
                // another item checks it and clears the rest. For example, with item 1 checked,
                // tapping item 2 leaves only item 2 checked, and tapping item 2 again leaves none.
                for (int i=0; i<fastFilterDateOptions.size();i++){
                    if (i==position){   // 当前项切换，其他项取消选中
                        if (fastFilterDateOptions.get(position).isCheck()){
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

        // 故事来源相关布局
        srcSelectImg = (ImageView) findViewById(R.id.src_select_img);
        srcSelectImg.setOnClickListener(this);
        srcGridView = (UnScrollGridView) findViewById(R.id.story_src_gv);
        srcAdapter = new StoryFilterGridViewAdapter(this, storySourceOptions);
        srcGridView.setAdapter(srcAdapter);
        srcGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-select rule as the date grid.
                for (int i=0; i<storySourceOptions.size();i++){
                    if (i==position){
                        if (storySourceOptions.get(position).isCheck()){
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

        // 故事状态相关布局
        findViewById(R.id.story_status_ly).setOnClickListener(this);
        statusSelectImg = (ImageView) findViewById(R.id.status_select_img);
        statusSelectImg.setOnClickListener(this);
        statusGridView = (UnScrollGridView) findViewById(R.id.story_status_gv);
        statusAdapter = new StoryFilterGridViewAdapter(this, workflowStatusOptions);
        statusGridView.setAdapter(statusAdapter);
        statusGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Focus moves to the id row so that no edit field keeps it, and the keyboard is
                // dismissed before the status item toggles.
                idClickable.setFocusable(true);
                idClickable.setFocusableInTouchMode(true);
                idClickable.requestFocus();
                hideSoftInput(idClickable);         //焦点移到id区域并隐藏软键盘


                // Multi-select, like the type grid.
                if (workflowStatusOptions.get(position).isCheck()){
                    workflowStatusOptions.get(position).setCheck(false);
                } else {
                    workflowStatusOptions.get(position).setCheck(true);
                }
                statusAdapter.notifyDataSetChanged();
            }
        });

        // 时间选择相关布局
        ((RelativeLayout)findViewById(R.id.date_start_layout)).setOnClickListener(this);
        startDate = (TextView) findViewById(R.id.tv_date_start);
        startDate.setOnClickListener(this);
        dateStartDeleteImg = (ImageView) findViewById(R.id.date_start_delete_img);
        dateStartDeleteImg.setOnClickListener(this);
        startLayout = (LinearLayout) findViewById(R.id.start_layout);
        startImg = (ImageView) findViewById(R.id.date_start_img);
        startImg.setOnClickListener(this);

        endLayout = (LinearLayout) findViewById(R.id.end_layout);
        ((RelativeLayout)findViewById(R.id.date_end_layout)).setOnClickListener(this);
        dateEndDeleteImg = (ImageView) findViewById(R.id.date_end_delete_img);
        dateEndDeleteImg.setOnClickListener(this);
        endDate = (TextView) findViewById(R.id.tv_date_end);
        endDate.setOnClickListener(this);
        endImg = (ImageView) findViewById(R.id.end_date_img);
        endImg.setOnClickListener(this);


        // 重置和确定布局
        lyOk = (LinearLayout) findViewById(R.id.ly_ok);
        lyReset = (LinearLayout) findViewById(R.id.ly_reset);
        lyOk.setOnClickListener(this);
        lyReset.setOnClickListener(this);


        // The guard builds the detector only once per activity instance.
        if(mGesture==null){
            mGesture = new GestureDetector(this,new GestureListener());
        }

        originalGridView= (UnScrollGridView) findViewById(R.id.story_original_gv);
        originalAdapter = new StoryFilterGridViewAdapter(this, fastFilterOriginalOptions);
        originalGridView.setAdapter(originalAdapter);
        originalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-select rule as the date grid.
                for (int i=0;i<fastFilterOriginalOptions.size();i++){
                    if (i==position){
                        if (fastFilterOriginalOptions.get(position).isCheck()){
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

    private void initData() {
        // Requests the code lists from StoryLogic with this activity as delegate. The outcome
        // comes back through the IListLaunch callbacks: launchData fills the grids, and
        // launchDataError shows a toast.
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        mLogic.getCodeLists();
    }

    @Override
    public void onClick(View v) {
        // Dispatches each click by view id. Header rows and arrows toggle their grid between shown
        // (up arrow) and gone (down arrow). ly_reset clears all criteria, ly_ok returns the
        // result, and the parts of a date row open a picker or clear that date.
        int id = v.getId();
        if (id == R.id.back_layout) {
            this.finish();
        } else if (id == R.id.type_select_img || id == R.id.story_type_ly) {
            if (typeGridView.getVisibility() == View.VISIBLE) {
                typeSelectImg.setImageResource(R.drawable.listarrow_down);
                typeGridView.setVisibility(View.GONE);
            } else {
                typeSelectImg.setImageResource(R.drawable.listarrow_up);
                typeGridView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.date_select_img || id == R.id.story_date_ly) {
            if (dateGridView.getVisibility() == View.VISIBLE) {
                dateSelectImg.setImageResource(R.drawable.listarrow_down);
                dateGridView.setVisibility(View.GONE);
            } else {
                dateSelectImg.setImageResource(R.drawable.listarrow_up);
                dateGridView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.src_select_img) {
            if (srcGridView.getVisibility() == View.VISIBLE) {
                srcSelectImg.setImageResource(R.drawable.listarrow_down);
                srcGridView.setVisibility(View.GONE);
            } else {
                srcSelectImg.setImageResource(R.drawable.listarrow_up);
                srcGridView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.status_select_img || id == R.id.story_status_ly) {
            if (statusGridView.getVisibility() == View.VISIBLE) {
                statusSelectImg.setImageResource(R.drawable.listarrow_down);
                statusGridView.setVisibility(View.GONE);
            } else {
                statusSelectImg.setImageResource(R.drawable.listarrow_up);
                statusGridView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ly_reset) {
            clearFilterData();
        } else if (id == R.id.ly_ok) {
            // Nothing has loaded yet, so there is no selection to return and the caller receives
            // no result.
            if (codeListsEntire == null) {
                this.finish();
                return;
            }
            // 回传筛选后的值
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // Writes each edited option list into its matching code list, so the check flags
            // travel back with the object.
            codeListsEntire.getWorkflowStatusFilterWorkspace().setOption(workflowStatusOptions);
            codeListsEntire.getStoryType().setOption(storyTypeOptions);
            codeListsEntire.getStorySource().setOption(storySourceOptions);
            codeListsEntire.getFastFilterDate().setOption(fastFilterDateOptions);
            // Creates the original code list, as an inner CodeList of this object, when the loaded
            // data had none; in that case dateSetChange built the three default options locally.
            if (codeListsEntire.getOriginal() == null) {
                codeListsEntire.setOriginal(codeListsEntire.new CodeList());
            }
            codeListsEntire.getOriginal().setOption(fastFilterOriginalOptions);
            // The code lists and both dates go back under the same keys onCreate reads, so the
            // result can be passed straight into a later launch.
            bundle.putSerializable("codeListsEntire", codeListsEntire);

            // 日期另外传值
            bundle.putString("updatedFrom", startDate.getText().toString().trim());
            // 结束日期
            bundle.putString("updatedTo", endDate.getText().toString().trim());

             intent.putExtras(bundle);
            // If either explicit date is filled, the quick-date check marks are cleared. This
            // happens after the bundle and intent have been built.
            if(!"".equals(startDate.getText().toString().trim()) || !"".equals(endDate.getText().toString().trim())){
                clearTimeSet();
            }

            this.setResult(RESULT_OK , intent);
            this.finish();
        } else if (id == R.id.date_start_layout || id == R.id.tv_date_start || id == R.id.date_start_img) {
            // The start and end pickers share showTimePicker; the TextView passed in decides which
            // range check applies.
            showTimePicker(startDate);
        } else if (id == R.id.date_end_layout || id == R.id.tv_date_end || id == R.id.end_date_img) {
            showTimePicker(endDate);
        } else if (id == R.id.date_start_delete_img) {
            // Clearing a date puts the calendar icon back in place of the delete icon.
            startDate.setText("");
            dateStartDeleteImg.setVisibility(View.INVISIBLE);
            startImg.setVisibility(View.VISIBLE);
        } else if (id == R.id.date_end_delete_img) {
            endDate.setText("");
            dateEndDeleteImg.setVisibility(View.INVISIBLE);
            endImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void launchData(Object data, Object opera, Object situation) {
        // Success callback from StoryLogic.getCodeLists: data is cast to CodeListsEntire and then
        // drives dateSetChange, and opera and situation are ignored.
        codeListsEntire = (CodeListsEntire) data;
        dateSetChange();
    }

    /**
     * Fills the five option lists from codeListsEntire and expands each grid. Because it appends,
     * it should run once per screen: onCreate calls it only for passed data, and initData leads to
     * it only for fetched data.
     */
    private void dateSetChange() {
        //判断来源是那一个页面设置值  history or doing
        if(type.equalsIgnoreCase("history")){
            workflowStatusOptions.addAll(this.codeListsEntire.getWorkflowStatusFilter().getOption());
        }else {
            workflowStatusOptions.addAll(codeListsEntire.getWorkflowStatusFilterWorkspace().getOption());
        }
        // Notifying after addAll makes each grid show its new items, because each adapter was
        // built over this same list.
        statusAdapter.notifyDataSetChanged();
        statusSelectImg.setImageResource(R.drawable.listarrow_up);
        statusGridView.setVisibility(View.VISIBLE);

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

        // When the data has no original list, or that list is empty, three fixed options are built
        // locally: all, original only and non-original only.
        if (codeListsEntire==null || codeListsEntire.getOriginal()==null
                || codeListsEntire.getOriginal().getOption()==null
                || codeListsEntire.getOriginal().getOption().size()<=0){
            CodeListsEntire.Option allOption=new CodeListsEntire.Option(0,"0","全部");
            CodeListsEntire.Option allOption1=new CodeListsEntire.Option(1,"1","仅看原创");
            CodeListsEntire.Option allOption2=new CodeListsEntire.Option(2,"2","仅非原创");
            fastFilterOriginalOptions.add(allOption);
            fastFilterOriginalOptions.add(allOption1);
            fastFilterOriginalOptions.add(allOption2);
        }else {
            fastFilterOriginalOptions.addAll(codeListsEntire.getOriginal().getOption());
        }
        originalAdapter.notifyDataSetChanged();
        originalGridView.setVisibility(View.VISIBLE);
    }


    private void hideSoftInput(View view) {
        // Hides the soft keyboard attached to the window of the given view; flag 0 asks for no
        // special hide behaviour.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Shows the server message, or the network failure text when the message is empty or reads
        // null. String.valueOf turns a null message into the text null, and the case-insensitive
        // check catches it, so a null message also shows the network text.
        Log.e(TAG, "launchDataError: " + errorInfo.toString());
        String errorMsg = String.valueOf(errorInfo.getErrorMsg());
        String toastMsg = "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase()) ? getString(R.string.common_msg_network_fail) : errorMsg ;
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹出日期选择框，把选中的日期显示到指定的TextView上
     */
    private void showTimePicker(final TextView textView) {
        // Opens the picker at today's date and writes the confirmed date into textView as
        // year-month-day. Any pick that would put the end before the start is rejected and leaves
        // the field unchanged.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added before the month is passed to the picker.
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        BasisTimesUtils.showDatePickerDialog(this, true, "", year, month, dayOfMonth, new BasisTimesUtils.OnDatePickerListener() {
            @Override
            public void onConfirm(int year, int month, int day) {
                Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + day);
                // Zero padding makes string order match date order. Month 9 becomes 09, which
                // sorts before 10, whereas an unpadded 9 would sort after 10.
                String choiceTime = String.format("%d-%02d-%02d", year, month, day);
                // For the end date, the check always passes when the start is empty, because any
                // non-empty string compares greater than the empty string.
                if (textView.getId() == R.id.tv_date_end && choiceTime.compareTo(startDate.getText().toString().trim()) < 0) {
                    Toast.makeText(StoryFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For the start date, an empty end date skips the check. Otherwise an end earlier
                // than the pick is rejected, and the start keeps its old value.
                if (textView.getId() == R.id.tv_date_start){
                    String endDateString = endDate.getText().toString().trim();
                    if (!TextUtils.isEmpty(endDateString)){
                        if (endDateString.compareTo(choiceTime) < 0){
                            Toast.makeText(StoryFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                textView.setText(choiceTime);
                // Leaves the same icon state that onCreate restores and that the delete buttons
                // undo.
                if (textView.getId() == R.id.tv_date_start){
                    startImg.setVisibility(View.INVISIBLE);
                    dateStartDeleteImg.setVisibility(View.VISIBLE);
                } else if (textView.getId() == R.id.tv_date_end){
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
     * 各个筛选条件恢复为默认值（filter phase）
     */
    private void clearFilterData() {

        // Resets the text fields and the date range, then unchecks every option in all five grids.
        // The option lists keep their entries, so the grids stay populated and only the check
        // marks go.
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


        clearTypeSet();
        clearTimeSet();
        clearSrcSet();
        clearStatusSet();
        clearOriginalSet();
    }

    /**
     * 清空故事类型筛选条件
     */
    private void clearTypeSet() {
        for (int i=0; i<storyTypeOptions.size();i++){
            storyTypeOptions.get(i).setCheck(false);
        }
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * 清空时间筛选条件
     */
    private void clearTimeSet() {
        // Also called from ly_ok, where it clears the quick-date checks once an explicit date is
        // set.
        for (int i=0; i<fastFilterDateOptions.size(); i++){
            fastFilterDateOptions.get(i).setCheck(false);
        }
        dateAdapter.notifyDataSetChanged();
    }

    private void clearSrcSet() {
        // Same flag reset as clearTypeSet, applied to the source grid.
        for (int i=0; i<storySourceOptions.size(); i++){
            storySourceOptions.get(i).setCheck(false);
        }
        srcAdapter.notifyDataSetChanged();
    }

    private void clearStatusSet() {
        // Same flag reset, applied to the status grid.
        for (int i=0; i<workflowStatusOptions.size(); i++){
            workflowStatusOptions.get(i).setCheck(false);
        }
        statusAdapter.notifyDataSetChanged();
    }

    private void clearOriginalSet() {
        // Same flag reset, applied to the original grid.
        for (int i=0;i<fastFilterOriginalOptions.size();i++){
            fastFilterOriginalOptions.get(i).setCheck(false);
        }
        originalAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the gesture detector first and is then dispatched as usual. Flings
        // are therefore seen even over child views that consume the touch, and the detector's
        // result never blocks normal handling.
        Log.i(TAG, "dispatchTouchEvent: ....");
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Applying the close animation here covers every exit: the back row, ly_ok, the null case
        // in ly_ok and both fling directions.
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    /**
     * Closes the screen on a fling in either direction that is mostly horizontal, travels farther
     * than min pixels along x and moves faster than 200 pixels per second horizontally.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        //切换的最小距离
        int min = CommonUtil.Dp2Px(StoryFilterActivity.this,60.0f);

        /**
         * Example with min at 180 px: a fling from x 500 to x 280 with 40 px of vertical drift and
         * a velocityX of -900 gives dx 220. Since 220 > 180, 220 > 40 and 900 > 200, it finishes
         * as a left swipe. The left branch then returns false and the right branch returns true,
         * but both close the activity.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //如果第一个点的X坐标，比第二个点X坐标的值 大于min，说明是向左滑动
            if(e1.getX()-e2.getX()>min && Math.abs(e1.getX()-e2.getX())>Math.abs(e1.getY()-e2.getY())
                    && Math.abs(velocityX)>200){
                StoryFilterActivity.this.finish();
                Log.w(TAG, "onFling: 向左滑动");
            }else if(e2.getX()-e1.getX()>min && Math.abs(e1.getX()-e2.getX())>Math.abs(e1.getY()-e2.getY())
                    && Math.abs(velocityX)>200){
                StoryFilterActivity.this.finish();
                Log.w(TAG, "onFling: 向右滑动");
                return true;
            }
            return false;
        }
    }
}
