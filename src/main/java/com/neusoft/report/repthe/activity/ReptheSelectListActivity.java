/*
 * Shows a paged, searchable list of items loaded through ReptheInfoLogic, and lets the user pick
 * items and submit a choice for them. Every load path (startLoad, refrensh, loadMore) builds a
 * parameter map from shared filter fields: keyword, statuses, date bounds, order, topic flag and
 * library ids. It then calls getReptheBaoList, and the reply comes back through the IListLaunch
 * callbacks launchData or launchDataError. dataList is shared with the adapter, and currentRecord
 * is the paging cursor. In either select mode, rows toggle their isSelect flag; the pass and
 * reject buttons then lead to sendData, a dialog asking for an opinion, sendCQH and doCQHSP, whose
 * reply arrives as CQH_ST.
 */
package com.neusoft.report.repthe.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.report.approval.adapter.ReptheSelectAdapter;
import com.neusoft.report.repthe.entity.KeyValue;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.subjectplan.entity.StatusEntity;
import com.neusoft.report.subjectplan.view.titlebar01.TitlePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

import ren.solid.skinloader.base.StyleFactory;

/**
 * Registers itself as delegate of its own ReptheInfoLogic, so both list and submit replies arrive
 * in launchData and launchDataError.
 */
public class ReptheSelectListActivity extends KJFragmentActivity implements IListLaunch {
    private String TAG = ReptheSelectListActivity.class.getName();
    // 弹出标题框
    private TitlePopup titlePopup;
    private RelativeLayout imageviewAdd;
    // 主界面布局
    private FrameLayout titleLayout;
    private LinearLayout linearLayout_select;
    private LinearLayout linearLayout_menu;
    private TextView titleText;
    // 列表数据加载失败提示
    private RelativeLayout loadFail;
    // 列表数据为0显示
    private RelativeLayout loadNodata;
    // 主画面详细展示LIST
    private KJListView listview;
    // 详细查询
    private TextView textSearch;
    // 详细查询清空按钮
    private ImageButton searchClear;
    // 详细查询框
    private EditText editQuery;
    // 返回
    private RelativeLayout imageviewGohome;
    // 列表数据加载失败提示控件
    private TextView fail_textView;
    // 查询重复框
    private ImageView imageview_dark;
    /**
     * Set to this in initWidget and used as the Context for the adapter, dialogs and resources, so
     * it stays null until initWidget has run.
     */
    private ReptheSelectListActivity aty;

    private RelativeLayout btnMore;
    private RelativeLayout btnCancle;
    private RelativeLayout jyBtnCancle;
    private Button btnCancleJY;
    private RelativeLayout btnSelectAll;
    private Button btnPass;
    private Button btnReback;

    /**
     * Handed to the adapter in initData and only cleared and refilled in place, never replaced, so
     * the adapter keeps showing this same list.
     */
    private List<ReptheInfoItemEntity> dataList;
    private List<StatusEntity> statusEntityList = new ArrayList<StatusEntity>();
    private ReptheSelectAdapter adapter;
    /**
     * One-based start record of the next page request; refrensh resets it to 1 and each non-null
     * LOADDATA reply adds PAGE_SIZE, so pages start at 1, 11, 21 and so on.
     */
    private int currentRecord = 1;
    /**
     * Sent as KEY_LEN and also used as the threshold in launchData: a reply of 7 rows turns
     * pull-to-load off, a reply of 10 keeps it on.
     */
    private final int PAGE_SIZE = 10;

