/*
 * Presents a full-screen filter form for subject plans and returns the user's choices to the
 * calling screen as an activity result. onCreate loads the theme tags and today's date, and
 * setContent binds the views. Most taps are routed to widgetClick, which keeps the selection in
 * shared fields: subjectType, themeTypes and the two date bounds mStartTime and mEndTime. Theme
 * tag names come back from SelectListActivity through onActivityResult into mSelect, and the OK
 * button turns those names into tag keys before calling setResult. Back, home, the title back area
 * and a horizontal fling all close the form through the overridden finish, which applies the
 * theme's close animation.
 */
package com.neusoft.report.subjectplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.entity.ReportDatabaseInfo;
import com.neusoft.common.entity.TopicLibInfo;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.activity.SelectListActivity;
import com.neusoft.report.repthe.logic.ReptheLogic;
import com.neusoft.report.subjectplan.dto.TagsDto;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kymjs.aframe.ui.activity.BaseActivity;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 选题策划模块筛选框
 */
public class SubjectPlanScreenActivity extends KJFragmentActivity implements IListLaunch {

    private SweetAlertDialog sADialog;
    private SweetAlertDialog pDialog;
    // 三天和五天的毫秒数
    private long m3DaysTime = 3 * 24 * 3600 * 1000;
    /**
     * Both products are computed in int arithmetic before widening to long. Five days is
     * 432,000,000 ms, which is still inside the int range, so neither value overflows.
     */
    private long m5DaysTime = 5 * 24 * 3600 * 1000;
    private TextView tv_date_start, tv_date_end; // 选择开始日期,结束日期
    /**
     * Filled with today's date in onCreate. After that, showTimePicker writes the last confirmed
     * date into the mStart* trio, whichever field it was picked for.
     */
    private int mStartYear, mStartMonth, mStartDay, mEndYear, mEndMonth, mEndDay;
    private Activity aty;
    private String flag;
    private ToastShow toast;
    // 设置界面显示字体
    private int[] textSizeArr;
    /**
     * Index into textSizeArr, read from the "wordSize" setting with a default of 1.
     */
    private int sizeIndex;
    private ImageView startImg, endImg, dateStartDeleteImg, dateEndDeleteImg; // 开始和结束日期隐藏
    private FrameLayout frameLayout_normal;
    private TextView all_text;
    private TextView my_text;
    private TextView type_cg;
    private TextView type_tf;
    private TextView type_zd;
    private TextView textTags;
    private TextView details_textview_title;
    private TextView subject_search_range_text;
    private Button okBtn;
    private Button restoreBtn;
    /**
     * Gets this activity as its delegate in initViews, so launchData and launchDataError are the
     * callbacks it reaches.
     */
    private final ReptheLogic logic = new ReptheLogic();
    private RelativeLayout imageviewGohome;
    /**
     * -1 means no start date is set. Otherwise it holds the epoch milliseconds of the chosen day
     * at the parsed midnight time.
     */
    private long mStartTime = -1;
    /**
     * -1 means no end date is set. The delete icons reset both bounds back to -1.
     */
    private long mEndTime = -1;
    /**
     * Holds one Constant.SUBJECT_TYPE value. initViews sets it to ALL_SUBJECT, and the all/my taps
     * in widgetClick switch it.
     */
    private int subjectType = 0;
    /**
     * Sum of the Constant.SUBJECT_THEME_TYPE values of the toggled type buttons. Each toggle adds
     * its value when switched on and subtracts the same value when switched off, so turning CG on
     * and then off again restores the earlier sum.
     */
    private int themeTypes = 0;
    // 手指滑动屏幕会有退出当前页面效果
    private GestureDetector mGesture;

    private GridView tagsListView;
    private List<TagsDto> tags;
    private final int SHOW_TAGS = 1;

    // 界面关闭动画
    private int activityCloseEnterAnimation;
    private int activityCloseExitAnimation;

