/*
 * Shows a paged, pull-to-refresh list of collected items for a topic, fetched through EditSCLogic,
 * with an optional keyword filter. newInstance packs the arguments, and initWidget reads them and
 * registers the fragment as the logic's delegate. initData then wires the list and search box and
 * starts a load, whose refresh callback builds the request in refrensh. Responses come back
 * through the IListLaunch callbacks launchData and launchDataError, which replace or append rows
 * and toggle the empty and failure panels. currentRecord is the shared page cursor: refresh sets
 * it to 0 and each successful response moves it to the next page.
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
import com.neusoft.report.manuscript.activity.ManuscriptDetailActivity;
import com.neusoft.report.subjectplan.activity.SubjectPlanDetailActivity;
import com.neusoft.report.subjectplan.adapter.SubjectDetailGJAdapter;
import com.neusoft.report.subjectplan.dao.ManuscriptInfoDao;
import com.neusoft.report.subjectplan.dto.EditItemDto;
import com.neusoft.report.subjectplan.dto.EditListDto;
import com.neusoft.report.subjectplan.entity.ManuscriptInfoListItemEntityDB;
import com.neusoft.report.subjectplan.logic.EditSCLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;
import org.kymjs.aframe.utils.PreferenceHelper;

/**
 * 选题收藏Fragment
 * 
 */
public class SubjectPlanDetailFragmentSC extends BaseFragment implements IListLaunch{
    
    /**
     * Tag for the warning logged when a list response carries no data.
     */
    private String TAG = SubjectPlanDetailFragmentSC.class.getName();
    
    private SubjectPlanDetailActivity aty;
    private KJListView listview;
    private SubjectDetailGJAdapter adapter;
    /**
     * The adapter is built on this same list instance, so rows are changed in place with clear and
     * addAll and then notifyDataSetChanged; reassigning the field would detach it from the
     * adapter.
     */
    private List<EditItemDto> dataList;// 数据列表
    private RelativeLayout loadFail;
    private RelativeLayout loadNodata;
    
    private TextView fail_textView;
    private TextView textSearch;
    private EditText editQuery;
    private ImageButton searchClear;
    /**
     * Null or empty means the request is sent without a keyWord parameter.
     */
    private String keyWordValue;
    private List<ManuscriptInfoListItemEntityDB> dataList_dao ;// 数据列表
    private ManuscriptInfoDao manuscriptInfoDao;
    
    /**
     * An empty value blocks both startLoad and loadMore; initWidget overwrites this from the
     * arguments.
     */
    private String themeId = "";
    private String imGroupId = "";
    /**
     * Page index sent as "page"; while it is 0 the next list response replaces the rows instead of
     * appending.
     */
    private int currentRecord = 0;// 当前页数
    private EditSCLogic editSCLogic = null;
    private String isThemeConductor = "";
    
