/*
 * A fragment shown inside SubjectPlanDetailActivity that lists the report topics of one theme,
 * with keyword search and pull-to-refresh. newInstance packs the theme id, start time and edit
 * flag into the arguments. initWidget reads them back and binds a ReptheInfoLogic with this
 * fragment as its delegate, and initData builds the list and starts the first load. Every reload,
 * whether from search, retry or onResume, goes through startLoad to the list's refresh callback
 * and then to refrensh, which sends the request. Replies come back through launchData or
 * launchDataError, and launchData also writes the loaded count into the arguments under
 * SUBJECT_BT_SIZE.
 */
package com.neusoft.report.subjectplan.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthe.activity.ReptheDetailActivity;
import com.neusoft.report.repthe.adapter.ReptheMainBaoAdapter;
import com.neusoft.report.repthe.entity.KeyValue;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.subjectplan.activity.SubjectPlanDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * 主题计划详细信息－报题
 * 
 */
public class SubjectPlanDetailFragmentBT extends BaseFragment implements IListLaunch {

    private String TAG = SubjectPlanDetailFragmentBT.class.getName();
    
    // 跳转传参数固定key--报题表Size
    public final static String SUBJECT_BT_SIZE = "subject_bt_size";

    /**
     * Set by a cast in initWidget, so this fragment must be hosted by SubjectPlanDetailActivity. A
     * different host makes that cast throw.
     */
    private SubjectPlanDetailActivity aty;

    private KJListView listview;
    // 主题id
    private String    themeId = "";
    // UI实体List
    private List<ReptheInfoItemEntity> dataList;
    // 界面适配器
    private ReptheMainBaoAdapter adapter;
    // 加载时错误布局
    private RelativeLayout loadFail;
    //错误提示文字
    private TextView fail_textView;
    // 空白布局
    private RelativeLayout loadNodata;

    // 当前加载页
    private int currentRecord = 1;

    // 主题开始时间
    private long               subjectStartTime;
    // 主题编辑权限
    private boolean isEdit;

    //搜索
    private TextView textSearch;
    private EditText editQuery;
    private ImageButton searchClear;
    
    //keyword
    private String keyWordValue = "";

    /**
     * Created in initWidget with this fragment as its delegate, which is how results reach
     * launchData and launchDataError.
     */
    private ReptheInfoLogic reptheInfoLogic = null;