    /**
     * Binds the layout views and points most click handlers at this activity. initViews
     * dereferences several of these fields, so this binding must already have happened when
     * initViews runs.
     */
    @Override
    protected void setContent() {
        //1. 设置布局（基本原则：先setContentView，然后再去findViewById(R.id.***)）
        setContentView(R.layout.subject_plan_screen_layout);

        // 设置宽高 全屏
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // 2. 布局内的控件赋值
        frameLayout_normal = (FrameLayout) findViewById(R.id.title_layout);
        details_textview_title = (TextView) findViewById(R.id.details_textview_title);
        details_textview_title.setText(R.string.subject_screen_detail);
        // The title bar background and title colour come from the current skin through
        // StyleFactory, not from the layout.
        frameLayout_normal.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        details_textview_title.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
        tv_date_start = (TextView) findViewById(R.id.tv_date_start);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        tv_date_start.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);
        // 开始时间和结束时间
        startImg = (ImageView) findViewById(R.id.date_start_img);
        startImg.setOnClickListener(this);
        endImg = (ImageView) findViewById(R.id.end_date_img);
        endImg.setOnClickListener(this);
        dateStartDeleteImg = (ImageView) findViewById(R.id.date_start_delete_img);
        dateStartDeleteImg.setOnClickListener(this);
        dateEndDeleteImg = (ImageView) findViewById(R.id.date_end_delete_img);
        dateEndDeleteImg.setOnClickListener(this);
        //Home主页图标为退出按钮
        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);


        all_text = (TextView) findViewById(R.id.all_text);
        subject_search_range_text = (TextView) findViewById(R.id.subject_search_range_text);

        subject_search_range_text.setOnClickListener(this);
        textTags = (TextView) findViewById(R.id.text_sort);
        View tagsLayout = findViewById(R.id.tagsLayout);
        // Opens SelectListActivity with request code 1. It passes every tag name (mDatas) and the
        // names chosen so far (mSelect), so the list can show the current selection.
        // onActivityResult handles the answer.
        tagsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
                intent.putStringArrayListExtra("list_info", mDatas);
                intent.putStringArrayListExtra("select_list_info", mSelect);
                intent.putExtra("title_name", SubjectPlanScreenActivity.this.getResources().getString(R.string.report_intent_label_theme_column));
                SubjectPlanScreenActivity.this.startActivityForResult(intent, 1);
            }
        });

        all_text.setOnClickListener(this);
        my_text = (TextView) findViewById(R.id.my_text);
        my_text.setOnClickListener(this);

        type_cg = (TextView) findViewById(R.id.type_cg);
        type_cg.setOnClickListener(this);
        type_zd = (TextView) findViewById(R.id.type_zd);
        type_zd.setOnClickListener(this);
        type_tf = (TextView) findViewById(R.id.type_tf);
        type_tf.setOnClickListener(this);

        report_date_begin = (TextView) findViewById(R.id.report_date_begin);
        report_date_end = (TextView) findViewById(R.id.report_date_end);
        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);

        restoreBtn = (Button) findViewById(R.id.restoreBtn);
        restoreBtn.setOnClickListener(this);

        // 监听标题
        View rl_back = findViewById(R.id.back_layout);
        rl_back.setOnClickListener(this);
        // 监听开始日期
        RelativeLayout rl_date_start = (RelativeLayout) findViewById(R.id.date_start_layout);
        rl_date_start.setOnClickListener(this);
        startImg = (ImageView) findViewById(R.id.date_start_img);
        startImg.setOnClickListener(this);
        dateStartDeleteImg = (ImageView) findViewById(R.id.date_start_delete_img);
        dateStartDeleteImg.setOnClickListener(this);

        RelativeLayout rl_date_end = (RelativeLayout) findViewById(R.id.date_end_layout);
        rl_date_end.setOnClickListener(this);
        endImg = (ImageView) findViewById(R.id.end_date_img);
        endImg.setOnClickListener(this);
        dateEndDeleteImg = (ImageView) findViewById(R.id.date_end_delete_img);
        dateEndDeleteImg.setOnClickListener(this);

        // 屏幕滑动事件
        if (mGesture == null) {
            mGesture = new GestureDetector(this, new GestureListener());
        }

    }

    /**
     * 选择主题栏目标签
     */
    private ArrayList<String> mSelect = new ArrayList<>();
    /**
     * Names of every tag loaded in onCreate, in the same order as the tags list.
     */
    private ArrayList<String> mDatas = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null && data.hasExtra("select_list_info")) {
                List<String> select_list_info = data.getStringArrayListExtra("select_list_info");
                if (select_list_info != null) {
                    StringBuffer ts = null;
                    mSelect.clear();
                    for (String tag : select_list_info) {

                        if (ts == null) {
                            ts = new StringBuffer();
                        } else {
                            ts.append("、");
                        }
                        mSelect.add(tag);
                        ts.append(tag);
                    }
                    if (ts != null) {
                        textTags.setText(ts.toString());
                    } else {
                        textTags.setText("");
                    }

                } else {
                    textTags.setText("");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getTags may return null. In that case mDatas stays empty and tags stays null.
        tags = CCPApplication.getInstance().getAuthorityDao().getTags(1);
        if (tags != null) {
            mDatas.clear();
            for (TagsDto tagsDto : tags) {
                mDatas.add(tagsDto.getTagName());
            }
        }
        setScreenOrientation(BaseActivity.ScreenOrientation.NONE);
        super.onCreate(savedInstanceState);

        // initAnim has to fill the close-animation ids before any finish call can use them in
        // overridePendingTransition.
        initAnim();
        // initViews assigns aty, which the settings lookup just below passes as its context, so
        // this call must come first.
        initViews();

        textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);

        sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        // 设置开始日期和结束日期
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        mStartYear = cal.get(Calendar.YEAR); // 获取当前年份
        mStartMonth = cal.get(Calendar.MONTH); // 获取当前月份
        mStartDay = cal.get(Calendar.DAY_OF_MONTH);// 获取当日期

        mEndYear = cal.get(Calendar.YEAR); // 获取当前年份
        mEndMonth = cal.get(Calendar.MONTH); // 获取当前月份
        mEndDay = cal.get(Calendar.DAY_OF_MONTH);// 获取当前的日期

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Sets the default selection: "all subjects" highlighted, and every type button marked off.
     * widgetClick casts those view tags to Boolean, so they must be set before the first tap.
     */
    private void initViews() {
        logic.setDelegate(this);
        aty = this;
        //初始化默认
        subjectType = Constant.SUBJECT_TYPE.ALL_SUBJECT.getType();
        all_text.setBackgroundResource(R.drawable.border_blue);
        all_text.setTextColor(getResources().getColor(R.color.blue));
        type_cg.setTag(R.id.type_cg, false);
        type_zd.setTag(R.id.type_zd, false);
        type_tf.setTag(R.id.type_tf, false);
    }

    /**
     * 初始化窗口界面动画
     */
    private void initAnim() {

        // 读取窗口关闭动画
        TypedArray windowStyle = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = windowStyle.getResourceId(0, 0);
        windowStyle.recycle();
        windowStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[]{android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation});

        activityCloseEnterAnimation = windowStyle.getResourceId(0, 0);
        activityCloseExitAnimation = windowStyle.getResourceId(1, 0);
        windowStyle.recycle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    private final String TAG = SubjectPlanScreenActivity.class.getName();
    /**
     * Always true, so the Log.i calls in this class always run.
     */
    private final boolean DEBUG = true;

    /**
     * 日期选择
     *
     * @param tv 显示所选日期的控件
     */
    private void showTimePicker(final TextView tv) {
        Calendar mCal = Calendar.getInstance();
        BasisTimesUtils.showDatePickerDialog(this, true, "", mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH) + 1, mCal.get(Calendar.DAY_OF_MONTH), new BasisTimesUtils.OnDatePickerListener() {

            @Override
            public void onConfirm(int year, int month, int day) {
                if (DEBUG)
                    Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + day);

                String str = String.format("%d-%02d-%02d", year, month, day);
                if (tv.getId() == R.id.tv_date_end) {
                    String start = tv_date_start.getText().toString().trim();
                    if (str.compareTo(start) < 0) {
                        Toast.makeText(SubjectPlanScreenActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (tv.getId() == R.id.tv_date_start) {
                    String end = tv_date_end.getText().toString().trim();
                    if (!TextUtils.isEmpty(end) && end.compareTo(str) < 0) {
                        Toast.makeText(SubjectPlanScreenActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Once a date is shown, its calendar icon is hidden and its delete icon appears in
                // the same spot.
                tv.setText(str);
                if (tv.getId() == R.id.tv_date_start) {
                    startImg.setVisibility(View.INVISIBLE);
                    dateStartDeleteImg.setVisibility(View.VISIBLE);
                } else if (tv.getId() == R.id.tv_date_end) {
                    endImg.setVisibility(View.INVISIBLE);
                    dateEndDeleteImg.setVisibility(View.VISIBLE);
                }
                mStartYear = year;
                mStartMonth = month;
                mStartDay = day;
                // Builds a yyyyMMdd string with "000000" for the time fields, parsed with the
                // matching pattern below.
                String formatTime = mStartYear + String.format("%02d", mStartMonth) + String.format("%02d", mStartDay) + "000000";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
                Date date = null;
                try {

                    if (tv.getId() == R.id.tv_date_end) {
                        date = simpleDateFormat.parse(formatTime);
                        // The end bound is the parsed day plus 999,999 ms, about 16 minutes 40
                        // seconds later. The OK button later replaces the time of day with
                        // 23:59:59.
                        mEndTime = date.getTime() + 999999;
                        tv_date_end.setText(mStartYear + "-" + String.format("%02d", mStartMonth) + "-" + String.format("%02d", mStartDay));

                    } else {
                        date = simpleDateFormat.parse(formatTime);
                        mStartTime = date.getTime();
                        tv_date_start.setText(mStartYear + "-" + String.format("%02d", mStartMonth) + "-" + String.format("%02d", mStartDay));
                    }


                } catch (ParseException e) {
                }


            }

            @Override
            public void onCancel() {
                if (DEBUG)
                    Log.i(TAG, "onCancel: ");
            }
        });
    }

    /**
     * Dispatches every click registered with this as its listener. The all/my pair acts as a
     * single choice, the three type buttons toggle on their own, and the date, OK, restore and
     * delete controls update or return the filter.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        int id = v.getId();
        if (id == R.id.imageview_gohome) {
            // 返回主页
            finish();
        } else if (id == R.id.back_layout) {
            // 返回键
            finish();
        } else if (id == R.id.all_text) {
            // 选题范围全部
            setSubjectUnchecked();
            all_text.setBackgroundResource(R.drawable.border_blue);
            all_text.setTextColor(getResources().getColor(R.color.blue));
            subjectType = Constant.SUBJECT_TYPE.ALL_SUBJECT.getType();
        } else if (id == R.id.my_text) {
            // 个人选题
            setSubjectUnchecked();
            my_text.setBackgroundResource(R.drawable.border_blue);
            my_text.setTextColor(getResources().getColor(R.color.blue));
            subjectType = Constant.SUBJECT_TYPE.MY_SUBJECT.getType();
        } else if (id == R.id.type_cg) {
            // The Boolean tag on each type button records whether it is on. It flips on each tap,
            // along with the button's colours and themeTypes.
            if (!(Boolean) type_cg.getTag(R.id.type_cg)) {
                type_cg.setBackgroundResource(R.drawable.border_blue);
                type_cg.setTextColor(getResources().getColor(R.color.blue));
                type_cg.setTag(R.id.type_cg, true);
                themeTypes += Constant.SUBJECT_THEME_TYPE.CG.getValue();
            } else {
                themeTypes -= Constant.SUBJECT_THEME_TYPE.CG.getValue();
                type_cg.setTag(R.id.type_cg, false);
                type_cg.setBackgroundResource(R.drawable.border_grey);
                type_cg.setTextColor(getResources().getColor(R.color.color_C3C3C3));
            }
        } else if (id == R.id.type_zd) {
            if (!(Boolean) type_zd.getTag(R.id.type_zd)) {
                type_zd.setBackgroundResource(R.drawable.border_blue);
                type_zd.setTextColor(getResources().getColor(R.color.blue));
                type_zd.setTag(R.id.type_zd, true);
                themeTypes += Constant.SUBJECT_THEME_TYPE.ZD.getValue();
            } else {
                themeTypes -= Constant.SUBJECT_THEME_TYPE.ZD.getValue();
                type_zd.setTag(R.id.type_zd, false);
                type_zd.setBackgroundResource(R.drawable.border_grey);
                type_zd.setTextColor(getResources().getColor(R.color.color_C3C3C3));
            }
        } else if (id == R.id.type_tf) {
            if (!(Boolean) type_tf.getTag(R.id.type_tf)) {
                type_tf.setBackgroundResource(R.drawable.border_blue);
                type_tf.setTextColor(getResources().getColor(R.color.blue));
                type_tf.setTag(R.id.type_tf, true);
                themeTypes += Constant.SUBJECT_THEME_TYPE.TF.getValue();
            } else {
                themeTypes -= Constant.SUBJECT_THEME_TYPE.TF.getValue();
                type_tf.setTag(R.id.type_tf, false);
                type_tf.setBackgroundResource(R.drawable.border_grey);
                type_tf.setTextColor(getResources().getColor(R.color.color_C3C3C3));
            }
        } else if (id == R.id.tv_date_start || id == R.id.date_start_img) {
            showTimePicker(tv_date_start);
        } else if (id == R.id.tv_date_end || id == R.id.end_date_img) {
            showTimePicker(tv_date_end);
        } else if (id == R.id.okBtn) {
            // -1 marks a date that was never chosen or was cleared. The order is only checked
            // when both dates are set, so having neither date, or only one of them, passes.
            if (mStartTime != -1 && mEndTime != -1 && mStartTime > mEndTime) {
                CCPApplication.getInstance().showToast("起始时间不能大于截止时间");
                return;
            }
            // Sets the end bound to 23:59:59.000 local time on the day of mEndTime, so the whole
            // last day is included. mEndTime is used even when it is -1, giving the end of the day
            // that holds the instant just before the epoch.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(mEndTime));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 0);
            Intent intentTemp = new Intent();
            intentTemp.putExtra("subjectType", subjectType);
            intentTemp.putExtra("themeTypes", themeTypes);
            intentTemp.putExtra("startDateFrom", mStartTime);
            intentTemp.putExtra("startDateTo", calendar.getTime().getTime());
            // Turns the chosen names into tag keys by case-insensitive name matching. The keys
            // follow the order of the tags list, not the order of selection. The inner break adds
            // at most one key per tag.
            if (mSelect.size() > 0) {
                ArrayList<String> tagList = new ArrayList<>(mSelect.size());
                for (TagsDto tagsDto : tags) {
                    for (String tag : mSelect) {
                        if (tag.equalsIgnoreCase(tagsDto.getTagName())) {
                            tagList.add(tagsDto.getTagKey());
                            break;
                        }
                    }
                }
                intentTemp.putStringArrayListExtra("themeTags", tagList);
            } else {
                // Puts a null list into the extra when nothing is chosen.
                intentTemp.putStringArrayListExtra("themeTags", null);
            }
            setResult(Activity.RESULT_OK, intentTemp);
            finish();
        } else if (id == R.id.restoreBtn) {
            // Returns the current subjectType and themeTypes with both date bounds set to 0, and
            // adds no themeTags extra.
            Intent retoreIntent = new Intent();

            retoreIntent.putExtra("subjectType", subjectType);
            retoreIntent.putExtra("themeTypes", themeTypes);
            retoreIntent.putExtra("startDateFrom", 0L);
            retoreIntent.putExtra("startDateTo", 0L);
            setResult(android.app.Activity.RESULT_OK, retoreIntent);
            finish();
        } else if (id == R.id.date_start_delete_img) {
            // Resets the start bound to the unset marker, clears the text and swaps the delete
            // icon back to the calendar icon.
            mStartTime = -1;
            tv_date_start.setText("");
            dateStartDeleteImg.setVisibility(View.INVISIBLE);
            startImg.setVisibility(View.VISIBLE);
        } else if (id == R.id.date_end_delete_img) {
            mEndTime = -1;
            tv_date_end.setText("");
            dateEndDeleteImg.setVisibility(View.INVISIBLE);
            endImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Adapter that shows one selectable text item per TagsDto. A tap adds or removes that tag's
     * key in the activity's mSelect.
     */
    class ListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;// 视图容器
        private List<TagsDto> tagList;// 标签集
        private Context mContext;

        public ListViewAdapter(Context context, List<TagsDto> data) {
            inflater = LayoutInflater.from(context);
            mContext = context;
            tagList = data;
        }

        public int getCount() {
            // A null list is treated as empty.
            return (tagList == null) ? 0 : tagList.size();
        }

        public Object getItem(int position) {
            return tagList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so no row view is reused.
            View v = inflater.inflate(R.layout.textview_select_item, null);
            final TagsDto item = (TagsDto) getItem(position);
            LinearLayout clues = (LinearLayout) v
                    .findViewById(R.id.clues_layout);
            final TextView mTitleView = (TextView) v.findViewById(R.id.title_text);
            mTitleView.setText(item.getTagName());
            mTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing tag counts as unselected, so the first tap selects the item.
                    if (v.getTag(R.id.title_text) != null && (Boolean) mTitleView.getTag(R.id.title_text)) {
                        mTitleView.setBackgroundResource(R.drawable.border_grey);
                        mTitleView.setTextColor(getResources().getColor(R.color.color_C3C3C3));
                        mTitleView.setTag(R.id.title_text, false);
                        mSelect.remove(item.getTagKey());
                    } else {
                        mTitleView.setTag(R.id.title_text, true);
                        mTitleView.setBackgroundResource(R.drawable.border_blue);
                        mTitleView.setTextColor(getResources().getColor(R.color.blue));
                        mSelect.add(item.getTagKey());
                    }

                }
            });
            return v;
        }

    }

    /**
     * 选题策划星级分类
     */
    private ReportDatabaseInfo getReportDatabaseInfo(ReportDatabaseInfo repdb, String levelText) {

        ReportDatabaseInfo newDB = new ReportDatabaseInfo();
        newDB.setData(new ArrayList<TopicLibInfo>());
        for (TopicLibInfo topicLibInfo : repdb.getData()) {
            if (levelText.equals(topicLibInfo.getTopicLibLevel())) {
                newDB.getData().add(topicLibInfo);
            }
        }
        return newDB;
    }

    private TextView report_date_begin;
    private TextView report_date_end;

    /**
     * 设置subjectSearch未选中
     */
    private void setSubjectUnchecked() {
        all_text.setBackgroundResource(R.drawable.border_grey);
        all_text.setTextColor(getResources().getColor(R.color.color_C3C3C3));

        my_text.setBackgroundResource(R.drawable.border_grey);
        my_text.setTextColor(getResources().getColor(R.color.color_C3C3C3));
    }


    @Override
    public void launchData(Object data, Object data2, Object data3) {

    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (DEBUG) Log.i(TAG, "dispatchTouchEvent: ....");

        mGesture.onTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Closes the screen on a horizontal fling in either direction. The fling must travel more than
     * min pixels along X, more along X than along Y, and faster than 200 px/s horizontally. For
     * example, if min were 120 px, a move from x=400 to x=250 with a 40 px vertical drift at -800
     * px/s would close the form. A left fling returns false and a right fling returns true.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * The 60 dp threshold is converted to pixels with CommonUtil.Dp2Px when the listener is
         * created.
         */
        int min = CommonUtil.Dp2Px(SubjectPlanScreenActivity.this,60);
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // e1：第1个ACTION_DOWN MotionEvent
            // e2：最后一个ACTION_MOVE MotionEvent
            // velocityX：X轴上的移动速度，像素/秒
            // velocityY：Y轴上的移动速度，像素/秒

            // 横向滑动过大触发关闭
            if (e1.getX() - e2.getX() > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                finish();
                Log.w(TAG, "onFling: 向左滑动");
            } else if (e2.getX() - e1.getX() > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                finish();
                Log.w(TAG, "onFling: 向右滑动");
                return true;
            }
            return false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        //10. finish方法是销毁此界面，如果有退出动画的话可以在这里设置，只设置退出动画就好
        overridePendingTransition(activityCloseEnterAnimation,
                activityCloseExitAnimation);
    }

    /**
     * Helper that keeps a single Toast instance and changes its text on later calls, so repeated
     * messages reuse one toast instead of creating new ones.
     */
    class ToastShow {
        private Toast toast = null;
        private Context context;

        public ToastShow(Context context) {
            this.context = context;
        }

        public void toastShow(String text) {
            if (toast == null) {
                toast = Toast.makeText(context, text,
                        Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }
}