    /**
     * Created in sendCQH and closed either in launchData on the CQH_ST reply or in
     * launchDataError.
     */
    private SweetAlertDialog pDialog;
    private ReptheInfoLogic reptheInfoLogic = null;
    /**
     * Sent as keyWord with every list request; searchKeyWord fills it from the search box, and the
     * clear and back buttons empty it.
     */
    private String keyWordValue = "";
    // 状态
    private String reptheStatus = "3";
    // 日期区间
    private long mStartTime = -1;
    /**
     * Both bounds use -1 for unset, and then refrensh and loadMore leave that bound out; the date
     * picker changes only mStartTime.
     */
    private long mEndTime = -1;
    /**
     * 86,400,000 ms is exactly 24 hours, so the default window set in initData ends one day after
     * DateUtil.getStartTime().
     */
    private long m7DaysTime = 86400000L;
    // 排序方式
    private String dateOrder = "0";
    /**
     * Records which submit button was pressed, "1" for btnPass and "2" for btnReback, so
     * launchData can pick the matching toast when the reply arrives later.
     */
    private String actionFlag="";

    /**
     * While true, tapping a row toggles its isSelect flag instead of opening the detail screen.
     */
    private Boolean selectMode=false;
    /**
     * An empty value means no filter; otherwise it is sent as a one-element list, and only while
     * topicFlag is not "1".
     */
    private String chooseStatus = "";

    /**
     * While this is "1", requests carry only topicFlag and both status filters are left out;
     * onActivityResult may replace it.
     */
    private String topicFlag="1";
    /**
     * When blank, requests send libIdList built from the user's authority values for the XT menu
     * instead of topicLibId.
     */
    private String topicLibId="";

    private TextView textCheck;
    private  TextView cqhSCJYButton;

    private LinearLayout mettingJYLayout;   //出台会开始日期布局
    private LinearLayout mettingLayoutMenu;  //出台会底部按钮布局
    private TextView cqhJyTitle;    //出台会标题