    //主题库
    private String topicLibId;
    
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment itself is registered as the click listener for the clear button, the search
        // text and the failure text, and those clicks are handled in widgetClick.
        View v = inflater.inflate(R.layout.subject_plan_detail_fragment_rw, null);
        listview = (KJListView) v.findViewById(R.id.listview_rw);
        loadFail = (RelativeLayout) v.findViewById(R.id.load_fail);
        fail_textView = (TextView) v.findViewById(R.id.fail_textView);
        loadNodata = (RelativeLayout) v.findViewById(R.id.load_nodata);
        textSearch = (TextView) v.findViewById(R.id.textSearch);
        editQuery = (EditText) v.findViewById(R.id.editQuery);
        searchClear = (ImageButton) v.findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);
        textSearch.setOnClickListener(this);
        fail_textView.setOnClickListener(this);
        return v;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = (SubjectPlanDetailActivity) getActivity();

        // The arguments must exist, so the fragment has to be built through newInstance. If
        // themeId is missing from the arguments it comes back null, and startLoad only tests for
        // the empty string.
        themeId = getArguments().getString("themeId");
        subjectStartTime = getArguments().getLong("subjectStartTime");
        isEdit = getArguments().getBoolean("isEdit", false);

        reptheInfoLogic = new ReptheInfoLogic();
        reptheInfoLogic.setDelegate(this);
        
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);
    }

    /**
     * 构造体
     * 
     * @return
     */
    public static SubjectPlanDetailFragmentBT newInstance(String themeId, long subjectStartTime, boolean isEdit) {
        // Putting the values into the arguments Bundle, rather than into fields, lets initWidget
        // read them back when the fragment is recreated by the framework.
        SubjectPlanDetailFragmentBT f = new SubjectPlanDetailFragmentBT();
        Bundle args = new Bundle();
        args.putSerializable("themeId", themeId);
        args.putLong("subjectStartTime", subjectStartTime);
        args.putBoolean("isEdit", isEdit);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initData() {
        // 设置list
        super.initData();
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);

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
        // The adapter and this fragment share this one list object. launchData changes it in place
        // and then calls notifyDataSetChanged, so the list must not be replaced by a new object.
        dataList = new ArrayList<ReptheInfoItemEntity>();
        adapter = new ReptheMainBaoAdapter(aty, dataList);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the list's own header or footer rows are not data rows and are ignored.
                if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
                    return;
                }
                // Positions are shifted by one to step over the header row, so position 1 maps to
                // dataList index 0. The bound check stops a position beyond the data from indexing
                // past the end.
                if (dataList.size() > 0 && position - 1 < dataList.size()) {

                    ReptheInfoItemEntity entity = dataList.get(position - 1);

                    Intent intent = new Intent(aty, ReptheDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ReptheInfoEntity", entity);

                    intent.putExtras(bundle);
                    intent.putExtra("reptheId", entity.getReptheId());
                    intent.putExtra("reptheStatus", entity.getReptheStatus());
                    intent.putExtra("approvalKbn", "0");
                    // 标志
                    intent.putExtra("startWin", Constant.REPTHE_WIN.ZTCH.getName());
                    // With edit rights, every button is shown. Otherwise the buttons show only
                    // when the current user id matches the entity's approval person or creator,
                    // compared without case, so "ABC" matches "abc". A null user id always hides
                    // them.
                    if (isEdit) {
                        intent.putExtra("flag", Constant.REPTHE_FLAG.SHOW_ALL_BUTTON.getName());
                    } else {
                        String userId = CCPApplication.getUserIdWithoutTenant();
                        if (userId != null && (userId.equalsIgnoreCase(entity.getApprovalPerson()) || userId.equalsIgnoreCase(entity.getCreater()))) {
                            intent.putExtra("flag", Constant.REPTHE_FLAG.SHOW_ALL_BUTTON.getName());
                        } else {
                            intent.putExtra("flag", Constant.REPTHE_FLAG.HIDDEN_ALL.getName());
                        }
                    }
                    startActivity(intent);
                }
            }

        });

        // 开始加载数据
        startLoad();
        
        //搜索区域初始
        initSearchControl();
    }
    
    /**
     * 搜索区域初始
     */
    private void initSearchControl(){
        
        // X按钮显示制御
        editQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds at least one character.
                if (editQuery.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });

        // 软键盘制御
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts on the keyboard's search action. Returning false does not
                // consume the event, so the default editor handling still runs.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    searchKeyWord();
                }
                return false;
            }
        });
    }

    /**
     * Keyword 查询
     */
    private void searchKeyWord() {
        
        // The trimmed text becomes the keyword that refrensh sends, so a box holding only spaces
        // searches with an empty keyword.
        keyWordValue = editQuery.getText().toString().trim();
        
        startLoad();
        
        // 隐藏软键盘
        View view = aty.getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet, and in that case
        // hiding the keyboard is skipped.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    /**
     * 点击事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
        // The box, the button and the stored keyword are all reset before searchKeyWord runs. That
        // call reads the now empty box, so the list reloads without any keyword filter.
        case R.id.searchClear:
            editQuery.setText("");
            searchClear.setVisibility(View.GONE);
            keyWordValue = "";
            searchKeyWord();
            break;
        case R.id.textSearch:
            searchKeyWord();
            break;
        case R.id.fail_textView:
            startLoad();
            break;
        case R.id.load_fail:
            refrensh();
            break;
        }
    } 
    

    /**
     * 开始加载
     */
    private void startLoad() {
        // No load starts while themeId is the empty string. startPullRefresh hands control to the
        // list widget, and the request itself is sent by refrensh from the onRefresh callback.
        if (!("").equals(themeId)) {
            listview.startPullRefresh();
        }

    }

    /**
     * 加刷新数据
     * 
     */
    private void refrensh() {
        // The request conditions combine the device id, the theme, the current user, the keyword
        // and two fixed values, reptheKbn "2" and dateOrder "0".
        HashMap<String, Object> condition = new HashMap<String, Object>();
        condition.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        condition.put("themeId", themeId);
        condition.put("reptheKbn", "2");
        condition.put("userId", CCPApplication.getUserIdWithoutTenant());
        condition.put("userName", CCPApplication.getSnapUserName());
        condition.put("keyWord", keyWordValue);
        condition.put("dateOrder", "0");
        
        // A non-blank topicLibId limits the query to that one library. Otherwise the values of the
        // user's authority entries for the BT menu are sent as libIdList. If the authority lookup
        // returns null, neither key is sent.
        if(topicLibId!= null && topicLibId.trim().length() != 0) {
            condition.put("topicLibId", topicLibId);
        } else {
            List<KeyValue> keyValues = CCPApplication.getInstance()
                                            .getAuthorityDao().getValue(Constant.AUTHORITY_FUCTION.BT.getMenuId());
            if (keyValues != null) {
                List<String> keys = new ArrayList<String>();
                for (KeyValue keyValue : keyValues) {
                    keys.add(keyValue.getValue());
                }
                condition.put("libIdList", keys);
            }
        }
        
        // The reply is delivered through the delegate set in initWidget, to launchData on success
        // or launchDataError on failure.
        reptheInfoLogic.getReptheBaoList(condition);
    }

    /**
     * 加载更多数据（未实现）
     */
    private void loadMore() {
    }

    @Override
    public void launchData(Object result, Object action, Object isMore) {
        // Both status layouts are hidden on every reply, so a message from an earlier failure or
        // empty result does not stay on screen.
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);

        // Only the LOADDATA action is handled. Any other action leaves the list and the spinners
        // untouched.
        if (action == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.LOADDATA) {
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // currentRecord stays 1 in this fragment, so each successful reply replaces the
                // list contents instead of appending to them.
                if (currentRecord == 1) {
                    dataList.clear();
                }
                List<ReptheInfoItemEntity> pageItems = (List<ReptheInfoItemEntity>) result;
                // 显示数据
                dataList.addAll(pageItems);
                adapter.notifyDataSetChanged();
                // The count is written back into the arguments so it can be read later under
                // SUBJECT_BT_SIZE.
                getArguments().putInt(SUBJECT_BT_SIZE, dataList.size());
                // A reply shorter than 20 items is taken as the last page. For example, 12 items
                // turns off pull-up loading, while exactly 20 items leaves it on.
                if (pageItems.size() < 20) {
                    listview.setPullLoadEnable(false);
                } else {
                    listview.setPullLoadEnable(true);
                }
            }
            // The refresh and load-more indicators are stopped whether or not the result was null.
            listview.stopPullRefresh();
            listview.stopLoadMore();

            // 控制空样式
            if (dataList != null && dataList.size() == 0) {
                loadNodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        listview.stopPullRefresh();
        listview.stopLoadMore();
        String errmessage = "";
        // The error code is turned into text and parsed back to an int, so a code that is not
        // numeric throws NumberFormatException here. A code of -1 shows the network failure
        // string, and any other code shows the server's message.
        int code = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        if (code == -1) {
            errmessage = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errmessage = String.valueOf(errorInfo.getErrorMsg());
        }
        CommonUtil.showAppMsg(aty, errmessage, AppMsg.STYLE_ALERT);
        // The failure layout stays visible until the next reply hides it. Tapping its text calls
        // startLoad to retry.
        loadFail.setVisibility(View.VISIBLE);
    }
    
    /**
     * The list reloads every time the fragment resumes, which includes coming back from
     * ReptheDetailActivity, so changes made there are shown.
     */
    @Override
    public void onResume() {
        //通知界面更新
        startLoad();
        super.onResume();
    }

}
