/*
 * Shows one subject plan as four swipeable fragment tabs under a scrolling radio-button header,
 * with a bottom bar for the function menu, group chat and map. The intent extra "flag" decides
 * where identity comes from: with "1" the extras carry the plan id, title, coordinates, status,
 * role strings and three permission booleans; with "2" only the group id arrives, and mHandler,
 * which is handed to the first fragment, receives the rest later and rebuilds the tabs. Radio
 * buttons and pager pages drive each other. Action-sheet codes come back through onClick(String),
 * and delete results return from SubjectPlanLogic to launchData or launchDataError.
 */
package com.neusoft.report.subjectplan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.tools.IMFactory;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.map.logic.MapService;
import com.neusoft.report.manuscript.activity.ManuscriptActivity;
import com.neusoft.report.repthe.activity.ReptheActivity;
import com.neusoft.report.subjectplan.adapter.BaseViewPagerAdapter;
import com.neusoft.report.subjectplan.fragments.SubjectPlanDetailFragmentBT;
import com.neusoft.report.subjectplan.fragments.SubjectPlanDetailFragmentCY;
import com.neusoft.report.subjectplan.fragments.SubjectPlanDetailFragmentDT;
import com.neusoft.report.subjectplan.fragments.SubjectPlanDetailFragmentZT;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;
import com.neusoft.report.subjectplan.utils.ActionSheetSubject;
import com.neusoft.report.subjectplan.view.SyncHorizontalScrollView;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

/**
 * @ClassName: SubjectPlanDetailActivity
 * @Description: 专题详情页面
 */

