/*
 * Shows a searchable, pull-to-refresh list of a group's users, lets one be picked and hands it
 * back to the calling screen. onCreate reads groupId and an optional preselected user id from the
 * extras, then initControl wires the list and search box and calls startLoad. A refresh reaches
 * refrensh, which asks BusinessManuscriptForOkHttpLogic for the users matching the current
 * keyword; the answer returns through launchData or launchDataError. Selection lives as "1"/"0"
 * flags on the entities in dataList, shared by the row click handler, the adapter callback and the
 * submit button.
 */
package com.neusoft.business.activity;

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
import com.neusoft.business.adapter.BusinessGroupUserAdapter;
import com.neusoft.business.dto.BusinessManuscripSubmitGroupUsersDto;
import com.neusoft.business.entity.BusinessGroupUserEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class BusinessGroupUserSelectActivity extends KJFragmentActivity implements IListLaunch {

    private String TAG = BusinessGroupUserSelectActivity.class.getName();

    private RelativeLayout imageviewGohome;
    private RelativeLayout loadFail;
    private TextView fail_textView;
    private TextView topbar_submit;
    private BusinessGroupUserSelectActivity aty;
    private KJListView listview;
    private List<BusinessGroupUserEntity> dataList;
    private BusinessGroupUserAdapter adapter;
    private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
    private String groupId = "";
    /**
     * Id of the user to preselect after each load, matched case-insensitively against getUserId;
     * null or empty means the first row is preselected instead.
     */
    private String selectItemId = null;
    private EditText searchContext;
    private ImageButton searchClear;
    private SweetAlertDialog pDialog;
    private SweetAlertDialog mDialog = null;
    /**
     * Keyword sent with every list request. It changes only when a search is submitted or cleared,
     * so a plain pull-to-refresh repeats the last search.
     */
    private String mSearchKeyword = "";
    /**
     * Entity returned on submit. It is set on each selection and preselection, so it can still
     * point at a row from an earlier load.
     */
    private BusinessGroupUserEntity selectBusinessGroupUserEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getString("groupId");
            selectItemId = extras.getString("selectItemId", null);
            // The list is never set up when the activity starts without extras. initControl needs
            // loadFail, listview and aty already assigned, so it can only run after setContent and
            // initWidget.
            initControl();
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.business_group_user_select_layout);
        loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        listview = (KJListView) findViewById(R.id.listview_domaincode);
        imageviewGohome = (RelativeLayout) findViewById(R.id.back);
        imageviewGohome.setOnClickListener(this);
        topbar_submit = (TextView) findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);
        fail_textView = (TextView) findViewById(R.id.fail_textView);
        fail_textView.setOnClickListener(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
        businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
        businessManuscriptLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        imageviewGohome.setVisibility(View.VISIBLE);
        topbar_submit.setVisibility(View.VISIBLE);
        fail_textView.setVisibility(View.VISIBLE);
    }

    private void initControl() {
        loadFail.setVisibility(View.GONE);
        listview = (KJListView) findViewById(R.id.listview_domaincode);
        searchContext = (EditText) findViewById(R.id.editQuery);
        searchClear = (ImageButton) findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);
        dataList = new ArrayList<BusinessGroupUserEntity>();
        adapter = new BusinessGroupUserAdapter(aty, dataList, new AdapterCallback());
        listview.setAdapter(adapter);
        listview.setPullRefreshEnable(true);
        listview.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                // This is where the request is actually sent. startLoad only clears the rows and
                // starts the pull refresh.
                refrensh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        startLoad();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                if (!(itemView instanceof KJListViewHeader) && !(itemView instanceof KJListViewFooter)) {
                    // The position counts a header row ahead of the data, so position - 1 indexes
                    // dataList. For example, tapping the first user gives position 1, which is
                    // index 0.
                    if (dataList.size() > 0 && position - 1 < dataList.size()) {
                        if ("1".equals(dataList.get(position - 1).getIsSelect())) {
                            // Tapping a selected row clears it only while another row is also
                            // selected, so at least one user always stays selected. Tapping an
                            // unselected row clears every other row first, which keeps the choice
                            // single.
                            if (getSelectCount() > 1) {
                                dataList.get(position - 1).setIsSelect("0");
                            }
                        } else {
                            unSelectAll();
                            dataList.get(position - 1).setIsSelect("1");
                            selectBusinessGroupUserEntity = dataList.get(position - 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        searchContext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchContext.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });

        searchContext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 3 is EditorInfo.IME_ACTION_SEARCH, sent by the keyboard's search key.
                // Returning false leaves the default editor handling in place.
                if (3 == actionId) {
                    mSearchKeyword = searchContext.getText().toString();
                    // The dialog is not cancelable. It closes only when launchData or
                    // launchDataError calls stopProgressDialog.
                    startProgressDialog(getString(R.string.contact_search_msg));
                    hideSoftInput(v);
                    startLoad();
                }
                return false;
            }
        });
    }

    private void startProgressDialog(String message) {
        // A new dialog is built for each search and replaces the reference, so stopProgressDialog
        // dismisses only the latest one.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(message);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Counts rows whose flag is exactly "1". Null entities and null flags are skipped, so an empty
     * list gives 0.
     */
    private int getSelectCount() {
        int count = 0;
        for (BusinessGroupUserEntity entity : dataList) {
            if (entity != null) {
                String isSelect = entity.getIsSelect();
                if (isSelect != null && isSelect.equals("1")) {
                    count++;
                }
            }
        }
        return count;
    }

    private void unSelectAll() {
        for (BusinessGroupUserEntity entity : dataList) {
            if (entity != null) {
                entity.setIsSelect("0");
            }
        }
    }

    private void refrensh() {
        loadFail.setVisibility(View.GONE);
        // The keyword is the only filter. An empty string is sent as is when there is no search.
        HashMap<String, Object> condition = new HashMap<String, Object>();
        condition.put("keyword", mSearchKeyword);
        businessManuscriptLogic.getSubmitGroupUsersList(condition, groupId);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The retry text shown in the failure panel reloads with the current keyword.
            case R.id.fail_textView:
                startLoad();
                break;
            case R.id.topbar_submit:
                getSelectedItem();
                break;
            case R.id.searchClear:
                // The keyword must be cleared before startLoad, otherwise the reload would still
                // send the old search.
                mSearchKeyword = "";
                searchContext.setText("");
                searchClear.setVisibility(View.GONE);
                startLoad();
                break;
        }
    }

    private void getSelectedItem() {
        // If several rows are flagged, the last one in list order wins. If none are flagged, the
        // previous selectBusinessGroupUserEntity is returned, which may be null.
        for (BusinessGroupUserEntity entity : dataList) {
            if (entity.getIsSelect() != null && "1".equals(entity.getIsSelect())) {
                selectBusinessGroupUserEntity = entity;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectData", selectBusinessGroupUserEntity);
        Intent i = new Intent();
        i.putExtras(bundle);
        setResult(RESULT_OK, i);
        finish();
    }


    private void startLoad() {
        // The old rows are cleared and redrawn straight away. The list therefore stays empty until
        // launchData fills it, and it also stays empty if that result is null.
        dataList.clear();
        adapter.notifyDataSetChanged();
        listview.startPullRefresh();
        listview.setPullLoadEnable(false);
    }

    @Override
    public void launchData(Object result, Object type, Object obj) {
        stopProgressDialog();
        loadFail.setVisibility(View.GONE);
        // The type is compared by reference to the logic's GET_DATA constant. Other types only
        // close the dialog and hide the failure panel, and they leave the refresh indicators
        // running.
        if (type == BusinessManuscriptForOkHttpLogic.SUBMIT_GROUP_USERS_LIST.GET_DATA) {
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                dataList.clear();
                BusinessManuscripSubmitGroupUsersDto dto = (BusinessManuscripSubmitGroupUsersDto) result;
                if (dto != null) {
                    // The previous rows are replaced, not appended. That matches the disabled
                    // load-more.
                    dataList.addAll(dto.getData());
                }
                boolean setListSelestFlag = false;
                if (dataList != null && dataList.size() > 0) {
                    if (selectItemId != null && selectItemId.length() > 0) {
                        for (BusinessGroupUserEntity entity : dataList) {
                            // Every matching row is flagged, so duplicate user ids can leave
                            // several rows selected. For example, selectItemId "u7" also matches a
                            // userId of "U7".
                            if (selectItemId.equalsIgnoreCase(entity.getUserId())) {
                                entity.setIsSelect("1");
                                setListSelestFlag = true;
                                selectBusinessGroupUserEntity = entity;
                            }
                        }
                    }
                    // When there is no preselected id, or none matches, the first row becomes the
                    // default selection. This means submit always has an entity after a non-empty
                    // load.
                    if (!setListSelestFlag) {
                        dataList.get(0).setIsSelect("1");
                        selectBusinessGroupUserEntity = dataList.get(0);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            listview.stopPullRefresh();
            listview.stopLoadMore();
        }
    }

    @Override
    public void launchDataError(ErrorInfo launchErrorInfo) {
        stopProgressDialog();
        String msg = String.valueOf(launchErrorInfo.getErrorMsg());
        // An error code of -1 is replaced with the generic network message.
        if (Integer.parseInt(String.valueOf(launchErrorInfo.getErrorCode())) == -1) {
            msg = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        // String.valueOf turns a null message into "null", so that text and empty text also fall
        // back to the network message.
        if (msg == null || "".equals(msg) || "null".equals(msg.toLowerCase())) {
            msg = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
        // The failure panel stays visible until the next launchData or refrensh hides it. The list
        // itself keeps whatever rows it had.
        loadFail.setVisibility(View.VISIBLE);
        listview.stopPullRefresh();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * Applies the same selection rule as the list's row click. The position here is already an
     * index into dataList, so no header offset is subtracted.
     */
    public class AdapterCallback implements BusinessGroupUserAdapter.DomainCodeMasterAdapterCallback {
        @Override
        public void onItemClick(int position) {
            if ("1".equals(dataList.get(position).getIsSelect())) {
                if (getSelectCount() > 1) {
                    dataList.get(position).setIsSelect("0");
                }
            } else {
                unSelectAll();
                dataList.get(position).setIsSelect("1");
                selectBusinessGroupUserEntity = dataList.get(position);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
