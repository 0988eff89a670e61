/*
 * Shows a paged, pull-to-refresh list of report entries that can be filtered by keyword, status,
 * interview dates, sort order, review status, topic library and group. startLoad clears the list
 * and starts the list view's pull-refresh. The list listener set in initData maps a pull-down to
 * refrensh, which resets currentRecord to 1, and a pull-up to loadMore, which moves it forward one
 * page; both then call requestPage. requestPage turns the filter fields into a parameter map for
 * ReptheInfoLogic, and this activity, as that logic's IListLaunch delegate, gets the rows in
 * launchData or the failure in launchDataError. Filters chosen on the search-detail screen come
 * back through onActivityResult and start a fresh load.
 */
package com.neusoft.report.repthe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.Utils;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthe.adapter.ReptheMainBaoAdapter;
import com.neusoft.report.repthe.entity.KeyValue;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.subjectplan.entity.StatusEntity;
import com.neusoft.report.subjectplan.view.titlebar01.ActionItem;
import com.neusoft.report.subjectplan.view.titlebar01.TitlePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 上报列表
 */
public class ReptheListActivity extends KJFragmentActivity implements IListLaunch
{
    /** 每页记录数 */
    private static final int RECORD_LENGTH = 20;
    /** 数据加载失败 */
    private LinearLayout loadFail;
    /**
     * 日志标签
     */
    private String TAG = ReptheListActivity.class.getName();
    /**
     * 无数据标签
     */
    private RelativeLayout loadNodata;
    /**
     * 列表
     */
    private KJListView listview;
    /**
     * 添加按钮
     */
    private RelativeLayout imageviewAdd;
    /**
     * 返回上一页按钮
     */
    private RelativeLayout imageviewGohome;
    /**
     * 标题Text
     */
    private TextView titleText;
    /**
     * 查询Text
     */
    private TextView textSearch;
    /** 加载失败重试 */
    private TextView fail_textView;
    /**
     * Container that setContent makes visible; no other code here touches it.
     */
    private LinearLayout btnBox;
    /**
     * 筛选状态按钮
     */
    private TextView text_search;
    /**
     * Arrow icon next to the status label; it is set back to down_dark when the status popup
     * closes.
     */
    private ImageView imageview_dark;
    /**
     * 标题栏
     */
    private FrameLayout titleLayout;
    /**
     * 上报数据集
     */
    private List<ReptheInfoItemEntity> dataList;
    /**
     * 列表适配器
     */
    private ReptheMainBaoAdapter adapter;
    /**
     * 查询框
     */
    private EditText editQuery;
    /**
     * 查询框清空按钮
     */
    private ImageButton searchClear;
    /**
     * Set to this in initWidget and used as the context for the adapter, intents and machine ID,
     * so it is null until initWidget has run.
     */
    private ReptheListActivity aty;
    /**
     * Status menu built by initTitlePopup; its items are added in the same order as
     * statusEntityList, so a clicked position indexes the matching status.
     */
    private TitlePopup titlePopup;
    /**
     * Status choices shown in the popup; index i here matches popup item i.
     */
    private List<StatusEntity> statusEntityList = new ArrayList<StatusEntity>();
    /**
     * 当前起始记录
     */
    private int currentRecord = 1;
    /**
     * 上报数据链接查询
     */
    private ReptheInfoLogic reptheInfoLogic = null;
    /** 关键字 */
    private String keyWordValue = "";
    /** 上报状态 */
    private String reptheStatus = "";
    /** 开始时间 */
    private long recordStartTime = -1;
    /** 结束时间 */
    private long recordEndTime = -1;
    /** 采访开始日期筛选 */
    private long mStartTime = -1;
    /** 采访结束日期筛选 */
    private long mEndTime = -1;
    /** 排序字段 */
    private String dateOrder = "0";
    /** 选题审核状态 */
    private String chooseStatus = "";
    /** 选题库ID */
    private String topicLibId = "";
    /** 我的工作：我的组 默认为2 */
    private int isGroup = 2;