public class SubjectPlanDetailActivity extends KJFragmentActivity implements IListLaunch, ActionSheetSubject.OnActionSheetSelected,
        DialogInterface.OnCancelListener {

    /**
     * A message with what == 1 replaces the plan title set in initControl with a fixed string
     * resource.
     */
    private TextView details_textview_title; // 详情标题

    private SubjectPlanDetailFragmentDT subjectPlanDetailFragmentDT;

    private SubjectPlanDetailFragmentCY subjectPlanDetailFragmentCY;

    private SubjectPlanDetailFragmentBT subjectPlanDetailFragmentBT;

    /**
     * Pager page 0; created once in initViewPager and reused by refreshTab, which recreates only
     * the other three fragments.
     */
    private SubjectPlanDetailFragmentZT subjectPlanDetailFragmentZL;

    private BaseViewPagerAdapter mBasePageAdapter;
    private ViewPager viewPager01;
    /**
     * Holds pages in tab order 0 ZT, 1 DT, 2 CY, 3 BT; widgetClick and the tab listener rely on
     * list index matching pager position.
     */
    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>(); // 装载fragment
    private LayoutInflater mInflater;
    private RelativeLayout rl_nav;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator;
    /**
     * Static, so every instance shares one list; initNavigationHSV clears it before adding its
     * four titles.
     */
    public static List<String> tabTitle = new ArrayList<String>();
    private LinearLayout layout_menu_gn, layout_menu_qz, layout_menu_dt;

    private ImageView iv_nav_left, iv_nav_right;
    private SyncHorizontalScrollView mHsv;

    // 写入组id
    public static final String KEY_GROUP_ID = "groupId";
    public static final String CLUES_TO_REPTHE = "cluesToRepthe";
    /**
     * Request codes for startActivityForResult; onActivityResult reacts only to REPUSET_REPTHE.
     */
    private final int REPUSET_CLUSER = 3;              // 挖掘线索
    private final int REPUSET_REPTHE = 4;              // 专题进度汇报
    private final int REPUSET_MANUSCRIPT = 5;          // 专题结案稿编写

    /**
     * A quarter of the screen width, set in initControl; each tab button and the indicator get it,
     * so four tabs span the screen.
     */
    private int indicatorWidth;
    /**
     * X position where the indicator's last animation ended, used as the start of the next one.
     */
    private int currentIndicatorLeft = 0;
    private FrameLayout mTitleLayout;

    private SweetAlertDialog pDialog;

    /**
     * These strings start as "" but Bundle.getString returns null for an absent key, which is why
     * later checks test null, "null" and "".
     */
    private String themeId = "";
    private String themeTitle = "";
    private String latitude = "";
    private String longitude = "";
    private String imGroupId = "";
    /**
     * Set only on the "1" path; with flag "2" it stays 0 when passed to the BT fragment.
     */
    private long subjectStartTime = 0;
    private String themeStatus = "";
    private String isThemeConductor = "";
    private String isThemeCreator = "";
    /**
     * "1" or "2" selects which extras are read; any other value leaves the identity strings empty.
     */
    private String flag = "";

    private SubjectPlanLogic subjectPlanLogic = null;

    /**
     * Read only on the "1" path with default false; they choose the action-sheet type and allow
     * group chat.
     */
    private boolean isCreate;
    private boolean isDirect;   // （只是用来判断直接指向、项目指向任务的）
    private boolean isReport;

    @Override
    protected void changeFragment(BaseFragment mFragment) {

    }

    /**
     * Expects msg.obj to be a Bundle or null; another object type would fail the cast below.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = (Bundle) msg.obj;
            // Messages with any other what value are ignored.
            if (msg.what == 1) {
                if (data != null) {
                    themeTitle = data.getString("themeTitle");
                    details_textview_title.setText(R.string.report_intent_label_theme_default_plan);

                    //专题id
                    themeId = data.getString("themeId");
                    //经度，纬度
                    latitude = data.getString("latitude");
                    longitude = data.getString("longitude");
                    // 专题的状态
                    themeStatus = data.getString("themeStatus");

                    // On the "2" path the tabs were first built while themeId was still "", so
                    // after the message supplies the id, refreshTab rebuilds DT, CY and BT with
                    // it.
                    if ("2".equals(flag)) {
                        isThemeConductor = data.getString("isThemeConductor");
                        isThemeCreator = data.getString("isThemeCreator");
                        imGroupId = data.getString("imGroupId");
                        refreshTab();
                    }


                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initControl and initViewPager below use views found in setContent, so those must already
        // be bound when they run.
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set up: no tabs and no pager adapter.
        if (bundle != null) {

            flag = bundle.getString("flag");
            if ("1".equals(flag)) {

                themeId = bundle.getString("id");
                themeTitle = bundle.getString("title");
                //经度，纬度
                latitude = bundle.getString("latitude");
                longitude = bundle.getString("longitude");
                //group组id
                imGroupId = bundle.getString("imGroupId");
                // 专题的状态
                themeStatus = bundle.getString("themeStatus");

                // 当前用户是专题负责人
                isThemeConductor = bundle.getString("isThemeConductor");
                // 当前用户是专题发起人
                isThemeCreator = bundle.getString("isThemeCreator");

                // 专题的启动时间
                subjectStartTime = bundle.getLong("subjectStartTime");

                // Missing keys give false, which later blocks the function menu and group chat.
                isCreate = bundle.getBoolean("isCreate", false);
                isDirect = bundle.getBoolean("isDirect", false);
                isReport = bundle.getBoolean("isReport", false);

            } else if ("2".equals(flag)) {
                //group组id
                imGroupId = bundle.getString("groupId");
            }
            // Tabs are built first so that the page selection done in initViewPager finds radio
            // buttons to click.
            initControl();                              // 初始化Control
            initViewPager();                            // 加载ViewPager
        }
    }

    /**
     * @Title: setContent
     * @Description: 初始化布局
     */
    @Override
    protected void setContent() {
        setContentView(R.layout.subject_plan_detail_activity);// 设置了布局
        // 返回
        RelativeLayout imageView = (RelativeLayout) findViewById(R.id.imageview_gohome);
        // Routes the back button into widgetClick so it shares one switch with the other controls.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                widgetClick(view);
            }
        });
        // 标题
        details_textview_title = (TextView) findViewById(R.id.details_textview_title);

        viewPager01 = (ViewPager) findViewById(R.id.viewPager01);
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        // 底部 功能
        layout_menu_gn = (LinearLayout) findViewById(R.id.layout_menu_gn);
        layout_menu_qz = (LinearLayout) findViewById(R.id.layout_menu_qz);
        layout_menu_dt = (LinearLayout) findViewById(R.id.layout_menu_dt);

        // 标题的背景
        mTitleLayout = (FrameLayout) findViewById(R.id.title_layout);
        // Header background and title colour follow the current StyleFactory item.
        mTitleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        details_textview_title.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
    }

    /**
     * @return void
     * @Title: initControl
     * @Description: 初始化控件内容
     */
    private void initControl() {
        // 标题的样式
        details_textview_title.setText(themeTitle);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px wide screen gives 270 px per tab and for the indicator.
        indicatorWidth = dm.widthPixels / 4;
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        iv_nav_indicator.setLayoutParams(cursor_Params);
        // Hands the nav container and both arrow views to the custom scroll view.
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // tab分页导航
        initNavigationHSV();
    }

    /**
     * 初始化上方NavigationHorizontalScrollView
     */
    private void initNavigationHSV() {
        // Clearing first keeps the shared static list at four titles when this runs again.
        tabTitle.clear();
        tabTitle.add(this.getResources().getString(R.string.report_tab_title1));
        tabTitle.add(this.getResources().getString(R.string.report_tab_title2));
        tabTitle.add(this.getResources().getString(R.string.report_tab_title3));
        tabTitle.add(this.getResources().getString(R.string.report_intent_label_dt_rw_message));
        // Removes earlier buttons so repeated calls don't stack tabs.
        rg_nav_content.removeAllViews(); // 清空已有的tab
        for (int i = 0; i < tabTitle.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
            // The id equals the index, so checkedId in the listener is both the child index and
            // the pager page.
            rb.setId(i);
            rb.setText(tabTitle.get(i));
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
        }
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rg_nav_content.getChildAt(checkedId) != null) {
                    rg_nav_content.getChildAt(checkedId).invalidate();
                    // Slides the indicator from its previous left edge to the checked button's
                    // left edge; setFillAfter keeps it at the end because the view itself is not
                    // moved.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    iv_nav_indicator.startAnimation(animation);
                    // Changing the page calls onPageSelected, which clicks this same button; an
                    // already checked radio button stays checked, so no second change event fires
                    // and the loop ends.
                    viewPager01.setCurrentItem(checkedId);
                    currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
                    // Scroll target is the checked tab's left minus the third tab's left, so tabs
                    // from index 2 on sit in the third slot. With 270 px tabs, tab 3 gives 810 -
                    // 540 = 270; tabs 0 and 1 give 0 - 540.
                    int leftTmp = 0;
                    if (checkedId > 1) {
                        leftTmp = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
                    }
                    if (null != rg_nav_content && rg_nav_content.getChildCount() > 2) {
                        mHsv.smoothScrollTo(leftTmp - ((RadioButton) rg_nav_content.getChildAt(2)).getLeft(), 0);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the progress-report screen, whatever resultCode, switches to tab 3 and
        // calls the BT fragment's onResume directly.
        if (requestCode == REPUSET_REPTHE) {
            // 加载专题进度汇报
            viewPager01.setCurrentItem(3);
            subjectPlanDetailFragmentBT.onResume();
        }
    }

    /**
     * 加载ViewPager
     */
    private void initViewPager() {
        mFragments.clear();
        // The ZT fragment is keyed by themeId on the "1" path and by the group id on the "2" path,
        // otherwise "".
        String identify = "";
        if ("1".equals(flag)) {
            identify = themeId;
        } else if ("2".equals(flag)) {
            identify = imGroupId;
        }
        subjectPlanDetailFragmentZL = SubjectPlanDetailFragmentZT.newInstance(identify, flag);
        subjectPlanDetailFragmentZL.setmHandlerD(mHandler);
        subjectPlanDetailFragmentDT = SubjectPlanDetailFragmentDT.newInstance(themeId);
        subjectPlanDetailFragmentCY = SubjectPlanDetailFragmentCY.newInstance(themeId);
        // The BT fragment also gets the start time and whether the user is creator or direct.
        subjectPlanDetailFragmentBT = SubjectPlanDetailFragmentBT.newInstance(themeId, subjectStartTime, isCreate || isDirect);
        mFragments.add(subjectPlanDetailFragmentZL);
        mFragments.add(subjectPlanDetailFragmentDT);
        mFragments.add(subjectPlanDetailFragmentCY);
        mFragments.add(subjectPlanDetailFragmentBT);

        mBasePageAdapter = new BaseViewPagerAdapter(this, mFragments);
        // A limit of 5 covers all four pages, so ViewPager keeps every fragment alive while
        // switching tabs.
        viewPager01.setOffscreenPageLimit(5);
        viewPager01.setAdapter(mBasePageAdapter);
        viewPager01.setOnPageChangeListener(new MyOnPageChangeListener());
        // Going to 1 then 0 forces onPageSelected(0), which setCurrentItem(0) alone would not fire
        // because the pager already starts on 0; that click checks tab 0 and places the indicator.
        viewPager01.setCurrentItem(1);
        viewPager01.setCurrentItem(0);
    }

    /**
     * Keeps the header in step with swipes by clicking the matching tab.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Guards against a page index beyond the number of tab buttons.
            if (null != rg_nav_content && rg_nav_content.getChildCount() > position) {
                ((RadioButton) rg_nav_content.getChildAt(position)).performClick();
            }
        }

    }

    /**
     * @Title: widgetClick
     * @Description: 处理页面控件的点击
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //  返回
            case R.id.imageview_gohome:
                SubjectPlanDetailActivity.this.finish();
                break;
            //  功能
            case R.id.layout_menu_gn: {
                // Precedence is isCreate, then isDirect, then isReport; a user with all three set
                // gets type 1.
                int actionType = 0;

                if (isCreate) {
                    actionType = 1;
                }

                else if (isDirect) {
                    actionType = 11;
                }

                // 提前汇报权限
                else if (isReport) {
                    actionType = 3;
                }

                // Type 0 means none of the three booleans is set, so a message is shown and no
                // sheet opens.
                if (actionType == 0) {
                    CommonUtil.showAppMsg(this, getResources().getString(R.string.context_menu_none_message_finish), AppMsg.STYLE_ALERT);
                    return;
                } else if (actionType == 10) {
                    CommonUtil.showAppMsg(this, getResources().getString(R.string.context_menu_none_message_pause), AppMsg.STYLE_ALERT);
                    return;
                }

                // This local flag hides the field of the same name; it is true exactly when the BT
                // fragment's "subject_bt_size" argument is 0, and that decides the last showSheet
                // argument.
                boolean flag = (subjectPlanDetailFragmentBT.getArguments().getInt("subject_bt_size") == 0);
                if (flag) {
                    ActionSheetSubject.showSheet(this, this, this, actionType, true);
                } else {
                    ActionSheetSubject.showSheet(this, this, this, actionType, false);
                }
                break;
            }

            //  群组
            case R.id.layout_menu_qz:
                // 没有群组id时给出提示
                if (imGroupId == null || "null".equals(imGroupId) || "".equals(imGroupId)) {
                    CommonUtil.showAppMsg(this, getResources().getString(R.string.context_menu_none_group_id_error), AppMsg.STYLE_ALERT);
                    return;
                }

                // On the "2" path all three booleans stay false, so a group id alone still ends in
                // the message.
                if (isCreate || isReport || isDirect) {
                    IMFactory.item().getImOperation().showImActivity(imGroupId, themeTitle);
                } else {
                    CommonUtil.showAppMsg(this, getResources().getString(R.string.context_menu_none_message_finish), AppMsg.STYLE_ALERT);
                }


                break;
            //  地图
            case R.id.layout_menu_dt: {
                // With any coordinate missing, the map opens at fixed default coordinates without
                // a permission request.
                if (longitude == null || "".equals(longitude) || "null".equals(longitude) || latitude == null || "".equals(latitude) || "null".equals(latitude)) {
                    MapService.getMapService().showLocationMap(this, 114.053535, 22.556625);
                } else {
                    try {
                        // Unparsable text throws NumberFormatException, which the catch below
                        // absorbs, so no map opens.
                        final double longitude_decimal = Double.valueOf(longitude);
                        final double latitude_decimal = Double.valueOf(latitude);
                        ZbPermission.needPermission(aty, 30001, Permission.LOCATION, new ZbPermission.ZbPermissionCallback() {
                            @Override
                            public void permissionSuccess(int requestCode) {
                                // wordSize, default 1, indexes the title size array; for example a
                                // three-entry array and wordSize 1 sets textSizeArray[1], and an
                                // out-of-range value leaves the size unchanged.
                                int wordSize = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
                                int[] textSizeArray = getResources().getIntArray(R.array.text_size_listview_title);
                                if (textSizeArray.length > wordSize) {
                                    MapService.getMapService().setTextSize(textSizeArray[SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1)]);
                                }
                                // With permission granted but location services off, the user is
                                // offered the settings screen instead of the map.
                                if (isLocationEnabled()) {
                                    MapService.getMapService().showLocationMap(SubjectPlanDetailActivity.this, longitude_decimal, latitude_decimal, false, false);
                                } else {
                                    showLocServiceDialog(aty);
                                }

                            }

                            @Override
                            public void permissionFail(int requestCode) {
                                Toast.makeText(aty, R.string.permission_fail_info, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (Exception e) {
                    }
                }
                break;
            }
            // 加载失败
            case R.id.load_fail:
                // Forwards the retry click to the fragment on the current page, relying on
                // mFragments matching pager order.
                mFragments.get(viewPager01.getCurrentItem()).onClick(v);

                break;

            default:
                break;
        }


    }

    /**
     * 检查定位服务是否开启
     *
     * @return
     */
    private boolean isLocationEnabled() {
        // From KitKat on, LOCATION_MODE of 0 means off; a missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Older versions treat an empty list of allowed providers as disabled.
        String locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !TextUtils.isEmpty(locationProviders);
    }

    /**
     * 提示开启定位服务
     */
    private void showLocServiceDialog(final Context context) {
        // The positive button opens location settings, and falls back to general settings when no
        // activity handles that action.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.phone_location_title).setMessage(R.string.phone_location_message).setNegativeButton(R.string.datepicker_cancle, null).setPositiveButton(R.string.permission_request_dlg_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK lets the intent start from a context that may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).show();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // aty is used by the permission callbacks, dialogs and result handlers; setting the
        // delegate to this routes SubjectPlanLogic results to launchData and launchDataError.
        aty = this;
        subjectPlanLogic = new SubjectPlanLogic();
        subjectPlanLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Receives the action-sheet code; "b", "f" and "h" do nothing here.
     */
    @Override
    public void onClick(String whichButton) {
        // 编辑
        if (whichButton.equals("a")) {
            // Editing passes the identity and role strings, then closes this screen.
            Intent intent = new Intent(this, SubjectPlanEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("themeId", themeId);
            bundle.putString("imGroupId", imGroupId);
            bundle.putString("isThemeConductor", isThemeConductor);
            bundle.putString("isThemeCreator", isThemeCreator);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        else if (whichButton.equals("b")) {

        }
        else if (whichButton.equals("c")) {
            Intent intent = new Intent(this, ReptheActivity.class);
            intent.putExtra("startWin", Constant.REPTHE_WIN.ZTCH.getName());
            intent.putExtra("themeId", themeId);
            // Its result returns to onActivityResult, which shows the BT tab again.
            startActivityForResult(intent, REPUSET_REPTHE);

        }
        else if (whichButton.equals("d")) {
            // Code "d" reopens the action sheet with type 5.
            ActionSheetSubject.showSheet(this, this, this, 5, false);
        }
        // 撰稿
        else if (whichButton.equals("e")) {
            Intent intent = new Intent(this, ManuscriptActivity.class);
            Bundle bundle = new Bundle();

            bundle.putString("themeID", themeId);
            bundle.putString("themeTitle", themeTitle);
            bundle.putString("themeGroupId", imGroupId);
            bundle.putString("flag", "1");

            intent.putExtras(bundle);
            startActivityForResult(intent, REPUSET_MANUSCRIPT);
        }
        else if (whichButton.equals("f")) {
        }
        // 删除
        else if (whichButton.equals("g")) {
            // Deletion is offered only while the BT fragment's "subject_bt_size" is 0; otherwise a
            // toast explains why it can't be deleted.
            boolean flag = (subjectPlanDetailFragmentBT.getArguments().getInt("subject_bt_size") == 0);
            if (flag) {
                SweetAlertDialog dialog = new SweetAlertDialog(this, 6);
                dialog.setTitleText(aty.getResources().getString(R.string.dialog_report_add_confirm)).setContentText("\n").setConfirmText(aty.getResources().getString(R.string.dialog_report_add_ok)).setCancelText(aty.getResources().getString(R.string.dialog_report_add_cancel))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                // Replaces the confirm dialog with a progress dialog that can't be
                                // cancelled while the delete request runs; launchData or
                                // launchDataError closes it.
                                sweetAlertDialog.cancel();

                                //显示进度loading框
                                pDialog = new SweetAlertDialog(SubjectPlanDetailActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                                pDialog.getProgressHelper().setCircleRadius(90);
                                pDialog.setTitleText(aty.getResources().getString(R.string.dialog_report_send_subject_delete_loading));
                                pDialog.setCancelable(false);
                                pDialog.show();

                                // Delete request parameters: plan id plus current user id and
                                // name.
                                HashMap<String, Object> paramsForm = new HashMap<String, Object>();
                                paramsForm.put("themeId", themeId);
                                paramsForm.put("userId", CCPApplication.getUserIdWithoutTenant());
                                paramsForm.put("userName", CCPApplication.getSnapUserName());
                                //删除数据
                                subjectPlanLogic.deleteTheme(paramsForm, themeId);
                            }
                        })
                        .show();
                dialog.setCanceledOnTouchOutside(true);
            } else {
                CCPApplication.getInstance().showToast("当前主题下有任务，不能被删除！");
            }

        }
        else if (whichButton.equals("h")) {

        }

    }


    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Only the delete action is handled; it reports success, closes the progress dialog and
     * finishes the activity.
     */
    @Override
    public void launchData(Object result, Object action, Object extra) {
        // 删除专题返回成功了，提示信息就改用AppMsg弹出
        if (action == SubjectPlanLogic.SUBJECTPLAN_MAIN_ACTION.DELETEDATA) {
            String text = aty.getResources().getString(R.string.dialog_report_delete_success_text);
            CommonUtil.showAppMsg(aty, text, AppMsg.STYLE_ALERT);
            pDialog.setTitleText(text);
            pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            pDialog.dismiss();
            finish();
        }
    }

    /**
     * @param whichAction
     * @Title: sendIMinitBroadcast
     * @Description: 发送携带组id的广播
     */
    private void sendIMinitBroadcast(String whichAction) {

        // Broadcasts the given action with the group id under KEY_GROUP_ID.
        Intent intent = new Intent(whichAction);
        intent.putExtra(KEY_GROUP_ID, imGroupId);
        sendBroadcast(intent);

    }


    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Closes the progress dialog opened before the delete request.
        pDialog.cancel();
        String text;
        // The code is parsed from its string form, so it must be numeric text; -1 maps to the
        // network failure text, any other code shows the server's message.
        if (Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1) {
            text = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            text = String.valueOf(errorInfo.getErrorMsg());
        }
        CommonUtil.showAppMsg(aty, text, AppMsg.STYLE_ALERT);
    }

    /**
     * 刷新Tab
     */
    private void refreshTab() {
        // Keeps the existing ZT fragment and recreates the other three with the current themeId,
        // then reattaches a new adapter.
        mFragments.clear();

        subjectPlanDetailFragmentDT = SubjectPlanDetailFragmentDT.newInstance(themeId);
        subjectPlanDetailFragmentCY = SubjectPlanDetailFragmentCY.newInstance(themeId);
        subjectPlanDetailFragmentBT = SubjectPlanDetailFragmentBT.newInstance(themeId, subjectStartTime, isCreate || isDirect);

        mFragments.add(subjectPlanDetailFragmentZL);
        mFragments.add(subjectPlanDetailFragmentDT);
        mFragments.add(subjectPlanDetailFragmentCY);
        mFragments.add(subjectPlanDetailFragmentBT);

        mBasePageAdapter = new BaseViewPagerAdapter(this, mFragments);
        viewPager01.setOffscreenPageLimit(5);
        viewPager01.setAdapter(mBasePageAdapter);
        viewPager01.setOnPageChangeListener(new MyOnPageChangeListener());
        // The same 1-then-0 step forces page 0's selection callback so tab 0 is checked again.
        viewPager01.setCurrentItem(1);
        viewPager01.setCurrentItem(0);
    }
}
