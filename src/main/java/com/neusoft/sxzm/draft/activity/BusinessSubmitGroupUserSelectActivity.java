/*
 * Lets the user pick a single responsible user from a group and returns that user as a
 * serializable extra under RETURN_SELECT_ITME. onCreate reads the group id and any preselected
 * uuid from the Intent, then initControl builds the list, wires the search box and starts the load
 * through StoryLogic. launchData fills both the visible list and a full copy, and marks the entry
 * whose uuid matches the incoming id. Search filters the full copy into the visible list, and
 * clearing the search restores it while reapplying the remembered selection. Tapping a row through
 * the adapter callback selects it and finishes the activity with the result.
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
 * @see 选择业务单中的责任人员
 */
public class BusinessSubmitGroupUserSelectActivity extends KJFragmentActivity implements IListLaunch {
    private String TAG = BusinessSubmitGroupUserSelectActivity.class.getName();

    /**
     * Extra key under which the chosen entity is put into the result Intent.
     */
    public static final String RETURN_SELECT_ITME = "selectUserData"; // 返回时的名称
    /**
     * Extra key for the uuid of the user chosen earlier; launchData matches it against item uuids
     * ignoring case.
     */
    public static final String SELECT_GROUP_ID = "selectItemId";
    /**
     * Extra key for the group id, which loadListData sends to the server as "folderId".
     */
    public static final String GROUP_ID = "groupId";
    public static final int RETURN_STATUS = 30;
    // Intent 传递过来的数据
    private String groupId = "";

    /**
     * Stays null when the launching Intent carries no preselected uuid, which skips preselection
     * in launchData.
     */
    private String selectItemId = null;// 选中的ITEMID

    private TextView fail_textView;
    private KJListView listview; // 列表
    private RelativeLayout loadFail;// 加载失败视图
    private BusinessGroupUserAdapter adapter; // Adapter
    private StoryLogic mStoryLogic = null;
    /**
     * This same instance is handed to the adapter, so it is always cleared and refilled in place
     * rather than replaced.
     */
    private List<BusinessSubmintGroupUserEntity> dataList; // 存放数据列表

    private EditText searchContext; // 输入框
    private ImageButton searchClear; // 删除/关闭按钮

    private RelativeLayout imageviewGohome; // 返回按钮
    private TextView topbar_submit; // 完成按钮

    /**
     * Full result of the last load; search filters from it and listIsShow copies it back into
     * dataList.
     */
    private List<BusinessSubmintGroupUserEntity> allDataList;

    private SweetAlertDialog mDialog = null;
    /**
     * The user handed back to the caller; it is null when nothing matched the preselected uuid and
     * no row has been tapped.
     */
    private BusinessSubmintGroupUserEntity selectBusinessGroupUserEntity; // 选中的用户

    private String mSearchKeyword = ""; // 搜索关键词

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras initControl is skipped, so the list, search box and load are never set
        // up.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getString(GROUP_ID);
            selectItemId = bundle.getString(SELECT_GROUP_ID, null);
            initControl();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void setContent() {
        // The views found here, and mStoryLogic from initWidget, are used by initControl, so both
        // must have run before onCreate calls it.
        setContentView(R.layout.business_group_user_edit_select_layout);
        loadFail = (RelativeLayout) this.findViewById(R.id.load_fail);
        listview = (KJListView) this.findViewById(R.id.listview_domaincode);
        imageviewGohome = (RelativeLayout) this.findViewById(R.id.back);
        imageviewGohome.setOnClickListener(this);

        topbar_submit = (TextView) this.findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);

        fail_textView = (TextView) this.findViewById(R.id.fail_textView);
        fail_textView.setOnClickListener(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Load results come back through the IListLaunch callbacks launchData and launchDataError
        // on this activity.
        mStoryLogic = new StoryLogic();
        mStoryLogic.setDelegate(this);
    }

    protected void initData() {
        super.initData();
        imageviewGohome.setVisibility(View.VISIBLE);
        // With the submit button hidden, the selection is returned by the adapter callback, which
        // finishes as soon as a row is tapped.
        topbar_submit.setVisibility(View.INVISIBLE);
        fail_textView.setVisibility(View.VISIBLE);

    }

    /**
     * @see 初始化组件
     */
    private void initControl() {
        loadFail.setVisibility(View.GONE);
        this.listview = (KJListView) this.findViewById(R.id.listview_domaincode);

        searchContext = (EditText) this.findViewById(R.id.editQuery);
        searchClear = (ImageButton) this.findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);


