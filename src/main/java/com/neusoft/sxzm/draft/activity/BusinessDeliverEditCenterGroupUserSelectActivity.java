/*
 * Lets the user pick one user from a group's member list and returns the pick as the activity
 * result, with a search box that filters the list by name. setContent binds the views and wires
 * the list and search box. initWidget creates the StoryLogic loader with this activity as its
 * delegate, and initData reads the group id and any preselected user id from the extras and starts
 * the load. Results arrive later in launchData or launchDataError. allDataList holds the full
 * loaded list and dataList the shown subset; both hold the same entity objects, so a selection
 * flag set through one is seen in the other. selectBusinessGroupUserEntity keeps the current pick
 * across filtering.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.adapter.BusinessGroupUserAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * 业务改造，业务对象选择用户页面
 *
 */
public class BusinessDeliverEditCenterGroupUserSelectActivity extends KJFragmentActivity implements IListLaunch {

    // ========== 常量属性 =============
    private String             TAG            = BusinessDeliverGroupUserSelectActivity.class.getName();

    // 从编辑页面中传过来的群组id
    public static final String GROUP_ID       = "groupId";
    // 从编辑页面中传过来的已经选中的人员id
    public static final String SELECT_GROUP_ID= "selectItemId";
    // 返回的已选择的对象
    public static final String RETURN_SELECT_ITME   = "selectUserData";