    //出台会开始时间
    private int mStartYear;
    /**
     * Calendar fields of the picked start date; the month is zero-based, so the label and the
     * parsed string add one to it.
     */
    private int mStartMonth;
    private int mStartDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Date date = new Date();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.cqh_repthe_list_layout);
        // 报错信息页面
        loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        loadFail.setOnClickListener(this);
        // 无数据
        loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);
        // 主页面列表
        listview = (KJListView) findViewById(R.id.listview_myrepthe);
        // 详细查询
        textSearch = (TextView) findViewById(R.id.textSearch);
        textSearch.setOnClickListener(this);
        // 输入区域
        editQuery = (EditText) findViewById(R.id.editQuery);
        // 详细查询清除按钮
        searchClear = (ImageButton) findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);
        // 返回
        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);
        // 新建
        imageviewAdd = (RelativeLayout) findViewById(R.id.imageview_add);
        imageviewAdd.setOnClickListener(this);

        // The create button depends on the XT_CJ authority; INVISIBLE keeps its space in the title
        // bar, unlike GONE, which is used for the choose button below.
        if (CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XT_CJ)) {
            imageviewAdd.setVisibility(View.VISIBLE);
        } else {
            imageviewAdd.setVisibility(View.INVISIBLE);
        }

        // 报错信息页面
        fail_textView = (TextView) findViewById(R.id.fail_textView);
        fail_textView.setOnClickListener(this);
        imageview_dark = (ImageView) findViewById(R.id.imageview_dark);

        btnMore = (RelativeLayout) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);

        btnCancle = (RelativeLayout) findViewById(R.id.btnCancle);
        btnCancle.setOnClickListener(this);

        jyBtnCancle = (RelativeLayout) findViewById(R.id.jy_btnCancle);
        jyBtnCancle.setOnClickListener(this);

        btnCancleJY = (Button) findViewById(R.id.btnCannleJY);
        btnCancleJY.setOnClickListener(this);

        btnSelectAll = (RelativeLayout) findViewById(R.id.btnSelectAll);
        btnSelectAll.setOnClickListener(this);

        btnPass = (Button) findViewById(R.id.btnPass);
        btnPass.setOnClickListener(this);

        btnReback = (Button) findViewById(R.id.btnReback);
        btnReback.setOnClickListener(this);

        cqhSCJYButton = (TextView) findViewById(R.id.cqh_jy_button);
        cqhSCJYButton.setOnClickListener(this);

        //选题按钮

        textCheck = (TextView) findViewById(R.id.text_check);
        textCheck.setOnClickListener(this);

        // Only users with the XT_QX authority see the button that enters select mode.
        if (CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XT_QX)) {
            textCheck.setVisibility(View.VISIBLE);
        } else {
            textCheck.setVisibility(View.GONE);
        }

        // 主页面详细按钮区域
        titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        linearLayout_select = (LinearLayout) findViewById(R.id.linearLayout_select);
        linearLayout_menu = (LinearLayout) findViewById(R.id.linearLayout_menu);

        titleText = (TextView) findViewById(R.id.details_textview_title);
        titleText.setVisibility(View.GONE);


        mettingJYLayout = (LinearLayout) findViewById(R.id.metting_jy);
        mettingLayoutMenu= (LinearLayout) findViewById(R.id.mettingLayout_menu);

        cqhJyTitle = (TextView) findViewById(R.id.cqh_jy_title);


        // Backgrounds and the title colour come from the current StyleFactory item, so the bars
        // follow the active skin.
        mettingJYLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        linearLayout_select.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        titleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        titleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        aty = this;
        reptheInfoLogic = new ReptheInfoLogic();
        reptheInfoLogic.setDelegate(this);
    }

    /**
     * Sets up the pull handlers, the adapter over dataList and the row click handling, starts the
     * first load and sets the default date window and search box listeners.
     */
    @Override
    protected void initData() {
        super.initData();

        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);

        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);

        // Pulling down always restarts from the first record through refrensh, while pulling up
        // continues from currentRecord through loadMore.
        listview.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                refrensh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        dataList = new ArrayList<ReptheInfoItemEntity>();
        // The adapter gets dataList itself plus an AdapterCallback, so toggles made inside a row
        // and toggles made by item clicks change the same entities.
        adapter = new ReptheSelectAdapter(aty,dataList, new AdapterCallback(),false,Constant.AUTHORITY_FUCTION.XT_QX);
        listview.setAdapter(adapter);
        startLoad();
        // ListView的事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Header and footer taps are ignored; for other rows the position counts the
                // header, so position - 1 is the index into dataList.
                if (v instanceof KJListViewHeader || v instanceof KJListViewFooter) {
                    return;
                }

                // In select mode a tap flips the row between "1" and "0" and redraws; no screen is
                // opened.
                if(selectMode){
                    ReptheInfoItemEntity entity = dataList.get(position - 1);
                    if("1".equals(entity.getIsSelect())) {
                        entity.setIsSelect("0");
                    }else{
                        entity.setIsSelect("1");
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // Returns early on an empty list or a position past its end, such as a tap
                    // just after startLoad has cleared the list.
                    if(dataList.size()<=0){
                        return;
                    }else if((position - 1)>=dataList.size()){
                        return;
                    }
                    ReptheInfoItemEntity reptheInfoEntity = dataList.get(position - 1);
                    if(reptheInfoEntity==null){
                        return;
                    }
                    if(selectMode){
                        return;
                    }
                    Intent intent = new Intent(ReptheSelectListActivity.this, ReptheDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ReptheInfoEntity", reptheInfoEntity);
                    intent.putExtra("startWin", Constant.REPTHE_WIN.XT.getName());
                    intent.putExtra("approvalKbn", "0");
                    intent.putExtras(bundle);
                    intent.putExtra("reptheId", reptheInfoEntity.getReptheId());

                    // The detail screen gets SHOW_ALL_BUTTON only when the item's chooseStatus is
                    // "2" and the current user id without tenant equals its repthePerson; every
                    // other case gets SHOW_EDIT_BUTTON.
                    if("2".equals(reptheInfoEntity.getChooseStatus()) && CCPApplication.getUserIdWithoutTenant().equals(reptheInfoEntity.getRepthePerson())){
                        intent.putExtra("flag", Constant.REPTHE_FLAG.SHOW_ALL_BUTTON.getName());
                    } else {
                        intent.putExtra("flag", Constant.REPTHE_FLAG.SHOW_EDIT_BUTTON.getName());
                    }

                    // Request code 0 sends the result to onActivityResult, which reloads the list
                    // on RESULT_OK.
                    startActivityForResult(intent, 0);
                }
            }

        });

        // The default interview-time window runs from DateUtil.getStartTime() to one day later.
        mStartTime = DateUtil.getStartTime();
        mEndTime = mStartTime + m7DaysTime;
        initSearchControl();
    }

    /**
     * Dispatches clicks by view id; each branch that changes the keyword, filters or mode ends in
     * a reload or a call to setSelectMode.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        if (v.getId() == R.id.imageview_gohome) {
            // 返回
            keyWordValue = "";
            hideSoftInput();
            finish();
        } else if (v.getId() == R.id.searchClear) {
            // 清除查询文本框
            editQuery.setText("");
            searchClear.setVisibility(View.GONE);
            keyWordValue = "";
            searchKeyWord();
        } else if (v.getId() == R.id.textSearch) {
            // 搜索
            hideSoftInput();
            searchKeyWord();
        } else if (v.getId() == R.id.fail_textView) {
            // Tapping the failure text retries with a full reload.
            startLoad();
        } else if (v.getId() == R.id.imageview_add) {
            // 新建
            Intent addIntent = new Intent(ReptheSelectListActivity.this, ReptheActivity.class);
            addIntent.putExtra("type", "cqh");
            addIntent.putExtra("startWin", Constant.REPTHE_WIN.XT.getName());
            startActivityForResult(addIntent, 0);
        } else if (v.getId() == R.id.btnMore) {
            Intent detailIntent = new Intent(aty, ReptheSearchDetailActivity.class);
            detailIntent.putExtra("type", "cqh");
            detailIntent.putExtra("startWin", Constant.REPTHE_WIN.XT.getName());
            startActivityForResult(detailIntent, 0);
            //选题
        } else if (v.getId() == R.id.text_check) {
            // Reloads from the first record without clearing dataList first; launchData still
            // replaces the rows, because refrensh resets currentRecord to 1.
            setSelectMode(true);
            refrensh();
            //出台会选题按钮
        } else if(v.getId() == R.id.cqh_jy_button){

            // The JY mode hides both bars and resets the picked date to today. The label shows
            // year-month-day, where Calendar.MONTH 0 is shown as "01".
            hiddenTitle();
            hiddenMenu();

            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);

            this.mStartYear = calendar.get(Calendar.YEAR);
            this.mStartMonth = calendar.get(Calendar.MONTH);
            this.mStartDay = calendar.get(Calendar.DAY_OF_MONTH);

            cqhJyTitle.setText(mStartYear+"-"+String.format("%02d",(mStartMonth+1))+"-"+String.format("%02d",mStartDay));

            // The picker is seeded from the current fields, so reopening it shows the last picked
            // date.
            cqhJyTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(aty, setStartDateCallBack, mStartYear, mStartMonth, mStartDay).show();
                }
            });

            // showJYSelectModel makes mettingJYLayout visible before refrensh runs, so this
            // request is sent without KEY_LEN.
            showJYSelectModel();
            refrensh();

        } else if(v.getId() == R.id.jy_btnCancle || v.getId() == R.id.btnCannleJY){
            setSelectMode(false);
        }else if (v.getId() == R.id.btnCancle) {
            setSelectMode(false);
        } else if (v.getId() == R.id.btnPass) {
            // actionFlag is set before sendData so that launchData can choose the toast; the same
            // value goes to the server as chooseKbn.
            actionFlag="1";
            sendData("1");
        } else if (v.getId() == R.id.btnReback) {
            actionFlag="2";
            sendData("2");
        }

    }


    /**
     * Hides the title bar and both select headers; callers then show the one they need.
     */
    private void hiddenTitle() {
        titleLayout.setVisibility(View.GONE);
        mettingJYLayout.setVisibility(View.GONE);
        linearLayout_select.setVisibility(View.GONE);

    }

    /**
     * Hides both bottom menus; setSelectMode and showJYSelectModel show the right one again
     * afterwards.
     */
    private void hiddenMenu() {
        mettingLayoutMenu.setVisibility(View.GONE);
        linearLayout_menu.setVisibility(View.GONE);
    }

    // 返回值信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each extra overwrites its filter only when present, so a partial result keeps the other
        // filters; any RESULT_OK reloads, even with no data.
        if (0 == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {

                    if (data.hasExtra("reptheStatus[0]")) {
                        reptheStatus = data.getStringExtra("reptheStatus[0]");
                    }
                    if (data.hasExtra("beginPeleaseTime")) {
                        mStartTime = data.getLongExtra("beginPeleaseTime", -1);
                    }
                    if (data.hasExtra("endPeleaseTime")) {
                        mEndTime = data.getLongExtra("endPeleaseTime", -1);
                    }
                    if (data.hasExtra("dateOrder")) {
                        dateOrder = data.getStringExtra("dateOrder");
                    }

                    if (data.hasExtra("chooseStatus")) {
                        chooseStatus = data.getStringExtra("chooseStatus");
                    }

                    if (data.hasExtra("topicLibId")) {
                        topicLibId = data.getStringExtra("topicLibId");
                    }
                    if (data.hasExtra("topicFlag")) {
                        topicFlag = data.getStringExtra("topicFlag");
                    }
                }
                startLoad();
            }
        } else if (1 == requestCode) {
            // Request code 1 reloads only when the result code is 1.
            if (1 == resultCode) {
                startLoad();
            }
        }
    }

    /**
     * The clear button shows only while the box holds text, and the keyboard's search action runs
     * searchKeyWord.
     */
    private void initSearchControl() {
        // 输入文本框监听
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 输入文本框有内容，才显示清空按钮
                if (editQuery.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // 输入区域回车事件监听
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 回车键，开始查询
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    searchKeyWord();
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return false;
            }
        });
    }

    /**
     * Trims the box into keyWordValue before startLoad, so leading and trailing spaces are never
     * sent.
     */
    private void searchKeyWord() {
        keyWordValue = editQuery.getText().toString().trim();

        startLoad();
        // 隐藏系统键盘
        hideSoftInput();
    }

    // 隐藏系统键盘
    private void hideSoftInput() {
        // peekDecorView gives null when no decor view exists yet, and then there is no window
        // token to hide the keyboard from.
        View decorView = getWindow().peekDecorView();
        if (null != decorView) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * Clears dataList and redraws at once so old rows vanish, then starts the list's pull refresh,
     * whose onRefresh listener set in initData calls refrensh.
     */
    private void startLoad() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        listview.startPullRefresh();
    }

  // 更新
    private void refrensh() {
        // Builds the first-page request: start record 1 with the current filters, and the failure
        // view hidden.
        currentRecord = 1;
        loadFail.setVisibility(View.GONE);
        HashMap<String, Object> parmer = new HashMap<String, Object>();
        parmer.put("reptheKbn", "2");
        parmer.put(Constant.KEY_STARTRECORD, currentRecord);
        // In the JY mode KEY_LEN is left out, so the request has no page length.
        if(mettingJYLayout.getVisibility()== View.GONE ){
            parmer.put(Constant.KEY_LEN, PAGE_SIZE);
        }

        // A topicFlag of "1" wins over both status filters; otherwise each non-empty status is
        // wrapped in a one-element list.
        if("1".equals(topicFlag)){
            parmer.put("topicFlag", "1");
        }else{
            if(!"".equals(chooseStatus)){
                List<String> chooseStatusList = new ArrayList<String>();
                chooseStatusList.add(chooseStatus);
                parmer.put("chooseStatus", chooseStatusList);
            }
            if(!"".equals(reptheStatus)){
                List<String> reptheStatusList = new ArrayList<String>();
                reptheStatusList.add(reptheStatus);
                parmer.put("reptheStatus", reptheStatusList);
            }
        }

        if (mStartTime != -1) {
            parmer.put("interviewTimeStart", mStartTime);
        }
        if (mEndTime != -1) {
            parmer.put("interviewTimeEnd", mEndTime);
        }
        parmer.put("keyWord", keyWordValue);
        parmer.put("dateOrder", dateOrder);
        parmer.put("userId", CCPApplication.getUserIdWithoutTenant());
        parmer.put("userName", CCPApplication.getSnapUserName());
        // An explicit topicLibId wins. Otherwise libIdList holds each authority value for the XT
        // menu; if getValue returns null, neither key is sent.
        if(topicLibId!=null && topicLibId.trim().length()!=0) {
            parmer.put("topicLibId", topicLibId);
        }else{
            List<KeyValue> value = CCPApplication.getInstance().getAuthorityDao().getValue(Constant.AUTHORITY_FUCTION.XT.getMenuId());
            if(value!=null){
                List<String> list = new ArrayList<String>();
                for(KeyValue keyValue:value){
                    list.add(keyValue.getValue());
                }
                parmer.put("libIdList", list);
            }
        }

        // The reply arrives in launchData as LOADDATA or in launchDataError.
        reptheInfoLogic.getReptheBaoList(parmer);
    }

    private void loadMore() {
        // In the JY mode pulling up does not page; it reruns refrensh from record 1.
        if(mettingJYLayout.getVisibility()== View.VISIBLE){
            refrensh();
            return;
        }
        // Uses the same filters as refrensh, but starts at currentRecord and always sends KEY_LEN.
        HashMap<String, Object> parmer = new HashMap<String, Object>();
        parmer.put("reptheKbn", "2");
        parmer.put(Constant.KEY_STARTRECORD, currentRecord);
        parmer.put(Constant.KEY_LEN, PAGE_SIZE);

        if("1".equals(topicFlag)){
            parmer.put("topicFlag", "1");
        }else{

            if(!"".equals(chooseStatus)){
                List<String> chooseStatusList = new ArrayList<String>();
                chooseStatusList.add(chooseStatus);
                parmer.put("chooseStatus", chooseStatusList);
            }
            if(!"".equals(reptheStatus)){
                List<String> reptheStatusList = new ArrayList<String>();
                reptheStatusList.add(reptheStatus);
                parmer.put("reptheStatus", reptheStatusList);
            }
        }

        if (mStartTime != -1) {
            parmer.put("interviewTimeStart", mStartTime);
        }
        if (mEndTime != -1) {
            parmer.put("interviewTimeEnd", mEndTime);
        }
        parmer.put("keyWord", keyWordValue);
        parmer.put("dateOrder", dateOrder);
        parmer.put("userId", CCPApplication.getUserIdWithoutTenant());
        parmer.put("userName", CCPApplication.getSnapUserName());
        if(topicLibId!=null && topicLibId.trim().length()!=0) {
            parmer.put("topicLibId", topicLibId);
        }else{
            List<KeyValue> value = CCPApplication.getInstance().getAuthorityDao().getValue(Constant.AUTHORITY_FUCTION.XT.getMenuId());
            if(value!=null){
                List<String> list = new ArrayList<String>();
                for(KeyValue keyValue:value){
                    list.add(keyValue.getValue());
                }
                parmer.put("libIdList", list);
            }
        }
        reptheInfoLogic.getReptheBaoList(parmer);
    }

    /**
     * Handles replies from reptheInfoLogic; cmd is compared by identity with the logic's action
     * constants.
     */
    @Override
    public void launchData(Object data, Object cmd, Object paramer) {
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);
        if (cmd == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.LOADDATA) {
            // A null page is only logged, and dataList and currentRecord stay as they were. Both
            // indicators are still stopped, and the empty view shows if the list has no rows.
            if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // The first page replaces the rows and later pages append. For example, 10 rows
                // from record 1 make currentRecord 11; 4 more from 11 make it 21 and turn
                // pull-to-load off.
                if (currentRecord == 1) {
                    dataList.clear();
                }
                List<ReptheInfoItemEntity> resultList = (List<ReptheInfoItemEntity>) data;
                dataList.addAll(resultList);

                adapter.notifyDataSetChanged();
                currentRecord += PAGE_SIZE;

                if (resultList.size() < PAGE_SIZE) {
                    listview.setPullLoadEnable(false);
                } else {
                    listview.setPullLoadEnable(true);
                }
            }
            listview.stopPullRefresh();
            listview.stopLoadMore();
            if (dataList != null && dataList.size() == 0) {
                loadNodata.setVisibility(View.VISIBLE);
            }
        } else if (cmd == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.CQH_ST) {
            if (pDialog != null) {
                pDialog.cancel();
            }
            String result = String.valueOf(data);
            if ("0".equals(result)) {
                startLoad();
                setSelectMode(false);

                if("1".equals(actionFlag)) {
                    Toast.makeText(ReptheSelectListActivity.this, aty.getResources().getString(R.string.cqh_sz_xz), Toast.LENGTH_SHORT).show();
                }else if("2".equals(actionFlag)) {
                    Toast.makeText(ReptheSelectListActivity.this, aty.getResources().getString(R.string.cqh_sz_wxz), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * Stops both list indicators, closes the progress dialog if showing and always shows the
     * failure view, whose text retries the load.
     */
    @Override
    public void launchDataError(ErrorInfo error) {
        listview.stopPullRefresh();
        listview.stopLoadMore();

        if (pDialog != null) {
            if (pDialog.isShowing()){
                pDialog.dismiss();
            }
        }
        // The error code is turned into text and parsed; -1 gives the network message, any other
        // number gives the server message, and non-numeric text makes parseInt throw
        // NumberFormatException.
        int failCode = Integer.parseInt(String.valueOf(error.getErrorCode()));
        if (failCode == -1) {
            Toast.makeText(ReptheSelectListActivity.this, aty.getResources().getString(R.string.common_msg_network_fail), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ReptheSelectListActivity.this, String.valueOf(error.getErrorMsg()), Toast.LENGTH_LONG).show();
        }
        loadFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Hides every bar, then shows either the select header and menu (true) or the title bar
     * (false). Leaving sets each row's isSelect to "0", so the next entry starts with nothing
     * chosen; entering leaves the flags as they are.
     */
    private void setSelectMode(boolean selectFlag) {
        hiddenMenu();
        hiddenTitle();

        if(selectFlag) {
            linearLayout_select.setVisibility(View.VISIBLE);
            linearLayout_menu.setVisibility(View.VISIBLE);
            listview.setPullLoadEnable(true);
            listview.setPullRefreshEnable(true);
            selectMode = true;
            adapter.setSelectAll(false);
            adapter.setSelectMode(selectMode);
            adapter.notifyDataSetChanged();

        }else{
            titleLayout.setVisibility(View.VISIBLE);
            listview.setPullLoadEnable(true);
            listview.setPullRefreshEnable(true);
            selectMode = false;
            adapter.setSelectAll(false);
            adapter.setSelectMode(selectMode);
            for (ReptheInfoItemEntity entity:dataList) {
                entity.setIsSelect("0");
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the date header and its menu and turns selectMode on; it passes true to the adapter's
     * setSelectAll, where setSelectMode passes false.
     */
    private void showJYSelectModel(){
        hiddenMenu();
        hiddenTitle();

        mettingJYLayout.setVisibility(View.VISIBLE);

        mettingLayoutMenu.setVisibility(View.VISIBLE);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);

        selectMode = true;
        adapter.setSelectAll(true);
        adapter.setSelectMode(selectMode);
        adapter.notifyDataSetChanged();

    }

    /**
     * Collects the rows whose isSelect is "1"; with none it shows a toast and stops. The list is
     * built at click time, so toggles made while the dialog is open don't change what is sent.
     */
    private void sendData(final String chooseKbn) {
        final List<ReptheInfoItemEntity> dataList_select = new ArrayList<ReptheInfoItemEntity>();
        dataList_select.clear();
        for(ReptheInfoItemEntity entity:dataList){
            if(entity.getIsSelect()!=null && entity.getIsSelect().equals("1")){
                dataList_select.add(entity);
            }
        }

        if(dataList_select.size() == 0){
            Toast.makeText(ReptheSelectListActivity.this, aty.getResources().getString(R.string.approval_message_select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        final EditText editText = new EditText(this);
        new AlertDialog.Builder(this).setTitle("选题意见：").setIcon(android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The opinion text is sent as typed, even when empty; cancel sends nothing.
                String chooseOpinion = editText.getText().toString();
                sendCQH(chooseKbn,dataList_select,chooseOpinion);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The non-cancelable progress dialog stays up until launchData gets CQH_ST or launchDataError
     * runs.
     */
    private void sendCQH(String chooseKbn,List<ReptheInfoItemEntity> dataList_select,String chooseOpinion) {
        // 5: 进度对话框
        pDialog = new SweetAlertDialog(ReptheSelectListActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setCircleRadius(90);
        pDialog.setTitleText(aty.getResources().getString(R.string.dialog_report_send_approval_send_loading));
        pDialog.setCancelable(false);
        pDialog.show();
        loadFail.setVisibility(View.GONE);
        HashMap<String, Object> parmer = new HashMap<String, Object>();
        // Besides the ids, the request carries the device id from CommonUtil.getMachineId,
        // chooseKbn, the opinion and the current user.
        parmer.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        parmer.put("chooseKbn", chooseKbn);
        parmer.put("chooseAdvice", chooseOpinion);
        parmer.put("userId", CCPApplication.getUserIdWithoutTenant());
        parmer.put("userName", CCPApplication.getSnapUserName());

        int length = dataList_select.size();

        // Null rows and rows with an empty reptheId are skipped; the id list is created on the
        // first kept id, so if every row is skipped the reptheId key is left out.
        List<String> reptheIdList = null;
        if(length>0){
            for(ReptheInfoItemEntity entity:dataList_select){
                if(entity==null || entity.getReptheId().equals("")){
                    continue;
                }
                if(reptheIdList==null){
                    reptheIdList = new ArrayList<String>();
                }
                reptheIdList.add(entity.getReptheId());
            }
        }
        if(reptheIdList!=null) {
            parmer.put("reptheId", reptheIdList);
        }
        // The reply returns to launchData as CQH_ST.
        reptheInfoLogic.doCQHSP(parmer);
    }

    /**
     * Flips the row at position between "1" and "0". The position is used directly as a dataList
     * index, with no header offset, and no redraw is requested here.
     */
    public class AdapterCallback implements ReptheSelectAdapter.ReptheSelectAdapterCallback {
        @Override
        public void onItemClick(int position) {
            if("1".equals(dataList.get(position).getIsSelect())) {
                dataList.get(position).setIsSelect("0");
            }else{
                dataList.get(position).setIsSelect("1");
            }
        }
    }

    /**
     * Stores the picked date, updates the label and sets mStartTime by parsing it with the default
     * time zone. A ParseException leaves mStartTime unchanged; mEndTime is not touched and no
     * reload starts.
     */
    private DatePickerDialog.OnDateSetListener setStartDateCallBack = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mStartYear = year;
            mStartMonth = monthOfYear;
            mStartDay = dayOfMonth;

            cqhJyTitle.setText(mStartYear+"-"+String.format("%02d",(mStartMonth+1))+"-"+String.format("%02d",mStartDay));

            // Month and day are zero-padded with the month shifted by one, so monthOfYear 2 and
            // day 5 become "03" and "05", followed by "000000" for the time part.
            String startFormate = mStartYear + String.format("%02d", mStartMonth + 1) + String.format("%02d", mStartDay) + "000000";

            SimpleDateFormat s = new SimpleDateFormat("yyyyMMddhhmmss");

            try {
                mStartTime = s.parse(startFormate).getTime();
            } catch (ParseException e) {

            }
        }
    };
}