        dataList = new ArrayList<BusinessSubmintGroupUserEntity>();
        allDataList = new ArrayList<BusinessSubmintGroupUserEntity>();

        // The adapter keeps the dataList reference, so every change to that list needs
        // notifyDataSetChanged to show.
        adapter = new BusinessGroupUserAdapter(aty, dataList, new AdapterCallback());
        this.listview.setAdapter(adapter);
        //禁用下拉刷新
        listview.setPullRefreshEnable(false);
        //禁用加载更多
        listview.setPullLoadEnable(false);

        loadListData();
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows of KJListView are not data and are ignored.
                if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
                    return;
                }
                if (dataList.size() <= 0) {
                    return;
                }
                // Position 0 is the list header, so data index is position minus one; a tap on
                // position 3 selects dataList index 2. The upper bound check drops the footer row.
                int selectPosition = position - 1;//去头部偏移量
                if (selectPosition < dataList.size()) {//去尾部数量

                    // 判断为TRUE的数量
                    if (dataList.get(selectPosition).getIsSelect()) {// 如果为选中状态，不能解除点选
                        if (getSelectCount() > 1) {
                            dataList.get(selectPosition).setIsSelect(false);
                        }
                    } else {
                        // Clearing every visible flag first keeps at most one visible row
                        // selected.
                        unSelectAll();
                        dataList.get(selectPosition).setIsSelect(true);
                        selectBusinessGroupUserEntity = dataList.get(selectPosition);
                    }

                    adapter.notifyDataSetChanged();

                }

            }
        });


        searchContext.addTextChangedListener(new TextWatcher() {

            // Runs after every edit, so the list is filtered live as the user types, and an
            // emptied box restores the full list.
            public void afterTextChanged(Editable s) {
                mSearchKeyword = searchContext.getText().toString();
                if (mSearchKeyword.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                    search();
                } else {
                    searchClear.setVisibility(View.GONE);
                    listIsShow();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        searchContext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH, the search key on the soft keyboard.
                if (3 == actionId) {// 搜索键
                    mSearchKeyword = searchContext.getText().toString();
                    hideSoftInput(v);
                    if (mSearchKeyword.length() > 0) {
                        search();
                    } else {
                        listIsShow();
                    }
                }
                // Returning false leaves the default editor action handling in place.
                return false;
            }
        });


    }

    private void startProgressDialog(String msg) {
        // A new dialog is built on each call and replaces mDialog; it cannot be cancelled, so it
        // stays until launchData or launchDataError dismisses it.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);// 进度对话框类型
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(msg);
        mDialog.setCancelable(false);
        mDialog.show();
    }


    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * @return 返回选中的数量
     * @see 获取选中状态的数量
     */
    private int getSelectCount() {

        // Counts only the visible dataList, so rows hidden by a search are not included.
        int count = 0;
        for (BusinessSubmintGroupUserEntity item : dataList) {
            if (item != null && item.getIsSelect()) {
                count++;
            }
        }

        return count;
    }

    /**
     * @see 取消所有数据的选中状态
     */
    private void unSelectAll() {

        // Only visible rows are cleared; rows hidden by a search keep their flag until listIsShow
        // resets every row against the remembered selection.
        for (BusinessSubmintGroupUserEntity item : dataList) {
            if (item != null) {
                item.setIsSelect(false);
            }
        }

    }

    /**
     * @see 加载列表
     */
    private void loadListData() {
        // The dialog is opened before the request and closed by whichever callback answers it.
        startProgressDialog(getString(R.string.progress_text_1));
        loadFail.setVisibility(View.GONE);
        HashMap<String, Object> Params = new HashMap<String, Object>();
        // 设置参数
        Params.put("folderId", groupId);

        // 查询用户列表
        this.mStoryLogic.getManuscriptDatabaseUsersList(Params);
    }

    @Override
    public void onClick(View v) {

        widgetClick(v);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        int id = v.getId();
        if (id == R.id.back) {// 返回按钮
            finish();
        } else if (id == R.id.fail_textView) {// 重新加载列表
            loadListData();
        } else if (id == R.id.topbar_submit) { // 完成
            getSelectedItem();
        } else if (id == R.id.searchClear) {// 删除按钮
            // setText also fires afterTextChanged, which takes its empty-text branch as well.
            mSearchKeyword = "";
            searchContext.setText("");
            searchClear.setVisibility(View.GONE);
            listIsShow();
        }
    }


    /**
     * @see 返回选中的用户
     */
    private void getSelectedItem() {
        // The selected entity may be null, in which case the caller receives a null extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable(RETURN_SELECT_ITME, selectBusinessGroupUserEntity);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void launchData(Object result, Object keyValues, Object hasMore) {

        stopProgressDialog();

        loadFail.setVisibility(View.GONE);
        // Results for any other key only close the dialog and hide the failure view.
        if (keyValues == StoryLogic.MANUSCRIPT_GROUP.GET_MANUSCRIIPT_DATABASE_USER_DATA)// 获取稿库用户
        {
            // A null result keeps whatever the lists held before.
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                this.dataList.clear();
                allDataList.clear();

                // The result is assumed to be a list of BusinessSubmintGroupUserEntity; the cast
                // is unchecked.
                List<BusinessSubmintGroupUserEntity> list = (List<BusinessSubmintGroupUserEntity>) result;

                if (list != null && list.size() > 0) {
                    this.dataList.addAll(list);
                    allDataList.addAll(list);
                }

                if (dataList != null && dataList.size() > 0) {
                    //已经选中的数据
                    boolean has = false;
                    // Matching ignores case, so an incoming id "ab12" selects the item with uuid
                    // "AB12"; if several items match, the last one becomes the selected entity.
                    if (selectItemId != null && selectItemId.length() > 0) {
                        for (BusinessSubmintGroupUserEntity item : dataList) {
                            if (selectItemId.equalsIgnoreCase(item.getUuid())) {
                                item.setIsSelect(true);
                                selectBusinessGroupUserEntity = item;
                                has = true;
                            }
                        }

                    }
                    // A non-empty result with no match drops any earlier selection; an empty
                    // result leaves it unchanged.
                    if (!has) {//如果没有已选中的数据，清空选中项
                        selectBusinessGroupUserEntity = null;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            //停止刷新和加载更多
            listview.stopPullRefresh();
            listview.stopLoadMore();

        }
    }

    /**
     * @see 显示全部列表
     */
    private void listIsShow() {
        // Copies the full list back into the adapter's list instance instead of replacing it.
        dataList.clear();
        dataList.addAll(allDataList);


        // 如果选中的不为空，找到该项，设置为选中
        if (selectBusinessGroupUserEntity != null) {
            for (BusinessSubmintGroupUserEntity item : dataList) {

                if (selectBusinessGroupUserEntity.getUuid().equals(item.getUuid())) {
                    item.setIsSelect(true);
                } else {
                    item.setIsSelect(false);
                }

            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * @see 搜索列表
     */
    private void search() {
        // Keeps items whose lower-cased name contains the lower-cased keyword; "li" matches both
        // "Alice" and "Zhang Li". A matching row that is the remembered selection is marked, and
        // other flags are left untouched.
        dataList.clear();
        // 遍历列表查找关键字
        for (BusinessSubmintGroupUserEntity item : allDataList) {
            // An empty keyword adds nothing, so the visible list ends up empty.
            if (mSearchKeyword != null && mSearchKeyword.length() > 0) {
                String name = item.getName().toLowerCase();
                if (name.indexOf(mSearchKeyword.toLowerCase()) > -1) {
                    dataList.add(item);
                    // 如果选中的不为空，找到当前选中实体并设置为选中
                    if (selectBusinessGroupUserEntity != null) {
                        if (selectBusinessGroupUserEntity.getUuid().equals(item.getUuid())) {
                            item.setIsSelect(true);
                        }
                    }
                }
            }

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        stopProgressDialog();
        // Error code -1 is shown as the network failure text; any other code shows the server
        // message.
        String msg = Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1 ? aty.getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorInfo.getErrorMsg());
        // String.valueOf turns a null message into "null", so that, like null or empty, falls back
        // to the network failure text.
        if (null == msg || "".equals(msg) || "null".equals(msg.toLowerCase()))
            msg = aty.getResources().getString(R.string.common_msg_network_fail);
        Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
        // The failure view carries fail_textView, whose click reloads the list.
        loadFail.setVisibility(View.VISIBLE);
    }


    /**
     * Receives plain adapter positions, so no header offset is subtracted here. It applies the
     * same selection rules as the list click, then returns the current selection and finishes;
     * tapping the only selected row returns that same row.
     */
    public class AdapterCallback implements BusinessGroupUserAdapter.DomainCodeMasterAdapterCallback {

        @Override
        public void onItemClick(int position) {

            // 判断为TRUE的数量
            if (dataList.get(position).getIsSelect()) {// 如果为选中状态，不能解除点选
                if (getSelectCount() > 1) {
                    dataList.get(position).setIsSelect(false);
                }
            } else {
                unSelectAll();
                dataList.get(position).setIsSelect(true);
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