    // ========== 对象属性 =============
    // 左上角返回按钮
    private RelativeLayout imageviewGohome;
    // 右上角提交按钮
    private TextView topbar_submit;
    // 加载失败时的重新加载按钮
    private TextView fail_textView;
    // 加载失败提示区域
    private RelativeLayout       loadFail;
    // 查询关键字输入框
    private EditText                   searchContext;
    // 关键字查询输入框内层的清空按钮
    private ImageButton                searchClear;
    // 用户列表的适配器
    private BusinessGroupUserAdapter   adapter;
    //  显示用户列表
    private KJListView           listview;
    // 用户列表数据
    private List<BusinessSubmintGroupUserEntity> dataList;
    //用户列表数据备份
    private List<BusinessSubmintGroupUserEntity> allDataList;
    // 已选中的用户
    private BusinessSubmintGroupUserEntity selectBusinessGroupUserEntity;
    //对象员逻辑处理
    private StoryLogic mStoryLogic    = null;
    // ========== 传入的数据 ============
    // 群组id
    private String             groupId        = "";
    // 编辑页面传入的已选中的数据id
    private String             selectItemId   = null;
    // 搜索关键字
    private String             mSearchKeyword = "";
    // ========== 程序状态 =============
    // 对话框
    private SweetAlertDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.business_group_user_edit_select_layout);
        loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        listview = (KJListView) findViewById(R.id.listview_domaincode);
        // 左上角返回按钮
        imageviewGohome = (RelativeLayout) findViewById(R.id.back);
        imageviewGohome.setOnClickListener(this);
        // 右上角提交按钮
        topbar_submit = (TextView) findViewById(R.id.topbar_submit);
        this.topbar_submit.setOnClickListener(this);
        // 重新加载按钮
        fail_textView = (TextView) findViewById(R.id.fail_textView);
        this.fail_textView.setOnClickListener(this);
        // 初始化控件
        initControl();
    }

    /**
     * 初始化查询输入框
     */
    private void initSearchControl() {
        // 查询框中输入值改变事件处理，
        searchContext.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters at once. A non-empty keyword shows the clear button and runs
                // search; an empty box restores the full list with the current pick re-marked.
                mSearchKeyword = searchContext.getText().toString();
                if (mSearchKeyword.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                    search();
                } else {
                    searchClear.setVisibility(View.GONE);
                    listIsShow();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
        // 编辑器动作监听---键盘的搜索按钮动作
        searchContext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 编辑动作类型：搜索
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // The keyboard's search key repeats the same filtering and hides the keyboard.
                    // Returning false leaves the default editor action handling in place.
                    mSearchKeyword = searchContext.getText().toString();
                    hideSoftInput(v);
                    if (mSearchKeyword.length() > 0) {
                        search();
                    } else {
                        listIsShow();
                    }

                }
                return false;
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // StoryLogic reports back through launchData and launchDataError on this activity, so it
        // must exist before initData calls loadListData.
        mStoryLogic = new StoryLogic();
        mStoryLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 左上角返回按钮
        imageviewGohome.setVisibility(View.VISIBLE);
        // Submit is hidden here; a pick is returned through the adapter callback, which finishes
        // the screen on the first tap.
        topbar_submit.setVisibility(View.INVISIBLE);
        fail_textView.setVisibility(View.VISIBLE);
        // 获得传入的数据，群组和人员id
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getString(GROUP_ID);
            // selectItemId stays null when absent; it is matched against user uuids once the list
            // arrives.
            selectItemId = bundle.getString(SELECT_GROUP_ID,null);
        }
        loadListData();
    }

    /**
     * 控件初始化
     */
    private void initControl() {
        // Starts with empty lists bound to the adapter. Pull-to-refresh and load-more are turned
        // off, so loading happens only through loadListData.
        loadFail.setVisibility(View.GONE);
        listview = (KJListView) findViewById(R.id.listview_domaincode);
        // 编辑框查询
        searchContext = (EditText) findViewById(R.id.editQuery);
        // 编辑框清空按钮
        searchClear = (ImageButton) findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);
        // 初始化用户列表---空内容
        dataList = new ArrayList<BusinessSubmintGroupUserEntity>();
        allDataList = new ArrayList<BusinessSubmintGroupUserEntity>();
        adapter = new BusinessGroupUserAdapter(aty, dataList, new AdapterCallback());
        listview.setAdapter(adapter);
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Header and footer rows carry no user and are ignored.
                if ((view instanceof KJListViewHeader) || (view instanceof KJListViewFooter)) {
                } else {
                    // 点击一条记录时，做单选操作
                    if (dataList.size() > 0) {
                        // Rows are offset by one from dataList because of the list's header row,
                        // so tapping row 3 maps to index 2. The bounds check drops anything past
                        // the end.
                        position = position - 1;
                        if (position < dataList.size()) {
                            if (dataList.get(position).getIsSelect()) {
                                // 如果当期用户已选中，则再次点击时可以取消选择
                                //改工程单选，所以不可能出现多选
                                if (getSelectCount() > 1) {
                                    dataList.get(position).setIsSelect(false);
                                }
                            } else {
                                // 如果当前用户未选中，则做单选
                                unSelectAll();
                                dataList.get(position).setIsSelect(true);
                                //放入当前选中数组
                                selectBusinessGroupUserEntity = dataList.get(position);

                            }
                            // 更新显示列表
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // 初始化查询输入框
        initSearchControl();

    }

    /**
     * 开始显示用户列表提示框
     * @param text
     *      提示文字
     */
    private void startProgressDialog(String text) {
        // Each call creates a new non-cancelable dialog, which stays up until launchData or
        // launchDataError dismisses it.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(text);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 停止显示用户列表提示框
     */
    private void stopProgressDialog() {
        // mDialog is null when no load has started yet.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     * @param view
     */
    private void hideSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 遍历所有列表项目，检查是否被选中--对单选框来说，应该只有一条数据被选中（为了防止错误数据，只需要查看是否有为true的即可）
     * @return
     */
    private int getSelectCount() {
        int result = 0;
        // Counts only the shown, possibly filtered rows whose flag is true; null items are
        // skipped.
        for (BusinessSubmintGroupUserEntity item : dataList) {
            if (item != null) {
                if (item.getIsSelect()) {
                    result = result + 1;
                }
            }
        }
        return result;
    }

    /**
     * 将所有列表项目设为未选中
     */
    private void unSelectAll() {
        // Only rows currently shown are cleared; users hidden by a search keep their flags.
        for (BusinessSubmintGroupUserEntity item : dataList) {
            if (item != null) {
                // 将状态设为未选择
                item.setIsSelect(false);
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadListData() {
        // The dialog blocks the screen until a response arrives, and the failure area is hidden
        // again so that a retry starts clean.
        startProgressDialog(getString(R.string.progress_text_1));
        loadFail.setVisibility(View.GONE);
        // 获取用户列表---------------------------
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The group id from the extras is sent as folderId. It is null when the extras exist
        // without that key, and stays the initial empty string when there are no extras at all.
        params.put("folderId", groupId);
        mStoryLogic.getManuscriptDatabaseUsersList(params);
    }

    /**
     * 按钮点击事件
     * @param v
     */
    public void onClick(View v) {
        widgetClick(v);
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        // Back finishes without setting a result, so the caller sees a canceled result.
        if (id == R.id.back) {
            this.finish();
        } else if (id == R.id.fail_textView) {
            loadListData();
        } else if (id == R.id.topbar_submit) {
            getSelectedItem();
        } else if (id == R.id.searchClear) {
            // 清空查询关键字
            mSearchKeyword = "";
            // setText("") also fires the text watcher, which runs listIsShow again for the empty
            // box.
            searchContext.setText("");
            searchClear.setVisibility(View.GONE);
            listIsShow();
        }

    }

    /**
     * 功能：返回当前已选择的人员并关闭页面<br>
     *
     */
    private void getSelectedItem() {
            // Returns the current pick, which is null when nothing was chosen or when the
            // preselected id matched no loaded user.
            Bundle bundle = new Bundle();
            bundle.putSerializable(RETURN_SELECT_ITME, selectBusinessGroupUserEntity);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            this.finish();
    }

    /**
     * 功能：未进行查询的状态时，全部列表显示的状态<br>
     *
     */
    private void listIsShow() {
        // 将所有列表显示
        dataList.clear();
        // The shown list is rebuilt from the full copy, which drops any search result.
        dataList.addAll(allDataList);
        //已选择的人数据重新设置
        if (selectBusinessGroupUserEntity!=null){
            for (BusinessSubmintGroupUserEntity item : dataList) {
                if (selectBusinessGroupUserEntity.getUuid().equals(item.getUuid())) {
                    item.setIsSelect(true);
                } else{
                    item.setIsSelect(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 功能：按照输入关键字进行查找功能<br>
     *
     */
    private void search() {
        // Case-insensitive substring match on the name: keyword "ad" keeps "Admin" and "Road". The
        // remembered pick is re-marked when it matches, and other rows keep their flags.
        dataList.clear();
        for (BusinessSubmintGroupUserEntity item : allDataList) {
            if (mSearchKeyword != null && mSearchKeyword.length() > 0) {
                if (item.getName().toLowerCase().indexOf(mSearchKeyword.toLowerCase()) > -1) {
                    dataList.add(item);
                    if (selectBusinessGroupUserEntity!=null &&
                            (selectBusinessGroupUserEntity.getUuid().equals(item.getUuid()))) {
                        item.setIsSelect(true);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void launchData(Object result, Object id, Object reason) {
        stopProgressDialog();
        loadFail.setVisibility(View.GONE);
        // Only the user-list response is handled, compared by reference with the StoryLogic id
        // constant. Other ids only close the dialog and hide the failure area.
        if (id == StoryLogic.MANUSCRIPT_GROUP.GET_MANUSCRIIPT_DATABASE_USER_DATA) {
            // A null result leaves both lists as they were.
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                this.dataList.clear();
                allDataList.clear();
                List<BusinessSubmintGroupUserEntity> data = (List<BusinessSubmintGroupUserEntity>) result;
                if (data != null && data.size() > 0) {
                    this.dataList.addAll(data);
                    allDataList.addAll(data);
                }
                //若有已选择的人，则设置为已选择
                if (dataList != null && dataList.size() > 0) {
                    boolean hasSelected = false;
                    // Preselection matches the uuid ignoring case. If no loaded user matches, any
                    // earlier pick is dropped, so submit would return null.
                    if (selectItemId != null && selectItemId.length() > 0) {
                        for (BusinessSubmintGroupUserEntity item : dataList) {
                            if (selectItemId.equalsIgnoreCase(item.getUuid())) {
                                item.setIsSelect(true);
                                selectBusinessGroupUserEntity = item;
                                hasSelected = true;
                            }
                        }
                    }

                    if (!hasSelected) {
                        selectBusinessGroupUserEntity = null;
                    }
                }
                // listIsShow shows the full list even if a keyword is still in the search box.
                listIsShow();
                adapter.notifyDataSetChanged();
            }
            // The pull states are reset in both the null and the filled case.
            listview.stopPullRefresh();
            listview.stopLoadMore();

        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        String errorMessage="";
        // Error code -1 is shown with the common network-failure text. Any other code shows the
        // server message, falling back to that same text when the message is empty or reads "null"
        // in any case.
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            errorMessage = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMessage = String.valueOf(error.getErrorMsg());
        }
        if ("".equals(errorMessage) || "null".equals(errorMessage.toLowerCase())) {
            errorMessage = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, errorMessage, Toast.LENGTH_LONG).show();
        // The failure area with its reload button stays visible until a retry calls loadListData.
        loadFail.setVisibility(View.VISIBLE);
    }

    /**
     * Taps reported by the adapter use the row position directly, with no header offset, and apply
     * the same single-select rules. The current pick is then returned with RESULT_OK and the
     * screen closes, so one tap ends the selection; tapping the sole selected user returns that
     * user unchanged.
     */
    public class AdapterCallback implements BusinessGroupUserAdapter.DomainCodeMasterAdapterCallback {
        @Override
        public void onItemClick(int position) {
            if (dataList.get(position).getIsSelect()){
                if (getSelectCount() > 1) {
                    dataList.get(position).setIsSelect(false);
                }
            } else {
                unSelectAll();
                dataList.get(position).setIsSelect(true);
                //放入当前选中数组
                selectBusinessGroupUserEntity = dataList.get(position);

            }
            adapter.notifyDataSetChanged();

            Bundle bundle = new Bundle();
            bundle.putSerializable(RETURN_SELECT_ITME, selectBusinessGroupUserEntity);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();

        }
    }
}
