/*
 * Shows the publishing-center or editing-center menu list, built from the menu JSON that
 * DataStoreUtil stores, which Gson parses into a FrontendMenusWrapperDto. The "title" intent extra
 * decides whether release menus or workspace menus are listed, and it also sets the top-bar text.
 * Tapping a row with children opens BusinessEditChildActivity with those children. Tapping a leaf
 * row is routed by its permission and path to PublishingCenterActivity, to EditingCenterActivity,
 * or to an alert. The activity registers itself on PubshActivitListStack, so back actions close
 * every activity on that stack.
 */
package com.neusoft.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.business.adapter.BusinessGroupListAdapter;
import com.neusoft.business.adapter.PublishingCenterAdapter;
import com.neusoft.business.dao.BusinessDao;
import com.neusoft.business.entity.BusinessFolderEntity;
import com.neusoft.business.entity.BusinessGroupEntity;
import com.neusoft.business.logic.BusinessForOkHttpLogic;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.dto.FrontendMenusWrapperDto;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.sxzm.draft.activity.EditingCenterActivity;
import com.neusoft.sxzm.draft.activity.PublishingCenterActivity;
import com.neusoft.videoview.utils.PubshActivitListStack;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Description: 发布中心/编辑中心的菜单列表
 */
public class BusinessEditGroupListActivity extends KJFragmentActivity implements
        IListLaunch {
    private String TAG = BusinessEditGroupListActivity.class.getName();

    private BusinessGroupListAdapter mAdapter;

    private BusinessForOkHttpLogic logic;

    private Activity aty;

    // back按钮的RelativeLayout
    private RelativeLayout backLayout;
    // back按钮
    private RelativeLayout backBtn;
    // 显示返回的值
    private TextView backText;

    private ListView mListView;

    private BusinessDao mDao;


    private int mType;

    private List<BusinessGroupEntity> groupList = new ArrayList<BusinessGroupEntity>();

    private List<BusinessFolderEntity> folderList = new ArrayList<BusinessFolderEntity>();

    private SweetAlertDialog progressDialog = null;

    private String mDisType = "";

    private String mCurrentId = "";

    private String mParentId = "";

    private List<BusinessFolderEntity> list_all_folder_data;

    private TextView mTitle;

    ArrayList<NewsroomMenuEntity> newsroomMenuEntities;

    public static final int TYPE_EDIT_CENTER = 0;

    public static final int TYPE_DIS_CENTER = 1;

    public static final int TYPE_MY_EDIT_CENTER = 2;

    @Override
    protected void setContent() {
        setContentView(R.layout.business_group_list_activity);
        // Registering here lets PubshActivitListStack.finshAllActivity, called from onBackPressed
        // and widgetClick, close this screen along with the others on the stack.
        PubshActivitListStack.addActivity(this);
    }

    // 点击返回键触发的方法
    @Override
    public void onBackPressed() {
        // 关闭所有的activity
        PubshActivitListStack.finshAllActivity();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        backBtn = (RelativeLayout) this.findViewById(R.id.back);
        // Both back views route through onClick to widgetClick, but only R.id.back closes the
        // stack; back_layout clicks reach only super.widgetClick.
        backBtn.setOnClickListener(this);
        backLayout = (RelativeLayout) this.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        backText = (TextView) this.findViewById(R.id.title);
        mListView = (ListView) findViewById(R.id.list);
        mTitle = (TextView) findViewById(R.id.topbar_title);

    }

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        // When no menu JSON is stored, no adapter is set and the list shows nothing.
        String newsroomMenu = DataStoreUtil.getNewsroomMenu(this);
        if (newsroomMenu != null) {
            Gson gson = new Gson();
            FrontendMenusWrapperDto frontendMenusWrapperDto = gson.fromJson(newsroomMenu, FrontendMenusWrapperDto.class);
            if (frontendMenusWrapperDto != null) {
                // Only an exact match with the business_qsgk_griditem_title string selects release
                // menus; any other title selects workspace menus.
                if (title.equals(getString(R.string.business_qsgk_griditem_title))) {
                    newsroomMenuEntities = frontendMenusWrapperDto.getReleaseMenus();
                } else {
                    newsroomMenuEntities = frontendMenusWrapperDto.getWorkspaceMenus();
                }
                PublishingCenterAdapter publishingCenterAdapter = new PublishingCenterAdapter(this, newsroomMenuEntities);
                mListView.setAdapter(publishingCenterAdapter);
            }

        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes newsroomMenuEntities, the same list that was handed to
                // PublishingCenterAdapter.
                NewsroomMenuEntity menu = newsroomMenuEntities.get(position);
                ArrayList<NewsroomMenuEntity> children = menu.getChildren();
                // Rows with a non-empty children list open a child screen; only leaf rows are
                // routed by permission.
                if (children != null && children.size() > 0) {
                    Intent intent = new Intent(BusinessEditGroupListActivity.this, BusinessEditChildActivity.class);
                    intent.putExtra("title", menu.getTitle());
                    // The ArrayList goes through putExtra as a Serializable, so the menu entities
                    // must serialize.
                    intent.putExtra("children", children);
                    startActivity(intent);
                } else {
                    String permission = menu.getPermission();
                    if ("release".equals(permission)) {
                        // The path is matched by substring, in the order NEWSPAPER, WEBSITE,
                        // NEWSAPP. A path containing both NEWSPAPER and WEBSITE opens the
                        // publishing center. A release path that matches none of the three does
                        // nothing.
                        if (menu.getPath().contains("NEWSPAPER")) {
                            Intent intent = new Intent(BusinessEditGroupListActivity.this, PublishingCenterActivity.class);
                            // The menu is stored under the target activity's simple class name as
                            // its key.
                            intent.putExtra(PublishingCenterActivity.class.getSimpleName(), menu);
                            intent.putExtra("title", menu.getTitle());
                            startActivity(intent);
                        } else if (menu.getPath().contains("WEBSITE")) {
                            // WEBSITE and NEWSAPP menus show an alert instead of opening a screen.
                            CommonUtil.showAppMsg(BusinessEditGroupListActivity.this, "功能实现中", AppMsg.STYLE_ALERT);
                        } else if (menu.getPath().contains("NEWSAPP")) {
                            CommonUtil.showAppMsg(BusinessEditGroupListActivity.this, "功能实现中", AppMsg.STYLE_ALERT);

                        }
                    } else if ("workspace".equals(permission)) {
                        Intent intent = new Intent(BusinessEditGroupListActivity.this, EditingCenterActivity.class);
                        // Unlike the release branch, no "title" extra is passed to
                        // EditingCenterActivity.
                        intent.putExtra(EditingCenterActivity.class.getSimpleName(), menu);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.back) {// 返回上一页面
            // Closes every activity registered on PubshActivitListStack, not only this one.
            PubshActivitListStack.finshAllActivity();
        }
    }

    @Override
    public void launchData(Object tag, Object type, Object tag2) {

    }

    @Override
    public void launchDataError(ErrorInfo ex) {
        // The loading mask is dismissed before the error message appears.
        stopProgressDialog();
        // 判断网络问题
        String strTip = Integer.parseInt(String.valueOf(ex.getErrorCode())) == -1
                ? aty.getResources().getString(R.string.common_msg_network_fail)
                : String.valueOf(ex.getErrorMsg());
        showMsg(strTip);
    }

    private void showMsg(String msg) {
        // The message is logged as a warning under the class-name TAG and also shown as an alert.
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    /**
     * startProgressDialog(启动蒙板层)
     */
    private void startProgressDialog(String message) {
        // The dialog is created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
            // 进度条半径(px)
            progressDialog.getProgressHelper().setCircleRadius(90);
        }
        // A dialog that is already showing is dismissed first, so it is shown again with the new
        // title.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A null or whitespace-only message falls back to the dialog_report_loading_data_message
        // text.
        if (message != null && message.trim().length() != 0) {
            progressDialog.setTitleText(message);
        } else {
            progressDialog.setTitleText(getResources().getString(R.string.dialog_report_loading_data_message));
        }
        // The dialog cannot be cancelled by the user; only stopProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * stopProgressDialog(关闭蒙板层)
     */
    private void stopProgressDialog() {
        // Does nothing when the dialog was never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