    /**
     * 初始化视图
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.subject_plan_detail_fragment_sc, null);
        listview = (KJListView)rootView.findViewById(R.id.listview_gj);
        
        loadFail = (RelativeLayout)rootView.findViewById(R.id.load_fail);
        loadNodata = (RelativeLayout)rootView.findViewById(R.id.load_nodata);
        fail_textView = (TextView)rootView.findViewById(R.id.fail_textView);
        textSearch = (TextView)rootView.findViewById(R.id.textSearch);
        editQuery = (EditText)rootView.findViewById(R.id.editQuery);
        searchClear = (ImageButton)rootView.findViewById(R.id.searchClear);
        // The fragment itself is the click listener, and these ids are the cases switched on in
        // widgetClick.
        searchClear.setOnClickListener(this);
        textSearch.setOnClickListener(this);
        fail_textView.setOnClickListener(this);
        
        // The search bar is hidden, so its controls are wired up but not visible.
        rootView.findViewById(R.id.search_bar).setVisibility(View.GONE);
        return rootView;
    }
    
    /**
     * 初始化控件
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        
        // The host activity must be a SubjectPlanDetailActivity, or this cast throws
        // ClassCastException.
        aty = (SubjectPlanDetailActivity)getActivity();
        // getArguments is only set when the fragment is built through newInstance; otherwise these
        // reads throw NullPointerException.
        themeId = getArguments().getString("themeId");
        isThemeConductor = getArguments().getString("isThemeConductor");
        imGroupId = getArguments().getString("imGroupId");
        manuscriptInfoDao = new ManuscriptInfoDao(aty);
        editSCLogic = new EditSCLogic();
        // The delegate is registered here, before initData issues the first request.
        editSCLogic.setDelegate(this);
        
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);
    }
    
    public static SubjectPlanDetailFragmentSC newInstance(String themeId,
            String isThemeConductor, String imGroupId) {
        SubjectPlanDetailFragmentSC fg = new SubjectPlanDetailFragmentSC();
        // 传递参数
        Bundle bundle = new Bundle();
        // The values are stored as Strings through putSerializable, so initWidget can read them
        // back with getString.
        bundle.putSerializable("themeId", themeId);
        bundle.putSerializable("isThemeConductor", isThemeConductor);
        bundle.putSerializable("imGroupId", imGroupId);
        fg.setArguments(bundle);
        
        return fg;
    }
    
    @Override
    protected void initData() {
        super.initData();
        
        // Load-more starts enabled; launchData turns it off or on after each page depending on how
        // many rows came back.
        listview.setPullLoadEnable(true);// 加载更多
        listview.setPullRefreshEnable(true);// 刷新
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
        dataList = new ArrayList<EditItemDto>();
        adapter = new SubjectDetailGJAdapter(aty, dataList);
        listview.setAdapter(adapter);
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Header and footer views are skipped, and one is subtracted because the
                // pull-refresh header takes position 0. Tapping the first data row gives position
                // 1, which maps to dataList index 0.
                if (!(view instanceof KJListViewHeader) &&
                        !(view instanceof KJListViewFooter)
                        && dataList.size() > 0) {
                    // 列表首项为下拉刷新头部
                    position = position - 1;
                    // Guards against positions past the data, such as the footer slot.
                    if (position < dataList.size()) {
                        EditItemDto dto = dataList.get(position);
                        Intent intent = new Intent(aty,
                                ManuscriptDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("manuscriptId", dto.getId());
                        bundle.putString("isThemeConductor", isThemeConductor);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        
        // 加载数据
        startLoad();
        
        initSearchControl();
    }
    
    /**
     * 搜索关键字
     */
    private void initSearchControl() {
        
        editQuery.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (editQuery.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                }
                else {
                    searchClear.setVisibility(View.GONE);
                }
                
            }
        });
        
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false leaves the
                // event to default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    searchKeyWord();
                }
                
                return false;
            }
        });
        
    }
    
    /**
     * 根据关键字展示数据
     */
    
    private void searchKeyWord() {
        // The input is trimmed, so text made only of spaces becomes empty and no keyword filter is
        // sent.
        keyWordValue = editQuery.getText().toString().trim();
        // A new search goes through a full refresh, which resets the page to 0 so filtered results
        // replace the old rows.
        startLoad();
        
        // 隐藏键盘
        View view = aty.getWindow().peekDecorView();
        // peekDecorView returns null if the window has no decor view yet, in which case the
        // keyboard is not touched.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)aty.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        
        switch (v.getId()) {
            case R.id.searchClear:
                // Setting empty text also fires afterTextChanged; searchKeyWord then rereads the
                // empty box, so the reload runs without a keyword.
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
            
            default:
                break;
        }
    }
    
    /**
     * 开始请求服务
     */
    private void startLoad() {
        // No request is built here; loading goes through the list's pull-refresh, whose onRefresh
        // listener calls refrensh.
        if (!"".equals(themeId)) {
            listview.startPullRefresh();
        }
    }
    
    /**
     * 刷新
     */
    private void refrensh() {
        // Resetting the cursor before sending makes launchData clear the old rows when this page
        // arrives.
        currentRecord = 0;
        HashMap<String, Object> m_Params = new HashMap<String, Object>();
        m_Params.put(Constant.KEY_UDID,
                CommonUtil.getMachineId(aty));
        m_Params.put("page", this.currentRecord);
        // The page size of 10 matches the under-10 check in launchData that switches off
        // load-more.
        m_Params.put("size", 10);
        // Folder id comes from the "sc_config" preferences under "sc_id", defaulting to an empty
        // string when unset.
        m_Params.put("folderId",
                PreferenceHelper.readString(getContext(), "sc_config",
                        "sc_id", ""));
        m_Params.put("teamId", imGroupId);
        m_Params.put("userCode", CCPApplication.getSnapUserId());
        if (keyWordValue != null && !keyWordValue.equals("")) {
            m_Params.put("keyWord", this.keyWordValue);
        }
        editSCLogic.getSCList(m_Params);
    }
    
    /**
     * 加载更多
     */
    private void loadMore() {
        // Unlike refrensh, this keeps currentRecord as the last response left it, so the next page
        // is requested and appended.
        if (!"".equals(themeId)) {
            HashMap<String, Object> m_Params = new HashMap<String, Object>();
            m_Params.put(Constant.KEY_UDID,
                    CommonUtil.getMachineId(aty));
            m_Params.put("page",
                    this.currentRecord);
            m_Params.put("size", 10);
            m_Params.put("folderId",
                    PreferenceHelper.readString(getContext(), "sc_config",
                            "sc_id", ""));
            m_Params.put("teamId", imGroupId);
            m_Params.put("userCode", CCPApplication.getSnapUserId());
            if (keyWordValue != null && !keyWordValue.equals("")) {
                m_Params.put("keyWord", this.keyWordValue);
            }
            editSCLogic.getSCList(m_Params);
        }
    }
    @Override
    public void launchData(Object data, Object action,Object extra) {
        // Both status panels are hidden on every callback before the result decides which one to
        // show.
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);
        if (action == EditSCLogic.SC_ACTION.GET_SC_LIST) {
            if (data == null) {
                Log.w(TAG, "result is empty.");
            }
            else {
                // Rows are cleared before the list inside the response is checked. A refresh whose
                // response has a null list therefore leaves the list empty and shows the no-data
                // panel.
                if(currentRecord == 0){
                    dataList.clear();
                }
                EditListDto dto = (EditListDto)data;
                
                if(dto!=null && dto.getList()!=null){
                    dataList.addAll(dto.getList());
                    adapter.notifyDataSetChanged();
                    // The next page number is the page the server reports plus one. For example,
                    // page 0 with 10 rows sets currentRecord to 1 and keeps load-more on. A
                    // following page 1 with 4 rows sets it to 2 and turns load-more off.
                    currentRecord = dto.getCurrentPage()+1;
                    if(dto.getList().size()<10){
                        listview.setPullLoadEnable(false);// 停止加载更多
                    }else{
                        listview.setPullLoadEnable(true);// 加载更多
                    }
                }
            }
            // Both indicators are stopped, because the same callback answers both refresh and
            // load-more requests.
            listview.stopPullRefresh();
            listview.stopLoadMore();
            // The no-data panel appears only when no rows remain after this response is applied.
            if(dataList!=null && dataList.size()==0){
                loadNodata.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void launchDataError(ErrorInfo res) {
        listview.stopPullRefresh();
        listview.stopLoadMore();
        
        String msg = "";
        // Error code -1 shows the localized network-failure text; any other code shows the message
        // the error carries.
        if (Integer.parseInt(String.valueOf(res.getErrorCode())) == -1) {
            msg = aty.getResources().getString(
                    R.string.common_msg_network_fail);
        }
        else {
            msg = String.valueOf(res.getErrorMsg());
        }
        CommonUtil.showAppMsg(aty, msg,
                AppMsg.STYLE_ALERT);
        // The failure panel is shown over whatever rows were already loaded; the list itself is
        // left unchanged.
        loadFail.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onResume() {
        // Every resume triggers a fresh load, which resets paging to page 0 and replaces any pages
        // loaded before.
        startLoad();
        super.onResume();
    }
}
