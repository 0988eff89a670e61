/*
 * Lets the user pick authors from a paged, keyword-searchable user list and returns the picks to
 * the calling screen. StoryLogic fetches pages of 20 users and replies through launchData or
 * launchDataError. Each page either replaces or extends dataList, depending on whether the swipe
 * layout is refreshing. The picks live separately in dataList_selected, which the top grid adapter
 * shares, and are matched to list rows by name, not by uuid. initData uses views bound in
 * setContent, and every fetch needs mStoryLogic from initWidget, so those three must run in that
 * order.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessUUIDEntity;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.draft.adapter.GaoQianAuthorTopColumnAdapter;
import com.neusoft.sxzm.draft.adapter.GroupUserSelectAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;
import com.neusoft.sxzm.draft.obj.UUASUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BusinessGQAuthorUserSelectActivity extends
        KJFragmentActivity implements IListLaunch, SwipeRefreshLayout.OnRefreshListener {
    public static final String RETURN_SELECT_ITME = "selectUserData";// 选中数据放回参数名
    public static final String GROUP_ID = "groupId";// 组Id
    public static final String SELECT_GROUP_ID = "selectItemId";// 已经选中的用户id
    private String TAG = BusinessGQAuthorUserSelectActivity.class.getName();

    private UnScrollGridView allUserGridView;// 顶部展示已选择作者列表
    private RelativeLayout loadFail;// 列表上方的请求失败页面
    private SwipeRefreshLayout srLayout;
    private GroupUserSelectAdapter mAdapter;
    private RecyclerView recycleView;

    private RelativeLayout imageviewGohome;// 返回按钮所在容器
    private GaoQianAuthorTopColumnAdapter topColumnAdapter;
    private List<BusinessSubmintGroupUserEntity> dataList = new ArrayList<>();// 作者全部作者列表
    /**
     * The same list instance is handed to topColumnAdapter, so adding or removing here changes the
     * top grid once notifyDataSetChanged is called; it may hold entries not present in dataList,
     * such as typed-in names or earlier picks.
     */
    private List<BusinessSubmintGroupUserEntity> dataList_selected = new ArrayList<>();// 所有选中作者集合
    private StoryLogic mStoryLogic = null;
    private BusinessSubmintGroupUserEntity selectBusinessGroupUserEntity;// 当前点击的对象
    private List<BusinessSubmintGroupUserEntity> currentSelectDataList = new ArrayList<BusinessSubmintGroupUserEntity>();// 当前选中的作者
    private String groupId = "";
    private String selectItemId = null;
    private TextView topbar_submit;
    private TextView fail_textView;
    private SweetAlertDialog mDialog = null;
    private EditText searchContext;
    private ImageButton searchClear;
    private String mSearchKeyword = "";
    /**
     * Zero-based page index sent as "page"; reset to 0 for every fresh load, raised by load-more
     * and lowered again when a load-more request fails.
     */
    private int pageCount = 0;
    /**
     * Last parsed reply; until the first reply arrives it is an empty bean, and load-more reads
     * its total page count to decide when to stop.
     */
    private UUASUserBean mBean = new UUASUserBean();


    // 未搜索到结果默认显示视图
    private TextView btn_add_author;// 添加
    private TextView btn_add_no;// 取消
    private LinearLayout linear_add_author_content;//添加作者panel
    /**
     * 重复点击相关：上次点击顶部已选作者的时间
     */
    private long mDoubleClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.business_gq_author_user_select_layout);
        loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        srLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        allUserGridView = (UnScrollGridView) findViewById(R.id.allUserGridView);
        btn_add_author = (TextView) findViewById(R.id.btn_add_author);
        btn_add_no = (TextView) findViewById(R.id.btn_add_no);
        linear_add_author_content = (LinearLayout) findViewById(R.id.linear_add_author_content);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        srLayout.setOnRefreshListener(this);
        // Refreshing is switched on before the first request because launchData uses
        // isRefreshing() to decide whether a reply replaces the list rather than appending to it.
        srLayout.setRefreshing(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        mAdapter = new GroupUserSelectAdapter(dataList);
        recycleView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops only when the current page is exactly the last one: with 3 total pages,
                // pages 0, 1 and 2 load and a request at pageCount 2 ends loading; otherwise the
                // next page is requested and appended.
                if (pageCount == mBean.getTotalPages() - 1) {
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    getUsers();
                }
            }
        }, recycleView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // The checkbox and the left part of the row both toggle selection; position
                // indexes dataList directly, so it must match the adapter's data.
                if (viewId == R.id.cbCheckBox || viewId == R.id.item_left) {
                    boolean isSelect = dataList.get(position).getIsSelect();
                    BusinessSubmintGroupUserEntity entity = dataList.get(position);
                    if (isSelect) {//反选
                        dataList.get(position).setIsSelect(false);
                        // Unselecting removes the selected entry with the same name, since entries
                        // in dataList_selected may be separate objects built from the incoming
                        // extra.
                        deleteSelected(entity);
                    } else {
                        dataList.get(position).setIsSelect(true);
                        // Selecting appends this row object without checking whether an entry with
                        // the same name is already selected.
                        dataList_selected.add(entity);
                        topColumnAdapter.notifyDataSetChanged();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        imageviewGohome = (RelativeLayout) findViewById(R.id.back);
        imageviewGohome.setOnClickListener(this);
        topbar_submit = (TextView) findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);
        fail_textView = (TextView) findViewById(R.id.fail_textView);
        fail_textView.setOnClickListener(this);
        btn_add_author.setOnClickListener(this);
        btn_add_no.setOnClickListener(this);

        // Binds the search views here, after mAdapter exists, because the search listener clears
        // the list and notifies the adapter.
        initControl();
    }


    private void initSearchControl() {
        // 搜索文字改变
        searchContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is kept current on every edit, but the list reloads only on the
                // keyboard search action or a reset.
                mSearchKeyword = searchContext.getText().toString();
                if (mSearchKeyword.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // 点击搜索按钮
        searchContext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 搜索按钮：重新获取初始数据
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // Clears the list and sets refreshing with page 0, so the reply is treated as
                    // a fresh first page for the new keyword.
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mSearchKeyword = searchContext.getText().toString();
                    // 隐藏输入法软键盘
                    hideSoftInput(v);
                    srLayout.setRefreshing(true);
                    pageCount = 0;
                    getUsers();
                }
                // Returning false leaves the editor's default action handling in place after the
                // search runs.
                return false;
            }
        });
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        mStoryLogic = new StoryLogic();
        // Registers this activity as the delegate, so every StoryLogic reply comes back through
        // launchData or launchDataError.
        mStoryLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        imageviewGohome.setVisibility(View.VISIBLE);
        topbar_submit.setVisibility(View.VISIBLE);
        fail_textView.setVisibility(View.VISIBLE);
        /*---------接收传递数据-----------*/
        if (getIntent().hasExtra("selectedValue")) {
            List<BusinessUUIDEntity> extra = (List<BusinessUUIDEntity>) getIntent().getSerializableExtra("selectedValue");
            if (extra != null && extra.size() > 0) {
                dataList_selected.clear();
                for (BusinessUUIDEntity businessUUIDEntity : extra) {
                    if (TextUtils.isEmpty(businessUUIDEntity.getName())) {
                        continue;
                    }
                    BusinessSubmintGroupUserEntity entity = new BusinessSubmintGroupUserEntity();
                    entity.setUuid(businessUUIDEntity.getUuid());
                    entity.setName(businessUUIDEntity.getName());
                    dataList_selected.add(entity);
                }
            }
        }
        /*---------顶部展示列表-----------*/
        topColumnAdapter = new GaoQianAuthorTopColumnAdapter(BusinessGQAuthorUserSelectActivity.this, dataList_selected);
        allUserGridView.setAdapter(topColumnAdapter);
        allUserGridView.setOnItemClickListener(new TopGridItemClickListener());


        loadFail.setVisibility(View.GONE);
        if (srLayout != null) {
            // Refreshing is turned off here but loadListData switches it back on at once, so the
            // first reply still replaces the list.
            srLayout.setRefreshing(false);
        }
        loadListData();
    }


    private void initControl() {
        loadFail.setVisibility(View.GONE);
        searchContext = (EditText) findViewById(R.id.editQuery);
        searchClear = (ImageButton) findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

        initSearchControl();
    }

    private void startProgressDialog(String titleText) {
        // 5：进度对话框类型
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(titleText);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 隐藏输入法软键盘
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void loadListData() {
        loadFail.setVisibility(View.GONE);
        // Reloads from page 0 with refreshing on, so the reply replaces the list.
        pageCount = 0;
        srLayout.setRefreshing(true);
        // 获取初始数据
        getUsers();
    }

    //获取作者下拉列表（组内可接收作者信息）
    private void getUsers() {
        // Request parameters: zero-based page, fixed page size of 20, and the current keyword,
        // which is empty when no search is active.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page", pageCount);
        map.put("size", 20);
        map.put("keyword", mSearchKeyword);
        // 获取组内人员
        mStoryLogic.getDeliverGroupUsersListGQ(map);
    }

    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        // The swipe gesture has already set refreshing, so resetting to page 0 makes the reply
        // replace the list while keeping the current keyword.
        pageCount = 0;
        getUsers();
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.fail_textView) {
            loadListData();
        } else if (viewId == R.id.topbar_submit) {
            getSelectedItem();
        } else if (viewId == R.id.searchClear) {
            onReset();
        } else if (viewId == R.id.btn_add_author) {
            // Adds the typed keyword as a new pick before onReset clears the keyword, so the order
            // of these two calls matters.
            addSearchWordToList();
            onReset();
        } else if (viewId == R.id.btn_add_no) {
            hideAddDataPanel();
            onReset();
        }
    }


    //重置
    private void onReset() {
        pageCount = 0;
        mSearchKeyword = "";
        searchContext.setText("");
        searchClear.setVisibility(View.GONE);
        srLayout.setRefreshing(true);
        mAdapter.notifyDataSetChanged();
        onRefresh();
    }

    /**
     * 添加输入作者到列表
     */
    private void addSearchWordToList() {
        BusinessSubmintGroupUserEntity entity = new BusinessSubmintGroupUserEntity();
        entity.setUuid("");
        entity.setName(mSearchKeyword);

        if (dataList_selected != null) {
            dataList_selected.add(entity);
        }

        topColumnAdapter.notifyDataSetChanged();
        hideAddDataPanel();
    }

    /**
     * 返回选择作者列表，并带逗号分隔的作者名称
     */
    private void getSelectedItem() {
        String selectDataName = "";
        if (dataList_selected != null && dataList_selected.size() > 0) {
            for (BusinessSubmintGroupUserEntity itemEntity : dataList_selected) {
                selectDataName += itemEntity.getName() + ",";
            }
            selectDataName = selectDataName.substring(0, selectDataName.length() - 1);
        }

        List<BusinessUUIDEntity> selectData = new ArrayList<>();
        for (BusinessSubmintGroupUserEntity item : dataList_selected) {
            BusinessUUIDEntity selectItem = new BusinessUUIDEntity();
            selectItem.setUuid(item.getUuid());
            selectItem.setName(item.getName());
            selectData.add(selectItem);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("selectData", (Serializable) selectData);
        bundle.putString("selectDataName", selectDataName);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        // 设置结果，并进行传送
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /*-------------------数据处理回调--------------------*/
    @Override
    public void launchData(Object data, Object instance, Object method) {
        loadFail.setVisibility(View.GONE);

        if (instance == StoryLogic.MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST_GQ) {
            if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
                mBean = (UUASUserBean) data;
                // Zero total results clears the list and swaps the swipe layout for the add-author
                // panel, so the user can add the searched name directly.
                if (mBean.getTotalElements() == 0) {
                    dataList.clear();
                    srLayout.setRefreshing(false);
                    CommonUtil.showAppMsg(this, "没数据", AppMsg.STYLE_ALERT);
                    showAddDataPanel();// 未搜索到结果展示添加搜索框的panel
                } else {
                    hideAddDataPanel();
                    // A refreshing state means this reply is a fresh page 0 and replaces the list;
                    // otherwise it is a load-more page and is appended.
                    if (srLayout.isRefreshing()) {
                        mAdapter.loadMoreComplete();
                        srLayout.setRefreshing(false);
                        dataList.clear();
                        dataList.addAll(mBean.getContent());
                    } else {
                        mAdapter.loadMoreComplete();
                        dataList.addAll(mBean.getContent());
                    }
                }
                // Marks every listed user whose name matches any pick, including rows from later
                // pages and picks that came from the caller; this loop only sets the flag and
                // never clears it.
                for (BusinessSubmintGroupUserEntity listItem : dataList) {
                    for (BusinessSubmintGroupUserEntity selectItem : dataList_selected) {
                        if (listItem.getName().equals(selectItem.getName())) {
                            listItem.setIsSelect(true);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        String errorMsg = null;
        // An error code of -1 shows the generic network-failure text; otherwise it uses the server
        // message, falling back to the same text when that message is empty or the string "null".
        errorMsg = Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1 ?
                aty.getResources().getString(R.string.common_msg_network_fail) :
                String.valueOf(errorInfo.getErrorMsg());
        if (errorMsg == null || "".equals(errorMsg)
                || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = aty.getResources().getString(
                    R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, errorMsg, Toast.LENGTH_LONG).show();
        // A failed refresh just stops the spinner, while a failed load-more lowers pageCount so
        // the retry asks for the same page again.
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        } else if (pageCount > 0) {
            pageCount--;
            mAdapter.loadMoreFail();
        }
        loadFail.setVisibility(View.VISIBLE);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }


    /**
     * 取消列表中同名作者的选中状态
     */
    private void unSelectData(BusinessSubmintGroupUserEntity selectItem) {
        for (BusinessSubmintGroupUserEntity listItem : dataList) {
            if (listItem.getName().equals(selectItem.getName())) {
                listItem.setIsSelect(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 填充数据中点击selected之后，从selected全部列表中删除，并重新刷新selected列表
     */
    private void deleteSelected(BusinessSubmintGroupUserEntity selectItem) {
        int removeIndex = -1;

        for (int i = 0; i < dataList_selected.size(); i++) {
            if (dataList_selected.get(i).getName().equals(selectItem.getName())) {
                removeIndex = i;
            }
        }

        if (removeIndex != -1) {
            dataList_selected.remove(removeIndex);
            topColumnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 未搜索到结果展示新增panel
     */
    private void showAddDataPanel() {
        // The add panel and the swipe list are shown one at a time; showing the panel hides the
        // list.
        linear_add_author_content.setVisibility(View.VISIBLE);
        srLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏新增panel
     */
    private void hideAddDataPanel() {
        linear_add_author_content.setVisibility(View.GONE);
        srLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 点击删除已选择作者图标 实现，删除指定项后刷新列表
     */
    private class TopGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //双击限制
            if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
                return;
            }
            mDoubleClickTime = System.currentTimeMillis();
            BusinessSubmintGroupUserEntity selectItem = dataList_selected.get(position);
            if (selectItem != null) {
                unSelectData(selectItem);
            }
            // The pick is removed by grid position after the list rows are unselected by name, so
            // the position must still index dataList_selected at this point.
            dataList_selected.remove(position);

            topColumnAdapter.notifyDataSetChanged();
        }
    }


}