    /**
     * Stores the time the screen opened; onDestroy pairs it with the close time to save a usage
     * record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        recordStartTime = System.currentTimeMillis();
    }

    /**
     * Inflates the layout, finds the views and registers this as click listener for most of them,
     * so their clicks arrive in widgetClick; the title colours come from the current StyleFactory
     * skin.
     */
    @Override
    protected void setContent()
    {
        setContentView(R.layout.repthe_list_layout);
        loadFail = (LinearLayout) this.findViewById(R.id.network_load_fail_ly);
        loadNodata = (RelativeLayout)this.findViewById(R.id.load_nodata);
        listview = (KJListView)this.findViewById(R.id.listview_myrepthe);
        textSearch = (TextView)this.findViewById(R.id.textSearch);
        textSearch.setOnClickListener(this);
        editQuery = (EditText)this.findViewById(R.id.editQuery);
        searchClear = (ImageButton)this.findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);
        imageviewGohome = (RelativeLayout)this.findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);
        imageviewAdd = (RelativeLayout)this.findViewById(R.id.butAdd);
        imageviewAdd.setOnClickListener(this);
        imageviewAdd.setVisibility(View.GONE);
        fail_textView = (TextView)this.findViewById(R.id.network_refresh);
        fail_textView.setOnClickListener(this);
        btnBox = (LinearLayout)this.findViewById(R.id.btnBox);
        btnBox.setVisibility(View.VISIBLE);
        text_search = (TextView) this.findViewById(R.id.text_search);
        imageview_dark = (ImageView) this.findViewById(R.id.imageview_dark);
        RelativeLayout moreLayout = (RelativeLayout) findViewById(R.id.btnMore);
        moreLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Request code 0 makes onActivityResult read the returned filters and reload when
                // the search screen ends with RESULT_OK.
                startActivityForResult(new Intent(aty, ReptheSearchDetailActivity.class).putExtra("startWin", Constant.REPTHE_WIN.BT.getName()), 0);
            }
        });
        titleLayout = (FrameLayout) this.findViewById(R.id.title_layout);
        titleText = (TextView) this.findViewById(R.id.details_textview_title);
        titleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        titleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
        titleText.setText(getString(R.string.report_intent_label_report));
        text_search.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Saves the time span from onCreate to now under the key "10000".
        recordEndTime = System.currentTimeMillis();
        Utils.saveRecordData(this, "10000", recordStartTime, recordEndTime);
    }

    /**
     * Builds four status options: "all" with an empty ID, which requestPage treats as no status
     * filter, and the IDs "2", "3" and "9", each with its name and abbreviation resources.
     */
    private void initTitlePopup()
    {
        // 初始化状态
        StatusEntity statusEntityAll = new StatusEntity();
        statusEntityAll.setStatusID("");
        statusEntityAll.setStatusName(getString(R.string.report_all));
        statusEntityAll.setStatusAbbreviation(getString(R.string.report_all_abbreviation));
        statusEntityList.add(statusEntityAll);
        // 初始化状态
        StatusEntity statusEntity = new StatusEntity();
        statusEntity.setStatusID("2");
        statusEntity.setStatusName(getString(R.string.report_untried));
        statusEntity.setStatusAbbreviation(getString(R.string.report_untried_abbreviation));
        statusEntityList.add(statusEntity);
        // 初始化状态
        StatusEntity statusEntity2 = new StatusEntity();
        statusEntity2.setStatusID("3");
        statusEntity2.setStatusName(getString(R.string.report_yishen));
        statusEntity2.setStatusAbbreviation(getString(R.string.report_yishen_abbreviation));
        statusEntityList.add(statusEntity2);
        // 初始化状态放弃
        StatusEntity statusEntity3 = new StatusEntity();
        statusEntity3.setStatusID("9");
        statusEntity3.setStatusName(getString(R.string.report_discard));
        statusEntity3.setStatusAbbreviation(getString(R.string.report_discard_abbreviation));
        statusEntityList.add(statusEntity3);
        // 初始化弹出窗口
        titlePopup = new TitlePopup(ReptheListActivity.this);
        titlePopup.cleanAction();
        for (int i = 0; i < statusEntityList.size(); i++)
        {
            StatusEntity statusEntityObj = statusEntityList.get(i);
            titlePopup.addAction(new ActionItem(ReptheListActivity.this, statusEntityObj.getStatusName()));
        }
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener()
        {
            @Override
            public void onItemClick(ActionItem item, int position)
            {
                // Selecting a status stores its ID as the filter, shows its name on the label and
                // reloads from the first page.
                StatusEntity statusEntity = statusEntityList.get(position);
                if (statusEntity != null)
                {
                    reptheStatus = statusEntity.getStatusID();
                    text_search.setText(statusEntity.getStatusName());
                    startLoad();
                }
            }
        });
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                imageview_dark.setImageResource(R.drawable.down_dark);
            }
        });
    }

    /**
     * 初始化控件界面
     */
    @Override
    protected void initWidget()
    {
        // requestPage, reached from the first load, uses reptheInfoLogic and aty, so both must be
        // set before initData starts loading; registering this as delegate routes results to
        // launchData and launchDataError.
        super.initWidget();
        aty = this;
        reptheInfoLogic = new ReptheInfoLogic();
        reptheInfoLogic.setDelegate(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData()
    {
        super.initData();
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);
        // Enables both gestures: pull-down reloads page one and pull-up appends the next page.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setKJListViewListener(new KJListView.KJListViewListener()
        {
            @Override
            public void onRefresh()
            {
                refrensh();
            }

            @Override
            public void onLoadMore()
            {
                loadMore();
            }
        });
        // dataList is the adapter's backing list; later code changes it in place (clear, addAll)
        // and then calls notifyDataSetChanged, so it must not be replaced by a new list.
        dataList = new ArrayList<ReptheInfoItemEntity>();
        adapter = new ReptheMainBaoAdapter(aty, dataList);
        listview.setAdapter(adapter);
        startLoad();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 只有在数据加载完才响应点击
                if (view instanceof KJListViewHeader 
                        || view instanceof KJListViewFooter
                        || dataList.size() <= 0)
                    return;
                // 处理数据错误
                if (position - 1 >= dataList.size())
                    return;
                // Position 1 is taken as the first entry, index 0, leaving position 0 to the
                // header; the checks above drop header and footer taps and positions past the
                // loaded rows.
                ReptheInfoItemEntity value = (ReptheInfoItemEntity) dataList.get(position - 1);
                if (value != null)
                {
                    // Passes the whole entity plus its ID and status, marks the call as
                    // non-approval ("0") and names this list as the caller.
                    Intent intent = new Intent(ReptheListActivity.this, ReptheDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("ReptheInfoEntity", value);
                    intent.putExtras(mBundle);
                    intent.putExtra("reptheId", value.getReptheId());
                    intent.putExtra("reptheStatus", value.getReptheStatus());
                    //非审核业务
                    intent.putExtra("approvalKbn", "0");
                    intent.putExtra("startWin", Constant.REPTHE_WIN.BT.getName());
                    // 已审或选题已审核时，隐藏全部按钮
                    if ("3".equals(value.getReptheStatus()) 
                            || "1".equals(value.getChooseStatus()))
                    {
                        intent.putExtra("flag", Constant.REPTHE_FLAG.HIDDEN_ALL.getName());
                    }
                    else
                    {
                        // 其他状态时，显示全部按钮
                        intent.putExtra("flag", Constant.REPTHE_FLAG.SHOW_ALL_BUTTON.getName());
                    }
                    // Request code 0: if the detail screen ends with RESULT_OK, onActivityResult
                    // reloads the list, keeping any filter whose extra is absent.
                    startActivityForResult(intent, 0);
                }
            }
        });
        initSearchControl();
    }

    /**
     * 按钮事件处理
     */
    @Override
    public void widgetClick(View v)
    {
        // Dispatches clicks for the views registered with this in setContent.
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.imageview_gohome:
                // Clears the keyword, hides the keyboard and closes the screen.
                keyWordValue = "";
                hideSoftInput();
                finish();
                break;
            case R.id.searchClear:
                // Empties the box and reloads; searchKeyWord reads the now empty text, so the
                // keyword filter is dropped.
                editQuery.setText("");
                searchClear.setVisibility(View.GONE);
                keyWordValue = "";
                searchKeyWord();
                break;
            case R.id.textSearch:
                hideSoftInput();
                searchKeyWord();
                break;
            // 数据加载失败后重试
            case R.id.network_refresh:
                // Retry from the failure panel; startLoad also shows the search bar and list
                // again, which launchDataError hid.
                startLoad();
                break;
            case R.id.butAdd:
                // Opens the report editor; request code 0 lets a RESULT_OK return reload the list.
                Intent intent = new Intent(ReptheListActivity.this, ReptheActivity.class);
                intent.putExtra("startWin", Constant.REPTHE_WIN.BT.getName());
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * 初始化查询
     *
     */
    private void initSearchControl()
    {
        // Shows the clear button only while the box holds text, including after setText("").
        editQuery.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            public void afterTextChanged(Editable s)
            {
                if (editQuery.getText().length() > 0)
                {
                    searchClear.setVisibility(View.VISIBLE);
                }
                else
                {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The keyboard's search action runs the same keyword search as the search button.
                if (EditorInfo.IME_ACTION_SEARCH == actionId)
                {
                    searchKeyWord();
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the search.
                return false;
            }
        });
    }

    /**
     * 按关键字查询
     */
    private void searchKeyWord()
    {
        // The keyword is trimmed; an all-space entry becomes empty, and requestPage then sends no
        // keyWord.
        keyWordValue = editQuery.getText().toString().trim();
        startLoad();
        hideSoftInput();
    }

    /**
     * 隐藏系统键盘
     */
    private void hideSoftInput()
    {
        // 隐藏键盘
        View view = ReptheListActivity.this.getWindow().peekDecorView();
        // peekDecorView returns null while the window has no decor view yet; then there is nothing
        // to hide.
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 开始加载
     *
     */
    private void startLoad()
    {
        // Empties the shown rows at once, re-shows the search bar and list that a network failure
        // may have hidden, then starts the list's refresh; the request itself is sent from the
        // refresh listener, not from here.
        dataList.clear();
        adapter.notifyDataSetChanged();
        findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
        listview.setVisibility(View.VISIBLE);
        listview.startPullRefresh();
    }

    /**
     * 从第一条记录开始刷新
     *
     */
    private void refrensh()
    {
        // Every refresh restarts at record 1 and hides the failure panel before the request.
        currentRecord = 1;
        loadFail.setVisibility(View.GONE);
        requestPage();
    }

    /**
     * Requests the page that starts at currentRecord, with the filters the list holds (the first
     * page and each further page alike).
     */
    private void requestPage()
    {
        // Parameter map for one page; it is rebuilt on each call, so a filter change applies to
        // the next page request.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        // Start record is 1-based: the first page asks for records 1 to 20, the second starts at
        // 21.
        param.put(Constant.KEY_STARTRECORD, currentRecord);
        param.put(Constant.KEY_LEN, RECORD_LENGTH);
        // Always asks for the non-approval kind, "0".
        param.put("reptheKbn", "0");
        // Empty keyword and status values mean no filter, so their keys are left out.
        if (!keyWordValue.equals(""))
        {
            param.put("keyWord", keyWordValue);
        }
        if (!reptheStatus.equals(""))
        {
            // The status filter is sent as a one-element list, as is chooseStatus below.
            List<String> strings = new ArrayList<String>(1);
            strings.add(reptheStatus);
            param.put("reptheStatus", strings);
        }

        // 选题审核状态和选题库过滤条件
        if (!"".equals(chooseStatus))
        {
            List<String> strings = new ArrayList<String>(1);
            strings.add(chooseStatus);
            param.put("chooseStatus", strings);
        }
        // -1 marks an unset interview date, so the bound is omitted.
        if (mStartTime != -1)
            param.put("interviewTimeStart", mStartTime);
        if (mEndTime != -1)
            param.put("interviewTimeEnd", mEndTime);
        // 排序字段
        param.put("dateOrder", dateOrder);
        // With no topic library chosen, all library IDs from the user's authority entries for this
        // menu are sent; if there are none, neither library key is sent. A chosen library is sent
        // alone as topicLibId.
        if (this.topicLibId == null || this.topicLibId.trim().length() == 0)
        {
            List<KeyValue> authority = CCPApplication.getInstance().getAuthorityDao().getValue(Constant.AUTHORITY_FUCTION.BT.getMenuId());
            if (authority != null && !authority.isEmpty())
            {
                List<String> libIdS = new ArrayList<String>(authority.size());
                for (KeyValue keyValue : authority)
                {
                    libIdS.add(keyValue.getValue());
                }
                param.put("libIdList", libIdS);
            }
        }
        else
        {
            param.put("topicLibId", this.topicLibId);
        }
        // User identity and the group scope (2 until changed) go with every request.
        param.put("userId", CCPApplication.getUserIdWithoutTenant());
        param.put("userName",CCPApplication.getSnapUserName());
        param.put("isGroup", isGroup);
        // Results come back to this activity through launchData or launchDataError.
        reptheInfoLogic.getReptheBaoList(param);
    }

    /**
     * 获取更多
     *
     */
    private void loadMore()
    {
        // 每页记录数为20
        currentRecord += RECORD_LENGTH;
        // Advances one page before the request, e.g. 1 to 21 to 41; a failed or empty response
        // steps it back.
        requestPage();
    }

    @Override
    public void launchData(final Object result, Object acion, Object extra)
    {
        // Both status panels are hidden first; the no-data panel is shown again below only if the
        // list ends up empty.
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);
        // Only list-load results are handled; results for other actions are ignored apart from
        // hiding the panels.
        if (acion == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.LOADDATA)
        {
            if (result == null)
            {
                Log.w(TAG, "result is empty.");
                // A null result undoes the page advance, e.g. loadMore moved 21 back to 1, so the
                // next pull-up asks for 21 again.
                if (currentRecord > 1)
                {
                    currentRecord -= RECORD_LENGTH;
                }
            }
            else
            {
                // A first-page result replaces the rows; later pages are appended.
                if (currentRecord == 1)
                {
                    dataList.clear();
                }
                List<ReptheInfoItemEntity> singeOnReptheInfoList = (List<ReptheInfoItemEntity>) result;
                dataList.addAll(singeOnReptheInfoList);
                adapter.notifyDataSetChanged();
                // Fewer than 20 rows marks the last page and disables pull-up; exactly 20 keeps it
                // on, so one more request may return no rows.
                if (singeOnReptheInfoList.size() < RECORD_LENGTH)
                {
                    listview.setPullLoadEnable(false);
                }
                else
                {
                    listview.setPullLoadEnable(true);
                }
            }
            // Both indicators are stopped whether the result was null or not, since either gesture
            // may have started this load.
            listview.stopPullRefresh();
            listview.stopLoadMore();
            if (dataList != null && dataList.size() == 0)
                loadNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void launchDataError(ErrorInfo info)
    {
        // Stops both indicators and rolls back the page advance, as a null result does, so the
        // same page is asked for again next time.
        listview.stopPullRefresh();
        listview.stopLoadMore();
        if (currentRecord > 1)
        {
            currentRecord -= RECORD_LENGTH;
        }
        String errorMsg;
        // Code -1 is handled as a network failure: the search bar and list are hidden and the
        // failure panel with its retry button is shown; other codes only show the server's
        // message.
        if (Integer.parseInt(String.valueOf(info.getErrorCode())) == -1)
        {
            Resources res = aty.getResources();
            errorMsg = res.getString(R.string.common_msg_network_fail);
            findViewById(R.id.search_layout).setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            loadFail.setVisibility(View.VISIBLE);
        }
        else
        {
            // String.valueOf turns a null message into the text "null" rather than failing.
            errorMsg = String.valueOf(info.getErrorMsg());
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data)
    {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment)
    {
    }

    /**
     * Handles returns from the search screen, the detail screen and the editor, which all use
     * request code 0; only RESULT_OK reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 0 && RESULT_OK == resultCode)
        {
            if (data != null)
            {
                // Each filter is replaced only when its extra is present; missing extras keep the
                // current value.
                if (data.hasExtra("reptheStatus[0]"))
                {
                    reptheStatus = data.getStringExtra("reptheStatus[0]");
                }
                if (data.hasExtra("beginPeleaseTime"))
                {
                    mStartTime = data.getLongExtra("beginPeleaseTime", -1);
                }
                if (data.hasExtra("endPeleaseTime"))
                {
                    mEndTime = data.getLongExtra("endPeleaseTime", -1);
                }
                if (data.hasExtra("dateOrder"))
                {
                    dateOrder = data.getStringExtra("dateOrder");
                }
                if (data.hasExtra("chooseStatus"))
                {
                    chooseStatus = data.getStringExtra("chooseStatus");
                }
                if (data.hasExtra("topicLibId"))
                {
                    this.topicLibId = data.getStringExtra("topicLibId");
                }
                if (data.hasExtra("isGroup"))
                {
                    // 2 is used if the extra's value can't be read as an int.
                    this.isGroup = data.getIntExtra("isGroup", 2);
                }
            }
            // Reloads from the first page with the updated filters, even when no extras came back.
            startLoad();
        }
    }

}
