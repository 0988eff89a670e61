/*
 * Shows a full-screen filter form for the material bank and returns the chosen criteria to the
 * screen that started it. On a first open, the option lists come from PhotoLogic requests that
 * answer through launchData. On later opens, the extras this screen returned before (selectMine,
 * startDate, endDate, library, folderId, organization, fastOriginalOptions) are read back, so
 * earlier check marks reappear. Each grid is a single-choice list whose check flags live on the
 * entities themselves, and checking a library refills the folder grid from that library's
 * children. Confirm packs the flags into an OK result; back, confirm and a horizontal fling all
 * leave through finish, which plays the theme's close animation.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.draft.activity.BaseActivity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;
import com.neusoft.sxzm.materialbank.adapter.LibraryGridViewAdapter;
import com.neusoft.sxzm.materialbank.adapter.SrcGridViewAdapter;
import com.neusoft.sxzm.materialbank.logic.PhotoLogic;
import com.neusoft.sxzm.materialbank.obj.LibraryEntity;
import com.neusoft.sxzm.materialbank.obj.SrcEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the headers, date rows and buttons, and as the IListLaunch
 * delegate that receives PhotoLogic results.
 */
public class AllSelectFilterActivity extends BaseActivity implements IListLaunch, View.OnClickListener {

    private static final String TAG = AllSelectFilterActivity.class.getSimpleName();
    private Fragment mFragment;
    private TextView tvMine;
    private TextView tvLibrary;
    private TextView statusHint;
    /**
     * Created only in initData, so it stays null when the screen is restored from extras and no
     * requests are made.
     */
    private PhotoLogic mLogic = null;
    private TextView startDate;
    private ImageView startImg;
    private TextView endDate;
    private ImageView endImg;
    private ImageView dateStartDeleteImg;
    private ImageView dateEndDeleteImg;
    private RelativeLayout startLy;
    private RelativeLayout endLy;
    private ImageView librarySelectImg;
    private ImageView folderSelectImg;
    private ImageView srcSelectImg;
    private UnScrollGridView libraryGridView;
    private UnScrollGridView folderGridView;
    private UnScrollGridView originalGridView;
    private LinearLayout lyOk;
    private LinearLayout lyReset;
    private GestureDetector mGesture;
    private EditText inputTag;
    private EditText inputTitle;
    private EditText inputKeyword;
    private LinearLayout story_original_ly;
    private TextView original_name;
    //动画
    private int activityCloseEnterAnimation;
    /**
     * Resource ids filled by initAnim from the current theme; 0 when the theme defines none.
     */
    private int activityCloseExitAnimation;

    private UnScrollGridView srcGridView;
    /**
     * Each option list is its adapter's backing list: code changes it in place and then calls
     * notifyDataSetChanged, so assigning a new list object to the field would leave the grid
     * showing the old one.
     */
    private List<SrcEntity> srcOptions = new ArrayList<SrcEntity>();
    private SrcGridViewAdapter srcAdapter;

    private List<LibraryEntity> libraryOptions = new ArrayList<LibraryEntity>();
    private LibraryGridViewAdapter libraryAdapter;

    private List<LibraryEntity> folderOptions = new ArrayList<LibraryEntity>();
    private LibraryGridViewAdapter folderAdapter;

    /**
     * Declared as ArrayList so it can be passed to putSerializable without a cast.
     */
    private ArrayList<LibraryEntity> fastFilterOriginalOptions = new ArrayList<LibraryEntity>();
    private LibraryGridViewAdapter originalAdapter;

    /**
     * Last library checked through the library grid. It stays set after that library is unchecked
     * or reset, and it gates the folder header toggle in onClick.
     */
    private LibraryEntity selectLibrary;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_bank_select_filter);
        // Makes the window fill the screen in both directions regardless of the size the theme
        // gives it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initAnim();
        // initView must run before the extras are read, because the restore branch below uses the
        // adapters and views it creates.
        initView();

        Bundle bundle = getIntent().getExtras();
        List<LibraryEntity> libraryEntities = (List<LibraryEntity>) bundle.getSerializable("library");
        // A missing or empty library list is treated as a first open: the options are fetched and
        // the two fixed fast-filter choices are added. Otherwise every list and field is restored
        // from the extras.
        if (libraryEntities == null || (libraryEntities != null && libraryEntities.size() == 0)) {
            initData();
            initOriginal();
        } else {
            // Restores the mine/library toggle written by confirm; initView has already selected
            // mine as the default.
            if (bundle.getBoolean("selectMine")) {
                tvMine.setSelected(true);
                tvLibrary.setSelected(false);
            } else {
                tvMine.setSelected(false);
                tvLibrary.setSelected(true);
            }


            String startDateCheck = bundle.getString("startDate", "");
            startDate.setText(startDateCheck);
            // A non-empty date swaps the picker icon for the clear icon, the same swap that the
            // picker's confirm performs.
            if (!TextUtils.isEmpty(startDateCheck)) {
                startImg.setVisibility(View.INVISIBLE);
                dateStartDeleteImg.setVisibility(View.VISIBLE);
            }

            String endDd = bundle.getString("endDate", "");
            endDate.setText(endDd);
            if (!TextUtils.isEmpty(endDd)) {
                endImg.setVisibility(View.INVISIBLE);
                dateEndDeleteImg.setVisibility(View.VISIBLE);
            }


            //作品库
            libraryOptions.addAll((List<LibraryEntity>) bundle.getSerializable("library"));
            // The restored entities carry their check flags, so redrawing the grid shows the
            // earlier selection.
            libraryAdapter.notifyDataSetChanged();
            librarySelectImg.setImageResource(R.drawable.listarrow_up);
            libraryGridView.setVisibility(View.VISIBLE);

            // This is the folder list confirm sent back, which holds the chosen library's
            // children; the folder grid is opened only when it has items.
            folderOptions.addAll((List<LibraryEntity>) bundle.getSerializable("folderId"));
            if (folderOptions != null && folderOptions.size() > 0) {
                folderAdapter.notifyDataSetChanged();
                folderSelectImg.setImageResource(R.drawable.listarrow_up);
                folderGridView.setVisibility(View.VISIBLE);
            }

            //来源
            srcOptions.addAll((List<SrcEntity>) bundle.getSerializable("organization"));
            srcAdapter.notifyDataSetChanged();
            srcSelectImg.setImageResource(R.drawable.listarrow_up);
            srcGridView.setVisibility(View.VISIBLE);

            //快捷筛选
            List<LibraryEntity> fastOriginalOptions = new ArrayList<LibraryEntity>();
            // Replaces the empty list created above with the extra, which may be null.
            // initOriginal is not called in this branch, so the fast-filter options come only from
            // this extra.
            fastOriginalOptions = (ArrayList<LibraryEntity>) bundle.getSerializable("fastOriginalOptions");
            if (fastOriginalOptions != null && fastOriginalOptions.size() > 0) {
                fastFilterOriginalOptions.addAll(fastOriginalOptions);
                originalAdapter.notifyDataSetChanged();
                originalGridView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds the two fixed fast-filter choices, with values "1" and "2", on a first open. Apart from
     * restored extras, this is the only place the fast-filter list gets entries.
     */
    private void initOriginal() {

        LibraryEntity libraryEntity1 = new LibraryEntity();
        libraryEntity1.setValue("1");
        libraryEntity1.setLabel("是");

        LibraryEntity libraryEntity2 = new LibraryEntity();
        libraryEntity2.setValue("2");
        libraryEntity2.setLabel("否");

        fastFilterOriginalOptions.add(libraryEntity1);
        fastFilterOriginalOptions.add(libraryEntity2);
        originalAdapter.notifyDataSetChanged();
        originalGridView.setVisibility(View.VISIBLE);
    }


    /**
     * Reads the theme's windowAnimationStyle, then looks up that style's activity-close enter and
     * exit animations. A missing attribute yields 0, which overridePendingTransition treats as no
     * animation.
     */
    private void initAnim() {
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyle = a.getResourceId(0, 0);
        // The first TypedArray is recycled before the variable is reused for the second lookup.
        a.recycle();

        a = getTheme().obtainStyledAttributes(windowAnimationStyle, new int[]{
                android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation
        });
        activityCloseEnterAnimation = a.getResourceId(0, 0);
        activityCloseExitAnimation = a.getResourceId(1, 0);
        a.recycle();
    }

    /**
     * Binds every view, attaches each of the four grids to its backing list and builds the gesture
     * detector. Plain clicks go to onClick, while grid item taps use the anonymous handlers below.
     */
    private void initView() {
        //返回
        findViewById(R.id.back_layout).setOnClickListener(this);


        tvMine = findViewById(R.id.tv_mine);
        tvMine.setOnClickListener(this);
        // Mine is the default scope; onCreate may switch it when restoring.
        tvMine.setSelected(true);
        tvLibrary = findViewById(R.id.tv_library);
        tvLibrary.setOnClickListener(this);
        inputTag = findViewById(R.id.inputTag);
        inputTitle = findViewById(R.id.inputTitle);
        inputKeyword = findViewById(R.id.inputKeyword);
        LinearLayout idClickable = findViewById(R.id.idClickable);
        statusHint = findViewById(R.id.status_hint);
        //作品库
        findViewById(R.id.story_library_layout).setOnClickListener(this);
        librarySelectImg = findViewById(R.id.library_select_img);
        librarySelectImg.setOnClickListener(this);
        libraryGridView = findViewById(R.id.library_gv);
        libraryAdapter = new LibraryGridViewAdapter(this, libraryOptions);
        libraryGridView.setAdapter(libraryAdapter);
        libraryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice with toggle: the tapped item flips and every other item is
                // unchecked. Example: with A checked, tapping B leaves only B checked; tapping B
                // again leaves none checked.
                int count = libraryOptions.size();
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        if (libraryOptions.get(position).isCheck()) {
                            libraryOptions.get(position).setCheck(false);
                        } else {
                            libraryOptions.get(position).setCheck(true);
                            // Checking a library also replaces the folder list with that library's
                            // children and opens or closes the folder grid to match. Unchecking
                            // leaves selectLibrary and the folder list as they are.
                            selectLibrary = libraryOptions.get(i);
                            if (selectLibrary.getChildren() != null && selectLibrary.getChildren().size() > 0) {
                                folderOptions.clear();
                                folderOptions.addAll(selectLibrary.getChildren());
                                folderAdapter.notifyDataSetChanged();
                                //展开
                                folderSelectImg.setImageResource(R.drawable.listarrow_up);
                                folderGridView.setVisibility(View.VISIBLE);
                            } else {
                                folderOptions.clear();
                                folderAdapter.notifyDataSetChanged();
                                //收起
                                folderSelectImg.setImageResource(R.drawable.listarrow_down);
                                folderGridView.setVisibility(View.GONE);
                            }


                        }
                    } else {
                        libraryOptions.get(i).setCheck(false);
                    }
                }
                libraryAdapter.notifyDataSetChanged();
            }
        });

        //文件夹
        findViewById(R.id.story_folder_layout).setOnClickListener(this);
        folderSelectImg = findViewById(R.id.folder_select_img);
        folderSelectImg.setOnClickListener(this);
        folderGridView = findViewById(R.id.folder_gv);
        folderAdapter = new LibraryGridViewAdapter(this, folderOptions);
        folderGridView.setAdapter(folderAdapter);
        folderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle rule as the library grid, with no effect on the other lists.
                int count = folderOptions.size();
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        if (folderOptions.get(position).isCheck()) {
                            folderOptions.get(position).setCheck(false);
                        } else {
                            folderOptions.get(position).setCheck(true);
                        }


                    } else {
                        folderOptions.get(i).setCheck(false);
                    }
                }
                folderAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.story_src_layout).setOnClickListener(this);
        srcSelectImg = findViewById(R.id.src_select_img);
        srcSelectImg.setOnClickListener(this);
        srcGridView = findViewById(R.id.story_src_gv);
        srcAdapter = new SrcGridViewAdapter(this, srcOptions);
        srcGridView.setAdapter(srcAdapter);
        srcGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice toggle, applied to sources.
                int count = srcOptions.size();
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        if (srcOptions.get(position).isCheck()) {
                            srcOptions.get(position).setCheck(false);
                        } else {
                            srcOptions.get(position).setCheck(true);
                        }
                    } else {
                        srcOptions.get(i).setCheck(false);
                    }
                }
                srcAdapter.notifyDataSetChanged();
            }
        });

        // The row layout, its text and its icon all open the picker, so a tap anywhere on the row
        // works; the separate delete icon clears the date instead.
        startLy = findViewById(R.id.date_start_layout);
        startLy.setOnClickListener(this);
        startDate = findViewById(R.id.tv_date_start);
        startDate.setOnClickListener(this);
        startImg = findViewById(R.id.date_start_img);
        startImg.setOnClickListener(this);
        dateStartDeleteImg = findViewById(R.id.date_start_delete_img);
        dateStartDeleteImg.setOnClickListener(this);

        endLy = findViewById(R.id.date_end_layout);
        endLy.setOnClickListener(this);
        endDate = findViewById(R.id.tv_date_end);
        endDate.setOnClickListener(this);
        endImg = findViewById(R.id.end_date_img);
        endImg.setOnClickListener(this);
        dateEndDeleteImg = findViewById(R.id.date_end_delete_img);
        dateEndDeleteImg.setOnClickListener(this);

        lyOk = findViewById(R.id.ly_ok);
        lyReset = findViewById(R.id.ly_reset);
        lyOk.setOnClickListener(this);
        lyReset.setOnClickListener(this);


        // The detector is built once and fed every touch from dispatchTouchEvent.
        if (mGesture == null) {
            mGesture = new GestureDetector(this, new GestureListener());
        }

        originalGridView = findViewById(R.id.story_original_gv);//快捷筛选
        originalAdapter = new LibraryGridViewAdapter(this, fastFilterOriginalOptions);//快捷筛选
        originalGridView.setAdapter(originalAdapter);
        // Fast-filter choices follow the same single-choice toggle, so after any tap at most one
        // of them is checked.
        originalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

    /**
     * Starts three PhotoLogic requests. Results arrive in launchData and failures in
     * launchDataError. The values permissionFlag 6 and id storySource are passed to the requests
     * as they are.
     */
    private void initData() {
        mLogic = new PhotoLogic();
        // The delegate is set before any request is made so the responses reach this activity.
        mLogic.setDelegate(this);

        HashMap<String, Object> libraryParams = new HashMap<>();
        libraryParams.put("permissionFlag", 6);
        mLogic.getMaterialLibrary(libraryParams);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "storySource");
        mLogic.getMaterialSrc(params);

        mLogic.getMaterialTree();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Grouped ids let a header and its arrow, or a date row's three
        // views, share one branch.
        int id = v.getId();
        if (id == R.id.back_layout) {
            finish();
        } else if (id == R.id.tv_mine) {//切换我的
            tvMine.setSelected(true);
            tvLibrary.setSelected(false);
        } else if (id == R.id.tv_library) {
            tvMine.setSelected(false);
            tvLibrary.setSelected(true);
        } else if (id == R.id.library_select_img || id == R.id.story_library_layout) {//作品库选择
            // Each header toggles its grid and flips the arrow to match.
            if (libraryGridView.getVisibility() == View.VISIBLE) {
                librarySelectImg.setImageResource(R.drawable.listarrow_down);
                libraryGridView.setVisibility(View.GONE);
            } else {
                librarySelectImg.setImageResource(R.drawable.listarrow_up);
                libraryGridView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.folder_select_img || id == R.id.story_folder_layout) {//file
            // The folder grid can be toggled only after a library has been checked through the
            // grid, and a restored screen starts with none. With an empty folder list the tap does
            // nothing.
            if (selectLibrary == null) {
                CommonUtil.showAppMsg(this, "请先选择稿库", AppMsg.STYLE_ALERT);
            } else {
                if (folderOptions.size() > 0) {
                    if (folderGridView.getVisibility() == View.VISIBLE) {
                        folderSelectImg.setImageResource(R.drawable.listarrow_down);
                        folderGridView.setVisibility(View.GONE);
                    } else {
                        folderSelectImg.setImageResource(R.drawable.listarrow_up);
                        folderGridView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (id == R.id.src_select_img || id == R.id.story_src_layout) {//来源选择
            if (srcGridView.getVisibility() == View.VISIBLE) {
                srcSelectImg.setImageResource(R.drawable.listarrow_down);
                srcGridView.setVisibility(View.GONE);
            } else {
                srcSelectImg.setImageResource(R.drawable.listarrow_up);
                srcGridView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ly_reset) {
            // Reset clears the text fields, the dates and all check flags; it keeps the list
            // entries and the mine/library toggle.
            clearFilterData();
            hideSoftInput(v);
        } else if (id == R.id.ly_ok) {
            hideSoftInput(v);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result holds the scope toggle, the two trimmed date strings and the four option
            // lists. Whole lists go back with their flags, not just the checked items, so the
            // caller can pass them in again and onCreate rebuilds this exact state.
            if (tvMine.isSelected()) {
                bundle.putBoolean("selectMine", true);
            } else {
                bundle.putBoolean("selectMine", false);
            }
            bundle.putString("startDate", startDate.getText().toString().trim());
            bundle.putString("endDate", endDate.getText().toString().trim());
            //作品库
            bundle.putSerializable("library", (Serializable) libraryOptions);
            //文件夹
            bundle.putSerializable("folderId", (Serializable) folderOptions);
            //来源
            bundle.putSerializable("organization", (Serializable) srcOptions);
            //快捷筛选
            bundle.putSerializable("fastOriginalOptions", fastFilterOriginalOptions);
            intent.putExtras(bundle);
            // The result is set before finish so the caller receives it together with RESULT_OK.
            setResult(Activity.RESULT_OK, intent);
            //返回第一个界面
            finish();
        } else if (id == R.id.date_start_layout//bg 点击
                || id == R.id.tv_date_start//tv 点击
                || id == R.id.date_start_img) {//img 点击
            //dialog 选择日期
            showTimePicker(startDate);
        } else if (id == R.id.date_end_layout//bg 点击
                || id == R.id.tv_date_end//tv 点击
                || id == R.id.end_date_img) {//img 点击
            //dialog 选择日期
            showTimePicker(endDate);
        } else if (id == R.id.date_start_delete_img) {//清空
            // Clearing a date empties its text and brings back the picker icon. An empty start
            // date means any end date passes the check in showTimePicker.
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
    public void launchData(Object dataTask, Object object, Object resultCode) {

        // Responses are matched by identity against the PhotoLogic.GET_IMAGE constants. Fresh data
        // replaces the list contents and opens the grid.
        if (object == PhotoLogic.GET_IMAGE.GET_LIBRARY) {
            List<LibraryEntity> libraryEntities = (List<LibraryEntity>) dataTask;
            libraryOptions.clear();
            libraryOptions.addAll(libraryEntities);
            libraryAdapter.notifyDataSetChanged();
            librarySelectImg.setImageResource(R.drawable.listarrow_up);
            libraryGridView.setVisibility(View.VISIBLE);
        } else if (object == PhotoLogic.GET_IMAGE.GET_SRC) {
            List<SrcEntity> srcEntities = (List<SrcEntity>) dataTask;
            srcOptions.clear();
            srcOptions.addAll(srcEntities);
            srcAdapter.notifyDataSetChanged();
            srcSelectImg.setImageResource(R.drawable.listarrow_up);
            srcGridView.setVisibility(View.VISIBLE);

        } else if (object == PhotoLogic.GET_IMAGE.GET_TREE) {
            ArrayList<?> folderList = (ArrayList<?>) dataTask;

        }
    }

    /**
     * Any view in this window supplies the token needed to close the keyboard; flag 0 applies no
     * HIDE_IMPLICIT_ONLY limit.
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Log.e(TAG, "launchDataError: " + errorInfo.toString());
        // String.valueOf turns a null message into "null", so an empty message or "null" in any
        // case falls back to the generic network-failure text.
        String message = String.valueOf(errorInfo.getErrorMsg());
        CommonUtil.showAppMsg(this, "".equals(message) || "null".equals(message.toLowerCase()) ? getString(R.string.common_msg_network_fail) : message, AppMsg.STYLE_ALERT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a date picker set to today and writes the confirmed day into dateView as
     * year-month-day. It refuses an end date that is earlier than the start date.
     */
    private void showTimePicker(final TextView dateView) {
        // Calendar months are 0-based, so one is added to the month before it is passed to the
        // picker.
        Calendar calendar = Calendar.getInstance();
        // 初始化弹出框
        BasisTimesUtils.showDatePickerDialog(this, true, "", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), new BasisTimesUtils.OnDatePickerListener() {
            @Override
            public void onConfirm(int year, int month, int day) {
                Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + day);
                // Zero padding makes string order match date order for four-digit years, which the
                // compareTo checks below rely on. For example, month 9 becomes "09" and sorts
                // before "10".
                String dateValue = String.format("%d-%02d-%02d", year, month, day);
                if (dateView.getId() == R.id.tv_date_end) {
                    // An empty start date compares lower than any formatted date, so the end date
                    // is accepted. An end date equal to the start date gives 0 and is also
                    // accepted.
                    if (dateValue.compareTo(startDate.getText().toString().trim()) < 0) {
                        Toast.makeText(AllSelectFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (dateView.getId() == R.id.tv_date_start) {
                    String endString = endDate.getText().toString().trim();
                    // A start date is refused only when an end date is set and falls before it;
                    // equal dates pass.
                    if (!TextUtils.isEmpty(endString) && endString.compareTo(dateValue) < 0) {
                        Toast.makeText(AllSelectFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dateView.setText(dateValue);
                // Only a confirmed and accepted date swaps the icons. A refused date returns above
                // and leaves the old text and icons unchanged.
                if (dateView.getId() == R.id.tv_date_start) {
                    startImg.setVisibility(View.INVISIBLE);
                    dateStartDeleteImg.setVisibility(View.VISIBLE);
                } else if (dateView.getId() == R.id.tv_date_end) {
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
     * 清空数据
     */
    private void clearFilterData() {
        inputTitle.setText("");
        inputTag.setText("");
        inputKeyword.setText("");


        startDate.setText("");
        endDate.setText("");
        dateStartDeleteImg.setVisibility(View.INVISIBLE);
        startImg.setVisibility(View.VISIBLE);
        dateEndDeleteImg.setVisibility(View.INVISIBLE);
        endImg.setVisibility(View.VISIBLE);

        // Only the check flags are reset here. The lists keep their entries and selectLibrary
        // stays set, so the folder grid can still be toggled afterwards.
        clearLibrarySet();
        clearFolderSet();
        clearSrcSet();
        clearOriginalSet();
    }

    /**
     * Each clear helper unchecks every entity in its list and redraws its grid; on an empty list
     * it only redraws.
     */
    private void clearLibrarySet() {
        int count = libraryOptions.size();
        for (int i = 0; i < count; i++) {
            libraryOptions.get(i).setCheck(false);
        }
        libraryAdapter.notifyDataSetChanged();
    }

    private void clearFolderSet() {
        int count = folderOptions.size();
        for (int i = 0; i < count; i++) {
            folderOptions.get(i).setCheck(false);
        }
        folderAdapter.notifyDataSetChanged();
    }

    private void clearSrcSet() {
        int count = srcOptions.size();
        for (int i = 0; i < count; i++) {
            srcOptions.get(i).setCheck(false);
        }
        srcAdapter.notifyDataSetChanged();
    }

    private void clearOriginalSet() {
        int count = fastFilterOriginalOptions.size();
        for (int i = 0; i < count; i++) {
            fastFilterOriginalOptions.get(i).setCheck(false);
        }
        originalAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i(TAG, "dispatchTouchEvent: ....");
        // Every touch reaches the detector first, even over child views that consume it, so a
        // fling anywhere closes the screen. The detector's result is ignored and normal dispatch
        // always runs.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);


    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit path, including back, confirm and fling, to play the close animations
        // read by initAnim.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    /**
     * Closes the screen on a fast horizontal fling in either direction.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Minimum horizontal travel: 60 dp converted to pixels for this screen's density, computed
         * once when the listener is created.
         */
        int min = CommonUtil.Dp2Px(AllSelectFilterActivity.this, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts when horizontal travel exceeds min, is larger than vertical travel,
            // and the horizontal speed is above 200 pixels per second. Example: with min at 180
            // px, moving 250 px left and 40 px down at 900 px/s closes the screen, while 250 px
            // left and 300 px down does not.
            if (e1.getX() - e2.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
                // 向左滑动
                finish();
                Log.w(TAG, "onFling: 向左滑动");
                // This branch returns false and the right-swipe branch returns true, but
                // dispatchTouchEvent ignores the value, so both behave the same.
                return false;
            } else if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
                // 向右滑动
                finish();
                Log.w(TAG, "onFling: 向右滑动");
                return true;

            }
            return false;
        }
    }
}
